/*
 * Reads the position and size of a display object from its parsed element map, on top of the id
 * and metadata handled by InstanceDef.
 */
package com.beldedex.gameengine.scene.descriptor;

import java.util.HashMap;

public class DisplayObjectDef extends InstanceDef {
	
	private float x, y, width, height;
	
	DisplayObjectDef(HashMap<String, Object> displayObjectDef) {
		super(displayObjectDef);
		// All four keys must hold numeric text: a missing key throws NullPointerException and bad
		// text throws NumberFormatException.
		String xValue = (String)displayObjectDef.get("x");
		x = Float.parseFloat(xValue.trim());
		String yValue = (String)displayObjectDef.get("y");
		y = Float.parseFloat(yValue.trim());

		String widthValue = (String)displayObjectDef.get("width");
		width = Float.parseFloat(widthValue.trim());
		String heightValue = (String)displayObjectDef.get("height");
		height = Float.parseFloat(heightValue.trim());
	}

	public float getX() {
		return x;
	}

	public float getY() {
		return y;
	}

	public float getWidth() {
		return width;
	}

	public float getHeight() {
		return height;
	}

}
