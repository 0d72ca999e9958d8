package com.beldedex.gameengine.scene;

import android.content.Context;

import com.beldedex.gameengine.CroppedResolutionPolicy;

import org.andengine.engine.Engine;
import org.andengine.input.touch.detector.ScrollDetector;

/**
 * Scrolls on the Y axis only, keeping the camera centre inside limits set by setLimit.
 */
public abstract class VerticalScrollableScene extends ScrollableScene {

	private float mYMax, mYMin;
	
	public VerticalScrollableScene(Context context, Engine engine) {
		super(context, engine);
	}
	
	public void setLimit(float yMin, float yMax) {
		// compute the limits - make the limit such that you are not able to scroll such that the camera
		// 1) is included in the background
		// 2) the camera stops well before the actual end of the background
		CroppedResolutionPolicy resolution = (CroppedResolutionPolicy)mEngine.getEngineOptions().getResolutionPolicy();
    	// Example: camera height 800, margin 40, yMin 0, yMax 2000 gives mYMin 360 and mYMax 1640.
    	// A half screen less the margin is kept off each end.
    	mYMax = yMax - (mCamera.getHeight() / 2 - resolution.getVerticalMargin());
    	mYMin = mCamera.getHeight() / 2 - resolution.getVerticalMargin() + yMin; 
	}
	
	@Override
	public void onScrollStarted(ScrollDetector pScollDetector, int pPointerID, float pDistanceX, float pDistanceY) {
	}
	
	@Override
	public void onScroll(ScrollDetector pScollDetector, int pPointerID, float pDistanceX, float pDistanceY) {
		// The move is tested before it is applied. An overshoot snaps the centre to the limit
		// rather than moving partway.
		float newYPos = mCamera.getCenterY() + pDistanceY; 
		if (newYPos < mYMin) {
			mCamera.setCenter( mCamera.getCenterX(), mYMin);	 
		} else if (newYPos > mYMax) {
			mCamera.setCenter(mCamera.getCenterX(), mYMax);
		} else
		// normal scroll of scene as bounds are not yet reached
			mCamera.offsetCenter(0, pDistanceY);
	}

	public void onScrollFinished(ScrollDetector pScollDetector, int pPointerID, float pDistanceX, float pDistanceY) {
	}		
	
}
