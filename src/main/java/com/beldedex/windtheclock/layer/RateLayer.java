/*
 * Shows a rating dialog where the player picks one of five sectors on a wheel, which turns a clock
 * hand to that sector. The check button or the mail button then sends the choice to an
 * IRateListener. load registers six bitmap textures and three sounds. show lays out the wheel,
 * hand and three buttons as children of the background and registers the wheel and buttons as
 * touch areas; hide reverses this. mCurrentRating holds the zero-based pick between touches and is
 * reported plus one.
 */
package com.beldedex.windtheclock.layer;

import android.content.Context;

import com.beldedex.gameengine.resource.Resource;
import com.beldedex.gameengine.resource.ResourceFactory;
import com.beldedex.gameengine.resource.attribute.IResourceAttribute;
import com.beldedex.gameengine.resource.manager.IResourceManager;
import com.beldedex.gameengine.scene.layer.BaseLayer;
import com.beldedex.gameengine.scene.manager.SceneManager;
import com.beldedex.windtheclock.GameManager;
import com.beldedex.windtheclock.rate.IRateListener;

import org.andengine.audio.sound.Sound;
import org.andengine.engine.Engine;
import org.andengine.entity.modifier.RotationModifier;
import org.andengine.entity.scene.IOnAreaTouchListener;
import org.andengine.entity.scene.ITouchArea;
import org.andengine.entity.sprite.Sprite;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.region.ITextureRegion;

public class RateLayer extends BaseLayer implements IOnAreaTouchListener {

	private int mImageId;
	private Sprite mSprite;

	private int mWheelId;
	private int mCancelId;
	private int mOkId;
	private int mMailId;
	private int mClockHandId;

	private Sprite mWheelSprite;
	private Sprite mCancelSprite;
	private Sprite mOkSprite;
	private Sprite mMailSprite;
	private Sprite mClockHandSprite;

	private int mClickSoundId;
	private Resource<Sound> mClickSound;

	private int mErrorSoundId;
	private Resource<Sound> mErrorSound;

	private int mWindingSoundId;
	private Resource<Sound> mWindingSound;

	private IResourceManager<Sound> mSoundResourceMgr;
	private IResourceManager<Sound> mWindingSoundResourceMgr;
	private IResourceManager<ITextureRegion> mTextureResourceMgr;

	/**
	 * Zero-based rating that starts at 3, so confirming without touching the wheel reports 4.
	 * Picks on the wheel set it to 0 through 4.
	 */
	private int mCurrentRating;
	/**
	 * Receives onRated or onMail with the 1-based rating; set once by the constructor.
	 */
	private IRateListener mRateListener;

	public RateLayer(Context context, Engine engine, IRateListener rateListener) {
		super(context, engine);
		setOnAreaTouchListener(this);

		mCurrentRating = 3;

		mRateListener = rateListener;
	}

	@Override
	public void load() {
		ResourceFactory factory = ResourceFactory.getInstance();

		mTextureResourceMgr = factory.getBitmapTextureResourceManager();
		// One bitmap attribute object is reused for all six texture registrations below.
		IResourceAttribute attribute = factory.createBitmapTextureResourceAttribute(mContext);
		mImageId = mTextureResourceMgr.register("rate.png", attribute);

		mWheelId = mTextureResourceMgr.register("rate_wheel.png", attribute);

		mCancelId = mTextureResourceMgr.register("ic_cancel.png", attribute);

		mOkId = mTextureResourceMgr.register("ic_check.png", attribute);

		mMailId = mTextureResourceMgr.register("ic_mail.png", attribute);

		mClockHandId = mTextureResourceMgr.register("rate_clock_hand.png", attribute);

		mTextureResourceMgr.reload();

		mSoundResourceMgr = factory.getSoundResourceManager();
		attribute = factory.createSoundResourceAttribute(mContext);
		mClickSoundId = mSoundResourceMgr.register("click.ogg", attribute);
		mErrorSoundId = mSoundResourceMgr.register("error.wav", attribute);
		mSoundResourceMgr.reload();

		mClickSound = mSoundResourceMgr.getResource(mClickSoundId);
		mErrorSound = mSoundResourceMgr.getResource(mErrorSoundId);

		mWindingSoundResourceMgr = factory.getSoundResourceManager();
		attribute = factory.createSoundResourceAttribute(mContext);
		mWindingSoundId = mSoundResourceMgr.register("clock-winding.ogg", attribute);
		mWindingSoundResourceMgr.reload();

		mWindingSound = mWindingSoundResourceMgr.getResource(mWindingSoundId);
	}

	@Override
	public void unLoad() {
		// Releases every id that load registered: three sounds and six textures.
		mWindingSoundResourceMgr.unRegister(mWindingSoundId);

		mSoundResourceMgr.unRegister(mClickSoundId);
		mSoundResourceMgr.unRegister(mErrorSoundId);

		mTextureResourceMgr.unRegister(mMailId);
		mTextureResourceMgr.unRegister(mClockHandId);
		mTextureResourceMgr.unRegister(mOkId);
		mTextureResourceMgr.unRegister(mCancelId);
		mTextureResourceMgr.unRegister(mWheelId);
		mTextureResourceMgr.unRegister(mImageId);
	}

	@Override
	public void show() {
		Resource<ITextureRegion> region = mTextureResourceMgr.getResource(mImageId);
		mSprite = new Sprite(400, 240, region.getResource(), mEngine.getVertexBufferObjectManager());

		region = mTextureResourceMgr.getResource(mWheelId);
		mWheelSprite = new Sprite(0, 0, region.getResource(), mEngine.getVertexBufferObjectManager());
		// Sprite positions name the centre, so adding half the width and height puts the wheel's
		// corner at 243.632,76.642 within the background.
		mWheelSprite.setPosition(243.632f + mWheelSprite.getWidth() / 2, 76.642f + mWheelSprite.getHeight() / 2);

		region = mTextureResourceMgr.getResource(mOkId);
		mOkSprite = new Sprite(610, 100, region.getResource(), mEngine.getVertexBufferObjectManager());

		region = mTextureResourceMgr.getResource(mMailId);
		mMailSprite = new Sprite(194, 100, region.getResource(), mEngine.getVertexBufferObjectManager());

		region = mTextureResourceMgr.getResource(mCancelId);
		mCancelSprite = new Sprite(640, 430, region.getResource(), mEngine.getVertexBufferObjectManager());

		mSprite.attachChild(mWheelSprite);
		mSprite.attachChild(mOkSprite);
		mSprite.attachChild(mMailSprite);
		mSprite.attachChild(mCancelSprite);

		region = mTextureResourceMgr.getResource(mClockHandId);
		mClockHandSprite = new Sprite(0, 0, region.getResource(), mEngine.getVertexBufferObjectManager());

		// The same half-size offset puts the hand's corner at 340.073,216.001 on the background.
		mClockHandSprite.setPosition(340.073f + mClockHandSprite.getWidth() / 2, 216.001f + mClockHandSprite.getHeight()
				/ 2);
		mSprite.attachChild(mClockHandSprite);
		// The hand pivots around the middle of its edge at relative y 0 instead of its centre, so
		// a rotation sweeps it around that end.
		mClockHandSprite.setRotationCenter(0.5f, 0f);

		attachChild(mSprite);

		// The hand is left out, so it gets no touch handling of its own.
		registerTouchArea(mOkSprite);
		registerTouchArea(mCancelSprite);
		registerTouchArea(mMailSprite);
		registerTouchArea(mWheelSprite);
	}

	@Override
	public void hide() {
		// Touch areas are dropped before any sprite is detached and disposed; all five children
		// are disposed before the background.
		unregisterTouchArea(mCancelSprite);
		unregisterTouchArea(mOkSprite);
		unregisterTouchArea(mMailSprite);
		unregisterTouchArea(mWheelSprite);

		mSprite.detachChild(mWheelSprite);
		mWheelSprite.dispose();
		mWheelSprite = null;
		
		mSprite.detachChild(mClockHandSprite);
		mClockHandSprite.dispose();
		mClockHandSprite = null;

		mSprite.detachChild(mCancelSprite);
		mCancelSprite.dispose();
		mCancelSprite = null;

		mSprite.detachChild(mMailSprite);
		mMailSprite.dispose();
		mMailSprite = null;

		mSprite.detachChild(mOkSprite);
		mOkSprite.dispose();
		mOkSprite = null;

		detachChild(mSprite);
		mSprite.dispose();
		mSprite = null;
	}

	@Override
	public boolean onBackKey() {
		mEngine.runOnUpdateThread(new Runnable() {
			@Override
			public void run() {
				SceneManager.getInstance().hideLayer();
			}
		});
		return true;
	}

	@Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent, ITouchArea pTouchArea, float pTouchAreaLocalX,
			float pTouchAreaLocalY) {
		// Acts on the press. The cast holds because every registered area is one of the four
		// sprites.
		if (pSceneTouchEvent.isActionDown()) {
			final Sprite sprite = (Sprite) pTouchArea;
			if (sprite == mOkSprite) {
				if (mClickSound.getResource().isLoaded() && GameManager.getInstance().isVolumeOn()) {
					mClickSound.getResource().play();
				}
				if (mCurrentRating != -1) {
					mRateListener.onRated(mContext, mCurrentRating + 1);// rate
																		// is 1
																		// based,
																		// not
																		// zero
				}
				// The layer closes after the listener call in either case.
				onBackKey();
			} else if (sprite == mMailSprite) {
				if (mClickSound.getResource().isLoaded() && GameManager.getInstance().isVolumeOn()) {
					mClickSound.getResource().play();
				}
				if (mCurrentRating != -1) {
					// The mail path passes the same 1-based rating as the check button, then also
					// closes the layer.
					mRateListener.onMail(mContext, mCurrentRating + 1);// rate is
																		// 1
																		// based,
																		// not
																		// zero
				}
				onBackKey();
			} else if (sprite == mCancelSprite) {
				if (mClickSound.getResource().isLoaded() && GameManager.getInstance().isVolumeOn()) {
					mClickSound.getResource().play();
				}
				onBackKey();
			} else if (sprite == mWheelSprite) {
				// Wheel geometry in the wheel sprite's local coordinates. A press counts only
				// inside the ring between radius 67 and 126 around 151.99,138.515.
				float innerRadiusOfWheel = 67f;
				float outerRadiusOfWheel = 126f;
				float relativeCenterOfWheelX = 151.99f;
				float relativeCenterOfWheelY = 138.515f;
				float pickupPointRelativeToWheelCenterX = pTouchAreaLocalX - relativeCenterOfWheelX;
				float pickupPointRelativeToWheelCenterY = pTouchAreaLocalY - relativeCenterOfWheelY;
				// Squared distance, compared with squared radii, so no square root is taken until
				// the press is known to be on the ring.
				float pickupDistance = (pickupPointRelativeToWheelCenterX * pickupPointRelativeToWheelCenterX)
						+ (pickupPointRelativeToWheelCenterY * pickupPointRelativeToWheelCenterY);
				if ((pickupDistance <= (outerRadiusOfWheel * outerRadiusOfWheel))
						&& (pickupDistance >= (innerRadiusOfWheel * innerRadiusOfWheel))) {
					// Dividing the Y offset by the distance gives the cosine of the angle from the
					// positive Y axis. acos returns 0 to 180 degrees and cannot tell left from
					// right, so the sign of X supplies that next.
					float cosPickAngle = pickupPointRelativeToWheelCenterY / (float) Math.sqrt(pickupDistance);
					float pickAngle = (float) Math.acos(cosPickAngle);

					float degreeAngles = (float) Math.toDegrees(pickAngle);

					int pickSide = (int) Math.signum(pickupPointRelativeToWheelCenterX);
					// Adding 30 before dividing by 60 maps 0-29 degrees to 0, 30-89 to 1, 90-149
					// to 2 and 150-180 to 3. For example, a press at offset 100,0 is at 90
					// degrees, which gives sector 2 and rating 1.
					int sector = (int) ((Math.abs(degreeAngles) + 30) / 60); // round
																				// off
																				// angle
																				// to
																				// nearest
																				// 1/6th
					sector *= pickSide;

					// Left-side sectors -1, -2 and -3 become 5, 4 and 3, so a press at -100,0
					// lands in sector 4 with rating 3. Sector 0 is the slice around the positive Y
					// axis, or any press whose X offset is exactly 0. It is refused with the error
					// sound and leaves the rating unchanged.
					if (sector < 0) {
						sector += 6;
					} else if (sector == 0) {
						if (mErrorSound.getResource().isLoaded() && GameManager.getInstance().isVolumeOn()) {
							mErrorSound.getResource().play();
						}
						return true;
					}
					// Keeps the picked sector as the zero-based rating, so sector 5 is reported as 5.
					mCurrentRating = sector - 1;

					// The hand turns over 0.5 seconds from its current rotation to sector times 60
					// degrees, for example 240 for sector 4. Picks run 1 to 5, so targets run 60
					// to 300.
					RotationModifier modifier = new RotationModifier(0.5f, mClockHandSprite.getRotation(),
							sector * 60);
					mClockHandSprite.registerEntityModifier(modifier);
					if (mWindingSound.getResource().isLoaded() && GameManager.getInstance().isVolumeOn()) {
						mWindingSound.getResource().play();
					}
				} else {
					return true;// pretend like we touched it
				}
			}
			// Every handled press on a registered area returns true; other actions fall through to
			// false.
			return true;
		}
		return false;
	}
}
