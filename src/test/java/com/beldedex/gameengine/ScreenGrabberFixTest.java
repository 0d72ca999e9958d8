/*
 * Checks that ScreenGrabberFix, once grab has stored a callback, turns each bitmap handed to
 * onScreenGrabbed upside down by rows, recycles the bitmap it got and delivers the flipped copy.
 */
package com.beldedex.gameengine;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import org.andengine.entity.util.ScreenGrabber;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ScreenGrabberFixTest {
    @Test
    public void theGrabbedRowsAreFlippedBeforeTheCallerGetsThem() {
        Bitmap[] delivered = new Bitmap[1];
        ScreenGrabberFix grabber = new ScreenGrabberFix();
        grabber.grab(5, 7, 2, 3, new ScreenGrabber.IScreenGrabberCallback() {
            public void onScreenGrabbed(Bitmap bitmap) {
                delivered[0] = bitmap;
            }

            public void onScreenGrabFailed(Exception exception) {
                throw new AssertionError(exception);
            }
        });
        // Six pixels in a bitmap 2 wide and 3 high, as rows (1,2), (3,4), (5,6).
        int[] rows = {0xff000001, 0xff000002, 0xff000003, 0xff000004, 0xff000005, 0xff000006};
        Bitmap grabbed = Bitmap.createBitmap(rows, 2, 3, Bitmap.Config.ARGB_8888);
        grabber.onScreenGrabbed(grabbed);
        assertTrue(grabbed.isRecycled());
        int[] flipped = new int[6];
        delivered[0].getPixels(flipped, 0, 2, 0, 0, 2, 3);
        // The rows come back in reverse order, (5,6), (3,4), (1,2), and the pixels inside each row
        // keep their places.
        assertArrayEquals(new int[] {0xff000005, 0xff000006, 0xff000003, 0xff000004, 0xff000001, 0xff000002}, flipped);
    }
}
