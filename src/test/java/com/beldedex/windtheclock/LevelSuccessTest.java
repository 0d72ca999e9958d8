/*
 * Plays levels to the success screen and checks what it shows and where its buttons lead. solve
 * reads the level file again and turns each clock's hand forward by its move count, pairing clocks
 * with hands() in file order. visibleAt finds visible sprites under the scene's first child at
 * exact positions, which is how the stars and buttons are located. The share and interstitial
 * checks read the log lines that logged returns.
 */
package com.beldedex.windtheclock;

import static java.util.Arrays.asList;
import static java.util.Collections.emptyList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.beldedex.gameengine.scene.descriptor.GraphicDef;
import com.beldedex.gameengine.scene.descriptor.InstanceDef;
import com.beldedex.gameengine.scene.descriptor.SceneDef;
import com.beldedex.gameengine.scene.descriptor.SceneDefReader;
import com.beldedex.gameengine.scene.manager.SceneManager;
import com.beldedex.windtheclock.scene.GameLevel;
import com.beldedex.windtheclock.scene.LevelSelectorScene;
import com.beldedex.windtheclock.scene.LevelSuccessScene;
import com.beldedex.windtheclock.util.ClockDef;

import java.util.ArrayList;
import java.util.List;

import org.andengine.entity.IEntity;
import org.andengine.entity.sprite.Sprite;
import org.junit.Test;

public class LevelSuccessTest extends GameHarness {
    /** Touches each clock's hand forward as many times as its level file's moveCount. */
    private void solve(int level) {
        SceneDef def = new SceneDef(mActivity, new SceneDefReader(mActivity, "level/" + level + ".xml"));
        int clock = 0;
        for (InstanceDef element : def.getSceneElements()) {
            // Only GraphicDef elements are taken as clocks, and the counter advances only for
            // them, so the n-th such element turns the n-th hand.
            if (element instanceof GraphicDef) {
                Sprite hand = hands().get(clock++);
                for (int move = new ClockDef((GraphicDef) element).getMoveCount(); move > 0; move--) {
                    turn(hand, true);
                }
            }
        }
        // A short wait lets the success scene replace the level before it is checked.
        waitSeconds(0.1f);
        assertTrue(scene() instanceof LevelSuccessScene);
    }

    private List<Sprite> visibleAt(float x, float y) {
        List<Sprite> sprites = new ArrayList<>();
        IEntity background = scene().getChildByIndex(0);
        for (int i = 0; i < background.getChildCount(); i++) {
            Sprite sprite = (Sprite) background.getChildByIndex(i);
            // Positions are compared within 0.01 because they are floats. Every match is returned,
            // so two sprites at one spot count as two.
            if (sprite.isVisible() && Math.abs(sprite.getX() - x) < 0.01f && Math.abs(sprite.getY() - y) < 0.01f) {
                sprites.add(sprite);
            }
        }
        return sprites;
    }

    /** The snapshot is 406x243 with its centre at (557, 270): the stars land 48 above it, 50 apart. */
    @Test
    public void theStarsFlyInThenForwardReplayAndListAppearAndWork() {
        startAtMenu();
        playLevel(1);
        solve(1);
        // The result is thrown away, so the later sounds() check sees only the success sound.
        sounds();
        // Before the stars have flown in, nothing is visible at the forward button's spot.
        assertEquals(emptyList(), visibleAt(760, 32));
        waitSeconds(3.5f);
        assertEquals(asList("success.wav"), sounds());
        for (float x : new float[] {507, 557, 607}) {
            // The stars are 50 apart around x 557, and land at y 270 + 243 / 2 + 48 = 439.5.
            assertEquals(1, visibleAt(x, 439.5f).size());
        }
        assertEquals(2, visibleAt(760, 32).size());
        assertEquals(2, visibleAt(698, 32).size());
        assertEquals(1, visibleAt(634, 32).size());

        // Forward opens level 2 and saves it as the current level.
        tapGame(760, 32);
        waitSeconds(0.1f);
        assertTrue(texts().contains("Level 2"));
        assertEquals(2, gameState().getInt("CurrentLevel", 0));
        solve(2);
        // Back from a level goes to the selector.
        back();
        waitSeconds(0.1f);
        assertTrue(scene() instanceof LevelSelectorScene);
    }

    @Test
    public void forwardOnTheLastLevelAndListGoToTheSelector() {
        for (int level = 1; level < 133; level++) {
            GameManager.getInstance().setBestRating(level, 6);
        }
        // Level 133 is unlocked so it can be played directly.
        GameManager.getInstance().setUnlockedLevel(133);
        startAtMenu();
        playLevel(133);
        solve(133);
        waitSeconds(3.5f);
        // On the last level there is no next level, so forward opens the selector.
        tapGame(760, 32);
        waitSeconds(0.1f);
        assertTrue(scene() instanceof LevelSelectorScene);
        assertTrue(texts().contains("133"));

        // On the last page, tiles sit five to a row with rows 96 apart, so the third row starts
        // with 121 + 5 * 2 = 131.
        tap(208, 144 + 96 * 2);
        waitSeconds(0.1f);
        solve(131);
        // The list button, near the sprites found at (634, 32), returns to the selector.
        tapGame(637, 32);
        waitSeconds(0.1f);
        assertTrue(scene() instanceof LevelSelectorScene);
    }

    @Test
    public void shareHandsTheGrabbedScreenWithTheHashtagToTheShareDialog() {
        startAtMenu();
        playLevel(1);
        solve(1);
        waitSeconds(3.5f);
        logged("ShareDialog");
        tapGame(56, 32);
        waitSeconds(0.1f);
        // The shared photo has the camera's 800x480 size, and the hashtag goes with it.
        assertEquals(asList("ShareDialog: share photo 800x480 #unclockme"), logged("ShareDialog"));
    }

    /** A failed grab gives the scene no snapshot: it still shares and leaves. */
    @Test
    public void withoutASnapshotTheSceneStillSharesAndLeaves() {
        startAtMenu();
        // The scene is built directly with rating 6 and a null snapshot, as a failed grab would
        // leave it.
        SceneManager.getInstance().showScene(new LevelSuccessScene(mActivity, mActivity.getEngine(), 6, null));
        waitSeconds(3.5f);
        logged("ShareDialog");
        tapGame(56, 32);
        waitSeconds(0.1f);
        assertEquals(asList("ShareDialog: share photo 800x480 #unclockme"), logged("ShareDialog"));
        tapGame(637, 32);
        waitSeconds(0.1f);
        assertTrue(scene() instanceof LevelSelectorScene);
    }

    /** The clock of the 60 seconds starts at the activity's creation and again at each close. */
    @Test
    public void aSceneChangeShowsAnInterstitialAfter60SecondsAndTheHeldSceneWhenItCloses() {
        startAtMenu();
        playLevel(1);
        // The result is thrown away, so the next check sees only new ad lines.
        logged("InterstitialAd");
        tapGame(96, 32);
        waitSeconds(0.1f);
        assertTrue(texts().contains("1"));
        // Less than 60 seconds have passed since the activity was created, so this scene change
        // shows no ad.
        assertEquals(emptyList(), logged("InterstitialAd"));

        // The next scene change after this wait triggers the ad.
        waitSeconds(60);
        tap(208, 144);
        waitSeconds(0.1f);
        tapGame(96, 32);
        assertTrue(scene() instanceof LevelSelectorScene);
        // The selector is already the scene but shows no texts until the ad closes.
        assertEquals(emptyList(), texts());
        waitSeconds(0.1f);
        // Closing the ad leads to loading the next one, after it was shown and closed.
        assertEquals(asList("InterstitialAd: shown", "InterstitialAd: closed", "InterstitialAd: loaded ca-app-pub-0000000000000000/0000000000"),
                logged("InterstitialAd"));
        assertTrue(texts().contains("1"));

        tap(208, 144);
        waitSeconds(0.1f);
        assertTrue(scene() instanceof GameLevel);
        // The 60 seconds restart at the close, so this change shows no ad.
        tapGame(96, 32);
        waitSeconds(0.1f);
        assertFalse(texts().isEmpty());
        assertEquals(emptyList(), logged("InterstitialAd"));
    }
}
