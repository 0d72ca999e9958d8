/*
 * Entry activity that builds the AndEngine game: an 800x480 landscape smooth camera, a 60-frame
 * engine and resource folders, and it starts on SplashScene. It also registers with SceneManager
 * as a scene-change listener to place an interstitial ad between scenes. When an ad is loaded and
 * more than MIN_MS_BETWEEN_ADS has passed since the last one, it claims the change, so
 * SceneManager loads the next scene without showing it. Once the ad closes, the remembered scene
 * is shown. The back key goes to SceneManager before default handling.
 */
package com.beldedex.windtheclock;

import android.os.Bundle;
import android.view.KeyEvent;

import com.beldedex.gameengine.CroppedResolutionPolicy;
import com.beldedex.gameengine.resource.ResourceFactory;
import com.beldedex.gameengine.scene.BaseScene;
import com.beldedex.gameengine.scene.manager.SceneManager;
import com.beldedex.windtheclock.ad.AdFactory;
import com.beldedex.windtheclock.ad.InterstitialAdAdapter;
import com.beldedex.windtheclock.scene.SplashScene;

import java.io.IOException;

import org.andengine.engine.Engine;
import org.andengine.engine.LimitedFPSEngine;
import org.andengine.engine.camera.Camera;
import org.andengine.engine.camera.SmoothCamera;
import org.andengine.engine.options.EngineOptions;
import org.andengine.engine.options.ScreenOrientation;
import org.andengine.engine.options.WakeLockOptions;
import org.andengine.entity.scene.Scene;
import org.andengine.ui.IGameInterface;
import org.andengine.ui.activity.BaseGameActivity;

public class MainActivity extends BaseGameActivity implements SceneManager.ISceneChangeListener, InterstitialAdAdapter.Listener {
    private BaseScene mNextScene = null;
    private MainActivity mContext;
    private static int CAMERA_WIDTH = 800;
    private static int CAMERA_HEIGHT = 480;
    private InterstitialAdAdapter mInterstitialAd;
    private long mLastAdShownTime;
    private int MIN_MS_BETWEEN_ADS = 60000;

    @Override
    public EngineOptions onCreateEngineOptions() {
        Camera camera = new SmoothCamera(0, 0, CAMERA_WIDTH, CAMERA_HEIGHT, 2000, 2000, 0);
        final EngineOptions engineOptions = new EngineOptions(true, ScreenOrientation.LANDSCAPE_SENSOR, new CroppedResolutionPolicy(CAMERA_WIDTH, CAMERA_HEIGHT), camera);
        engineOptions.getAudioOptions().setNeedsMusic(true).setNeedsSound(true);
        engineOptions.setWakeLockOptions(WakeLockOptions.SCREEN_ON);
        engineOptions.getRenderOptions().setDithering(true);
        return engineOptions;
    }

    @Override
    public Engine onCreateEngine(final EngineOptions engineOptions) {
        // Caps the engine's update rate at 60 frames per second.
        return new LimitedFPSEngine(engineOptions, 60);
    }

    @Override
    public void onCreateResources(IGameInterface.OnCreateResourcesCallback pOnCreateResourcesCallback) throws IOException {
        ResourceFactory resMngr = ResourceFactory.getInstance();
        resMngr.configure(mEngine, "gfx/", "gfx/", "font/", "sound/", "music/");
        pOnCreateResourcesCallback.onCreateResourcesFinished();
    }

    @Override
    public void onCreateScene(IGameInterface.OnCreateSceneCallback pOnCreateSceneCallback) throws IOException {
        // SceneManager must be configured before any scene switch, because it caches the camera
        // size from this engine.
        SceneManager.getInstance().configure(mEngine);
        BaseScene firstScene = new SplashScene(mEngine, this);
        pOnCreateSceneCallback.onCreateSceneFinished(firstScene);
    }

    @Override
    public void onPopulateScene(Scene pScene, IGameInterface.OnPopulateSceneCallback pOnPopulateSceneCallback) throws IOException {
        SceneManager.getInstance().registerSceneChangeListener(this);
        // showScene makes the splash scene current, so later changes unload it. The listener
        // registered above is not consulted here, so no ad can delay the first scene.
        SceneManager.getInstance().showScene((BaseScene) pScene);
        pOnPopulateSceneCallback.onPopulateSceneFinished();
    }

    @Override
    public void onCreate(Bundle pSavedInstanceState) {
        super.onCreate(pSavedInstanceState);
        mInterstitialAd = AdFactory.getInstance().createInterstitialAd(this, this);
        // Starting the timer at creation means no ad can claim a scene change during the first
        // minute.
        mLastAdShownTime = System.currentTimeMillis();
    }

    @Override
    public void onDestroy() {
        SceneManager.getInstance().unRegisterSceneChangeListener(this);
        ResourceFactory resMngr = ResourceFactory.getInstance();
        resMngr.dispose();
        mInterstitialAd = null;
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event){
        boolean ret = false;
        // When no layer or scene consumes the back key, default handling runs.
        if(keyCode == KeyEvent.KEYCODE_BACK) {
            ret = SceneManager.getInstance().onBackKey();
        }
        if(ret == false)
            ret = super.onKeyDown(keyCode, event);
        return ret;
    }

    @Override
    public synchronized void onPauseGame() {
        super.onPauseGame();
    }

    @Override
    public synchronized void onResumeGame() {
        super.onResumeGame();
    }

    @Override
    public boolean handleSceneChange(BaseScene currentScene, BaseScene nextScene) {
        boolean handled = false;
        // Stored before the checks, so it holds the latest requested scene whether or not the
        // change is claimed.
        mNextScene = nextScene;
        if (mInterstitialAd == null || mInterstitialAd.isLoaded() == false)
            return handled;
        long currentTime = System.currentTimeMillis();
        long timeSinceLastAd = currentTime - mLastAdShownTime;
        // Example: with the last ad at 0 ms and a change at 61000 ms, 61000 > 60000, so the ad is
        // shown. At exactly 60000 ms it is not.
        if (timeSinceLastAd > MIN_MS_BETWEEN_ADS) {
            handled = true;
            // Returning true makes SceneManager load nextScene unshown. The ad's show call is
            // queued on the engine's update thread instead of running here.
            mEngine.runOnUpdateThread(new Runnable() {
                @Override
                public void run() {
                    mInterstitialAd.show();
                }
            });
        }
        return handled;
    }

    @Override
    public void onAdClosed() {
        // The timer restarts when the ad closes, so the gap counts from the end of the ad.
        mLastAdShownTime = System.currentTimeMillis();
        // The scene is shown on the update thread, and the reference is cleared so a later close
        // cannot show it again.
        mEngine.runOnUpdateThread(new Runnable() {

            @Override
            public void run() {
                if (mNextScene != null) {
                    SceneManager.getInstance().showLoadedScene(mNextScene);
                    mNextScene = null;
                }
            }
        });
    }
}
