// Stand-in for AndEngine's Engine (see README): nothing is drawn. Its updates are posted on the
// main looper at the frame rate while it runs, so the looper's clock drives the game. An update
// runs the runnables queued before it, then the camera and the scene. Touches come in as surface
// pixels and go to the scene in scene coordinates, through the camera.
package org.andengine.engine;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import java.util.ArrayList;

import org.andengine.audio.music.MusicManager;
import org.andengine.audio.sound.SoundManager;
import org.andengine.engine.camera.Camera;
import org.andengine.engine.options.EngineOptions;
import org.andengine.entity.scene.Scene;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.font.FontManager;
import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class Engine {
    private final EngineOptions mEngineOptions;
    private final Camera mCamera;
    private final TextureManager mTextureManager = new TextureManager();
    private final FontManager mFontManager = new FontManager();
    private final SoundManager mSoundManager = new SoundManager();
    private final MusicManager mMusicManager = new MusicManager();
    private final VertexBufferObjectManager mVertexBufferObjectManager = new VertexBufferObjectManager();
    private final ArrayList<Runnable> mUpdateThreadRunnables = new ArrayList<>();
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            long now = SystemClock.uptimeMillis();
            onUpdate((now - mLastTickMillis) / 1000f);
            mLastTickMillis = now;
            mHandler.postDelayed(this, mFrameMillis);
        }
    };
    protected long mFrameMillis = 16;
    private long mLastTickMillis;
    private boolean mRunning;
    private Scene mScene;

    public Engine(EngineOptions pEngineOptions) {
        mEngineOptions = pEngineOptions;
        mCamera = pEngineOptions.getCamera();
    }

    public void start() {
        if (!mRunning) {
            mRunning = true;
            mLastTickMillis = SystemClock.uptimeMillis();
            mHandler.postDelayed(mTick, mFrameMillis);
        }
    }

    public void stop() {
        mRunning = false;
        mHandler.removeCallbacks(mTick);
    }

    public void onUpdate(float pSecondsElapsed) {
        ArrayList<Runnable> runnables = new ArrayList<>(mUpdateThreadRunnables);
        mUpdateThreadRunnables.clear();
        for (Runnable runnable : runnables) {
            runnable.run();
        }
        mCamera.onUpdate(pSecondsElapsed);
        Scene scene = mScene;
        if (scene != null) {
            scene.onUpdate(pSecondsElapsed);
        }
    }

    /** Takes every touch, so the rest of a gesture follows its down. */
    public boolean onTouch(MotionEvent pMotionEvent) {
        float sceneX = mCamera.getXMin() + pMotionEvent.getX() / mCamera.getSurfaceWidth() * mCamera.getWidth();
        float sceneY = mCamera.getYMin() + (1 - pMotionEvent.getY() / mCamera.getSurfaceHeight()) * mCamera.getHeight();
        TouchEvent touchEvent = new TouchEvent(sceneX, sceneY, pMotionEvent.getActionMasked(), pMotionEvent.getPointerId(0), pMotionEvent);
        Scene scene = mScene;
        if (scene != null) {
            scene.onSceneTouchEvent(touchEvent);
        }
        return true;
    }

    /**
     * Queued runnables run on the main thread at the next tick, unlike AndEngine, which runs them
     * on its own update thread.
     */
    public void runOnUpdateThread(Runnable pRunnable) {
        mUpdateThreadRunnables.add(pRunnable);
    }

    public Scene getScene() {
        return mScene;
    }

    public void setScene(Scene pScene) {
        mScene = pScene;
    }

    public EngineOptions getEngineOptions() {
        return mEngineOptions;
    }

    public Camera getCamera() {
        return mCamera;
    }

    /** The surface size is the camera's. */
    public int getSurfaceWidth() {
        return mCamera.getSurfaceWidth();
    }

    public int getSurfaceHeight() {
        return mCamera.getSurfaceHeight();
    }

    public TextureManager getTextureManager() {
        return mTextureManager;
    }

    public FontManager getFontManager() {
        return mFontManager;
    }

    public SoundManager getSoundManager() {
        return mSoundManager;
    }

    public MusicManager getMusicManager() {
        return mMusicManager;
    }

    public VertexBufferObjectManager getVertexBufferObjectManager() {
        return mVertexBufferObjectManager;
    }
}
