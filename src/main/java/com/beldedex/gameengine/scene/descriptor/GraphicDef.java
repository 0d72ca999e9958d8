/*
 * Describes a display object that points at another scene file, which is parsed into a SceneDef as
 * soon as this object is built.
 */
package com.beldedex.gameengine.scene.descriptor;

import android.content.Context;

import java.util.HashMap;

public class GraphicDef extends DisplayObjectDef {
	private String mSymbolPath;
	private SceneDef mSymbolDef;
	private Context mContext;
	
	GraphicDef(Context context, HashMap<String, Object> graphicDef) {
		super(graphicDef);
		mSymbolPath = ((String)graphicDef.get("symbolPath")).trim();
		mContext = context;
		// The symbol file is parsed here, but graphics inside it are only built when
		// getSceneElements is called on the returned SceneDef.
		SceneDefReader reader = new SceneDefReader(mContext, mSymbolPath);
		mSymbolDef = new SceneDef(mContext, reader);
	}

	public String getSymbolPath() {
		return mSymbolPath;
	}
	
	public SceneDef getSymbolDef() {
		return mSymbolDef;
	}
}
