/*
 * Checks that GameManager writes progress to the GameState preferences inside each setter, and
 * reads it back after restartApplication. The calls also show the setters' rules: a lower unlocked
 * level is ignored, and level 2's ratings of 3 then 5 keep the higher one. Ratings are stored as
 * strings under LevelRating# with the level minus one.
 */
package com.beldedex.windtheclock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class ProgressTest extends GameHarness {
    @Test
    public void progressIsSavedAtOnceAndReadBackAtTheNextStart() throws Exception {
        GameManager game = GameManager.getInstance();
        game.setBestRating(1, 6);
        game.setBestRating(2, 3);
        game.setUnlockedLevel(3);
        // Lower than 3, so the saved value stays 3.
        game.setUnlockedLevel(2);
        game.setCurrentLevel(2);
        game.enableVolume(false);
        game.setBestRating(2, 5);
        // Read straight from the preferences, before any restart, to show the values were saved at
        // once.
        SharedPreferences saved = RuntimeEnvironment.getApplication().getSharedPreferences("GameState", 0);
        assertEquals(3, saved.getInt("MaxUnlockedLevel", 0));
        assertEquals(2, saved.getInt("CurrentLevel", 0));
        assertEquals("5", saved.getString("LevelRating#1", null));
        assertFalse(saved.getBoolean("AudioOn", true));
        saved.edit().putString("LevelRating#2", "4").commit();

        restartApplication();
        game = GameManager.getInstance();
        assertEquals(3, game.getUnlockedLevel());
        assertEquals(2, game.getCurrentLevel());
        // Level 1 keeps its 6 read back from the saved state.
        assertEquals(6, game.getBestRating(1));
        assertEquals(5, game.getBestRating(2));
        assertEquals(0, game.getBestRating(3));
        assertFalse(game.isVolumeOn());
        // Only levels above the highest unlocked level are locked.
        assertFalse(game.isLevelLocked(3));
        assertTrue(game.isLevelLocked(4));
    }
}
