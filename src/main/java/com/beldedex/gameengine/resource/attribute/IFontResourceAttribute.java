/*
 * Declares the font size and color that font attributes expose.
 */
package com.beldedex.gameengine.resource.attribute;

import org.andengine.util.adt.color.Color;

public interface IFontResourceAttribute {
	public int getFontSize();
	public Color getFontColor();
}
