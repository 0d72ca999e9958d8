// Stand-in for AndEngine's DelayModifier (see README): it only takes time.
package org.andengine.entity.modifier;

public class DelayModifier extends EntityModifier {
    public DelayModifier(float pDuration) {
        super(pDuration, null);
    }
}
