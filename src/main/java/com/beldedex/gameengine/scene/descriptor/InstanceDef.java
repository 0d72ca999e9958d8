/*
 * Reads the numeric id and the metaData sub-map that the element definitions share.
 */
package com.beldedex.gameengine.scene.descriptor;

import java.util.HashMap;

public class InstanceDef {
	private int id;
	private HashMap<String, Object> mMetaData;
	
	public InstanceDef(HashMap<String, Object> instanceDef) {
		String str = (String)instanceDef.get("id");
		// A missing id becomes 0, so an absent id cannot be told apart from an explicit 0.
		if(str == null) {
			this.id = 0;
		} else {
			this.id = Integer.parseInt(str.trim());
		}
		// This is null when the element has no metaData child.
		mMetaData = (HashMap<String, Object>)instanceDef.get("metaData");
	}
	
	public HashMap<String, Object> getMetaData() {
		return mMetaData;
	}
	
	public int  getId() {
		return this.id;
	}
}
