// Stand-in for AndEngine's ParallelEntityModifier (see README): runs its parts together.
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;

public class ParallelEntityModifier extends EntityModifier {
    private final EntityModifier[] mModifiers;

    /**
     * An empty list finishes on its first update, unlike AndEngine, which throws
     * IllegalArgumentException.
     */
    public ParallelEntityModifier(EntityModifier... pModifiers) {
        super(0, null);
        mModifiers = pModifiers;
    }

    @Override
    protected float onManagedUpdate(float pSecondsElapsed, IEntity pItem) {
        float used = 0;
        for (EntityModifier modifier : mModifiers) {
            used = Math.max(used, modifier.onUpdate(pSecondsElapsed, pItem));
        }
        return used;
    }

    @Override
    protected boolean isDone() {
        for (EntityModifier modifier : mModifiers) {
            if (!modifier.isFinished()) {
                return false;
            }
        }
        return true;
    }
}
