/*
 * Plays levels through GameHarness as a user would, then checks hand rotations, on-screen texts,
 * logged sounds and saved preferences. Bottom-row taps at game x 768, 32 and 96 undo, reset and
 * leave a level; 698 replays from the success scene.
 */
package com.beldedex.windtheclock;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.beldedex.windtheclock.layer.TimeoutLayer;
import com.beldedex.windtheclock.scene.GameLevel;
import com.beldedex.windtheclock.scene.LevelSelectorScene;
import com.beldedex.windtheclock.scene.LevelSuccessScene;

import java.util.List;

import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.Sprite;
import org.junit.Test;

public class GameLevelTest extends GameHarness {
    private void assertAngles(List<Sprite> hands, float... angles) {
        for (int i = 0; i < angles.length; i++) {
            assertEquals(angles[i], hands.get(i).getRotation(), 0);
        }
    }

    /** Level 28: the second clock lists the first as a dependent; 5 ideal moves give 8. */
    @Test
    public void touchesTurnTheClockAndItsDependentsAndCountDownWithUndoAndReset() {
        GameManager.getInstance().setUnlockedLevel(28);
        startAtMenu();
        // Level 28 is at index (28 - 1) % 15 = 12 on its page, column 2 and row 2, so playLevel
        // taps 400, 336; the same button is tapped again further down.
        playLevel(28);
        assertTrue(texts().containsAll(asList("Level 28", "Moves :", "08")));
        List<Sprite> hands = hands();
        assertAngles(hands, 240, 330);
        // A forward turn of the first hand adds 30 degrees to both hands, while a turn of the
        // second adds 30 to that hand alone; each turn costs a move.
        turn(hands.get(0), true);
        assertAngles(hands, 270, 360);
        turn(hands.get(1), true);
        assertAngles(hands, 270, 390);
        assertTrue(texts().contains("06"));

        // Empties the sound log so that only the undo sounds below are compared.
        sounds();
        // Each undo reverses one move and gives it back; a third undo, with nothing left, plays
        // error.wav instead of click.ogg.
        tapGame(768, 32);
        waitSeconds(0.3f);
        assertAngles(hands, 270, 360);
        assertTrue(texts().contains("07"));
        tapGame(768, 32);
        waitSeconds(0.3f);
        assertAngles(hands, 240, 330);
        tapGame(768, 32);
        waitSeconds(0.3f);
        assertTrue(texts().contains("08"));
        assertEquals(asList("click.ogg", "click.ogg", "error.wav"), sounds());

        // A backward turn subtracts 30 from both hands.
        turn(hands.get(0), false);
        assertAngles(hands, 210, 300);
        // Reset restores the starting angles and the full eight moves, and leaves nothing to undo.
        tapGame(32, 32);
        waitSeconds(0.1f);
        assertAngles(hands, 240, 330);
        assertTrue(texts().contains("08"));
        sounds();
        tapGame(768, 32);
        assertEquals(asList("error.wav"), sounds());

        tapGame(96, 32);
        waitSeconds(0.1f);
        assertTrue(scene() instanceof LevelSelectorScene);
        // On the selector, the level 28 button opens the level again, and back from there returns
        // to the selector.
        tap(208 + 96 * 2, 144 + 96 * 2);
        waitSeconds(0.1f);
        assertTrue(texts().contains("Level 28"));
        back();
        waitSeconds(0.1f);
        assertTrue(scene() instanceof LevelSelectorScene);
        assertTrue(texts().contains("28"));
    }

    /** Level 1 takes 2 moves: with 4 it rates 1, with 2 it rates 6, and only a better rating is kept. */
    @Test
    public void solvingUnlocksTheNextLevelKeepsTheBestRatingAndShowsTheSnapshot() {
        startAtMenu();
        playLevel(1);
        solveWithFourMoves();
        assertTrue(scene() instanceof LevelSuccessScene);
        List<String> sounds = sounds();
        // The snapshot's camera_click.wav is the last sound played.
        assertEquals("camera_click.wav", sounds.get(sounds.size() - 1));
        assertEquals(2, gameState().getInt("MaxUnlockedLevel", 0));
        // Ratings are saved as strings, with level 1 under index 0.
        assertEquals("1", gameState().getString("LevelRating#0", null));
        Scene success = scene();
        boolean snapshot = false;
        // Looks among the first child's sprites for the 406x243 snapshot.
        for (int i = 0; i < success.getChildByIndex(0).getChildCount(); i++) {
            Sprite sprite = (Sprite) success.getChildByIndex(0).getChildByIndex(i);
            snapshot |= sprite.getWidth() == 406 && sprite.getHeight() == 243;
        }
        assertTrue(snapshot);

        replay();
        turn(hands().get(0), true);
        turn(hands().get(0), true);
        assertTrue(scene() instanceof LevelSuccessScene);
        assertEquals(6, GameManager.getInstance().getBestRating(1));
        replay();
        solveWithFourMoves();
        // A worse result leaves the best rating and the unlocked level as they were.
        assertEquals(6, GameManager.getInstance().getBestRating(1));
        assertEquals("6", gameState().getString("LevelRating#0", null));
        assertEquals(2, GameManager.getInstance().getUnlockedLevel());
    }

    /**
     * One backward turn then two forward ones net a single forward turn, which leaves the level
     * unsolved, so the fourth move solves it.
     */
    private void solveWithFourMoves() {
        Sprite hand = hands().get(0);
        turn(hand, false);
        turn(hand, true);
        turn(hand, true);
        assertTrue(scene() instanceof GameLevel);
        turn(hand, true);
    }

    private void replay() {
        waitSeconds(3);
        tapGame(698, 32);
        waitSeconds(0.1f);
        assertTrue(scene() instanceof GameLevel);
    }

    @Test
    public void runningOutOfMovesShowsMovesOverAndRestartsTheLevel() {
        startAtMenu();
        playLevel(1);
        Scene level = scene();
        Sprite hand = hands().get(0);
        for (int move = 1; move <= 4; move++) {
            // Four backward turns use up all four moves without solving level 1.
            turn(hand, false);
        }
        assertTrue(layer() instanceof TimeoutLayer);
        assertTrue(texts().containsAll(asList("00", "MOVES OVER !")));
        assertTrue(sounds().contains("movesover.wav"));
        // The layer is still shown after 2.2 seconds and gone by 2.6, when a new level scene has
        // taken over with four moves and the hand back at 150.
        waitSeconds(2.2f);
        assertTrue(layer() instanceof TimeoutLayer);
        waitSeconds(0.4f);
        assertNull(layer());
        assertNotSame(level, scene());
        assertTrue(texts().containsAll(asList("Level 1", "04")));
        assertEquals(150, hands().get(0).getRotation(), 0);
    }
}
