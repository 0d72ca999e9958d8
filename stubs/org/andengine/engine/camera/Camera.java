// Stand-in for AndEngine's Camera (see README): the view rectangle in scene units, y up, and the
// size of the surface it is shown on.
package org.andengine.engine.camera;

public class Camera {
    private float mXMin, mXMax, mYMin, mYMax;
    private int mSurfaceWidth, mSurfaceHeight;

    public Camera(float pX, float pY, float pWidth, float pHeight) {
        mXMin = pX;
        mXMax = pX + pWidth;
        mYMin = pY;
        mYMax = pY + pHeight;
    }

    public float getXMin() {
        return mXMin;
    }

    public void setXMin(float pXMin) {
        mXMin = pXMin;
    }

    public float getXMax() {
        return mXMax;
    }

    public void setXMax(float pXMax) {
        mXMax = pXMax;
    }

    public float getYMin() {
        return mYMin;
    }

    public void setYMin(float pYMin) {
        mYMin = pYMin;
    }

    public float getYMax() {
        return mYMax;
    }

    public void setYMax(float pYMax) {
        mYMax = pYMax;
    }

    public float getWidth() {
        return mXMax - mXMin;
    }

    public float getHeight() {
        return mYMax - mYMin;
    }

    public float getCenterX() {
        return (mXMin + mXMax) / 2;
    }

    public float getCenterY() {
        return (mYMin + mYMax) / 2;
    }

    public void setCenter(float pCenterX, float pCenterY) {
        float dX = pCenterX - getCenterX();
        float dY = pCenterY - getCenterY();
        mXMin += dX;
        mXMax += dX;
        mYMin += dY;
        mYMax += dY;
    }

    public void offsetCenter(float pX, float pY) {
        setCenter(getCenterX() + pX, getCenterY() + pY);
    }

    public int getSurfaceWidth() {
        return mSurfaceWidth;
    }

    public int getSurfaceHeight() {
        return mSurfaceHeight;
    }

    public void setSurfaceSize(int pSurfaceWidth, int pSurfaceHeight) {
        mSurfaceWidth = pSurfaceWidth;
        mSurfaceHeight = pSurfaceHeight;
    }

    /**
     * This does nothing here, unlike AndEngine, whose camera updates its HUD and any chased entity
     * on each update.
     */
    public void onUpdate(float pSecondsElapsed) {
    }
}
