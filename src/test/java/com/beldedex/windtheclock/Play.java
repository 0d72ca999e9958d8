package com.beldedex.windtheclock;

import android.content.Intent;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;

import org.andengine.entity.scene.Scene;
import org.junit.Test;

/**
 * The start: runs the game under Robolectric as Android starts it and plays the user's events from
 * the file named by -Devents (one a line: "wait S", "tap X Y", "drag X1 Y1 X2 Y2", "back"; screen
 * pixels from the top-left). After each event it prints the scene and layer shown, the texts on
 * screen, what the stand-ins logged and the activities started. Host only: no game logic.
 */
public class Play extends GameHarness {
    @Test
    public void play() throws Exception {
        start();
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
                waitSeconds(at[0]);
                break;
            case "tap":
                tap(at[0], at[1]);
                break;
            case "drag":
                drag(at[0], at[1], at[2], at[3]);
                break;
            case "back":
                back();
                break;
            default:
                throw new IllegalArgumentException("Unknown event: " + event[0]);
        }
    }

    private String describe(String event) {
        List<String> logged = logged("Sound", "InterstitialAd", "ShareDialog");
        for (Intent intent; (intent = nextStartedActivity()) != null; ) {
            String subject = intent.getStringExtra(Intent.EXTRA_SUBJECT);
            logged.add("started: " + intent.getAction() + " " + intent.getData() + (subject == null ? "" : " subject=" + subject));
        }
        Scene scene = scene();
        return event + " | scene: " + name(scene) + " | layer: " + name(scene == null ? null : layer()) + " | texts: "
                + (scene == null ? "[]" : texts()) + " | logged: " + logged + (mActivity.isFinishing() ? " | activity finished" : "");
    }

    private static String name(Object object) {
        return object == null ? "none" : object.getClass().getSimpleName();
    }
}
