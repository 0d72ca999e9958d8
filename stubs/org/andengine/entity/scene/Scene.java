// Stand-in for AndEngine's Scene (see README). A touch goes to the child scene first, and stops
// there when the child is modal for touch; else to the touch areas that contain it, last
// registered first, until a listener returns true; else to the scene touch listener. An update
// with a child scene that is modal for update runs only the child scene. The background is a plain
// holder, since nothing is drawn.
package org.andengine.entity.scene;

import java.util.ArrayList;

import org.andengine.entity.Entity;
import org.andengine.entity.scene.background.Background;
import org.andengine.input.touch.TouchEvent;

public class Scene extends Entity {
    private Background mBackground;
    private boolean mBackgroundEnabled = true;
    private final ArrayList<ITouchArea> mTouchAreas = new ArrayList<>();
    private IOnAreaTouchListener mOnAreaTouchListener;
    private IOnSceneTouchListener mOnSceneTouchListener;
    private boolean mTouchAreaBindingOnActionDownEnabled;
    private boolean mTouchAreaBindingOnActionMoveEnabled;
    private boolean mOnSceneTouchListenerBindingOnActionDownEnabled;
    private Scene mChildScene;
    private boolean mChildSceneModalUpdate, mChildSceneModalTouch;

    public void setBackground(Background pBackground) {
        mBackground = pBackground;
    }

    public void setBackgroundEnabled(boolean pEnabled) {
        mBackgroundEnabled = pEnabled;
    }

    public void registerTouchArea(ITouchArea pTouchArea) {
        mTouchAreas.add(pTouchArea);
    }

    public boolean unregisterTouchArea(ITouchArea pTouchArea) {
        return mTouchAreas.remove(pTouchArea);
    }

    public void setOnAreaTouchListener(IOnAreaTouchListener pListener) {
        mOnAreaTouchListener = pListener;
    }

    public void setOnSceneTouchListener(IOnSceneTouchListener pListener) {
        mOnSceneTouchListener = pListener;
    }

    /**
     * Only stored and never read, so no touch area is bound; AndEngine instead sends a pointer's
     * later events to the area that took its down.
     */
    public void setTouchAreaBindingOnActionDownEnabled(boolean pEnabled) {
        mTouchAreaBindingOnActionDownEnabled = pEnabled;
    }

    /**
     * Likewise only stored; AndEngine binds the area a move lands on.
     */
    public void setTouchAreaBindingOnActionMoveEnabled(boolean pEnabled) {
        mTouchAreaBindingOnActionMoveEnabled = pEnabled;
    }

    /**
     * Likewise only stored; AndEngine then sends a pointer's later events to the scene listener
     * that took its down.
     */
    public void setOnSceneTouchListenerBindingOnActionDownEnabled(boolean pEnabled) {
        mOnSceneTouchListenerBindingOnActionDownEnabled = pEnabled;
    }

    public void setChildScene(Scene pChildScene, boolean pModalDraw, boolean pModalUpdate, boolean pModalTouch) {
        mChildScene = pChildScene;
        mChildSceneModalUpdate = pModalUpdate;
        mChildSceneModalTouch = pModalTouch;
    }

    public Scene getChildScene() {
        return mChildScene;
    }

    public boolean hasChildScene() {
        return mChildScene != null;
    }

    public void clearChildScene() {
        mChildScene = null;
    }

    @Override
    public void onUpdate(float pSecondsElapsed) {
        Scene childScene = mChildScene;
        if (childScene == null || !mChildSceneModalUpdate) {
            super.onUpdate(pSecondsElapsed);
        }
        if (childScene != null) {
            childScene.onUpdate(pSecondsElapsed);
        }
    }

    public boolean onSceneTouchEvent(TouchEvent pSceneTouchEvent) {
        Scene childScene = mChildScene;
        if (childScene != null && (childScene.onSceneTouchEvent(pSceneTouchEvent) || mChildSceneModalTouch)) {
            return true;
        }
        float x = pSceneTouchEvent.getX(), y = pSceneTouchEvent.getY();
        if (mOnAreaTouchListener != null) {
            ArrayList<ITouchArea> touchAreas = new ArrayList<>(mTouchAreas);
            for (int i = touchAreas.size() - 1; i >= 0; i--) {
                ITouchArea touchArea = touchAreas.get(i);
                if (touchArea.contains(x, y)) {
                    float[] local = touchArea.convertSceneCoordinatesToLocalCoordinates(x, y);
                    if (mOnAreaTouchListener.onAreaTouched(pSceneTouchEvent, touchArea, local[0], local[1])) {
                        return true;
                    }
                }
            }
        }
        return mOnSceneTouchListener != null && mOnSceneTouchListener.onSceneTouchEvent(this, pSceneTouchEvent);
    }
}
