// Stand-in for AndEngine's entity modifiers' base (see README): runs for its duration on the
// entity's updates, calls onModifierStarted on its first update and onModifierFinished once at
// its end, and sets its values along the ease (linear when none is given).
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;
import org.andengine.util.modifier.ease.IEaseFunction;

public abstract class EntityModifier {
    private final float mDuration;
    private final IEaseFunction mEaseFunction;
    private float mSecondsElapsed;
    private boolean mStarted, mFinished;

    protected EntityModifier(float pDuration, IEaseFunction pEaseFunction) {
        mDuration = pDuration;
        mEaseFunction = pEaseFunction;
    }

    public boolean isFinished() {
        return mFinished;
    }

    /** Returns the seconds of pSecondsElapsed this modifier used. */
    public float onUpdate(float pSecondsElapsed, IEntity pItem) {
        if (mFinished) {
            return 0;
        }
        if (!mStarted) {
            mStarted = true;
            onModifierStarted(pItem);
        }
        float used = onManagedUpdate(pSecondsElapsed, pItem);
        if (isDone()) {
            mFinished = true;
            onModifierFinished(pItem);
        }
        return used;
    }

    protected float onManagedUpdate(float pSecondsElapsed, IEntity pItem) {
        float used = Math.min(pSecondsElapsed, mDuration - mSecondsElapsed);
        mSecondsElapsed += used;
        float percentage = mEaseFunction == null ? mSecondsElapsed / mDuration : mEaseFunction.getPercentage(mSecondsElapsed, mDuration);
        onSetValue(pItem, percentage);
        return used;
    }

    protected boolean isDone() {
        return mSecondsElapsed >= mDuration;
    }

    protected void onSetValue(IEntity pItem, float pPercentage) {
    }

    protected void onModifierStarted(IEntity pItem) {
    }

    protected void onModifierFinished(IEntity pItem) {
    }
}
