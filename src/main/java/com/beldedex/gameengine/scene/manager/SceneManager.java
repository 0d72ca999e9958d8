/*
 * Keeps one app-wide record of the active scene and the optional layer over it, and swaps scenes
 * on the engine. A swap recenters the camera, hides and unloads the layer and the old scene, then
 * sets, loads and shows the new one. deferShowScene lets registered listeners claim a change, and
 * then the new scene is loaded but stays unshown until showLoadedScene is called. configure must
 * run before any other call, because every path uses its engine.
 */
package com.beldedex.gameengine.scene.manager;

import com.beldedex.gameengine.scene.BaseScene;
import com.beldedex.gameengine.scene.layer.BaseLayer;

import java.util.Vector;

import org.andengine.engine.Engine;
import org.andengine.engine.camera.Camera;
import org.andengine.engine.camera.SmoothCamera;

public class SceneManager {
    private static SceneManager mInstance = new SceneManager();
    private Engine mEngine;
    private float mCameraWidth;
    private float mCameraHeight;
    private BaseScene mCurrentScene = null;
    private BaseLayer mCurrentLayer = null;
    private Vector<ISceneChangeListener> mSceneChangeListeners;

    public interface ISceneChangeListener {
        public boolean handleSceneChange(BaseScene currentScene, BaseScene nextScene);
    }

    private SceneManager(){
        mSceneChangeListeners = new Vector<>();
    }

    public static SceneManager getInstance() {
        return mInstance;
    }

    /**
     * Clears the scene and layer references without hiding or unloading them, and caches the
     * camera size used for every recentering.
     */
    public void configure(Engine engine) {
        mEngine = engine;
        mCurrentScene = null;
        mCurrentLayer = null;
        mCameraWidth = mEngine.getCamera().getWidth();
        mCameraHeight = mEngine.getCamera().getHeight();
    }

    public void registerSceneChangeListener(ISceneChangeListener listener) {
        mSceneChangeListeners.add(listener);
    }

    public void unRegisterSceneChangeListener(ISceneChangeListener listener) {
        mSceneChangeListeners.remove(listener);
    }

    /**
     * Listeners receive the old scene as currentScene, because mCurrentScene is replaced only
     * inside loadNextScene, after they have run.
     */
    public void deferShowScene(BaseScene pScene) {
        mEngine.getCamera().setCenter(mCameraWidth / 2, mCameraHeight / 2);
        unloadCurrentScene();
        // A listener that handles the change takes over showing the scene
        boolean showScene = !callSceneChangeHandlers(mCurrentScene, pScene);
        loadNextScene(pScene, showScene);
    }

    public void showScene(BaseScene pScene) {
        Camera camera = mEngine.getCamera();
        // On a SmoothCamera, setCenter only sets a target to glide toward, so setCenterDirect is
        // used to jump there at once.
        if (camera instanceof SmoothCamera) {
            ((SmoothCamera)camera).setCenterDirect(mCameraWidth / 2, mCameraHeight / 2);
        }
        else {
            camera.setCenter(mCameraWidth / 2, mCameraHeight / 2);
        }
        unloadCurrentScene();
        loadNextScene(pScene, true);
    }

    /**
     * Completes a claimed change: deferShowScene has already set and loaded the scene, so only
     * show remains.
     */
    public void showLoadedScene(BaseScene pScene) {
        pScene.show();
    }

    private void unloadCurrentScene() {
        // A layer shown over the scene goes with it.
        if (mCurrentLayer != null)
            hideLayer();
        if (mCurrentScene != null)
            mCurrentScene.hide();
        if (mCurrentScene != null)
            mCurrentScene.unLoad();
    }

    /**
     * Asks listeners in registration order and stops at the first that returns true. With no
     * listeners the result is false, and the scene is shown at once.
     */
    private boolean callSceneChangeHandlers(BaseScene currentScene, BaseScene nextScene) {
        boolean handled = false;
        for(ISceneChangeListener listener: mSceneChangeListeners) {
            handled = listener.handleSceneChange(currentScene, nextScene);
            if (handled)
                break;
        }
        return handled;
    }

    /**
     * The scene is handed to the engine before its load runs, and becomes current only after load
     * and the optional show.
     */
    private void loadNextScene(BaseScene nextScene, boolean doShowScene) {
        mEngine.setScene(nextScene);
        nextScene.load();
        if (doShowScene) {
            nextScene.show();
        }
        mCurrentScene = nextScene;
    }

    /**
     * Replaces mCurrentLayer without hiding an existing one. The three flags go to setChildScene
     * and decide whether the scene below keeps drawing, updating and taking touches. A current
     * scene must already exist.
     */
    public void showLayer(BaseLayer pLayer, boolean modalDraw, boolean modalUpdate, boolean modalTouch) {
        mCurrentLayer = pLayer;
        pLayer.load();
        mCurrentScene.setChildScene(pLayer, modalDraw, modalUpdate, modalTouch);
        pLayer.show();
    }

    /**
     * Precondition: a layer is showing, because mCurrentLayer is used without a null check. hide
     * runs before the child scene is detached, and unLoad runs after it.
     */
    public void hideLayer() {
        mCurrentLayer.hide();
        if (mCurrentScene.hasChildScene())
            mCurrentScene.clearChildScene();
        mCurrentLayer.unLoad();
        mCurrentLayer = null;
    }

    /**
     * An open layer gets the back key ahead of the scene. The result tells MainActivity whether
     * default handling should be skipped.
     */
    public boolean onBackKey() {
        return mCurrentLayer != null ? mCurrentLayer.onBackKey() : mCurrentScene.onBackKey();
    }
}
