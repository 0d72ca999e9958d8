/*
 * Attribute carrying a Context plus a target width and height. Both values are stored unchanged
 * from the constructor.
 */
package com.beldedex.gameengine.resource.attribute;

import android.content.Context;

public class SVGTextureResourceAttribute extends BaseResourceAttribute implements ISVGTextureResourceAttribute {

	private int mHeight;
	private int mWidth;

	/**
	 * Arguments arrive as width then height, matching the factory call, even though the fields are
	 * declared height first.
	 */
	public SVGTextureResourceAttribute(Context context, int width, int height) {
		super(context);
		
		this.mHeight = height;
		this.mWidth = width;
	}

	@Override
	public int getWidth() {
		return mWidth;
	}

	@Override
	public int getHeight() {
		return mHeight;
	}
}
