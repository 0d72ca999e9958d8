// Stand-in for AndEngine's ScrollDetector (see README): distances are in surface pixels, as the
// finger moved. Once the finger has moved more than 10 pixels it reports
// onScrollStarted, then onScroll with the distance since the last event, and
// onScrollFinished when it lifts.
package org.andengine.input.touch.detector;

import org.andengine.input.touch.TouchEvent;

public abstract class ScrollDetector {
    private static final float TRIGGER_SCROLL_MINIMUM_DISTANCE = 10;
    private final IScrollDetectorListener mScrollDetectorListener;
    private boolean mTriggering;
    private float mLastX, mLastY;

    protected ScrollDetector(IScrollDetectorListener pScrollDetectorListener) {
        mScrollDetectorListener = pScrollDetectorListener;
    }

    public boolean onTouchEvent(TouchEvent pSceneTouchEvent) {
        // Every detector reads the MotionEvent's surface position here; in AndEngine only
        // SurfaceScrollDetector does, and ScrollDetector uses scene coordinates.
        float x = pSceneTouchEvent.getMotionEvent().getX(), y = pSceneTouchEvent.getMotionEvent().getY();
        float distanceX = x - mLastX, distanceY = y - mLastY;
        // Events of any pointer are used; AndEngine follows only the pointer that went down.
        int pointerID = pSceneTouchEvent.getPointerID();
        if (pSceneTouchEvent.isActionDown()) {
            mTriggering = false;
        } else if (pSceneTouchEvent.isActionMove()) {
            if (mTriggering) {
                mScrollDetectorListener.onScroll(this, pointerID, distanceX, distanceY);
            } else if (Math.abs(distanceX) > TRIGGER_SCROLL_MINIMUM_DISTANCE || Math.abs(distanceY) > TRIGGER_SCROLL_MINIMUM_DISTANCE) {
                mTriggering = true;
                mScrollDetectorListener.onScrollStarted(this, pointerID, distanceX, distanceY);
            } else {
                return true;
            }
        } else if (mTriggering) {
            mTriggering = false;
            mScrollDetectorListener.onScrollFinished(this, pointerID, distanceX, distanceY);
        }
        mLastX = x;
        mLastY = y;
        return true;
    }

    public interface IScrollDetectorListener {
        void onScrollStarted(ScrollDetector pScollDetector, int pPointerID, float pDistanceX, float pDistanceY);

        void onScroll(ScrollDetector pScollDetector, int pPointerID, float pDistanceX, float pDistanceY);

        void onScrollFinished(ScrollDetector pScollDetector, int pPointerID, float pDistanceX, float pDistanceY);
    }
}
