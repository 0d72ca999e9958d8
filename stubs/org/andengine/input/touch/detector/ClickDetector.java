// Stand-in for AndEngine's ClickDetector (see README): a down and an up within 200 ms and
// 10 surface pixels of each other make a click, reported at the up's scene position.
package org.andengine.input.touch.detector;

import org.andengine.input.touch.TouchEvent;

public class ClickDetector {
    private static final long TRIGGER_CLICK_MAXIMUM_MILLISECONDS = 200;
    private static final float TRIGGER_CLICK_MAXIMUM_DISTANCE = 10;
    private final IClickDetectorListener mClickDetectorListener;
    private long mDownTimeMillis = Long.MIN_VALUE;
    private float mDownX, mDownY;

    public ClickDetector(IClickDetectorListener pClickDetectorListener) {
        mClickDetectorListener = pClickDetectorListener;
    }

    public boolean onTouchEvent(TouchEvent pSceneTouchEvent) {
        long eventTimeMillis = pSceneTouchEvent.getMotionEvent().getEventTime();
        float x = pSceneTouchEvent.getMotionEvent().getX(), y = pSceneTouchEvent.getMotionEvent().getY();
        if (pSceneTouchEvent.isActionDown()) {
            mDownTimeMillis = eventTimeMillis;
            mDownX = x;
            mDownY = y;
        } else if (pSceneTouchEvent.isActionUp()) {
            // Besides the 200 ms limit, this stub needs the finger to stay within 10 pixels;
            // AndEngine's ClickDetector checks only the time.
            boolean click = eventTimeMillis - mDownTimeMillis <= TRIGGER_CLICK_MAXIMUM_MILLISECONDS
                    && Math.hypot(x - mDownX, y - mDownY) <= TRIGGER_CLICK_MAXIMUM_DISTANCE;
            mDownTimeMillis = Long.MIN_VALUE;
            if (click) {
                mClickDetectorListener.onClick(this, pSceneTouchEvent.getPointerID(), pSceneTouchEvent.getX(), pSceneTouchEvent.getY());
            }
        }
        return true;
    }

    public interface IClickDetectorListener {
        void onClick(ClickDetector pClickDetector, int pPointerID, float pSceneX, float pSceneY);
    }
}
