package com.beldedex.windtheclock;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.beldedex.windtheclock.element.ClockController;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.andengine.engine.camera.Camera;
import org.andengine.entity.Entity;
import org.andengine.entity.IEntity;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/**
 * Drives the game as a user would: starts it as Android does, lets time pass on the main looper,
 * and sends touches and the back key through the activity. Screen pixels count from the top-left;
 * the game's own coordinates (y up) go through tapGame.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GameHarness {
    protected ActivityController<MainActivity> mController;
    protected MainActivity mActivity;
    private int mLogIndex;

    /** Each test is a new install: the game's singletons start over from the empty preferences. */
    @Before
    public void newProcess() throws Exception {
        restartApplication();
    }

    @After
    public void closeActivity() {
        if (mController != null && !mActivity.isDestroyed()) {
            mController.pause().stop().destroy();
        }
    }

    /** Starts the game and waits through the splash to the menu. */
    protected void startAtMenu() {
        start();
        waitSeconds(2.5f);
    }

    protected void start() {
        mController = Robolectric.buildActivity(MainActivity.class).setup();
        mActivity = mController.get();
    }

    /** A new process: the game's state is read back from what was saved, as at a start. */
    protected static void restartApplication() throws Exception {
        Constructor<GameManager> constructor = GameManager.class.getDeclaredConstructor();
        constructor.setAccessible(true);
        Field instance = GameManager.class.getDeclaredField("mInstance");
        instance.setAccessible(true);
        instance.set(null, constructor.newInstance());
        RuntimeEnvironment.getApplication().onCreate();
    }

    protected void waitSeconds(float seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis((long) (seconds * 1000)));
    }

    protected void tap(float x, float y) {
        touch(MotionEvent.ACTION_DOWN, x, y);
        touch(MotionEvent.ACTION_UP, x, y);
    }

    protected void tapGame(float x, float y) {
        tap(x, 480 - y);
    }

    protected void drag(float x1, float y1, float x2, float y2) {
        touch(MotionEvent.ACTION_DOWN, x1, y1);
        for (int step = 1; step <= 5; step++) {
            waitSeconds(0.05f);
            touch(MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * step / 5, y1 + (y2 - y1) * step / 5);
        }
        touch(MotionEvent.ACTION_UP, x2, y2);
    }

    private void touch(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent motionEvent = MotionEvent.obtain(now, now, action, x, y, 0);
        mActivity.dispatchTouchEvent(motionEvent);
        motionEvent.recycle();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected void back() {
        mActivity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        mActivity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected Scene scene() {
        return mActivity.getEngine().getScene();
    }

    protected Scene layer() {
        return scene().getChildScene();
    }

    /** What the stand-ins logged under the given tags since the last call. */
    protected List<String> logged(String... tags) {
        List<String> logged = new ArrayList<>();
        List<ShadowLog.LogItem> logs = ShadowLog.getLogs();
        for (; mLogIndex < logs.size(); mLogIndex++) {
            for (String tag : tags) {
                if (tag.equals(logs.get(mLogIndex).tag)) {
                    logged.add(logs.get(mLogIndex).tag + ": " + logs.get(mLogIndex).msg);
                }
            }
        }
        return logged;
    }

    protected List<String> sounds() {
        List<String> sounds = new ArrayList<>();
        for (String logged : logged("Sound")) {
            sounds.add(logged.substring("Sound: ".length()));
        }
        return sounds;
    }

    protected Intent nextStartedActivity() {
        return shadowOf(mActivity).getNextStartedActivity();
    }

    protected SharedPreferences gameState() {
        return mActivity.getSharedPreferences("GameState", 0);
    }

    /** Texts of the visible Text entities on screen: in the camera's view, or anywhere in a layer. */
    protected List<String> texts() {
        List<String> texts = new ArrayList<>();
        collectTexts(scene(), mActivity.getEngine().getCamera(), texts);
        if (layer() != null) {
            collectTexts(layer(), null, texts);
        }
        return texts;
    }

    private static void collectTexts(IEntity entity, Camera camera, List<String> texts) {
        if (!((Entity) entity).isVisible()) {
            return;
        }
        if (entity instanceof Text) {
            Text text = (Text) entity;
            float[] center = text.convertLocalCoordinatesToSceneCoordinates(text.getWidth() / 2, text.getHeight() / 2);
            String shown = text.getText().toString().replaceAll("\\s+", " ").trim();
            if (!shown.isEmpty() && (camera == null || center[0] >= camera.getXMin() && center[0] <= camera.getXMax()
                    && center[1] >= camera.getYMin() && center[1] <= camera.getYMax())) {
                texts.add(shown);
            }
        }
        for (int i = 0; i < entity.getChildCount(); i++) {
            collectTexts(entity.getChildByIndex(i), camera, texts);
        }
    }

    /** The clocks' hands in the scene, in the order the scene file lists the clocks. */
    protected List<Sprite> hands() {
        List<Sprite> hands = new ArrayList<>();
        for (int i = 0; i < scene().getChildCount(); i++) {
            Entity child = (Entity) scene().getChildByIndex(i);
            if (child.getUserData() instanceof ClockController) {
                hands.add((Sprite) child);
            }
        }
        return hands;
    }

    /** Touches a hand 30 pixels from its centre: on its tail side to turn it forward, else on its tip. */
    protected void turn(Sprite hand, boolean forward) {
        double angle = Math.toRadians(hand.getRotation());
        float offset = forward ? -30 : 30;
        tapGame(hand.getX() + offset * (float) Math.sin(angle), hand.getY() + offset * (float) Math.cos(angle));
        waitSeconds(0.6f);
    }

    /** From the menu: opens the level selector and plays the level on its page, as a user would. */
    protected void playLevel(int level) {
        tapGame(400, 230);
        waitSeconds(1.5f);
        int index = (level - 1) % 15;
        tap(208 + 96 * (index % 5), 144 + 96 * (index / 5));
        waitSeconds(0.5f);
    }
}
