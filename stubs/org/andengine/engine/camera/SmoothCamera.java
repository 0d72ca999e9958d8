// Stand-in for AndEngine's SmoothCamera (see README): setCenter sets a target that the centre
// moves toward on each update at most at the maximum speed; setCenterDirect jumps.
package org.andengine.engine.camera;

public class SmoothCamera extends Camera {
    private final float mMaxVelocityX, mMaxVelocityY;
    private float mTargetCenterX, mTargetCenterY;

    /**
     * pMaxZoomFactorChange is ignored because this camera has no zoom, unlike AndEngine's smooth
     * camera, which also eases its zoom.
     */
    public SmoothCamera(float pX, float pY, float pWidth, float pHeight, float pMaxVelocityX, float pMaxVelocityY, float pMaxZoomFactorChange) {
        super(pX, pY, pWidth, pHeight);
        mMaxVelocityX = pMaxVelocityX;
        mMaxVelocityY = pMaxVelocityY;
        mTargetCenterX = getCenterX();
        mTargetCenterY = getCenterY();
    }

    @Override
    public void setCenter(float pCenterX, float pCenterY) {
        mTargetCenterX = pCenterX;
        mTargetCenterY = pCenterY;
    }

    public void setCenterDirect(float pCenterX, float pCenterY) {
        super.setCenter(pCenterX, pCenterY);
        mTargetCenterX = pCenterX;
        mTargetCenterY = pCenterY;
    }

    @Override
    public void onUpdate(float pSecondsElapsed) {
        float stepX = clamp(mTargetCenterX - getCenterX(), mMaxVelocityX * pSecondsElapsed);
        float stepY = clamp(mTargetCenterY - getCenterY(), mMaxVelocityY * pSecondsElapsed);
        super.setCenter(getCenterX() + stepX, getCenterY() + stepY);
    }

    private static float clamp(float pValue, float pLimit) {
        return Math.max(-pLimit, Math.min(pLimit, pValue));
    }
}
