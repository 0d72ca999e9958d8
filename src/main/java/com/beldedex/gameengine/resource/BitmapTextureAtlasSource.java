package com.beldedex.gameengine.resource;

import android.graphics.Bitmap;

import org.andengine.opengl.texture.atlas.bitmap.source.IBitmapTextureAtlasSource;

/**
 * Atlas source for a Bitmap held in memory. It keeps the bitmap's size, which is all the atlas
 * reads, so the caller may recycle the bitmap once the region is created.
 */
public class BitmapTextureAtlasSource implements IBitmapTextureAtlasSource {
	private int mWidth;
	private int mHeight;

	public BitmapTextureAtlasSource(Bitmap bitmap) {
		mWidth = bitmap.getWidth();
		mHeight = bitmap.getHeight();
	}

	@Override
	public int getTextureWidth() {
		return mWidth;
	}

	@Override
	public int getTextureHeight() {
		return mHeight;
	}
}
