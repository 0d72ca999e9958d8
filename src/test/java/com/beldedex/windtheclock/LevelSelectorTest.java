/*
 * Drives the level selector from the menu and checks its tiles, its paging and which tiles start
 * play. A tile is found by its Text child tagged 0. Tag 1 holds the lock and tags 2 to 4 hold the
 * three star slots, as the checks on locked and rated levels show. Progress is set on GameManager
 * before startAtMenu so that the selector is built from it.
 */
package com.beldedex.windtheclock;

import static java.util.Arrays.asList;
import static java.util.Collections.emptyList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.beldedex.windtheclock.scene.GameLevel;
import com.beldedex.windtheclock.scene.LevelSelectorScene;
import com.beldedex.windtheclock.scene.MenuScene;

import java.util.ArrayList;
import java.util.List;

import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.junit.Test;

public class LevelSelectorTest extends GameHarness {
    /**
     * Both ends are inclusive, and the numbers are strings so they compare directly with texts().
     */
    private static List<String> levels(int first, int last) {
        List<String> levels = new ArrayList<>();
        for (int level = first; level <= last; level++) {
            levels.add(String.valueOf(level));
        }
        return levels;
    }

    /**
     * Scans all of the scene's children and casts each one to a Sprite with a Text tagged 0, so
     * any other kind of child would fail the cast. It throws when no tile carries the level.
     */
    private Sprite tile(int level) {
        for (int i = 0; i < scene().getChildCount(); i++) {
            Sprite tile = (Sprite) scene().getChildByIndex(i);
            if (((Text) tile.getChildByTag(0)).getText().equals(String.valueOf(level))) {
                return tile;
            }
        }
        throw new AssertionError("no tile for level " + level);
    }

    /**
     * Returns the texture regions of the three star slots in order, so ratings are compared by
     * which region each star shows.
     */
    private List<ITextureRegion> stars(int level) {
        List<ITextureRegion> stars = new ArrayList<>();
        for (int tag = 2; tag <= 4; tag++) {
            stars.add(((Sprite) tile(level).getChildByTag(tag)).getTextureRegion());
        }
        return stars;
    }

    @Test
    public void pagesOf15ShowLocksAndStarsAndPageWithASnap() {
        GameManager.getInstance().setUnlockedLevel(15);
        GameManager.getInstance().setBestRating(1, 6);
        GameManager.getInstance().setBestRating(2, 3);
        startAtMenu();
        tapGame(400, 230);
        waitSeconds(1.5f);
        assertTrue(scene() instanceof LevelSelectorScene);
        // 133 children, one tile for each level, while texts() lists only the 15 on the current
        // page.
        assertEquals(133, scene().getChildCount());
        assertEquals(levels(1, 15), texts());

        // The reference regions come from the ratings: 6 shows three filled stars and 3 shows
        // filled, half and empty, which fits two rating points for each star.
        ITextureRegion filled = stars(1).get(0), half = stars(2).get(1), empty = stars(2).get(2);
        assertEquals(asList(filled, filled, filled), stars(1));
        assertEquals(asList(filled, half, empty), stars(2));
        assertEquals(asList(empty, empty, empty), stars(3));
        assertNotEquals(filled, half);
        assertNotEquals(half, empty);
        // Level 15 is unlocked and has no lock; level 16 has a lock and no stars.
        assertNull(tile(15).getChildByTag(1));
        assertNotNull(tile(16).getChildByTag(1));
        assertNull(tile(16).getChildByTag(2));

        // Dragging right on the first page leaves it in place.
        drag(200, 240, 600, 240);
        waitSeconds(0.5f);
        assertEquals(levels(1, 15), texts());
        // Eight left drags go from page 1 to page 9. With 15 tiles a page, page 9 holds levels 121
        // to 133.
        for (int page = 2; page <= 9; page++) {
            drag(600, 240, 200, 240);
            waitSeconds(0.5f);
        }
        assertEquals(levels(121, 133), texts());
        // A left drag on the last page stays there, but a 200-pixel right drag is enough to go
        // back one page, to levels 106 to 120.
        drag(600, 240, 400, 240);
        waitSeconds(0.5f);
        assertEquals(levels(121, 133), texts());
        drag(400, 240, 600, 240);
        waitSeconds(0.5f);
        assertEquals(levels(106, 120), texts());

        back();
        waitSeconds(0.1f);
        assertTrue(scene() instanceof MenuScene);
    }

    @Test
    public void itOpensOnThePageOfTheLastPlayedLevelWhereTappingPlaysUnlockedLevelsOnly() {
        // With 16 as the highest unlocked level, level 17 is locked.
        GameManager.getInstance().setUnlockedLevel(16);
        startAtMenu();
        playLevel(17);
        // The selector stays open on the page that holds 17, and the error sound follows the
        // winding.
        assertEquals(levels(16, 30), texts());
        assertEquals(asList("clock-winding.ogg", "error.wav"), sounds().subList(1, 3));
        // Taps off the tiles and a short vertical drag make no sound and keep the selector open.
        tap(150, 420);
        drag(208, 144, 208, 200);
        tap(150, 420);
        waitSeconds(0.1f);
        assertEquals(emptyList(), sounds());
        assertTrue(scene() instanceof LevelSelectorScene);

        // (208, 144) is the first tile of the page, here unlocked level 16, which clicks, opens
        // the level and saves it as current.
        tap(208, 144);
        waitSeconds(0.1f);
        assertTrue(scene() instanceof GameLevel);
        assertEquals(asList("click.ogg"), sounds());
        assertEquals(16, gameState().getInt("CurrentLevel", 0));
        assertTrue(texts().contains("Level 16"));
        // Setting level 15 as current before going back makes the selector reopen on page one.
        GameManager.getInstance().setCurrentLevel(15);
        back();
        waitSeconds(0.1f);
        assertEquals(levels(1, 15), texts());
    }
}
