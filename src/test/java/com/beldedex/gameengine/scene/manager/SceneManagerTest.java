/*
 * Checks the order of SceneManager's scene and layer callbacks, using test subclasses that only
 * append "name.call" to mCalls, along with the engine's current scene, the camera centre and which
 * object takes the back key. The manager is a singleton, so each test configures it with its own
 * engine, and listeners registered through listen are removed after each test.
 */
package com.beldedex.gameengine.scene.manager;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.beldedex.gameengine.CroppedResolutionPolicy;
import com.beldedex.gameengine.scene.BaseScene;
import com.beldedex.gameengine.scene.layer.BaseLayer;

import java.util.ArrayList;
import java.util.List;

import org.andengine.engine.Engine;
import org.andengine.engine.camera.SmoothCamera;
import org.andengine.engine.options.EngineOptions;
import org.andengine.engine.options.ScreenOrientation;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SceneManagerTest {
    private final List<String> mCalls = new ArrayList<>();
    private final SceneManager mSceneManager = SceneManager.getInstance();
    private final SmoothCamera mCamera = new SmoothCamera(0, 0, 800, 480, 2000, 2000, 0);
    /**
     * The scenes and layers below are built on this engine, the same one the manager is configured
     * with.
     */
    private final Engine mEngine = new Engine(new EngineOptions(true, ScreenOrientation.LANDSCAPE_SENSOR,
            new CroppedResolutionPolicy(800, 480), mCamera));
    private final List<SceneManager.ISceneChangeListener> mListeners = new ArrayList<>();

    private class RecordingScene extends BaseScene {
        private final String mName;

        RecordingScene(String name) {
            super(SceneManagerTest.this.mEngine);
            mName = name;
        }

        public void load() {
            mCalls.add(mName + ".load");
        }

        public void unLoad() {
            mCalls.add(mName + ".unLoad");
        }

        /**
         * super keeps BaseScene's own show and hide behaviour; only the record is added.
         */
        public void show() {
            super.show();
            mCalls.add(mName + ".show");
        }

        public void hide() {
            super.hide();
            mCalls.add(mName + ".hide");
        }
    }

    private class RecordingLayer extends BaseLayer {
        RecordingLayer() {
            super(RuntimeEnvironment.getApplication(), SceneManagerTest.this.mEngine);
        }

        public void load() {
            mCalls.add("layer.load");
        }

        public void show() {
            mCalls.add("layer.show");
        }

        public void hide() {
            mCalls.add("layer.hide");
        }

        public void unLoad() {
            mCalls.add("layer.unLoad");
        }

        /**
         * Returning true tells the manager that the layer used the key.
         */
        public boolean onBackKey() {
            mCalls.add("layer.onBackKey");
            return true;
        }
    }

    @Before
    public void configure() {
        mSceneManager.configure(mEngine);
    }

    @After
    public void unRegisterListeners() {
        // Listeners left registered in the shared manager would be asked during the next test.
        for (SceneManager.ISceneChangeListener listener : mListeners) {
            mSceneManager.unRegisterSceneChangeListener(listener);
        }
    }

    private void listen(boolean handles) {
        // Each listener records the value it returns, so mCalls shows which listeners were asked
        // and in what order.
        SceneManager.ISceneChangeListener listener = (current, next) -> {
            mCalls.add("listener " + handles);
            return handles;
        };
        mListeners.add(listener);
        mSceneManager.registerSceneChangeListener(listener);
    }

    @Test
    public void showSceneRecentresTheCameraAtOnceAndReplacesTheCurrentScene() {
        RecordingScene first = new RecordingScene("first"), second = new RecordingScene("second");
        // The camera is moved off centre; showScene puts it back to 400,240 straight away, without
        // waiting for the smooth camera.
        mCamera.setCenterDirect(1200, 100);
        mSceneManager.showScene(first);
        assertEquals(asList(400f, 240f), asList(mCamera.getCenterX(), mCamera.getCenterY()));
        mSceneManager.showScene(second);
        assertSame(second, mEngine.getScene());
        // The old scene is hidden and unloaded before the new one loads and shows.
        assertEquals(asList("first.load", "first.show", "first.hide", "first.unLoad", "second.load", "second.show"), mCalls);
    }

    @Test
    public void aListenerThatHandlesTheChangeHoldsTheLoadedSceneUntilShowLoadedScene() {
        RecordingScene first = new RecordingScene("first"), held = new RecordingScene("held");
        mSceneManager.showScene(first);
        listen(false);
        listen(true);
        listen(false);
        mCalls.clear();
        mSceneManager.deferShowScene(held);
        assertSame(held, mEngine.getScene());
        // deferShowScene hides and unloads the current scene and asks listeners in registration
        // order until one returns true, so the third is never asked. It then loads the new scene
        // and sets it on the engine without showing it.
        assertEquals(asList("first.hide", "first.unLoad", "listener false", "listener true", "held.load"), mCalls);
        mCalls.clear();
        // showLoadedScene only calls show on the scene already set.
        mSceneManager.showLoadedScene(held);
        assertEquals(asList("held.show"), mCalls);

        unRegisterListeners();
        mCalls.clear();
        mSceneManager.deferShowScene(new RecordingScene("next"));
        // With no listener handling the change, deferShowScene shows the new scene itself.
        assertEquals(asList("held.hide", "held.unLoad", "next.load", "next.show"), mCalls);
    }

    @Test
    public void aShownLayerTakesTheBackKeyBeforeTheScene() {
        RecordingScene scene = new RecordingScene("scene");
        mSceneManager.showScene(scene);
        // With no layer shown, the scene does not take the back key.
        assertFalse(mSceneManager.onBackKey());
        RecordingLayer layer = new RecordingLayer();
        mSceneManager.showLayer(layer, false, true, true);
        // The layer is set as the current scene's child scene.
        assertSame(layer, scene.getChildScene());
        assertTrue(mSceneManager.onBackKey());
        // hideLayer hides and unloads the layer and removes it as the child scene.
        mSceneManager.hideLayer();
        assertFalse(scene.hasChildScene());
        assertFalse(mSceneManager.onBackKey());
        scene.hide();
        // After the scene's own hide, onBackKey returns true.
        assertTrue(mSceneManager.onBackKey());
        assertEquals(asList("scene.load", "scene.show", "layer.load", "layer.show", "layer.onBackKey", "layer.hide", "layer.unLoad", "scene.hide"), mCalls);
    }

    @Test
    public void aSceneChangeTakesTheShownLayerAway() {
        RecordingScene first = new RecordingScene("first");
        mSceneManager.showScene(first);
        mSceneManager.showLayer(new RecordingLayer(), false, true, true);
        mCalls.clear();
        // A scene change hides and unloads the shown layer first and then the old scene, so no
        // layer is left to take the back key.
        mSceneManager.showScene(new RecordingScene("second"));
        assertFalse(first.hasChildScene());
        assertFalse(mSceneManager.onBackKey());
        assertEquals(asList("layer.hide", "layer.unLoad", "first.hide", "first.unLoad", "second.load", "second.show"), mCalls);
    }
}
