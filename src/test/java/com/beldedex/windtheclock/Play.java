package com.beldedex.windtheclock;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.andengine.engine.camera.Camera;
import org.andengine.entity.Entity;
import org.andengine.entity.IEntity;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.text.Text;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * The start: runs the game under Robolectric as Android starts it and plays the user's events from
 * the file named by -Devents (one a line: "wait S", "tap X Y", "drag X1 Y1 X2 Y2", "back"; screen
 * pixels from the top-left). After each event it prints the scene and layer shown, the texts on
 * screen, what the stand-ins logged and the activities started. Host only: no game logic.
 */
@RunWith(RobolectricTestRunner.class)
public class Play {
    private static final List<String> LOGGED_TAGS = Arrays.asList("Sound", "InterstitialAd", "ShareDialog");
    private MainActivity mActivity;
    private int mLogIndex;

    @Test
    public void play() throws Exception {
        mActivity = Robolectric.buildActivity(MainActivity.class).setup().get();
        String events = System.getProperty("events");
        List<String> lines = events == null ? Arrays.asList("wait 3") : Files.readAllLines(Paths.get(events));
        for (String line : lines) {
            String[] event = line.trim().split("\\s+");
            if (event[0].isEmpty() || event[0].startsWith("#")) {
                continue;
            }
            perform(event);
            System.out.println(describe(line.trim()));
        }
    }

    private void perform(String[] event) {
        float[] at = new float[event.length - 1];
        for (int i = 1; i < event.length; i++) {
            at[i - 1] = Float.parseFloat(event[i]);
        }
        switch (event[0]) {
            case "wait":
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis((long) (at[0] * 1000)));
                break;
            case "tap":
                touch(MotionEvent.ACTION_DOWN, at[0], at[1]);
                touch(MotionEvent.ACTION_UP, at[0], at[1]);
                break;
            case "drag":
                touch(MotionEvent.ACTION_DOWN, at[0], at[1]);
                for (int step = 1; step <= 5; step++) {
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                    touch(MotionEvent.ACTION_MOVE, at[0] + (at[2] - at[0]) * step / 5, at[1] + (at[3] - at[1]) * step / 5);
                }
                touch(MotionEvent.ACTION_UP, at[2], at[3]);
                break;
            case "back":
                mActivity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                mActivity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
                break;
            default:
                throw new IllegalArgumentException("Unknown event: " + event[0]);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void touch(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent motionEvent = MotionEvent.obtain(now, now, action, x, y, 0);
        mActivity.dispatchTouchEvent(motionEvent);
        motionEvent.recycle();
    }

    private String describe(String event) {
        Scene scene = mActivity.getEngine().getScene();
        Scene layer = scene == null ? null : scene.getChildScene();
        List<String> texts = new ArrayList<>();
        if (scene != null) {
            collectTexts(scene, mActivity.getEngine().getCamera(), texts);
        }
        if (layer != null) {
            collectTexts(layer, null, texts);
        }
        List<String> logged = new ArrayList<>();
        List<ShadowLog.LogItem> logs = ShadowLog.getLogs();
        for (; mLogIndex < logs.size(); mLogIndex++) {
            if (LOGGED_TAGS.contains(logs.get(mLogIndex).tag)) {
                logged.add(logs.get(mLogIndex).tag + ": " + logs.get(mLogIndex).msg);
            }
        }
        for (Intent intent; (intent = shadowOf(mActivity).getNextStartedActivity()) != null; ) {
            String subject = intent.getStringExtra(Intent.EXTRA_SUBJECT);
            logged.add("started: " + intent.getAction() + " " + intent.getData() + (subject == null ? "" : " subject=" + subject));
        }
        return event + " | scene: " + name(scene) + " | layer: " + name(layer) + " | texts: " + texts + " | logged: " + logged
                + (mActivity.isFinishing() ? " | activity finished" : "");
    }

    /** Visible texts whose centre lies in the camera's view (any, in a layer: camera is null). */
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

    private static String name(Object object) {
        return object == null ? "none" : object.getClass().getSimpleName();
    }
}
