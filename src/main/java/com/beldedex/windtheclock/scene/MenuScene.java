/*
 * Builds and runs the main menu: load registers the SVG icons and a click sound, builds the clock
 * and background from the scene definition, and installs a per-frame update handler. show and hide
 * attach or detach the four corner buttons and the clock's touch area. Button touches post their
 * effect with runOnUpdateThread. A touch on the clock sets mClicked so the update handler can open
 * the level selector once the clock stops rotating. load must run before show, and unLoad disposes
 * sprites that only show creates.
 */
package com.beldedex.windtheclock.scene;

import android.content.Context;

import com.beldedex.gameengine.CroppedResolutionPolicy;
import com.beldedex.gameengine.resource.Resource;
import com.beldedex.gameengine.resource.ResourceFactory;
import com.beldedex.gameengine.resource.attribute.IResourceAttribute;
import com.beldedex.gameengine.resource.manager.IResourceManager;
import com.beldedex.gameengine.scene.BaseScene;
import com.beldedex.gameengine.scene.descriptor.BitmapDef;
import com.beldedex.gameengine.scene.descriptor.GraphicDef;
import com.beldedex.gameengine.scene.descriptor.InstanceDef;
import com.beldedex.gameengine.scene.descriptor.SceneDef;
import com.beldedex.gameengine.scene.descriptor.SoundDef;
import com.beldedex.gameengine.scene.manager.SceneManager;
import com.beldedex.windtheclock.GameManager;
import com.beldedex.windtheclock.element.Background;
import com.beldedex.windtheclock.element.ClockController;
import com.beldedex.windtheclock.layer.ExitLayer;
import com.beldedex.windtheclock.layer.HowToPlayLayer;
import com.beldedex.windtheclock.layer.RateLayer;
import com.beldedex.windtheclock.rate.RatingManager;

import java.util.Iterator;
import java.util.Vector;

import org.andengine.audio.sound.Sound;
import org.andengine.engine.Engine;
import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.entity.IEntity;
import org.andengine.entity.scene.IOnAreaTouchListener;
import org.andengine.entity.scene.ITouchArea;
import org.andengine.entity.scene.background.SpriteBackground;
import org.andengine.entity.sprite.Sprite;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.region.ITextureRegion;

/**
 * The scene is its own area-touch listener, so touches on each area registered here arrive in
 * onAreaTouched.
 */
public class MenuScene extends BaseScene implements IOnAreaTouchListener
{
	/**
	 * Shared SVG texture manager from ResourceFactory; the ids below are handles into it, released
	 * again in unLoad.
	 */
	private IResourceManager<ITextureRegion>	mTextureResourceMgr;
	private IResourceManager<Sound>				mSoundResourceMgr;
	private Sprite								mVolButton;
	private Sprite								mHelpButton;
	private Sprite								mCreditButton;
	private Sprite								mRateButton;
	private Background							mBackground;
	private ClockController						mClockController;
	/**
	 * Both volume icons stay registered; attachVolumeButton chooses one from the current volume
	 * setting every time it builds the sprite.
	 */
	private int									mVolumeOffId;
	private int									mVolumeUpId;
	private int									mHelpId;
	private int									mCreditId;
	private int									mRateId;
	private int									mClickSoundId;
	/**
	 * Played by the help, credit and rate buttons only; the volume button and the clock branch do
	 * not play it here.
	 */
	private Resource<Sound>		mClickSound;
	private SceneDef							mSceneDef;
	/**
	 * Set by any down-touch that reaches the clock. Once it is set, the update handler clears it
	 * and moves to the level selector as soon as the clock finishes rotating.
	 */
	private boolean								mClicked		= false;
	private Context								mContext;
	
	public MenuScene(final Engine pEngine, final Context pContext, final SceneDef pSceneDef)
	{
		super(pEngine);
		// Kept until load, which walks its element list.
		mSceneDef = pSceneDef;
		
		setOnAreaTouchListener(this);
		
		mContext = pContext;
	}
	
	@Override
	public void load()
	{
		ResourceFactory resourceFactory = ResourceFactory.getInstance();
		
		mTextureResourceMgr = resourceFactory.getSVGTextureResourceManager();
		
		// Each icon gets its own attribute with 48 by 48 size arguments, except the credit icon at
		// 38 by 38.
		IResourceAttribute resourceAttr = resourceFactory.createSVGTextureResourceAttribute(mContext, 48, 48);
		mVolumeUpId = mTextureResourceMgr.register("ic_volume_up.svg", resourceAttr);
		resourceAttr = resourceFactory.createSVGTextureResourceAttribute(mContext, 48, 48);
		mVolumeOffId = mTextureResourceMgr.register("ic_volume_off.svg", resourceAttr);
		resourceAttr = resourceFactory.createSVGTextureResourceAttribute(mContext, 48, 48);
		mHelpId = mTextureResourceMgr.register("ic_help.svg", resourceAttr);
		resourceAttr = resourceFactory.createSVGTextureResourceAttribute(mContext, 38, 38);
		mCreditId = mTextureResourceMgr.register("ic_credit.svg", resourceAttr);
		resourceAttr = resourceFactory.createSVGTextureResourceAttribute(mContext, 48, 48);
		mRateId = mTextureResourceMgr.register("ic_star_border.svg", resourceAttr);
		
		Vector<InstanceDef> sceneElements = mSceneDef.getSceneElements();
		Iterator<InstanceDef> it = sceneElements.iterator();
		while (it.hasNext())
		{
			InstanceDef sceneElement = it.next();
			
			// The element type picks the role: GraphicDef becomes the clock, BitmapDef the
			// background, SoundDef is skipped; with several of one type, only the last stays in
			// the field.
			if (sceneElement instanceof GraphicDef)
			{
				// Create the clock
				mClockController = new ClockController(mEngine, mContext, this, (GraphicDef) sceneElement);
				mClockController.load();
			}
			else if (sceneElement instanceof SoundDef)
			{
			}
			else if (sceneElement instanceof BitmapDef)
			{
				mBackground = new Background(mContext, (BitmapDef) sceneElement, ((BitmapDef) sceneElement).getX(), ((BitmapDef) sceneElement).getY(), mEngine.getVertexBufferObjectManager());
			}
		}
		
		// Reloaded once after every icon is registered, before show asks the manager for the
		// regions.
		mTextureResourceMgr.reload();
		
		mSoundResourceMgr = resourceFactory.getSoundResourceManager();

		resourceAttr = resourceFactory.createSoundResourceAttribute(mContext);
		mClickSoundId = mSoundResourceMgr.register("click.ogg", resourceAttr);
		// Reloaded before getResource so mClickSound holds the registered click; each playback
		// still checks isLoaded first.
		mSoundResourceMgr.reload();
		
		mClickSound = mSoundResourceMgr.getResource(mClickSoundId);
		
		registerUpdateHandler(new IUpdateHandler() {

			// Belongs to this handler, so the automatic rating prompt is requested at most once
			// per MenuScene, on the first frame mShown is true.
			private boolean mRatingShown = false;
			
			public void onUpdate(float pSecondsElapsed) {
				if (mShown) {
					if (!mRatingShown) {
						// Is it time to show the rating dialog?
						RateLayer rateLayer = new RateLayer(mContext, mEngine, RatingManager.getInstance());
						// Passes false, while the rate button passes true to the same call.
						RatingManager.getInstance().show(rateLayer, false);
						
						mRatingShown = true;
					}
					
					// Waiting on isRotationCompleted lets the clock finish turning before the
					// switch; clearing mClicked first stops a second selector being built on the
					// next frame.
					if (mClicked && mClockController.isRotationCompleted()) {
						mClicked = false;
						// The selector gets the maximum and unlocked level as read at the moment
						// of switching.
						LevelSelectorScene levelSelector = new LevelSelectorScene(mEngine, mContext, GameManager.getInstance().getMaxLevel(), GameManager.getInstance().getUnlockedLevel());
						SceneManager.getInstance().showScene(levelSelector);
					}
				}
			}
			
			public void reset() {
			}
		});
	}

	@Override
	public void unLoad()
	{
		// The button fields are set only by show, so this needs show to have run at least once.
		mBackground.dispose();
		mClockController.unload();
		mVolButton.dispose();
		mHelpButton.dispose();
		mCreditButton.dispose();
		mRateButton.dispose();
		// Both volume icons are released since either may have been shown; the sound id goes
		// through the stored manager, texture ids through a fresh factory lookup.
		mSoundResourceMgr.unRegister(mClickSoundId);
		
		ResourceFactory resourceFactory = ResourceFactory.getInstance();
		resourceFactory.getSVGTextureResourceManager().unRegister(mVolumeOffId);
		resourceFactory.getSVGTextureResourceManager().unRegister(mVolumeUpId);
		resourceFactory.getSVGTextureResourceManager().unRegister(mHelpId);
		resourceFactory.getSVGTextureResourceManager().unRegister(mCreditId);
		resourceFactory.getSVGTextureResourceManager().unRegister(mRateId);
	}

	@Override
	public void show()
	{
		// Clock and background come first, then the buttons; super.show runs only after every
		// child is attached.
		mClockController.show();
		mClockController.registerTouchArea();
		
		setBackground(new SpriteBackground(mBackground.getBackgroundSprite()));
		attachVolumeButton();
		attachHelpButton();
		attachCreditButton();
		attachRateButton();
		
		super.show();
	}

	@Override
	public void hide()
	{
		// Undoes show: base hide first, then the clock's touch area, then each button's touch area
		// and child link.
		super.hide();
		mClockController.unregisterTouchArea();
		mClockController.hide();
		
		detachRateButton();
		detachVolumeButton();
		detachHelpButton();
		detachCreditButton();
	}

	@Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent, ITouchArea pTouchArea, float pTouchAreaLocalX, float pTouchAreaLocalY)
	{
		boolean handled = false;
		IEntity entity = (IEntity) pTouchArea;
		
		// Only down events act; moves and ups fall through and return false.
		if (pSceneTouchEvent.isActionDown())
		{
			// Every registered area is cast to Sprite; buttons are matched by identity, and any
			// other sprite is treated as the clock, whose controller is its user data.
			Sprite button = (Sprite)pTouchArea;
			
			if ( button == mVolButton ) {
				handled = true;
				
				// Detaching, disposing and recreating a scene child is posted to the update thread
				// rather than done inside the touch callback.
				mEngine.runOnUpdateThread(new Runnable()
				{
					@Override
					public void run() {
						detachVolumeButton();
						mVolButton.dispose();
						
						// Flipping the setting before reattaching makes attachVolumeButton pick
						// the other icon: with volume on, a tap turns it off and the new sprite
						// uses ic_volume_off.
						GameManager.getInstance().enableVolume(!GameManager.getInstance().isVolumeOn());
						
						attachVolumeButton();
					}
				});
			}
			else if ( button == mHelpButton ) {
				handled = true;
				
				// The click plays only when the sound has loaded and the volume is on.
				if (mClickSound.getResource().isLoaded() && GameManager.getInstance().isVolumeOn()) {
					mClickSound.getResource().play();
				}
				
				// Show the help!
				mEngine.runOnUpdateThread(new Runnable()
				{
					@Override
					public void run() {
						// Help opens as a layer over the menu, while credits below replace the
						// scene via showScene.
						SceneManager.getInstance().showLayer(new HowToPlayLayer(mContext, mEngine), false, true, true);
					}
				});
			}
			else if ( button == mCreditButton ) {
				handled = true;
				
				if (mClickSound.getResource().isLoaded() && GameManager.getInstance().isVolumeOn()) {
					mClickSound.getResource().play();
				}
				
				// Show the credits
				mEngine.runOnUpdateThread(new Runnable()
				{
					@Override
					public void run() {
						SceneManager.getInstance().showScene(new ScrollableCreditsScene(mContext, mEngine));
					}
				});
			}
			else if ( button == mRateButton ) {
				handled = true;
				
				if (mClickSound.getResource().isLoaded() && GameManager.getInstance().isVolumeOn()) {
					mClickSound.getResource().play();
				}
				
				// Show the rating dialog
				mEngine.runOnUpdateThread(new Runnable()
				{
					@Override
					public void run() {
						RateLayer rateLayer = new RateLayer(mContext, mEngine, RatingManager.getInstance());
						RatingManager.getInstance().show(rateLayer, true);
					}
				});
			}
			else 
			{
				// handled comes from the clock, but mClicked is set either way, so any down-touch
				// on the clock arms the switch to the level selector.
				handled = ((ClockController)button.getUserData()).onTouched(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY);
				
				mClicked = true;
			}
		}
		
		return handled;
	}

	@Override
	public boolean onBackKey()
	{
		// When the base class does not consume back, an exit layer is posted; the method still
		// returns true in both cases.
		if (!super.onBackKey()) {
			mEngine.runOnUpdateThread(new Runnable()
			{

				@Override
				public void run() {
					ExitLayer exitLayer = new ExitLayer(mContext, mEngine);
					SceneManager.getInstance().showLayer(exitLayer, false, true, true);
				}
			});
		}
		return true;
	}

	/**
	 * Rebuilt on every attach because the icon depends on the volume setting at that moment.
	 */
	private void attachVolumeButton() {
		int volumeButtonId;
		
		if ( GameManager.getInstance().isVolumeOn() ) {
			volumeButtonId = mVolumeUpId;
		} else {
			volumeButtonId = mVolumeOffId;
		}
		
		ResourceFactory resourceFactory = ResourceFactory.getInstance();
		Resource<ITextureRegion> volumeButtonResource = resourceFactory.getSVGTextureResourceManager().getResource(volumeButtonId);
		
		// The cast requires the engine to use CroppedResolutionPolicy; its margins move each
		// button inward from the camera edge.
		CroppedResolutionPolicy croppedResPolicy = (CroppedResolutionPolicy)mEngine.getEngineOptions().getResolutionPolicy();
		// Right-aligned: x = camera width − horizontal margin − 32, y = 32 + vertical margin; an
		// 800 wide camera with margin 40 gives x = 728.
		mVolButton = new Sprite(mEngine.getCamera().getWidth() - croppedResPolicy.getHorizontalMargin() - 32, 32 + croppedResPolicy.getVerticalMargin(),
				volumeButtonResource.getResource(), mEngine.getVertexBufferObjectManager());		
		attachChild(mVolButton);
		
		registerTouchArea(mVolButton);
	}
	
	private void detachVolumeButton() {
		// The touch area is unregistered before detaching so touches stop reaching a sprite no
		// longer in the scene.
		unregisterTouchArea(mVolButton);
		detachChild(mVolButton);
	}
	
	private void attachHelpButton() {
		ResourceFactory resourceFactory = ResourceFactory.getInstance();
		Resource<ITextureRegion> helpButtonResource = resourceFactory.getSVGTextureResourceManager().getResource(mHelpId);
		CroppedResolutionPolicy croppedResPolicy = (CroppedResolutionPolicy)mEngine.getEngineOptions().getResolutionPolicy();
		// Left-most button of the top-left row, at 32 plus each margin.
		mHelpButton = new Sprite(32 + croppedResPolicy.getHorizontalMargin(), 32 + croppedResPolicy.getVerticalMargin(),
				helpButtonResource.getResource(), mEngine.getVertexBufferObjectManager());		
		attachChild(mHelpButton);
		registerTouchArea(mHelpButton);
	}
	
	private void detachHelpButton() {
		unregisterTouchArea(mHelpButton);
		detachChild(mHelpButton);
	}
	
	private void attachCreditButton() {
		ResourceFactory resourceFactory = ResourceFactory.getInstance();
		Resource<ITextureRegion> creditButtonResource = resourceFactory.getSVGTextureResourceManager().getResource(mCreditId);
		CroppedResolutionPolicy croppedResPolicy = (CroppedResolutionPolicy)mEngine.getEngineOptions().getResolutionPolicy();
		// Offset 32 + 48 + 12 = 92, one 48 px icon plus a 12 px gap past help; with horizontal
		// margin 20 it lands at x = 112.
		mCreditButton = new Sprite(32 + 48 + 12 + croppedResPolicy.getHorizontalMargin(), 32 + croppedResPolicy.getVerticalMargin(),
				creditButtonResource.getResource(), mEngine.getVertexBufferObjectManager());		
		attachChild(mCreditButton);
		registerTouchArea(mCreditButton);
	}
	
	private void detachCreditButton() {
		unregisterTouchArea(mCreditButton);
		detachChild(mCreditButton);
	}
	
	private void attachRateButton() {
		ResourceFactory resourceFactory = ResourceFactory.getInstance();
		Resource<ITextureRegion> rateButtonResource = resourceFactory.getSVGTextureResourceManager().getResource(mRateId);
		CroppedResolutionPolicy croppedResPolicy = (CroppedResolutionPolicy)mEngine.getEngineOptions().getResolutionPolicy();
		// Offset 32 + 60 + 60 = 152, two icon-plus-gap steps past help, making rate the third
		// button in the row.
		mRateButton = new Sprite(32 + 48+12 + 48+12 + croppedResPolicy.getHorizontalMargin(), 32 + croppedResPolicy.getVerticalMargin(),
				rateButtonResource.getResource(), mEngine.getVertexBufferObjectManager());
		attachChild(mRateButton);
		registerTouchArea(mRateButton);
	}
	
	private void detachRateButton() {
		// Same order as the other detach helpers: touch area first, then the child link.
		unregisterTouchArea(mRateButton);
		detachChild(mRateButton);
	}
}
