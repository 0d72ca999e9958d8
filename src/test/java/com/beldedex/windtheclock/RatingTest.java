/*
 * Tests the rate layer's wheel, whose hand is set by tapping one of six sectors, and its buttons
 * that send mail, open the store or close the layer. tapSector places each tap 96 from the wheel
 * centre at sector times 60 degrees, with sine on x and cosine on y. For example, sector 2 is at
 * (478.76, 167.16). The second test shows the countdown of menus before the layer is offered, and
 * shows that opening the store stops the offer.
 */
package com.beldedex.windtheclock;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.beldedex.windtheclock.layer.RateLayer;

import org.andengine.entity.sprite.Sprite;
import org.junit.Test;

public class RatingTest extends GameHarness {
    /**
     * The wheel's centre in game coordinates.
     */
    private static final float WHEEL_X = 395.622f, WHEEL_Y = 215.157f;

    /**
     * Stored in preferences named after the package, apart from GameState.
     */
    private boolean hasProvidedFeedback() {
        return mActivity.getSharedPreferences(mActivity.getPackageName(), 0).getBoolean("HAS_PROVIDED_FEEDBACK", false);
    }

    private void tapSector(int sector) {
        double angle = Math.toRadians(sector * 60);
        tapGame(WHEEL_X + 96 * (float) Math.sin(angle), WHEEL_Y + 96 * (float) Math.cos(angle));
    }

    @Test
    public void theWheelPicksTheRatingThatTheMailReports() {
        startAtMenu();
        tapGame(152, 32);
        waitSeconds(0.1f);
        assertTrue(layer() instanceof RateLayer);
        Sprite hand = (Sprite) layer().getChildByIndex(0).getChildByIndex(4);
        sounds();
        // Sector 0 turns nothing and plays the error sound, while sector 2 winds the hand to 120
        // degrees.
        tapSector(0);
        waitSeconds(0.6f);
        assertEquals(asList("error.wav"), sounds());
        assertEquals(0, hand.getRotation(), 0);
        tapSector(2);
        waitSeconds(0.6f);
        assertEquals(asList("clock-winding.ogg"), sounds());
        assertEquals(120, hand.getRotation(), 0);

        // The mail button: the subject carries the rating picked, and mailing does not set the
        // feedback flag.
        tapGame(194, 100);
        Intent mail = nextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:feedback@mail.example", mail.getDataString());
        assertEquals("Feedback for com.beldedex.windtheclock (Rating: 2)", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        waitSeconds(0.1f);
        assertNull(layer());
        assertFalse(hasProvidedFeedback());

        tapGame(152, 32);
        waitSeconds(0.1f);
        // Closes the layer without starting an activity, as back does below.
        tapGame(640, 430);
        waitSeconds(0.1f);
        assertNull(layer());
        tapGame(152, 32);
        waitSeconds(0.1f);
        back();
        waitSeconds(0.1f);
        assertNull(layer());
        assertNull(nextStartedActivity());
    }

    /** Each menu shown counts down once; the fourth may offer the rating, as the policy allows. */
    @Test
    public void theMenuOffersTheRatingAfterTheCountdownOnceLevel2IsUnlockedUntilTheStoreIsOpened() {
        startAtMenu();
        // Three more menus with only level 1 unlocked never offer the rating.
        for (int menu = 2; menu <= 4; menu++) {
            assertNull(layer());
            showTheMenuAgain();
        }
        assertNull(layer());
        GameManager.getInstance().setUnlockedLevel(2);
        showTheMenuAgain();
        assertTrue(layer() instanceof RateLayer);

        tapSector(4);
        waitSeconds(0.6f);
        // After sector 4, the store button opens the store page and sets the feedback flag.
        tapGame(610, 100);
        Intent store = nextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.beldedex.windtheclock", store.getDataString());
        assertTrue(hasProvidedFeedback());
        waitSeconds(0.1f);
        for (int menu = 1; menu <= 5; menu++) {
            showTheMenuAgain();
            assertNull(layer());
        }
        // The menu's rate icon still opens the layer on request.
        tapGame(152, 32);
        waitSeconds(0.1f);
        assertTrue(layer() instanceof RateLayer);
    }

    private void showTheMenuAgain() {
        tapGame(92, 32);
        waitSeconds(0.1f);
        back();
        waitSeconds(0.1f);
    }
}
