// Stand-in for AndEngine's CameraScene (see README): its children sit in camera coordinates,
// whatever the camera's pan, so touches are moved into them before they are handled.
package org.andengine.entity.scene;

import org.andengine.engine.camera.Camera;
import org.andengine.input.touch.TouchEvent;

public class CameraScene extends Scene {
    protected Camera mCamera;

    public CameraScene(Camera pCamera) {
        mCamera = pCamera;
    }

    @Override
    public boolean onSceneTouchEvent(TouchEvent pSceneTouchEvent) {
        return super.onSceneTouchEvent(new TouchEvent(pSceneTouchEvent.getX() - mCamera.getXMin(),
                pSceneTouchEvent.getY() - mCamera.getYMin(), pSceneTouchEvent.getAction(),
                pSceneTouchEvent.getPointerID(), pSceneTouchEvent.getMotionEvent()));
    }
}
