/*
 * Attribute carrying a Context plus a font size and color. The size and color are supplied through
 * the factory and stored unchanged.
 */
package com.beldedex.gameengine.resource.attribute;

import android.content.Context;

import org.andengine.util.adt.color.Color;

public class FontResourceAttribute 
	extends BaseResourceAttribute 
	implements IFontResourceAttribute {

	/**
	 * Size and color come straight from the constructor with no range or null checks.
	 */
	private int mFontSize;
	private Color mFontColor;
	
	public FontResourceAttribute(Context context, int fontSize, Color fontColor) {
		super(context);
		
		this.mFontSize = fontSize;
		this.mFontColor = fontColor;
	}

	@Override
	public int getFontSize() {
		return mFontSize;
	}

	@Override
	public Color getFontColor() {
		return mFontColor;
	}

}
