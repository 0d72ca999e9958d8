/*
 * Exercises the menu's controls: the clock hand that opens the selector, the volume toggle saved
 * in GameState, the help layer, the credits scene and the exit layer that back opens. Click sounds
 * are read through sounds() and layers through layer(). The volume test destroys the activity and
 * restarts the application to show that the mute is read back.
 */
package com.beldedex.windtheclock;

import static java.util.Arrays.asList;
import static java.util.Collections.emptyList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.beldedex.windtheclock.layer.ExitLayer;
import com.beldedex.windtheclock.layer.HowToPlayLayer;
import com.beldedex.windtheclock.scene.LevelSelectorScene;
import com.beldedex.windtheclock.scene.MenuScene;
import com.beldedex.windtheclock.scene.ScrollableCreditsScene;

import java.util.ArrayList;
import java.util.List;

import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.junit.Test;

public class MenuTest extends GameHarness {
    @Test
    public void touchingTheClockTurnsItAndOpensTheSelectorOnceTheTurnEnds() {
        startAtMenu();
        Sprite hand = hands().get(0);
        // A backward touch turns the hand by -30 degrees and a forward touch by +30, and each
        // touch moves it once.
        turn(hand, false);
        assertEquals(-30, hand.getRotation(), 0);
        // The selector opens only after the turn ends, so the test waits.
        waitSeconds(0.1f);
        assertTrue(scene() instanceof LevelSelectorScene);

        back();
        waitSeconds(0.1f);
        // The hand is fetched again after going back, since the menu now shown may hold different
        // sprites.
        hand = hands().get(0);
        // Drains earlier sounds so the next check sees only the winding.
        sounds();
        turn(hand, true);
        assertEquals(asList("clock-winding.ogg"), sounds());
        assertEquals(30, hand.getRotation(), 0);
    }

    @Test
    public void theVolumeIconTogglesMutesEverySoundAndSurvivesARestart() throws Exception {
        startAtMenu();
        // Kept so the icon's region can be compared after the toggle.
        ITextureRegion volumeUp = volumeIcon().getTextureRegion();
        tapGame(768, 32);
        waitSeconds(0.1f);
        assertFalse(gameState().getBoolean("AudioOn", true));
        assertNotSame(volumeUp, volumeIcon().getTextureRegion());
        sounds();
        // The help icon would click, but with audio off nothing is heard.
        tapGame(32, 32);
        assertEquals(emptyList(), sounds());

        // The full teardown comes before the restart, so the new start has only saved state to go
        // on.
        mController.pause().stop().destroy();
        restartApplication();
        startAtMenu();
        assertEquals(emptyList(), sounds());
        ITextureRegion volumeOff = volumeIcon().getTextureRegion();
        tapGame(768, 32);
        waitSeconds(0.1f);
        assertTrue(gameState().getBoolean("AudioOn", false));
        assertNotSame(volumeOff, volumeIcon().getTextureRegion());
        tapGame(32, 32);
        assertEquals(asList("click.ogg"), sounds());
    }

    /**
     * Assumes every child of the menu is a Sprite and matches only the exact position (768, 32).
     */
    private Sprite volumeIcon() {
        for (int i = 0; i < scene().getChildCount(); i++) {
            Sprite sprite = (Sprite) scene().getChildByIndex(i);
            if (sprite.getX() == 768 && sprite.getY() == 32) {
                return sprite;
            }
        }
        throw new AssertionError("no volume icon");
    }

    @Test
    public void theHelpIconOpensHowToPlayAndItsCancelIconOrBackClosesIt() {
        startAtMenu();
        sounds();
        tapGame(32, 32);
        assertEquals(asList("click.ogg"), sounds());
        waitSeconds(0.1f);
        assertTrue(layer() instanceof HowToPlayLayer);
        // The help layer's cancel icon, which clicks as it closes the layer.
        tapGame(660, 410);
        waitSeconds(0.1f);
        assertNull(layer());
        assertEquals(asList("click.ogg"), sounds());

        tapGame(32, 32);
        waitSeconds(0.1f);
        assertTrue(layer() instanceof HowToPlayLayer);
        back();
        waitSeconds(0.1f);
        assertNull(layer());
        assertTrue(scene() instanceof MenuScene);
    }

    @Test
    public void theCreditsStackInFourSizesAndScrollWithinTheirLimits() {
        startAtMenu();
        tapGame(92, 32);
        waitSeconds(0.1f);
        assertTrue(scene() instanceof ScrollableCreditsScene);
        assertEquals("CREDITS", texts().get(0));

        List<Float> sizes = new ArrayList<>();
        // top starts at the camera's top edge, 480. Each text's centre must sit half its height
        // below the previous text's bottom, so the texts stack with no gap. height is the total of
        // their heights.
        float top = 480, height = 0;
        for (int i = 0; i < scene().getChildCount(); i++) {
            Text text = (Text) scene().getChildByIndex(i);
            // The height for each line is the text height divided by its line count, and the -1
            // limit keeps trailing empty lines in the count.
            float size = text.getHeight() / text.getText().toString().split("\n", -1).length;
            if (!sizes.contains(size)) {
                sizes.add(size);
            }
            assertEquals(top - text.getHeight() / 2, text.getY(), 0.01f);
            top -= text.getHeight();
            height += text.getHeight();
        }
        sizes.sort(null);
        assertEquals(asList(16f, 20f, 36f, 48f), sizes);

        // Thirty 300-pixel drags go well past the end, so the camera must stop at its limit.
        for (int i = 0; i < 30; i++) {
            drag(400, 400, 400, 100);
            waitSeconds(0.2f);
        }
        // The camera bottom is centre - 240, which equals 480 - height, the last text's bottom.
        // For example, a height of 1000 gives a centre of -280 and a bottom of -520.
        assertEquals(720 - height, mActivity.getEngine().getCamera().getCenterY(), 0.01f);
        assertFalse(texts().contains("CREDITS"));
        for (int i = 0; i < 30; i++) {
            drag(400, 100, 400, 400);
            waitSeconds(0.2f);
        }
        // Scrolling back stops at the top, where the centre is 240.
        assertEquals(240, mActivity.getEngine().getCamera().getCenterY(), 0.01f);

        back();
        waitSeconds(0.1f);
        assertTrue(scene() instanceof MenuScene);
    }

    @Test
    public void backOpensTheExitLayerWhereNoOrBackCloseItAndYesFinishes() {
        startAtMenu();
        back();
        waitSeconds(0.1f);
        assertTrue(layer() instanceof ExitLayer);
        // The No button closes the layer.
        tapGame(550, 230);
        waitSeconds(0.1f);
        assertNull(layer());

        back();
        waitSeconds(0.1f);
        // Kept so the check after the next back can tell a new layer from this one.
        Object exitLayer = layer();
        back();
        waitSeconds(0.1f);
        assertNull(layer());
        // Back with the exit layer open only closes the layer.
        assertFalse(mActivity.isFinishing());

        back();
        waitSeconds(0.1f);
        assertNotSame(exitLayer, layer());
        // Yes finishes the activity, while the scene stays the plain menu.
        tapGame(450, 230);
        assertTrue(mActivity.isFinishing());
        assertSame(MenuScene.class, scene().getClass());
    }
}
