/*
 * Connects one clock to touch input, undo, a winding sound and the other clocks. A tap inside the
 * face turns the hand 30 degrees, pushes an undo entry and broadcasts the move locally. Every
 * shown controller receives that broadcast. It turns its own hand when the source id is in its
 * dependent list, scaled by that entry's factor. load must come before show, and show registers
 * the receiver that hide removes.
 */
package com.beldedex.windtheclock.element;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.beldedex.gameengine.resource.Resource;
import com.beldedex.gameengine.resource.ResourceFactory;
import com.beldedex.gameengine.resource.attribute.IResourceAttribute;
import com.beldedex.gameengine.resource.manager.IResourceManager;
import com.beldedex.gameengine.scene.BaseScene;
import com.beldedex.gameengine.scene.descriptor.GraphicDef;
import com.beldedex.windtheclock.GameManager;
import com.beldedex.windtheclock.ICommand;
import com.beldedex.windtheclock.util.ClockDef;

import java.util.HashMap;
import java.util.Stack;
import java.util.Vector;

import org.andengine.audio.sound.Sound;
import org.andengine.engine.Engine;
import org.andengine.entity.IEntity;
import org.andengine.entity.scene.ITouchArea;
import org.andengine.input.touch.TouchEvent;

public class ClockController {
	private Clock mClock;
	private int mMoveCount;
	/**
	 * Only taps push entries and only undo pops them, so undo must not be called more times than
	 * taps were made, or Stack.pop throws.
	 */
	private Stack<ICommand> mUndoCommandList = new Stack<ICommand>();
	private Context mContext;
	private int mId, mFinalAngle;
	/**
	 * Each entry maps "id" and "angleChangeFactor" to strings, parsed as integers on every
	 * broadcast received.
	 */
	private Vector<HashMap<String, Object>> mDependents;
	/**
	 * Every controller uses the same action, so each one hears the moves of all clocks, its own
	 * included.
	 */
	private final String ON_TOUCH_ACTION = "windtheclock.onTouch";
	private IResourceManager<Sound> mSoundResourceMgr;
	private int mWindingSoundId;
	private Resource<Sound> mSound;
	private MessageReceiver mMessageReceiver;
	
	public ClockController(Engine engine, Context context, BaseScene scene, GraphicDef def) {
		ClockDef clockDef = new ClockDef(def);
		
		mClock = new Clock(this, engine, context, scene, clockDef.getFinalAngle(), def.getSymbolDef());
		mClock.setInitialAngle(clockDef.getStartingAngle());
		mClock.translateBy((int) def.getX(), (int) def.getY());
		mContext = context;
		mDependents = clockDef.getDependentList();
		mId = def.getId();
		mFinalAngle = clockDef.getFinalAngle();
		mMoveCount = clockDef.getMoveCount();
	}

	public void load() {
		ResourceFactory factory = ResourceFactory.getInstance();
		IResourceAttribute attribute;
		
		mSoundResourceMgr = factory.getSoundResourceManager();
		attribute = factory.createSoundResourceAttribute(mContext);
		mWindingSoundId = mSoundResourceMgr.register("clock-winding.ogg", attribute);
		mSoundResourceMgr.reload();
		
		mSound = mSoundResourceMgr.getResource(mWindingSoundId);
		
		mClock.load();
	}
	
	public boolean hasReachedFinal() {
		int angle = mClock.getHandAngle();
		
		// Steps the angle by whole turns until it reaches or passes the final angle, so equality
		// means a match modulo 360. With final 90, hand 450 steps down to 90 and matches, while
		// hand 60 steps up to 420 and does not.
		if (angle <= mFinalAngle) {
			for ( ; angle < mFinalAngle; angle += 360) ;
		} else {
			for ( ; angle > mFinalAngle; angle -= 360) ;
		}
		
		return (angle == mFinalAngle);
	}
	
	public boolean isRotationCompleted() {
		return mClock.isRotationCompleted();
	}

	public void show() {
		mClock.show();
		
		// Registering here and unregistering in hide means only clocks on screen react to other
		// clocks' moves.
		IntentFilter intentFilter = new IntentFilter(ON_TOUCH_ACTION);
		mMessageReceiver = new MessageReceiver();
		LocalBroadcastManager.getInstance(mContext).registerReceiver(mMessageReceiver, intentFilter);
	}

	public void registerTouchArea() {
		mClock.registerTouchArea();
	}

	public void unregisterTouchArea() {
		mClock.unRegisterTouchArea();
	}

	public void hide() {
		mClock.hide();
		
		LocalBroadcastManager.getInstance(mContext).unregisterReceiver(mMessageReceiver);
	}
	
	public void unload() {
		mClock.unload();
		mSoundResourceMgr.unRegister(mWindingSoundId);
	}

	public void reset() {
		mClock.reset();
	}
	
	public int getMoveCount() {
		return mMoveCount;
	}
	
	public boolean onTouched(final TouchEvent pSceneTouchEvent, final ITouchArea pTouchArea, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
		final IEntity entity = (IEntity) pTouchArea;
		boolean ret;
		
		// Only the down action makes a move, so one tap gives one step; other actions return
		// false.
		if (pSceneTouchEvent.isActionDown()) {
			int startingAngle = mClock.getHandAngle();
			
			double toRadians = Math.toRadians(startingAngle);
			
			// Unit vector along the hand for its angle, with y pointing up: angle 0 gives (0, 1),
			// angle 90 gives (-1, 0).
			double y = Math.cos(toRadians);
			double x = -Math.sin(toRadians);
			
			float[] touchPixelCoordinates = entity.convertLocalCoordinatesToSceneCoordinates(pTouchAreaLocalX, pTouchAreaLocalY);

			// Touch offset from the entity's position, with sy flipped so it grows upward like the
			// hand vector.
			double sx = (touchPixelCoordinates[0] - entity.getX());
			double sy = (entity.getY() - touchPixelCoordinates[1]);
			
			// Taps farther from that point than the face radius return false and leave the hand
			// alone.
			if (sx * sx + sy * sy - mClock.getRadius() * mClock.getRadius() <= 0) {
				int angle;
				double dotProduct = sx * x + sy * y;
				float rotationTime = 0.5f;
				int change;
				
				// A negative dot product, meaning the tap lies opposite the hand, turns it back 30
				// degrees; anything else, including exactly perpendicular, turns it forward 30.
				// With the hand at 0, a tap at offset (5, -20) gives -20, so the target becomes
				// -30.
				if (dotProduct < 0) {
					angle = startingAngle - 30;
					change = -1;
				} else {
					angle = startingAngle + 30;
					change = 1;
				}
				
				// Undo restores the starting angle and broadcasts the opposite direction, so
				// dependents turn back too.
				mUndoCommandList.push(new UndoCommand(startingAngle, change * -1));

				mClock.rotateHand(rotationTime, angle);

				postMsg(change, rotationTime);
				
				if (GameManager.getInstance().isVolumeOn()) {
					mSound.getResource().play();
				}
						
				ret = true;
			} else {
				ret = false;
			}
		} else {
			ret = false;
		}
		
		return ret;
	}
	
	public void undo() {
		// Undo drives only this clock directly; dependents follow through the broadcast, not
		// through their own stacks.
		ICommand cmd = mUndoCommandList.pop();
		cmd.execute();
	}
	
	private class UndoCommand implements ICommand {
		private int mToAngle;
		private int mChange;
		
		UndoCommand(int toAngle, int change) {
			mToAngle = toAngle;
			mChange = change;
		}
		@Override
		public void execute() {
			float rotationTime = 0.25f;
			
			// Undo animates in half the time of a tap, 0.25 against 0.5 seconds.
			mClock.rotateHand(rotationTime, mToAngle);

			postMsg(mChange, rotationTime);
		}
	}

	private void postMsg(int change, float rotationTime) {
		Intent intent = new Intent(ON_TOUCH_ACTION);
		
		// src names the mover, dir is +1 or -1, and rotationTime lets dependents finish in step
		// with it.
		intent.putExtra("src", mId);
		intent.putExtra("dir", change);
		intent.putExtra("rotationTime", rotationTime);
		
		LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
	}
	
	private class MessageReceiver extends BroadcastReceiver {
		
		@Override
		public void onReceive(Context context, Intent intent) {
			
			if (intent.getAction().equals(ON_TOUCH_ACTION)) {
				int change = intent.getIntExtra("dir", 0);
				int src = intent.getIntExtra("src", 0);
				float rotationTime = intent.getFloatExtra("rotationTime", 0.5f);
				
				// A controller skips its own broadcasts, and rotateHand does not broadcast, so
				// moves never chain on to dependents of dependents.
				if (src != mId) {
					for (int i = 0; i < mDependents.size(); i++) {
						int id = Integer.parseInt(((String) mDependents.get(i).get("id")).trim());
						if (id == src) {
							int angleChangeFactor = Integer.parseInt(((String) mDependents.get(i).get("angleChangeFactor")).trim());
							int startingAngle = mClock.getHandAngle();
							// A move of -1 from a source with factor 2 turns this hand by -60
							// degrees, from 120 to 60.
							int angle = startingAngle + change * angleChangeFactor * 30;

			                mClock.rotateHand(rotationTime, angle);
						}
					}
				}
			}
        }
    }

}
