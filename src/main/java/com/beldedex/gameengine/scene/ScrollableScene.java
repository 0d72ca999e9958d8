/*
 * Base for scenes that are dragged by touch: every touch the scene listener receives goes to both
 * a scroll detector and a click detector, and their callbacks are left to subclasses. The camera
 * bounds are saved at construction and again on each show. Subclasses may change them through
 * updateCameraLimit while the scene is shown, and hide puts the saved bounds back, so limits set
 * by this scene do not outlive it.
 */
package com.beldedex.gameengine.scene;

import android.content.Context;

import org.andengine.engine.Engine;
import org.andengine.engine.camera.Camera;
import org.andengine.entity.scene.IOnAreaTouchListener;
import org.andengine.entity.scene.IOnSceneTouchListener;
import org.andengine.entity.scene.ITouchArea;
import org.andengine.entity.scene.Scene;
import org.andengine.input.touch.TouchEvent;
import org.andengine.input.touch.detector.ClickDetector;
import org.andengine.input.touch.detector.ScrollDetector;
import org.andengine.input.touch.detector.SurfaceScrollDetector;

public abstract class ScrollableScene extends BaseScene implements IOnAreaTouchListener, IOnSceneTouchListener, ScrollDetector.IScrollDetectorListener, ClickDetector.IClickDetectorListener {

	protected Context mContext;
	
	private SurfaceScrollDetector mScrollDetector;
	private ClickDetector mClickDetector;
	protected Camera mCamera;
	private float mXMax, mXMin, mYMax, mYMin;
	

	public ScrollableScene(Context context, Engine engine) {
		super(engine);

		mContext = context;
		
    	mCamera = mEngine.getCamera();
    	// save the size of the world
    	this.saveCameraLimit();
    	
    	this.setOnAreaTouchListener(this);
    	this.setOnSceneTouchListener(this);
    	// With these bindings, once a down event lands, the later events of that pointer keep
    	// going to the same area or scene listener, so a drag that leaves an area still reaches
    	// the detectors.
    	this.setTouchAreaBindingOnActionDownEnabled(true);
    	this.setTouchAreaBindingOnActionMoveEnabled(true);
    	this.setOnSceneTouchListenerBindingOnActionDownEnabled(true);
    	
        mScrollDetector = new SurfaceScrollDetector(this);
        mClickDetector = new ClickDetector(this);
 	}

	@Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent, ITouchArea pTouchArea,
		float pTouchAreaLocalX, float pTouchAreaLocalY) {
				
		if (pSceneTouchEvent.isActionDown()) {
			
		}
			
	    // Returning false leaves the event unhandled by the area, so it can still reach
	    // onSceneTouchEvent and the detectors.
	    return false;
	}


	/**
	 * Saving again before each showing means hide restores the bounds exactly as they were just
	 * before this scene was shown.
	 */
	public void show() {
		// the camera limit may reset 
		this.saveCameraLimit();
		super.show();
	}
	
	public void hide() {
		// Undoes any bounds set through updateCameraLimit while the scene was shown.
		this.restoreCameraLimit();
		super.hide();
	}
	
	@Override
	public boolean onSceneTouchEvent(Scene pScene, TouchEvent pSceneTouchEvent) {
      	mScrollDetector.onTouchEvent(pSceneTouchEvent);
      	mClickDetector.onTouchEvent(pSceneTouchEvent);
		
		// Returning true marks every touch delivered here as handled.
		return true;
	}
	
	/**
	 * The bounds set here last only until hide restores the saved ones.
	 */
	protected void updateCameraLimit(float xMin, float xMax, float yMin, float yMax){
		mCamera.setXMin(xMin); mCamera.setYMin(yMin);
		mCamera.setXMax(xMax); mCamera.setYMax(yMax);
	}
	
	private void restoreCameraLimit() {
		this.updateCameraLimit(mXMin, mXMax, mYMin, mYMax);
	}
	
	private void saveCameraLimit() {
		mXMin = mCamera.getXMin();
		mXMax = mCamera.getXMax();
		mYMin = mCamera.getYMin();
		mYMax = mCamera.getYMax();
	}

}
