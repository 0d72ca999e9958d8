/*
 * Adds bitmap access only; getContext comes from the concrete attribute class.
 */
package com.beldedex.gameengine.resource.attribute;

import android.graphics.Bitmap;

public interface IBitmapTextureResourceAttribute {
	public Bitmap getBitmap();
}
