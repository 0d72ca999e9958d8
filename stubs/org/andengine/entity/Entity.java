// Stand-in for AndEngine's Entity, GLES2-AnchorCenter (see README): y grows upward, the position
// is the centre, and a child's position is in its parent's local space, whose origin is the
// parent's bottom-left corner. Rotation is in degrees, clockwise, about the rotation centre
// (relative); scale is about the centre. An update runs the handlers, then the modifiers, then the
// children, each over a copy, since callbacks change the tree while it is walked.
package org.andengine.entity;

import java.util.ArrayList;

import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.entity.modifier.EntityModifier;

public class Entity implements IEntity {
    private float mX, mY, mWidth, mHeight;
    private float mRotation, mRotationCenterX = 0.5f, mRotationCenterY = 0.5f;
    private float mScaleX = 1, mScaleY = 1;
    private boolean mVisible = true;
    private int mTag = Integer.MIN_VALUE;
    private Object mUserData;
    private Entity mParent;
    private final ArrayList<IEntity> mChildren = new ArrayList<>();
    private final ArrayList<IUpdateHandler> mUpdateHandlers = new ArrayList<>();
    private final ArrayList<EntityModifier> mEntityModifiers = new ArrayList<>();

    public Entity() {
        this(0, 0, 0, 0);
    }

    public Entity(float pX, float pY, float pWidth, float pHeight) {
        mX = pX;
        mY = pY;
        mWidth = pWidth;
        mHeight = pHeight;
    }

    public float getX() {
        return mX;
    }

    public void setX(float pX) {
        mX = pX;
    }

    public float getY() {
        return mY;
    }

    public void setPosition(float pX, float pY) {
        mX = pX;
        mY = pY;
    }

    public float getWidth() {
        return mWidth;
    }

    public float getHeight() {
        return mHeight;
    }

    protected void setSize(float pWidth, float pHeight) {
        mWidth = pWidth;
        mHeight = pHeight;
    }

    public float getRotation() {
        return mRotation;
    }

    public void setRotation(float pRotation) {
        mRotation = pRotation;
    }

    public void setRotationCenter(float pRotationCenterX, float pRotationCenterY) {
        mRotationCenterX = pRotationCenterX;
        mRotationCenterY = pRotationCenterY;
    }

    public void setScale(float pScale) {
        mScaleX = pScale;
        mScaleY = pScale;
    }

    public boolean isVisible() {
        return mVisible;
    }

    public void setVisible(boolean pVisible) {
        mVisible = pVisible;
    }

    public int getTag() {
        return mTag;
    }

    public void setTag(int pTag) {
        mTag = pTag;
    }

    public Object getUserData() {
        return mUserData;
    }

    public void setUserData(Object pUserData) {
        mUserData = pUserData;
    }

    /** Nothing is drawn, so there is nothing to free. */
    public void dispose() {
    }

    public IEntity getParent() {
        return mParent;
    }

    /**
     * A child that already has a parent is attached again without any check, unlike AndEngine,
     * which throws IllegalStateException.
     */
    public void attachChild(IEntity pEntity) {
        ((Entity) pEntity).mParent = this;
        mChildren.add(pEntity);
    }

    public boolean detachChild(IEntity pEntity) {
        if (!mChildren.remove(pEntity)) {
            return false;
        }
        ((Entity) pEntity).mParent = null;
        return true;
    }

    public int getChildCount() {
        return mChildren.size();
    }

    public IEntity getChildByIndex(int pIndex) {
        return mChildren.get(pIndex);
    }

    public IEntity getChildByTag(int pTag) {
        for (IEntity child : mChildren) {
            if (((Entity) child).mTag == pTag) {
                return child;
            }
        }
        return null;
    }

    public void registerUpdateHandler(IUpdateHandler pUpdateHandler) {
        mUpdateHandlers.add(pUpdateHandler);
    }

    public boolean unregisterUpdateHandler(IUpdateHandler pUpdateHandler) {
        return mUpdateHandlers.remove(pUpdateHandler);
    }

    public void registerEntityModifier(EntityModifier pEntityModifier) {
        mEntityModifiers.add(pEntityModifier);
    }

    public void onUpdate(float pSecondsElapsed) {
        for (IUpdateHandler updateHandler : new ArrayList<>(mUpdateHandlers)) {
            updateHandler.onUpdate(pSecondsElapsed);
        }
        for (EntityModifier modifier : new ArrayList<>(mEntityModifiers)) {
            modifier.onUpdate(pSecondsElapsed, this);
            if (modifier.isFinished()) {
                mEntityModifiers.remove(modifier);
            }
        }
        for (IEntity child : new ArrayList<>(mChildren)) {
            child.onUpdate(pSecondsElapsed);
        }
    }

    public boolean contains(float pX, float pY) {
        float[] local = convertSceneCoordinatesToLocalCoordinates(pX, pY);
        return local[0] >= 0 && local[0] <= mWidth && local[1] >= 0 && local[1] <= mHeight;
    }

    public float[] convertLocalCoordinatesToSceneCoordinates(float pX, float pY) {
        float[] point = {pX, pY};
        for (Entity entity = this; entity != null; entity = entity.mParent) {
            entity.transform(point, false);
        }
        return point;
    }

    public float[] convertSceneCoordinatesToLocalCoordinates(float pX, float pY) {
        ArrayList<Entity> chain = new ArrayList<>();
        for (Entity entity = this; entity != null; entity = entity.mParent) {
            chain.add(0, entity);
        }
        float[] point = {pX, pY};
        for (Entity entity : chain) {
            entity.transform(point, true);
        }
        return point;
    }

    /** Maps a point from this entity's local space to its parent's, or back when inverse. */
    private void transform(float[] pPoint, boolean pInverse) {
        float centerX = mWidth / 2, centerY = mHeight / 2;
        float pivotX = mWidth * mRotationCenterX, pivotY = mHeight * mRotationCenterY;
        double radians = Math.toRadians(pInverse ? -mRotation : mRotation);
        float cos = (float) Math.cos(radians), sin = (float) Math.sin(radians);
        float x = pPoint[0], y = pPoint[1];
        if (pInverse) {
            x += centerX - mX;
            y += centerY - mY;
        } else {
            x = centerX + (x - centerX) * mScaleX;
            y = centerY + (y - centerY) * mScaleY;
        }
        float dX = x - pivotX, dY = y - pivotY;
        x = pivotX + dX * cos + dY * sin;
        y = pivotY - dX * sin + dY * cos;
        if (pInverse) {
            x = centerX + (x - centerX) / mScaleX;
            y = centerY + (y - centerY) / mScaleY;
        } else {
            x += mX - centerX;
            y += mY - centerY;
        }
        pPoint[0] = x;
        pPoint[1] = y;
    }
}
