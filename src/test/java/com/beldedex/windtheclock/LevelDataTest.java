/*
 * Reads every level file the game offers and checks its clock data without starting the game. A
 * first pass over the clocks collects each move count by element id and sums them into the ideal
 * move total. A second pass turns each clock by its own moves plus each dependent clock's moves
 * times its factor, and requires the hand to land on its final angle. Each level must also start
 * with at least one clock off its final angle.
 */
package com.beldedex.windtheclock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.beldedex.gameengine.scene.descriptor.BitmapDef;
import com.beldedex.gameengine.scene.descriptor.GraphicDef;
import com.beldedex.gameengine.scene.descriptor.InstanceDef;
import com.beldedex.gameengine.scene.descriptor.SceneDef;
import com.beldedex.gameengine.scene.descriptor.SceneDefReader;
import com.beldedex.windtheclock.util.ClockDef;

import java.util.HashMap;
import java.util.Vector;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Every level the selector offers reads, is unsolved at its start and is solved by its move counts. */
@RunWith(RobolectricTestRunner.class)
public class LevelDataTest {
    /**
     * Robolectric's application context, which SceneDef and SceneDefReader use to open the level
     * XML files.
     */
    private final Context mContext = RuntimeEnvironment.getApplication();

    @Test
    public void everyLevelIsSolvedByItsMoveCountsWithinTheTwoDigitMoveBudget() {
        for (int level = 1; level <= GameManager.getInstance().getMaxLevel(); level++) {
            Vector<InstanceDef> elements = new SceneDef(mContext, new SceneDefReader(mContext, "level/" + level + ".xml")).getSceneElements();
            // Element 0 must be the background bitmap, so both passes start at index 1 and cast
            // every later element to a clock.
            assertTrue(elements.get(0) instanceof BitmapDef);
            // Filled completely before the second pass, so a dependent can be looked up whatever
            // its position in the file.
            HashMap<Integer, Integer> moves = new HashMap<>();
            int idealMoves = 0;
            for (InstanceDef element : elements.subList(1, elements.size())) {
                moves.put(element.getId(), new ClockDef((GraphicDef) element).getMoveCount());
                idealMoves += moves.get(element.getId());
            }
            // The ideal plus 60% slack rounded up must fit two digits: an ideal of 61 gives 61 +
            // 37 = 98 and passes, while 62 gives 62 + 38 = 100 and fails.
            assertTrue(idealMoves + (int) Math.ceil(idealMoves * 0.6f) <= 99);
            boolean solvedAtStart = true;
            for (InstanceDef element : elements.subList(1, elements.size())) {
                ClockDef clock = new ClockDef((GraphicDef) element);
                int turns = clock.getMoveCount();
                for (HashMap<String, Object> dependent : clock.getDependentList()) {
                    // Both values are read as strings and parsed; an id that names no clock gives
                    // null here, and unboxing it throws.
                    turns += moves.get(Integer.parseInt((String) dependent.get("id")))
                            * Integer.parseInt((String) dependent.get("angleChangeFactor"));
                }
                // Each turn is 30 degrees, and floorMod keeps the result in 0..359 even when
                // negative; for example, start 90, final 0 and 9 turns give 90 + 270 - 0 = 360,
                // which is 0.
                assertEquals("level " + level, 0, Math.floorMod(clock.getStartingAngle() + 30 * turns - clock.getFinalAngle(), 360));
                // Stays true only while every clock so far already sits on its final angle.
                solvedAtStart &= Math.floorMod(clock.getStartingAngle() - clock.getFinalAngle(), 360) == 0;
            }
            assertFalse("level " + level, solvedAtStart);
        }
    }
}
