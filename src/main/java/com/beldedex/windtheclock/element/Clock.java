/*
 * Draws one clock from a scene definition as a stack of SVG sprites and animates its hand. load
 * registers every bitmap element, reloads the texture manager, then creates the sprites in the
 * same order, offset by translateBy. The constructor, setInitialAngle and translateBy must
 * therefore come before load, and load must come before show. Sprite 0 is the face, turned to the
 * final angle, and sprite 1 is the hand, the only touch area and the only sprite animated. The
 * hand angle in degrees is held in mAngle, which changes only when a rotation finishes, not while
 * it runs.
 */
package com.beldedex.windtheclock.element;

import android.content.Context;

import com.beldedex.gameengine.resource.Resource;
import com.beldedex.gameengine.resource.ResourceFactory;
import com.beldedex.gameengine.resource.attribute.IResourceAttribute;
import com.beldedex.gameengine.resource.manager.IResourceManager;
import com.beldedex.gameengine.scene.BaseScene;
import com.beldedex.gameengine.scene.descriptor.BitmapDef;
import com.beldedex.gameengine.scene.descriptor.InstanceDef;
import com.beldedex.gameengine.scene.descriptor.SceneDef;

import java.util.Iterator;
import java.util.Vector;

import org.andengine.engine.Engine;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.RotationModifier;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.region.ITextureRegion;

public class Clock {
	private Context mContext;
	private Engine mEngine;
	private final BaseScene mScene;
	private IResourceManager<ITextureRegion> mTextureResourceMgr;
	/**
	 * Texture ids of the bitmap elements, index-aligned with mSprite; its size bounds every
	 * per-sprite loop.
	 */
	private Vector<Integer> mBitmapId = new Vector<Integer>();
	private Vector<Sprite> mSprite = new Vector<Sprite>();
	/**
	 * mAngle is the settled hand angle, mStartAngle the angle reset restores, mFinalAngle where
	 * the face is turned, and mToAngle the target of the latest rotation.
	 */
	private int mAngle, mStartAngle, mFinalAngle, mToAngle;
	private SceneDef mSceneDef;
	private int mTranslateX, mTranslateY;
	private ClockController mController;
	private boolean mRotationCompleted = true;
	
	/**
	 * Indexes into mSprite, so element order in the scene definition decides face and hand, and at
	 * least two bitmap elements are needed.
	 */
	private int INSIDE_REGION = 1, OUTSIDE_REGION = 0;

	public Clock(ClockController controller, Engine engine, Context context, BaseScene scene, int finalAngle, SceneDef def) {
		mSceneDef = def;
		mContext = context;
		mEngine = engine;
		mAngle = 0;
		mScene = scene;
		mController = controller;
		mTranslateX = 0;
		mTranslateY = 0;
		mFinalAngle = finalAngle;
	}
	
	public void setInitialAngle(int angle) {
		mAngle = angle;
		mStartAngle = angle;
	}
	
	public int getInitialAngle() {
		return mStartAngle;
	}
	
	public void translateBy(int x, int y) {
		mTranslateX = x;
		mTranslateY = y;
	}
	
	public void load() {
		ResourceFactory factory = ResourceFactory.getInstance();
		Vector<InstanceDef> elementList = mSceneDef.getSceneElements();
		Iterator<InstanceDef> iterator = elementList.iterator();
		IResourceAttribute attribute;
		InstanceDef def;
		int id;
		
		mTextureResourceMgr = factory.getSVGTextureResourceManager();
		while (iterator.hasNext()) {
			def = iterator.next();
			if (def instanceof BitmapDef) {
				BitmapDef bitmapDef = (BitmapDef) def;
				
				attribute = factory.createSVGTextureResourceAttribute(
						mContext, (int) bitmapDef.getWidth(), (int) bitmapDef.getHeight());
				
				id = mTextureResourceMgr.register(bitmapDef.getFileName(), attribute);
				mBitmapId.add(id);
			}
		}
		mTextureResourceMgr.reload();
		
		// The second pass walks the same list in the same order, so index matches each registered
		// id; non-bitmap elements are skipped in both passes.
		iterator = elementList.iterator();		
        Resource<ITextureRegion> res;        
		int index = 0;
		float posX, posY;
        mTextureResourceMgr = factory.getSVGTextureResourceManager();
        while (iterator.hasNext()) {
        	def = iterator.next();
        	if (def instanceof BitmapDef) {
	        	BitmapDef info = (BitmapDef) def;        	

	        	res = mTextureResourceMgr.getResource(mBitmapId.get(index));
	    		
	    		// Element positions are relative to the clock, e.g. an element at 10,20 with
	    		// translateBy(100, 200) lands at 110,220.
	    		posX = info.getX() + mTranslateX;
	    		posY = info.getY() + mTranslateY;

	    		Sprite sprite = new Sprite(posX, posY, res.getResource(), mEngine.getVertexBufferObjectManager());
    		
        		mSprite.add(sprite);
        		index++;
        	}
        }
        
	}

	public void show() {
		for (int i = 0; i < mBitmapId.size(); i++) {
			mScene.attachChild(mSprite.get(i));
		}
		
		mSprite.get(OUTSIDE_REGION).setRotation(mFinalAngle);
		mSprite.get(INSIDE_REGION).setRotation(mStartAngle);
		mSprite.get(INSIDE_REGION).setUserData(mController);
	}

	public void registerTouchArea() {
		mScene.registerTouchArea(mSprite.get(INSIDE_REGION));
	}

	public void unRegisterTouchArea() {
		mScene.unregisterTouchArea(mSprite.get(INSIDE_REGION));
	}
	
	public void hide() {
		for (int i = 0; i < mBitmapId.size(); i++) {
			mScene.detachChild(mSprite.get(i));
		}
	}

	/**
	 * Half the face sprite's width; the controller uses it as the radius for accepting taps.
	 */
	public float getRadius() {
		return mSprite.get(0).getWidth() / 2;
	}
	
	public void unload() {
		// Ids and sprites stay in their vectors after this loop; only the textures and sprites are
		// released.
		for (int i = 0; i < mBitmapId.size(); i++) {
			mTextureResourceMgr.unRegister(mBitmapId.get(i));
			mSprite.get(i).dispose();
		}
	}

	public int getHandAngle() {
		return mAngle;
	}

	public void rotateHand(float duration, int toAngle) {
		// Animates from mAngle, the last settled angle. A second call made before the first
		// rotation finishes therefore starts from the same old angle: from 0, a tap to 30 followed
		// by another tap before it ends animates 0 to 30 again.
		mSprite.get(INSIDE_REGION).registerEntityModifier(new PrivateRotationModifier(duration, mAngle, toAngle));
		mToAngle = toAngle;
		mRotationCompleted = false;
	}

	public boolean isRotationCompleted() {
		return mRotationCompleted;
	}

	private class PrivateRotationModifier extends RotationModifier {
		public PrivateRotationModifier(float pDuration, float pFromRotation, float pToRotation) {
			super(pDuration, pFromRotation, pToRotation);
		}
	    @Override
	    protected void onModifierStarted(
	            final IEntity pItem) {
	        super.onModifierStarted(pItem);
	        
	        mRotationCompleted = false;
	    }
	    
	    @Override
	    protected void onModifierFinished(
	            final IEntity pItem) {
	        super.onModifierFinished(pItem);
	        
	        // The settled angle advances only here, to the target of the latest rotateHand call.
	        mRotationCompleted = true;
	        mAngle = mToAngle;
	    }
	}

	public void reset() {
		// Restores both angles to the starting angle and snaps the hand there without animation.
		setInitialAngle(mStartAngle);
		mSprite.get(INSIDE_REGION).setRotation(mAngle);
	}
}
