// Stand-in for AndEngine's SequenceEntityModifier (see README): runs its parts in turn.
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;

public class SequenceEntityModifier extends EntityModifier {
    private final EntityModifier[] mModifiers;
    private int mCurrent;

    public SequenceEntityModifier(EntityModifier... pModifiers) {
        // Passes duration 0 up, where AndEngine's sequence uses the sum of its parts' durations.
        super(0, null);
        mModifiers = pModifiers;
    }

    @Override
    protected float onManagedUpdate(float pSecondsElapsed, IEntity pItem) {
        float used = 0;
        while (mCurrent < mModifiers.length && used < pSecondsElapsed) {
            EntityModifier modifier = mModifiers[mCurrent];
            used += modifier.onUpdate(pSecondsElapsed - used, pItem);
            if (!modifier.isFinished()) {
                break;
            }
            mCurrent++;
        }
        return used;
    }

    @Override
    protected boolean isDone() {
        return mCurrent == mModifiers.length;
    }
}
