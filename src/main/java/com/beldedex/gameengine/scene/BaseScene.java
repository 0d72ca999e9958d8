package com.beldedex.gameengine.scene;

import org.andengine.engine.Engine;
import org.andengine.entity.scene.Scene;

/**
 * Base for scenes with a load and unload cycle; mShown tracks whether the scene is currently
 * displayed.
 */
public abstract class BaseScene extends Scene {

	protected Engine mEngine;

	protected boolean mShown;
	
	public BaseScene(Engine engine) {
		mEngine = engine;
		mShown = false;
	}

	// load all the resources - any object, image or sound that are used in
	// this scene
	public abstract void load();

	// freeup all the resources
	public abstract void unLoad();

	// called when a scene is shown and hidden
	public void show() {
		mShown = true;
	}
	public void hide() {
		mShown = false;
	}
	
	// this scene can respond to presses of the back key
	// the default action is ignore the press
	public boolean onBackKey() {
		// Returns true only while the scene is hidden, so a shown scene leaves the press
		// unhandled.
		return (mShown == false);
	}
}
