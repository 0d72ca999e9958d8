/*
 * Adds an image file name to a display-object definition read from a parsed element map.
 */
package com.beldedex.gameengine.scene.descriptor;

import java.util.HashMap;

public class BitmapDef extends DisplayObjectDef {
	
	private String mFileName;
	
	BitmapDef(HashMap<String, Object> displayObjectDef) {
		super(displayObjectDef);
		// A missing fileName key fails with a NullPointerException.
		mFileName = ((String)displayObjectDef.get("fileName")).trim();
	}

	public String getFileName() {
		return mFileName;
	}
}
