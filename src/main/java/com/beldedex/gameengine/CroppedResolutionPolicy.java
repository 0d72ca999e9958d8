/*
 * Sizes the rendering surface so it keeps the camera's aspect ratio and overfills the measured
 * view along one axis, letting the view crop the excess instead of letterboxing it. onMeasure
 * requires exact measure specs and compares the view's ratio with the camera's. It then enlarges
 * either the width or the height and reports the new size through the callback. It also records
 * how much of the camera (in camera units) and of the surface (in pixels) lies outside the visible
 * view on each side. The getters return the values from the latest onMeasure call, or zero before
 * the first one.
 */
package com.beldedex.gameengine;

import android.view.View;

import org.andengine.engine.options.resolutionpolicy.BaseResolutionPolicy;
import org.andengine.engine.options.resolutionpolicy.IResolutionPolicy;

public class CroppedResolutionPolicy extends BaseResolutionPolicy {
	private final float mCameraWidth;
	private final float mCameraHeight;

	/**
	 * Per-side amounts of camera space that fall outside the view, in camera units; at most one of
	 * the two is non-zero after a measure.
	 */
	private float mVerticalMargin;
	private float mHorizontalMargin;
	
	/**
	 * Per-side overflow of the enlarged surface beyond the measured view, in pixels; pairs with
	 * the camera-unit margins above.
	 */
	private float mSurfaceVerticalMargin;
	private float mSurfaceHorizontalMargin;

	public CroppedResolutionPolicy(float pCameraWidth, float pCameraHeight) {
		this.mCameraWidth = pCameraWidth;
		this.mCameraHeight = pCameraHeight;

		this.mVerticalMargin = 0;
		this.mHorizontalMargin = 0;

		this.mSurfaceVerticalMargin = 0;
		this.mSurfaceHorizontalMargin = 0;
	}

	public float getVerticalMargin() {
		return this.mVerticalMargin;
	}

	public float getHorizontalMargin() {
		return this.mHorizontalMargin;
	}
	
	public float getSurfaceVerticalMargin() {
		return this.mSurfaceVerticalMargin;
	}

	public float getSurfaceHorizontalMargin() {
		return this.mSurfaceHorizontalMargin;
	}
	
	@Override
	public void onMeasure(final IResolutionPolicy.Callback pResolutionPolicyCallback, final int pWidthMeasureSpec, final int pHeightMeasureSpec) {
		// Only exact sizes can be compared to the camera ratio, so other spec modes are rejected
		// before any field changes.
		BaseResolutionPolicy.throwOnNotMeasureSpecEXACTLY(pWidthMeasureSpec, pHeightMeasureSpec);
        
		int measuredWidth = View.MeasureSpec.getSize(pWidthMeasureSpec);
        int measuredHeight = View.MeasureSpec.getSize(pHeightMeasureSpec);

        final float nCamRatio = mCameraWidth / mCameraHeight;
        final float nCanvasRatio = (float)measuredWidth / measuredHeight;
  
        // A view narrower than the camera, e.g. camera 800x480 (ratio 1.667) on a 1280x960 view
        // (ratio 1.333), widens the surface to (int)(960*1.667) = 1600 px. That gives a camera
        // margin of (800 - 480*1.333)/2 = 80 units and a surface margin of (1600 - 1280)/2 = 160
        // px. Equal ratios take the else branch, where both margins come out zero.
        if(nCanvasRatio < nCamRatio) {
        	final float origMeasuredWidth = measuredWidth;
        	measuredWidth = (int) (measuredHeight * nCamRatio);
        	
        	mHorizontalMargin = (mCameraWidth - mCameraHeight * nCanvasRatio) / 2;
        	mVerticalMargin = 0;
        	
        	mSurfaceVerticalMargin = 0;
        	// The int cast above truncates, so this margin can be half a pixel smaller than the
        	// exact overflow.
        	mSurfaceHorizontalMargin = (measuredWidth - origMeasuredWidth) / 2;
        } else {
        	final float origMeasuredHeight = measuredHeight;
        	measuredHeight = (int) (measuredWidth / nCamRatio);
        	
        	mVerticalMargin = (mCameraHeight - mCameraWidth / nCanvasRatio) / 2;
        	mHorizontalMargin = 0;
        	
        	mSurfaceVerticalMargin = (measuredHeight - origMeasuredHeight) / 2;
        	mSurfaceHorizontalMargin = 0;
        }
        
        // The enlarged size, not the view's own size, is what the engine receives as the surface
        // resolution.
        pResolutionPolicyCallback.onResolutionChanged(measuredWidth, measuredHeight);
    }
	
}
