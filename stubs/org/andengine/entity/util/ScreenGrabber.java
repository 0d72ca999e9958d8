// Stand-in for AndEngine's ScreenGrabber (see README): nothing is rendered, so on the update after
// grab it delivers a blank ARGB_8888 bitmap of the asked size, or fails when the size is not
// positive.
package org.andengine.entity.util;

import android.graphics.Bitmap;

import org.andengine.entity.Entity;

public class ScreenGrabber extends Entity {
    private int mGrabWidth, mGrabHeight;
    private IScreenGrabberCallback mScreenGrabCallback;

    public void grab(int pGrabWidth, int pGrabHeight, IScreenGrabberCallback pScreenGrabCallback) {
        grab(0, 0, pGrabWidth, pGrabHeight, pScreenGrabCallback);
    }

    public void grab(int pGrabX, int pGrabY, int pGrabWidth, int pGrabHeight, IScreenGrabberCallback pScreenGrabCallback) {
        mGrabWidth = pGrabWidth;
        mGrabHeight = pGrabHeight;
        mScreenGrabCallback = pScreenGrabCallback;
    }

    @Override
    public void onUpdate(float pSecondsElapsed) {
        super.onUpdate(pSecondsElapsed);
        IScreenGrabberCallback callback = mScreenGrabCallback;
        mScreenGrabCallback = null;
        if (callback == null) {
            return;
        }
        if (mGrabWidth <= 0 || mGrabHeight <= 0) {
            callback.onScreenGrabFailed(new IllegalArgumentException("Nothing to grab: " + mGrabWidth + "x" + mGrabHeight));
        } else {
            callback.onScreenGrabbed(Bitmap.createBitmap(mGrabWidth, mGrabHeight, Bitmap.Config.ARGB_8888));
        }
    }

    public interface IScreenGrabberCallback {
        void onScreenGrabbed(Bitmap pBitmap);

        void onScreenGrabFailed(Exception pException);
    }
}
