/*
 * Holds a sound file name, plus the id and metadata from InstanceDef, read from a parsed element
 * map.
 */
package com.beldedex.gameengine.scene.descriptor;

import java.util.HashMap;

public class SoundDef extends InstanceDef {
	
	private String mFileName;
	
	public SoundDef(HashMap<String, Object> soundDef) {
		super(soundDef);
		// A missing fileName key fails with a NullPointerException.
		mFileName = ((String)soundDef.get("fileName")).trim();
	}

	public String getFileName() {
		return mFileName;
	}
}
