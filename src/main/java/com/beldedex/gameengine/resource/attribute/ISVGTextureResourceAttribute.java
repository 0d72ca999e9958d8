/*
 * Declares the width and height that SVG texture attributes expose.
 */
package com.beldedex.gameengine.resource.attribute;

public interface ISVGTextureResourceAttribute {
	public int getWidth();
	public int getHeight();
}
