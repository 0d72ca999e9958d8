/*
 * Turns the tree built by a SceneDefReader into element definitions. getSceneElements walks the
 * array stored under the root's scene key and builds a GraphicDef or a BitmapDef for matching
 * entries. getSceneMetaData returns the metaData entry from that same array. Each call reads the
 * tree again and builds new objects.
 */
package com.beldedex.gameengine.scene.descriptor;

import android.content.Context;

import com.beldedex.gameengine.scene.descriptor.SceneDefReader.ArrayElement;

import java.util.HashMap;
import java.util.Vector;

public class SceneDef {
	
	private SceneDefReader mReader;
	
	private Context mContext;
	
	public SceneDef(Context context, SceneDefReader reader) {
		mReader = reader;
		mContext = context;
	}
	
	public Vector<InstanceDef> getSceneElements() {
		Vector<InstanceDef> instanceList = new Vector<InstanceDef>();
		// The root must hold a scene key whose value is the array vector; if the key is missing,
		// the loop throws a NullPointerException.
		Vector<ArrayElement> sceneObjList = (Vector<ArrayElement>) ((HashMap<String, Object>) mReader.getRoot()).get("scene");
		for (ArrayElement element : sceneObjList) {
			InstanceDef def;
			if(element.getName() == "graphic") {
				HashMap<String, Object> graphic = (HashMap<String,Object>) element.getValue();
				def = new GraphicDef(mContext, graphic);
			} else if(element.getName() == "bitmap") {
				HashMap<String, Object> graphic = (HashMap<String,Object>) element.getValue();
				def = new BitmapDef(graphic);
			} else {
				assert (element.getName() == "metaData");
				// An entry that matches neither branch is left out of the returned list.
				continue;
			}
			instanceList.add(def);
		}
		return instanceList;
	}

	public HashMap<String, Object> getSceneMetaData() {
		HashMap<String, Object> metaData = null;
		Vector<ArrayElement> sceneData = (Vector<ArrayElement>)((HashMap<String, Object>)mReader.getRoot()).get("scene");
		// If there are several metaData entries, the last one wins; if there are none, null is
		// returned.
		for (ArrayElement element : sceneData) {
			if(element.getName() == "metaData") {
				metaData = (HashMap<String, Object>) element.getValue();
			}
		}
		return metaData;
	}

}
