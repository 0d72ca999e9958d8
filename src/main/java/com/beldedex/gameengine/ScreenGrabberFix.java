/*
 * Wraps the engine's screen grabber with itself as the callback, so that each grabbed image is
 * flipped top to bottom before the caller sees it. Both grab overloads store the region size and
 * the caller's callback in fields, then start the base grab. onScreenGrabbed reads those fields to
 * copy the pixels into reversed row order and build a new bitmap for the caller. Overlapping grabs
 * share the same fields.
 */
package com.beldedex.gameengine;

import android.graphics.Bitmap;

import org.andengine.entity.util.ScreenGrabber;

public class ScreenGrabberFix 
    extends ScreenGrabber
    implements ScreenGrabber.IScreenGrabberCallback {
	
	private ScreenGrabber.IScreenGrabberCallback mScreenGrabCallback;
	private int mGrabWidth;
	private int mGrabHeight;
	private int mGrabX;
	private int mGrabY;

	@Override
	public void grab(int pGrabWidth, int pGrabHeight, IScreenGrabberCallback pScreenGrabCallback) {
		mScreenGrabCallback = pScreenGrabCallback;
		mGrabHeight = pGrabHeight;
		mGrabWidth = pGrabWidth;
		mGrabX = 0;
		mGrabY = 0;
		// Armed last, so a frame drawn at once finds the fields set.
		super.grab(0,0, pGrabWidth, pGrabHeight, this);
	}

	@Override
	public void grab(int pGrabX, int pGrabY, int pGrabWidth, int pGrabHeight, IScreenGrabberCallback pScreenGrabCallback) {
		mGrabX = pGrabX;
		mGrabY = pGrabY;
		mGrabWidth = pGrabWidth;
		mGrabHeight = pGrabHeight;
		mScreenGrabCallback = pScreenGrabCallback;
		super.grab(pGrabX, pGrabY, pGrabWidth, pGrabHeight, this);
	}

	@Override
	public void onScreenGrabbed(Bitmap pBitmap) {
		// The stored width and height fix the buffer size and must match the grabbed bitmap, since
		// getPixels reads exactly that region.
		int[] colors = new int[mGrabWidth * mGrabHeight];
		int[] newColors = new int[mGrabWidth * mGrabHeight];
		pBitmap.getPixels(colors, 0, mGrabWidth, 0, 0, mGrabWidth, mGrabHeight);
		// The source bitmap is recycled once its pixels are copied, so it must not be touched
		// afterwards.
		pBitmap.recycle();
		
		//Flip the rows vertically
        for (int y = 0; y < mGrabHeight; ++y) {
            for (int x = 0; x < mGrabWidth; ++x) {
            	// Row y moves to row height-1-y; with a height of 4, row 0 lands in row 3 and row
            	// 3 in row 0.
            	newColors[(mGrabHeight - y - 1) * mGrabWidth + x] = colors[y * mGrabWidth + x];
            }
        }
		
		// The new ARGB_8888 bitmap goes to the caller's callback, and this class keeps no
		// reference to it.
		Bitmap bm = Bitmap.createBitmap(newColors, mGrabWidth, mGrabHeight, Bitmap.Config.ARGB_8888);
		mScreenGrabCallback.onScreenGrabbed(bm);
	}

	@Override
	public void onScreenGrabFailed(Exception pException) {
		mScreenGrabCallback.onScreenGrabFailed(pException);
	}
}
