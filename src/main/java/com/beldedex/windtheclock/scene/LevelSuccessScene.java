/*
 * Builds and runs the level-complete screen: a background, a character, a scaled copy of the
 * passed-in gameplay snapshot framed by four corner pieces and a label, a star rating, and
 * forward, replay, menu and optional share buttons. The constructor works out the layout from the
 * rating and snapshot. load registers every texture and sound with the shared resource managers,
 * show builds and attaches sprites from those IDs, and hide and unLoad release them, so each step
 * relies on the one before it. Once the success sound is loaded, hidden stars appear one after
 * another and fly from the character to a row above the snapshot. The last star's flight plays the
 * sound and, when it ends, reveals the buttons, whose taps onAreaTouched routes by sprite tag.
 */
package com.beldedex.windtheclock.scene;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;

import com.facebook.share.model.ShareContent;
import com.facebook.share.model.ShareHashtag;
import com.facebook.share.model.ShareMediaContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.widget.ShareDialog;
import com.beldedex.gameengine.CroppedResolutionPolicy;
import com.beldedex.gameengine.ScreenGrabberFix;
import com.beldedex.gameengine.resource.Resource;
import com.beldedex.gameengine.resource.ResourceFactory;
import com.beldedex.gameengine.resource.attribute.IResourceAttribute;
import com.beldedex.gameengine.resource.manager.IResourceManager;
import com.beldedex.gameengine.scene.BaseScene;
import com.beldedex.gameengine.scene.descriptor.SceneDef;
import com.beldedex.gameengine.scene.descriptor.SceneDefReader;
import com.beldedex.gameengine.scene.manager.SceneManager;
import com.beldedex.windtheclock.GameManager;

import java.util.Iterator;
import java.util.Vector;

import org.andengine.audio.sound.Sound;
import org.andengine.engine.Engine;
import org.andengine.engine.camera.Camera;
import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.DelayModifier;
import org.andengine.entity.modifier.MoveModifier;
import org.andengine.entity.modifier.ParallelEntityModifier;
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.entity.scene.IOnAreaTouchListener;
import org.andengine.entity.scene.ITouchArea;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.util.ScreenGrabber;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.util.modifier.ease.EaseBackOut;

/**
 * Scene shown after a level is cleared; it is its own area-touch listener, so every registered
 * touch area reports to onAreaTouched.
 */
public class LevelSuccessScene extends BaseScene
	implements IOnAreaTouchListener{

	private Context mContext;
	private Sprite mBackground;
	private IResourceManager<ITextureRegion> mBitmapTextureResourceMgr;
	private IResourceManager<ITextureRegion> mTextureResourceMgr;
	private IResourceManager<Font> mFontResourceManager;
	private IResourceManager<Sound> mSoundResourceMgr;
	private int mGameBackgroundId;
	/**
	 * Three circle backgrounds: index 0 sits behind forward, 1 behind replay and 2 behind menu.
	 * These, not the icons on top of them, are the registered touch areas.
	 */
	private Vector<Sprite> mIconBgSprite = new Vector<Sprite>();
	private int mIconBgId;
	/**
	 * Filled stars first, then half, then empty, as showRatings adds them; the animation indexes
	 * mDelay and the star targets by this order.
	 */
	private Vector<Sprite> mRateSprites = new Vector<Sprite>();
	private Vector<Sprite> mCornerSprites = new Vector<Sprite>();
	private Sprite mCharacterSprite;
	private int mCharacterId;
	/**
	 * Order matters: load fills top-left, top-right, bottom-left, bottom-right, and the x/y tables
	 * in show follow the same order.
	 */
	private int mCornerId[] = new int[4];
	/**
	 * Counted in half stars: each 2 gives a filled star and an odd value adds one half star.
	 */
	private int mRating;
	private int mFilledStarId, mHalfFilledStarId, mEmptyStarId;
	private Sprite mForwardSprite;
	private int mForwardId;
	private Sprite mSeparatorSprite;
	private int mSeparatorId;
	private Sprite mReplaySprite;
	private int mReplayId;
	private Sprite mMenuSprite;
	private int mMenuId;
	private Sprite mFacebookShareSprite;
	private int mFacebookShareId;
	private Sprite mSnapShotSprite;
	private int mSnapShotId;
	private Sprite mClearedLabelSprite;
	private int mClearedLabelId;
	/**
	 * Scaled copy made in the constructor; it becomes the snapshot texture and is recycled in
	 * hide.
	 */
	private Bitmap mSnapShot;

	private int mSuccessSoundId, mClickSoundId;
	private Resource<Sound> mSuccessSound;
	private Resource<Sound> mClickSound;

	/**
	 * Character centre and SVG size; the snapshot layout and the stars' starting point both derive
	 * from these.
	 */
	private float mCharacterPosX, mCharacterPosY, mCharacterWidth, mCharacterHeight;
	private float mSnapShotWidth, mSnapShotHeight;
	/**
	 * Centre of the snapshot; stays 0 when no snapshot is given, and the star targets are still
	 * computed from it.
	 */
	private float mSnapshotX = 0.0f, mSnapshotY = 0.0f;
	/**
	 * Start delay for each star in seconds, so they pop in 0.2 s apart.
	 */
	private float mDelay[] = {0.5f, 0.7f, 0.9f};
	/**
	 * Star target positions, filled in by the update handler when the animation starts.
	 */
	private float mXStar[] = new float[3], mYStar[] = new float[3];
	private Camera mCamera;
	private ScreenGrabberFix mScreenGrabber;
	/**
	 * Gates every share step (texture, sprite, touch area, cleanup); load, show, hide and unLoad
	 * all check it.
	 */
	private boolean mEnableFacebookSharing = true;
	/**
	 * Tags set on the touchable sprites so onAreaTouched can tell which button was tapped.
	 */
	private int ICON_FWD_BG_TAG = 10;
	private int ICON_RESET_BG_TAG = 11;
	private int ICON_MENU_BG_TAG = 12;
	private int ICON_FB_BG_TAG = 13;	

	/**
	 * Only computes layout and scales the snapshot; no sprites or resources exist until load and
	 * show run. A null snapshot skips the snapshot, its frame and its label everywhere.
	 */
	public LevelSuccessScene(Context context, Engine engine, int rating, Bitmap snapShot) {
		super(engine);

		mContext = context;
		mCamera = engine.getCamera();

		/** make this scene as interactable */
		setOnAreaTouchListener(this);

		mRating = rating;

		// The engine must use a CroppedResolutionPolicy, or this cast throws; its margins keep the
		// layout inside the visible area.
		CroppedResolutionPolicy policy = (CroppedResolutionPolicy)
				mEngine.getEngineOptions().getResolutionPolicy();

    	// Character centre: 100 plus 32 units in from the left margin.
    	mCharacterPosX = policy.getHorizontalMargin() + 100.0f + 32.0f;
    	mCharacterPosY = 270.0f;
    	mCharacterWidth = 204.0f;
    	mCharacterHeight = 276.0f;

    	if (snapShot != null) {
	    	float leftMargin = 120.0f;
	    	float rightMargin = 40.0f;
	    	float topMargin = 80.0f;
	    	float bottomMargin = 60.0f;

	    	// Box left for the snapshot to the right of the character. For an 800x480 camera with
	    	// zero margin: 800 - (132 + 102) - 160 = 406 wide and 480 - 140 = 340 high.
	    	float scaledWidth = mCamera.getWidth() - (mCharacterPosX + mCharacterWidth / 2.0f) - (leftMargin + rightMargin) - policy.getHorizontalMargin();
	    	float scaledHeight = mCamera.getHeight() - (topMargin + bottomMargin);

	    	// Fits the snapshot by its limiting side. With the box above, an 800x480 snapshot
	    	// (ratio 1.67) is wider than the box (1.19), so its width becomes 406 and its height
	    	// 406 / 1.67 = 243.6.
	    	if (scaledWidth/scaledHeight < ((float)snapShot.getWidth()/(float)snapShot.getHeight())) {
	    		mSnapShotWidth = scaledWidth;
	    		mSnapShotHeight = mSnapShotWidth / ((float)snapShot.getWidth()/(float)snapShot.getHeight());
	    	} else {
	    		mSnapShotHeight = scaledHeight;
	    		mSnapShotWidth = mSnapShotHeight * ((float)snapShot.getWidth()/(float)snapShot.getHeight());
	    	}

	    	// Truncated to whole pixels so the layout uses the same size as the scaled bitmap;
	    	// 243.6 becomes 243.
	    	mSnapShotWidth = (int)mSnapShotWidth;
	    	mSnapShotHeight = (int)mSnapShotHeight;
	    	mSnapShot = Bitmap.createScaledBitmap(snapShot, (int)mSnapShotWidth, (int)mSnapShotHeight, true);

	    	// Centre sits leftMargin past the character's right edge; in the example 132 + 102 +
	    	// 120 + 203 = 557.
	    	mSnapshotX = mCharacterPosX + mCharacterWidth / 2.0f + leftMargin + mSnapShotWidth / 2.0f;
	    	mSnapshotY = mCharacterPosY ;
	    } else {
	    	mSnapShot = null;
	    }
	}

	/**
	 * Registers every texture and sound this scene draws or plays, then reloads each manager so
	 * the registered resources are available to show.
	 */
	@Override
	public void load() {
		ResourceFactory factory = ResourceFactory.getInstance();

		mBitmapTextureResourceMgr = factory.getBitmapTextureResourceManager();
		mTextureResourceMgr = factory.getSVGTextureResourceManager();

		IResourceAttribute textureResAttr;

		if (mSnapShot != null) {
			textureResAttr = factory.createBitmapTextureResourceAttribute(mContext, mSnapShot);
			mSnapShotId = mBitmapTextureResourceMgr.register("snapshot", textureResAttr);

			// Label texture is a third of the snapshot width, with its height at a fixed ratio of
			// that width.
			textureResAttr = factory.createSVGTextureResourceAttribute(mContext,
					(int)(mSnapShotWidth/3), (int)(0.84388185f * (mSnapShotWidth/3)));
			mClearedLabelId = mTextureResourceMgr.register("cleared.svg", textureResAttr);
		}

		// Sharing grabs the screen again, so it does not need the snapshot.
		if (mEnableFacebookSharing) {
			textureResAttr = factory.createBitmapTextureResourceAttribute(mContext);
			mFacebookShareId = mBitmapTextureResourceMgr.register("fb_logo.png", textureResAttr);
		}

		textureResAttr = factory.createBitmapTextureResourceAttribute(mContext);
		mGameBackgroundId = mBitmapTextureResourceMgr.register("game_success_background.png", textureResAttr);

		textureResAttr = factory.createSVGTextureResourceAttribute(mContext,(int)mCharacterWidth, (int)mCharacterHeight);
		mCharacterId = mTextureResourceMgr.register("game_success_character.svg", textureResAttr);

		textureResAttr = factory.createSVGTextureResourceAttribute(mContext, 40, 40);
		mIconBgId = mTextureResourceMgr.register("blank_blue_circle.svg", textureResAttr);

		textureResAttr = factory.createSVGTextureResourceAttribute(mContext,28, 28);
		mForwardId = mTextureResourceMgr.register("ic_forward.svg", textureResAttr);

		textureResAttr = factory.createSVGTextureResourceAttribute(mContext,32, 32);
		mMenuId = mTextureResourceMgr.register("ic_list.svg", textureResAttr);

		textureResAttr = factory.createSVGTextureResourceAttribute(mContext,32, 32);
		mReplayId = mTextureResourceMgr.register("ic_refresh.svg", textureResAttr);

		textureResAttr = factory.createSVGTextureResourceAttribute(mContext, 40, 40);
		mFilledStarId = mTextureResourceMgr.register("ic_filled_star.svg", textureResAttr);

		textureResAttr = factory.createSVGTextureResourceAttribute(mContext, 800, 2);
		mSeparatorId = mTextureResourceMgr.register("separator.svg", textureResAttr);

		textureResAttr = factory.createSVGTextureResourceAttribute(mContext, 40, 40);
		mEmptyStarId = mTextureResourceMgr.register("ic_empty_star.svg", textureResAttr);

		textureResAttr = factory.createSVGTextureResourceAttribute(mContext, 40, 40);
		mHalfFilledStarId = mTextureResourceMgr
				.register("ic_half_filled_star.svg", textureResAttr);

		// The four corner pieces share one 69x50 attribute object.
		textureResAttr = factory.createSVGTextureResourceAttribute(mContext, 69, 50);
		mCornerId[0] = mTextureResourceMgr.register("top_left_corner.svg", textureResAttr);
		mCornerId[1] = mTextureResourceMgr.register("top_right_corner.svg", textureResAttr);
		mCornerId[2] = mTextureResourceMgr.register("bottom_left_corner.svg", textureResAttr);
		mCornerId[3] = mTextureResourceMgr.register("bottom_right_corner.svg", textureResAttr);

		// The texture managers reload only after all registrations; sounds are registered and
		// reloaded afterwards on their own manager.
		mTextureResourceMgr.reload();
		mBitmapTextureResourceMgr.reload();

		mSoundResourceMgr = factory.getSoundResourceManager();

		textureResAttr = factory.createSoundResourceAttribute(mContext);
		mSuccessSoundId = mSoundResourceMgr.register("success.wav", textureResAttr);

		textureResAttr = factory.createSoundResourceAttribute(mContext);
		mClickSoundId = mSoundResourceMgr.register("click.ogg", textureResAttr);

		mSoundResourceMgr.reload();

		// Cached so onBackKey, onAreaTouched and the animation can check isLoaded and play without
		// another lookup.
		mClickSound = mSoundResourceMgr.getResource(mClickSoundId);
		mSuccessSound = mSoundResourceMgr.getResource(mSuccessSoundId);
	}

	/**
	 * Releases every ID registered in load.
	 */
	@Override
	public void unLoad() {
		mSoundResourceMgr.unRegister(mSuccessSoundId);
		mSoundResourceMgr.unRegister(mClickSoundId);

		// Uses the same conditions as load, so only the IDs that were registered are released.
		if (mSnapShot != null) {
			mBitmapTextureResourceMgr.unRegister(mSnapShotId);
			mTextureResourceMgr.unRegister(mClearedLabelId);
		}
		for (int i = 0; i < mCornerId.length; i++) {
			mTextureResourceMgr.unRegister(mCornerId[i]);
		}
		if (mEnableFacebookSharing) {
			mBitmapTextureResourceMgr.unRegister(mFacebookShareId);
		}
		mTextureResourceMgr.unRegister(mEmptyStarId);
		mTextureResourceMgr.unRegister(mHalfFilledStarId);
		mTextureResourceMgr.unRegister(mFilledStarId);
		mTextureResourceMgr.unRegister(mForwardId);
		mTextureResourceMgr.unRegister(mMenuId);
		mTextureResourceMgr.unRegister(mReplayId);
		mTextureResourceMgr.unRegister(mIconBgId);
		mTextureResourceMgr.unRegister(mSeparatorId);
		mTextureResourceMgr.unRegister(mCharacterId);

		mBitmapTextureResourceMgr.unRegister(mGameBackgroundId);
	}

	/**
	 * Builds the sprite tree under mBackground, registers touch areas and an update handler that
	 * drives the rating animation, then hands over to the base class.
	 */
	@Override
	public void show() {

		Resource<ITextureRegion> resGameBackground = mBitmapTextureResourceMgr
				.getResource(mGameBackgroundId);

		// Background centred at 400,240; every other sprite in this scene is its child, so
		// detaching it clears the whole tree.
		mBackground = new Sprite(400, 240, resGameBackground.getResource(),
				mEngine.getVertexBufferObjectManager());

		attachChild(mBackground);

		CroppedResolutionPolicy policy = (CroppedResolutionPolicy)
				mEngine.getEngineOptions().getResolutionPolicy();

		Resource<ITextureRegion> resIconBg = mTextureResourceMgr.getResource(mIconBgId);

		// Initialize icon backgrounds
		for (int i = 0; i < 3; i++) {
			Sprite sprite = new Sprite(0, 32.0f + policy.getVerticalMargin(),
					resIconBg.getResource(), mEngine.getVertexBufferObjectManager());

			sprite.setVisible(false);
			mBackground.attachChild(sprite);
			mIconBgSprite.add(sprite);
		}

		if (mEnableFacebookSharing) {
			Resource<ITextureRegion> resFb = mBitmapTextureResourceMgr.getResource(mFacebookShareId);

			mFacebookShareSprite = new Sprite(0, 0, resFb.getResource(),
					mEngine.getVertexBufferObjectManager());

			// Positions here are treated as centres: the icon's left edge ends up 32 units inside
			// the left margin.
			mFacebookShareSprite.setPosition(policy.getHorizontalMargin() +
					32.0f + mFacebookShareSprite.getWidth() / 2.0f,
					32.0f + policy.getVerticalMargin());

			mFacebookShareSprite.setVisible(false);
			mFacebookShareSprite.setTag(ICON_FB_BG_TAG);
			mBackground.attachChild(mFacebookShareSprite);
		}

		Resource<ITextureRegion> resForward = mTextureResourceMgr.getResource(mForwardId);

		// Buttons are laid out right to left: forward 40 units in from the right margin, then each
		// next icon 48 units beyond the previous one's half width.
		mForwardSprite = new Sprite(mCamera.getWidth() - policy.getHorizontalMargin() - 40.0f,
				32.0f + policy.getVerticalMargin(), resForward.getResource(),
				mEngine.getVertexBufferObjectManager());

		mForwardSprite.setVisible(false);
		// The circle takes the icon's X and gets the tag, because the circle is what receives
		// taps.
		mIconBgSprite.get(0).setX(mForwardSprite.getX());
		mIconBgSprite.get(0).setTag(ICON_FWD_BG_TAG);

		mBackground.attachChild(mForwardSprite);

		Resource<ITextureRegion> resReplay = mTextureResourceMgr.getResource(mReplayId);

		mReplaySprite = new Sprite(mForwardSprite.getX() - mForwardSprite.getWidth() / 2.0f - 48.0f,
				32.0f + policy.getVerticalMargin(), resReplay.getResource(),
				mEngine.getVertexBufferObjectManager());

		mReplaySprite.setVisible(false);
		mIconBgSprite.get(1).setX(mReplaySprite.getX());
		mIconBgSprite.get(1).setTag(ICON_RESET_BG_TAG);
		mBackground.attachChild(mReplaySprite);

		Resource<ITextureRegion> resMenu = mTextureResourceMgr.getResource(mMenuId);

		mMenuSprite = new Sprite(mReplaySprite.getX() - mReplaySprite.getWidth() / 2.0f - 48.0f,
				32.0f + policy.getVerticalMargin(), resMenu.getResource(),
				mEngine.getVertexBufferObjectManager());

		mMenuSprite.setVisible(false);
		// The menu circle is offset 3 units from its icon.
		mIconBgSprite.get(2).setX(mMenuSprite.getX() + 3.0f);
		mIconBgSprite.get(2).setTag(ICON_MENU_BG_TAG);
		mBackground.attachChild(mMenuSprite);

		Resource<ITextureRegion> resSeparator = mTextureResourceMgr.getResource(mSeparatorId);

		// Separator sits 16 units beyond the replay icon's Y plus half its height.
		mSeparatorSprite = new Sprite(400,
				16.0f + (mReplaySprite.getY() + mReplaySprite.getHeight() / 2.0f),
				resSeparator.getResource(), mEngine.getVertexBufferObjectManager());

		mBackground.attachChild(mSeparatorSprite);

		Resource<ITextureRegion> resCharacter = mTextureResourceMgr.getResource(mCharacterId);

		mCharacterSprite = new Sprite(mCharacterPosX, mCharacterPosY, resCharacter.getResource(),
				mEngine.getVertexBufferObjectManager());

		mBackground.attachChild(mCharacterSprite);

		// Must run after mBackground exists, since the star sprites are attached to it.
		showRatings();

		if (mSnapShot != null) {
			Resource<ITextureRegion> resSnapShot = mBitmapTextureResourceMgr.getResource(mSnapShotId);
			mSnapShotSprite = new Sprite(mSnapshotX, mSnapshotY, resSnapShot.getResource(),
					mEngine.getVertexBufferObjectManager());
			mBackground.attachChild(mSnapShotSprite);

			// Corners sit 22 units inside the snapshot's left and right edges and 13 inside its
			// edges in Y; the two top pieces use Y plus half the height.
			int deltaX = 22;
			int deltaY = 13;
			int x[] = {(int)(mSnapshotX - mSnapShotWidth / 2.0f + deltaX),
					(int)(mSnapshotX + mSnapShotWidth / 2.0f - deltaX),
					(int)(mSnapshotX - mSnapShotWidth / 2.0f + deltaX),
					(int)(mSnapshotX + mSnapShotWidth / 2.0f - deltaX)};
			int y[] = {(int)(mSnapshotY + mSnapShotHeight / 2.0f - deltaY),
					(int)(mSnapshotY + mSnapShotHeight / 2.0f - deltaY),
					(int)(mSnapshotY - mSnapShotHeight / 2.0f + deltaY),
					(int)(mSnapshotY - mSnapShotHeight / 2.0f + deltaY)};

			for (int i = 0; i < mCornerId.length; i++) {
				Resource<ITextureRegion> resCorner = mTextureResourceMgr.getResource(mCornerId[i]);
				mCornerSprites.add(new Sprite(x[i],
						y[i], resCorner.getResource(),
						mEngine.getVertexBufferObjectManager()));
				mBackground.attachChild(mCornerSprites.get(i));
			}

			// The label's right edge lands 12 units past the snapshot's right edge, and the edge
			// at y1 lands 12 units past the snapshot's lower-Y edge, so the label overlaps that
			// corner of the picture.
			float x1 = mSnapshotX + mSnapShotWidth / 2.0f + 12.0f;
			float y1 = mSnapshotY - mSnapShotHeight / 2.0f - 12.0f;

			Resource<ITextureRegion> resCleared = mTextureResourceMgr.getResource(mClearedLabelId);
			mClearedLabelSprite = new Sprite(0, 0, resCleared.getResource(),
					mEngine.getVertexBufferObjectManager());
			mClearedLabelSprite.setPosition(x1 - mClearedLabelSprite.getWidth() / 2.0f,
					y1 + mClearedLabelSprite.getHeight() / 2.0f);

			mBackground.attachChild(mClearedLabelSprite);
		}

		// Only the three circles and the share icon take taps.
		registerTouchArea(mIconBgSprite.get(0));
		registerTouchArea(mIconBgSprite.get(1));
		registerTouchArea(mIconBgSprite.get(2));

		if (mEnableFacebookSharing) {
			registerTouchArea(mFacebookShareSprite);
		}

		// Polled every frame; mAnimationStarted ensures the star modifiers are registered only
		// once.
		registerUpdateHandler(new IUpdateHandler() {
			private boolean mAnimationStarted = false;

			@Override
			public void reset() {

			}

			@Override
			public void onUpdate(float pSecondsElapsed) {
				// Waits until the scene is marked shown and the success sound is loaded, so the
				// sound is ready before the stars fly.
				if (mShown) {
					if (mSuccessSound.getResource().isLoaded() && !mAnimationStarted) {
						mAnimationStarted = true;

						// Middle star above the snapshot centre and the others 50 units to each
						// side, all 48 units beyond the snapshot's top edge.
						mXStar[1] = mSnapshotX;
						mXStar[0] = mXStar[1]  - 50;
						mXStar[2] = mXStar[1] + 50;
						mYStar[1] = mSnapshotY + mSnapShotHeight / 2.0f + 48;
						mYStar[0] = mYStar[1];
						mYStar[2] = mYStar[1];

						// Every star but the last: delay (which also makes it visible), then a 2 s
						// scale from 0.1 to 1 while moving from the character to its target.
						for (int i = 0; i < mRateSprites.size() - 1; i++) {
							mRateSprites.get(i).registerEntityModifier(
									new SequenceEntityModifier (
											new MyDelayModifier(
													mDelay[i], mRateSprites.get(i)),
											new ParallelEntityModifier (
													new ScaleModifier(
															2, 0.1f, 1.0f, EaseBackOut.getInstance()),
													new MoveModifier(
															2, mRateSprites.get(i).getX(), mRateSprites.get(i).getY(),
															mXStar[i], mYStar[i], EaseBackOut.getInstance()))
									));
						}

						// Runs once, for the last star only, with the same motion plus hooks for
						// the sound and the buttons.
						for (int i = mRateSprites.size() - 1; i < mRateSprites.size(); i++) {
							mRateSprites.get(i).registerEntityModifier(
									new SequenceEntityModifier (
											new MyDelayModifier(
													mDelay[i], mRateSprites.get(i)),
											new ParallelEntityModifier (
													new ScaleModifier(
															2, 0.1f, 1.0f, EaseBackOut.getInstance()),
													new MoveModifier(
															2, mRateSprites.get(i).getX(), mRateSprites.get(i).getY(),
															mXStar[i], mYStar[i], EaseBackOut.getInstance()) {

														@Override
														protected void onModifierStarted(IEntity pItem) {
															if (mSuccessSound.getResource().isLoaded() &&
																	GameManager.getInstance().isVolumeOn()) {
																mSuccessSound.getResource().play();
															}
														}

														@Override
														protected void onModifierFinished(IEntity pItem) {
															super.onModifierFinished(pItem);
															for (int i = 0; i < mIconBgSprite.size(); i++) {
																mIconBgSprite.get(i).setVisible(true);
															}
															mForwardSprite.setVisible(true);
															mReplaySprite.setVisible(true);
															mMenuSprite.setVisible(true);
															if (mEnableFacebookSharing) {
																mFacebookShareSprite.setVisible(true);
															}
														}
													})
									)
									);
						}
					}
				}
			}

		});

		// Called after all setup so the base class shows a complete tree.
		super.show();
	}

	/**
	 * Detaches and disposes every sprite show created and clears the lists, so a later show starts
	 * empty.
	 */
	@Override
	public void hide() {
		super.hide();

		Iterator<Sprite> iter = mRateSprites.iterator();
		while(iter.hasNext()) {
			Sprite sprite = iter.next();
			mBackground.detachChild(sprite);
			sprite.dispose();
		}
		mRateSprites.clear();

		// Taken only when a snapshot sprite was built; it also recycles the scaled bitmap and
		// removes the corner pieces.
		if (mSnapShotSprite != null) {
			mBackground.detachChild(mSnapShotSprite);
			mSnapShotSprite.dispose();
			mSnapShotSprite = null;
			mSnapShot.recycle();

			for (int i = 0; i < mCornerSprites.size(); i++) {
				Sprite sprite = mCornerSprites.get(i);
				mBackground.detachChild(sprite);
				sprite.dispose();
			}
			mCornerSprites.clear();
		}

		mBackground.detachChild(mForwardSprite);
		mForwardSprite.dispose();
		mForwardSprite = null;

		mBackground.detachChild(mReplaySprite);
		mReplaySprite.dispose();
		mReplaySprite = null;

		mBackground.detachChild(mMenuSprite);
		mMenuSprite.dispose();
		mMenuSprite = null;

		mBackground.detachChild(mSeparatorSprite);
		mSeparatorSprite.dispose();
		mSeparatorSprite = null;

		// The share icon's touch area is removed before the sprite is disposed.
		if (mEnableFacebookSharing) {
			unregisterTouchArea(mFacebookShareSprite);
			mBackground.detachChild(mFacebookShareSprite);
			mFacebookShareSprite.dispose();
			mFacebookShareSprite = null;
		}

		// Each circle is unregistered, detached and disposed before the list is cleared.
		for (int i = 0; i < mIconBgSprite.size(); i++ ) {
			unregisterTouchArea(mIconBgSprite.get(i));
			mBackground.detachChild(mIconBgSprite.get(i));
			mIconBgSprite.get(i).dispose();
		}

		mIconBgSprite.clear();

		mBackground.detachChild(mCharacterSprite);
		mCharacterSprite.dispose();
		mCharacterSprite = null;

		if (mClearedLabelSprite != null) {
			mBackground.detachChild(mClearedLabelSprite);
			mClearedLabelSprite.dispose();
			mClearedLabelSprite = null;
		}

		// The background goes last, after all its children have been detached.
		detachChild(mBackground);
		mBackground.dispose();
		mBackground = null;
	}

	/**
	 * Plays the click, then switches to the level selector on the update thread; returning true
	 * marks the key as handled.
	 */
	@Override
	public boolean onBackKey() {
		if (mClickSound.getResource().isLoaded() &&
				GameManager.getInstance().isVolumeOn()) {
			mClickSound.getResource().play();
		}

		mEngine.runOnUpdateThread(new Runnable() {
			@Override
			public void run() {
				SceneManager.getInstance().showScene(
						new LevelSelectorScene(mEngine, mContext,
								GameManager.getInstance().getMaxLevel(), GameManager.getInstance().getCurrentLevel()) );
			}
		});
		return true;
	}

	/**
	 * Acts only on finger-up over a tagged sprite; returns true when a button handled the tap.
	 */
	@Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent, ITouchArea pTouchArea,
			float pTouchAreaLocalX, float pTouchAreaLocalY) {
		boolean ret = false;

		// Acting on release means a press alone does nothing.
		if (pSceneTouchEvent.isActionUp()) {
			if (pTouchArea instanceof Sprite) {
				Sprite sprite = (Sprite)pTouchArea;

				if (sprite.getTag() == ICON_FWD_BG_TAG) {

					if (mClickSound.getResource().isLoaded() && GameManager.getInstance().isVolumeOn()) {
						mClickSound.getResource().play();
					}

					int level =  GameManager.getInstance().getCurrentLevel();
					// On or past the last level, forward opens the level selector instead of a new
					// level.
					if (level >= GameManager.getInstance().getMaxLevel()) {
						SceneManager.getInstance().showScene(
								new LevelSelectorScene(mEngine, mContext,
										GameManager.getInstance().getMaxLevel(), level) );
					} else {
						// Otherwise it advances the stored current level and loads its definition
						// from level/<n>.xml; level 4 becomes 5 and reads level/5.xml.
						level++;
						GameManager.getInstance().setCurrentLevel(level);

						SceneDefReader reader = new SceneDefReader(mContext, "level/" + level + ".xml");
						SceneDef def = new SceneDef(mContext, reader);

						SceneManager.getInstance().deferShowScene( new GameLevel(mEngine, mContext, def) );
					}

					ret = true;
				} else if (sprite.getTag() == ICON_RESET_BG_TAG){
					if (mClickSound.getResource().isLoaded() && GameManager.getInstance().isVolumeOn()) {
						mClickSound.getResource().play();
					}

					// Replay reloads the current level's XML and shows it with showScene, while
					// forward and menu use deferShowScene.
					int level =  GameManager.getInstance().getCurrentLevel();
					SceneDefReader reader = new SceneDefReader(mContext, "level/" + level + ".xml");
					SceneDef def = new SceneDef(mContext, reader);

					SceneManager.getInstance().showScene( new GameLevel(mEngine, mContext, def) );

					ret = true;
				} else if (sprite.getTag() == ICON_MENU_BG_TAG) {
					if (mClickSound.getResource().isLoaded() && GameManager.getInstance().isVolumeOn()) {
						mClickSound.getResource().play();
					}

					SceneManager.getInstance().deferShowScene(
							new LevelSelectorScene(
									mEngine, mContext,
									GameManager.getInstance().getMaxLevel(),
									GameManager.getInstance().getCurrentLevel()) );

					ret = true;
				} else if (sprite.getTag() == ICON_FB_BG_TAG) {
					// If sharing is off, the tap is left unhandled.
					if (!mEnableFacebookSharing) {
						ret = false;
					} else {
						if (mClickSound.getResource().isLoaded() &&	GameManager.getInstance().isVolumeOn()) {
							mClickSound.getResource().play();
						}

						// Grabs the full surface through a temporary child entity, which is
						// detached and disposed on both success and failure.
						mScreenGrabber = new ScreenGrabberFix();
						attachChild(mScreenGrabber);
						mScreenGrabber.grab(mCamera.getSurfaceWidth(), mCamera.getSurfaceHeight(),
								new ScreenGrabber.IScreenGrabberCallback() {
							@Override
							public void onScreenGrabbed(Bitmap pBitmap) {
								// Wraps the grabbed frame as a photo with a fixed hashtag for the
								// share dialog.
								SharePhoto photo = new SharePhoto.Builder()
								.setBitmap(pBitmap).build();
								ShareHashtag hashTag = new ShareHashtag.Builder()
								.setHashtag("#unclockme").build();

								ShareContent content = new ShareMediaContent.Builder()
								.addMedium(photo).setShareHashtag(hashTag).build();

								// The context must be an Activity for this cast to succeed.
								ShareDialog dialog = new ShareDialog((Activity)mContext);
								dialog.show(content, ShareDialog.Mode.AUTOMATIC);

								detachChild(mScreenGrabber);
								mScreenGrabber.dispose();

								// The bitmap is recycled after the dialog is shown.
								pBitmap.recycle();

							}

							@Override
							public void onScreenGrabFailed(Exception pException) {
								detachChild(mScreenGrabber);
								mScreenGrabber.dispose();
							}
						});
					}
				}
			}
		}

		return ret;
	}

	/**
	 * Creates one hidden sprite per star at the character's position. For rating 5: 5/2 = 2
	 * filled, 5 & 1 = 1 half, 3 - 2 - 1 = 0 empty. Ratings 0 to 6 always give three stars, which
	 * the animation's three-entry arrays need.
	 */
	private void showRatings() {
		int icons[] = {mFilledStarId, mHalfFilledStarId, mEmptyStarId};
		int numOfIcons[] = {mRating / 2 , mRating & 1, 3 - mRating / 2 - (mRating & 1)};

		for (int i = 0; i < 3; i++) {
			Resource<ITextureRegion> res = mTextureResourceMgr.getResource(icons[i]);
			for (int j = 0; j < numOfIcons[i]; j++) {
				Sprite sprite = new Sprite( mCharacterPosX,mCharacterPosY,
						res.getResource(), mEngine.getVertexBufferObjectManager());
				sprite.setVisible(false);
				mBackground.attachChild(sprite);
				mRateSprites.add(sprite);
			}
		}
	}

	/**
	 * Delay that makes its sprite visible when it ends, so each star appears at the start of its
	 * own flight.
	 */
	private class MyDelayModifier extends DelayModifier {

		private Sprite mSprite;

		public MyDelayModifier(float pDuration, Sprite sprite) {
			super(pDuration);
			mSprite = sprite;
		}

		@Override
		protected void onModifierFinished(IEntity pItem) {
			mSprite.setVisible(true);
			super.onModifierFinished(pItem);
		}
	}

}
