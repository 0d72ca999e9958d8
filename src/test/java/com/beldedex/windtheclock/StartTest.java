/*
 * Starts the activity as Android does and checks the engine setup and the splash. The setup is an
 * 800x480 SmoothCamera on a LimitedFPSEngine with a cropped resolution policy, and the splash is a
 * full-screen sprite. The winding sound comes between 0.9 and 1.2 seconds, and the menu appears by
 * 2.2 seconds. The second test shows that back on the splash finishes the activity.
 */
package com.beldedex.windtheclock;

import static java.util.Arrays.asList;
import static java.util.Collections.emptyList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.beldedex.gameengine.CroppedResolutionPolicy;
import com.beldedex.windtheclock.scene.MenuScene;
import com.beldedex.windtheclock.scene.SplashScene;

import org.andengine.engine.Engine;
import org.andengine.engine.LimitedFPSEngine;
import org.andengine.engine.camera.SmoothCamera;
import org.andengine.entity.sprite.Sprite;
import org.junit.Test;

public class StartTest extends GameHarness {
    @Test
    public void theSplashWindsAfterASecondAndOpensTheMenuAfterTwo() {
        start();
        Engine engine = mActivity.getEngine();
        assertTrue(engine instanceof LimitedFPSEngine);
        assertTrue(engine.getCamera() instanceof SmoothCamera);
        assertEquals(800, engine.getCamera().getWidth(), 0);
        assertEquals(480, engine.getCamera().getHeight(), 0);
        assertTrue(engine.getEngineOptions().getResolutionPolicy() instanceof CroppedResolutionPolicy);
        assertEquals(800, engine.getSurfaceWidth());
        assertEquals(480, engine.getSurfaceHeight());

        assertTrue(scene() instanceof SplashScene);
        Sprite splash = (Sprite) scene().getChildByIndex(0);
        // Centred on (400, 240), half of 800x480, the sprite covers the whole camera.
        assertEquals(asList(400f, 240f, 800f, 480f), asList(splash.getX(), splash.getY(), splash.getWidth(), splash.getHeight()));
        // The checks at 0.9 and 1.2 seconds bracket the one-second mark of the winding.
        waitSeconds(0.9f);
        assertEquals(emptyList(), sounds());
        waitSeconds(0.3f);
        assertEquals(asList("clock-winding.ogg"), sounds());
        assertTrue(scene() instanceof SplashScene);
        waitSeconds(1);
        assertTrue(scene() instanceof MenuScene);
    }

    @Test
    public void theBackKeyOnTheSplashIsNotConsumed() {
        start();
        assertFalse(mActivity.isFinishing());
        back();
        // The splash leaves back to Android, whose default handling finishes the activity.
        assertTrue(mActivity.isFinishing());
    }
}
