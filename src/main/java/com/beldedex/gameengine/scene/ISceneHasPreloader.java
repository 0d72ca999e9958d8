/*
 * Lets a scene supply a preloader scene and a minimum time to show it.
 */
package com.beldedex.gameengine.scene;

public interface ISceneHasPreloader {
	public BaseScene getPreloader() ;

	public int getMinShowTime();
}
