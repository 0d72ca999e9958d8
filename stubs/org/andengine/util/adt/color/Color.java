// Stand-in for AndEngine's Color (see README).
package org.andengine.util.adt.color;

public class Color {
    public static final Color WHITE = new Color(1, 1, 1, 1);
    public static final Color BLACK = new Color(0, 0, 0, 1);
    private final float mRed, mGreen, mBlue, mAlpha;

    public Color(float pRed, float pGreen, float pBlue, float pAlpha) {
        mRed = pRed;
        mGreen = pGreen;
        mBlue = pBlue;
        mAlpha = pAlpha;
    }

    public int getABGRPackedInt() {
        return (int) (mAlpha * 255) << 24 | (int) (mBlue * 255) << 16 | (int) (mGreen * 255) << 8 | (int) (mRed * 255);
    }
}
