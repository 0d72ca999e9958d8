/*
 * Attribute holding a Context plus a Bitmap. The factory's one-argument form passes null, so
 * getBitmap can return null.
 */
package com.beldedex.gameengine.resource.attribute;

import android.content.Context;
import android.graphics.Bitmap;

public class BitmapTextureResourceAttribute extends BaseResourceAttribute implements IBitmapTextureResourceAttribute {

	private Bitmap mBitmap;
	
	public BitmapTextureResourceAttribute(Context context, Bitmap bitmap) {
		super(context);
		this.mBitmap = bitmap;
	}

	@Override
	public Bitmap getBitmap() {
		return mBitmap;
	}
}
