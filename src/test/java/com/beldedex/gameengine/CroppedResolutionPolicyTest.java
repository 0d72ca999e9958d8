/*
 * Measures a CroppedResolutionPolicy built for 800x480 with exact canvas sizes, then compares the
 * surface size it reports and its four margins against worked values.
 */
package com.beldedex.gameengine;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.view.View.MeasureSpec;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CroppedResolutionPolicyTest {
    private final CroppedResolutionPolicy mPolicy = new CroppedResolutionPolicy(800, 480);
    private final List<Integer> mSurface = new ArrayList<>();

    /**
     * The lambda appends the surface size the policy sets, so mSurface holds each measure's result
     * in order.
     */
    private void measure(int width, int widthMode, int height, int heightMode) {
        mPolicy.onMeasure((surfaceWidth, surfaceHeight) -> mSurface.addAll(asList(surfaceWidth, surfaceHeight)),
                MeasureSpec.makeMeasureSpec(width, widthMode), MeasureSpec.makeMeasureSpec(height, heightMode));
    }

    private List<Float> margins() {
        return asList(mPolicy.getHorizontalMargin(), mPolicy.getVerticalMargin(),
                mPolicy.getSurfaceHorizontalMargin(), mPolicy.getSurfaceVerticalMargin());
    }

    @Test
    public void aNarrowerCanvasWidensTheSurfaceAndAWiderOneHeightensIt() {
        // A 480x480 canvas is narrower than 800:480, so the surface keeps height 480 and widens to
        // 800, leaving (800 - 480) / 2 = 160 on each side.
        measure(480, MeasureSpec.EXACTLY, 480, MeasureSpec.EXACTLY);
        assertEquals(asList(800, 480), mSurface);
        assertEquals(asList(160f, 0f, 160f, 0f), margins());

        mSurface.clear();
        // A 1000x480 canvas is wider, so the surface keeps width 1000 and grows to 1000 * 480 /
        // 800 = 600 high, 60 over on each side; 60 * 800 / 1000 = 48 is the vertical margin.
        measure(1000, MeasureSpec.EXACTLY, 480, MeasureSpec.EXACTLY);
        assertEquals(asList(1000, 600), mSurface);
        assertEquals(asList(0f, 48f, 0f, 60f), margins());
    }

    @Test
    public void bothSpecsMustBeExactly() {
        assertThrows(IllegalStateException.class, () -> measure(800, MeasureSpec.AT_MOST, 480, MeasureSpec.EXACTLY));
        assertThrows(IllegalStateException.class, () -> measure(800, MeasureSpec.EXACTLY, 480, MeasureSpec.UNSPECIFIED));
        // Nothing was recorded, so each check throws before the surface size is set.
        assertEquals(asList(), mSurface);
    }
}
