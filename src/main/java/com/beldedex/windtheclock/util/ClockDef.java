/*
 * Reads one clock's settings from the metadata map of a wrapped GraphicDef. Start angle, final
 * angle and move count are stored as strings and parsed to integers on each call, and the
 * dependent-list entries are collected as maps.
 */
package com.beldedex.windtheclock.util;

import com.beldedex.gameengine.scene.descriptor.GraphicDef;
import com.beldedex.gameengine.scene.descriptor.SceneDefReader;

import java.util.HashMap;
import java.util.Vector;

public class ClockDef {

	private GraphicDef mDef;

	public ClockDef(GraphicDef def) {
		mDef = def;
	}

	public int getStartingAngle() {
		String startingAngleStr = (String) mDef.getMetaData().get("startingAngle");
		// A missing key yields 0. A present value is trimmed and then parsed, so " 12" gives 12,
		// while non-numeric text throws NumberFormatException.
		int startingAngle = 0;
		if (startingAngleStr != null) {
			startingAngle = Integer.parseInt(startingAngleStr.trim());
		}
		return startingAngle;
	}

	public int getFinalAngle() {
		String finalAngleStr = (String) mDef.getMetaData().get("finalAngle");
		int finalAngle = 0;
		if (finalAngleStr != null) {
			finalAngle = Integer.parseInt(finalAngleStr.trim());
		}
		return finalAngle;
	}

	public int getMoveCount() {
		String moveCountStr = (String) mDef.getMetaData().get("moveCount");
		int moveCount = 0;
		if (moveCountStr != null) {
			moveCount = Integer.parseInt(moveCountStr.trim());
		}
		return moveCount;
	}

	public Vector<HashMap<String, Object>> getDependentList() {
		// Returns an empty vector rather than null when the metadata has no dependentlist entry.
		// Each element's value is cast to a map.
		Vector<HashMap<String, Object>> list = new Vector<HashMap<String, Object>>();
		Vector<SceneDefReader.ArrayElement> dependentlist = (Vector<SceneDefReader.ArrayElement>) mDef.getMetaData().get(
		        "dependentlist");
		if (dependentlist != null) {
			for (SceneDefReader.ArrayElement e : dependentlist) {
				list.add((HashMap<String, Object>) e.getValue());
			}
		}
		return list;
	}
}
