/*
 * Shows an exit confirmation with yes and no buttons over an 800x480 SVG background. load
 * registers three SVG textures and the click sound, then reloads each manager. show builds the
 * background sprite with the two buttons as its children and registers both buttons as touch
 * areas; hide takes them down, children first. A release on yes finishes the hosting Activity,
 * while a release on no, or the back key, only closes the layer.
 */
package com.beldedex.windtheclock.layer;

import android.app.Activity;
import android.content.Context;

import com.beldedex.gameengine.resource.Resource;
import com.beldedex.gameengine.resource.ResourceFactory;
import com.beldedex.gameengine.resource.attribute.IResourceAttribute;
import com.beldedex.gameengine.resource.manager.IResourceManager;
import com.beldedex.gameengine.scene.layer.BaseLayer;
import com.beldedex.gameengine.scene.manager.SceneManager;
import com.beldedex.windtheclock.GameManager;

import org.andengine.audio.sound.Sound;
import org.andengine.engine.Engine;
import org.andengine.entity.scene.IOnAreaTouchListener;
import org.andengine.entity.scene.ITouchArea;
import org.andengine.entity.sprite.Sprite;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.region.ITextureRegion;

public class ExitLayer extends BaseLayer implements IOnAreaTouchListener {

	private int mImageId;
	private Sprite mSprite;

	/**
	 * Ids for the two button textures; the 56x26 and 50x31 sizes passed in load set how large each
	 * SVG is rendered.
	 */
	private int mYesId;
	private int mNoId;
	private Sprite mYesSprite;
	private Sprite mNoSprite;

	private int mClickSoundId;
	private Resource<Sound> mClickSound;

	private IResourceManager<Sound> mSoundResourceMgr;
	private IResourceManager<ITextureRegion> mTextureResourceMgr;

	public ExitLayer(Context context, Engine engine) {
		super(context, engine);
		setOnAreaTouchListener(this);
	}

	@Override
	public void load() {
		ResourceFactory factory = ResourceFactory.getInstance();

		mTextureResourceMgr = factory.getSVGTextureResourceManager();
		IResourceAttribute attribute = factory.createSVGTextureResourceAttribute(mContext, 800, 480);
		mImageId = mTextureResourceMgr.register("exit.svg", attribute);

		attribute = factory.createSVGTextureResourceAttribute(mContext, 56, 26);
		mYesId = mTextureResourceMgr.register("yes.svg", attribute);

		attribute = factory.createSVGTextureResourceAttribute(mContext, 50, 31);
		mNoId = mTextureResourceMgr.register("no.svg", attribute);

		// A single reload after all three registrations loads the textures together.
		mTextureResourceMgr.reload();

		mSoundResourceMgr = factory.getSoundResourceManager();
		attribute = factory.createSoundResourceAttribute(mContext);
		mClickSoundId = mSoundResourceMgr.register("click.ogg", attribute);
		mSoundResourceMgr.reload();
		
		mClickSound = mSoundResourceMgr.getResource(mClickSoundId);
	}

	@Override
	public void unLoad() {
		mSoundResourceMgr.unRegister(mClickSoundId);
		mTextureResourceMgr.unRegister(mImageId);
		mTextureResourceMgr.unRegister(mYesId);
		mTextureResourceMgr.unRegister(mNoId);
	}

	@Override
	public void show() {
		Resource<ITextureRegion> region = mTextureResourceMgr.getResource(mImageId);
		mSprite = new Sprite(400, 240, region.getResource(), mEngine.getVertexBufferObjectManager());

		region = mTextureResourceMgr.getResource(mYesId);
		// The buttons are children of the background, so 450,230 and 550,230 are in its local
		// coordinates. These match the screen because the background is 800x480 and centred at
		// 400,240.
		mYesSprite = new Sprite(450, 230, region.getResource(), mEngine.getVertexBufferObjectManager());
		mSprite.attachChild(mYesSprite);

		region = mTextureResourceMgr.getResource(mNoId);
		mNoSprite = new Sprite(550, 230, region.getResource(), mEngine.getVertexBufferObjectManager());
		mSprite.attachChild(mNoSprite);

		registerTouchArea(mYesSprite);
		registerTouchArea(mNoSprite);

		// Attached last, after its children and touch areas are set up, so the dialog appears
		// complete.
		attachChild(mSprite);
	}

	@Override
	public void hide() {
		// Teardown reverses show. Touch areas go first, then each child is detached from the
		// background and disposed before the background itself.
		unregisterTouchArea(mNoSprite);
		unregisterTouchArea(mYesSprite);
		mSprite.detachChild(mNoSprite);
		mNoSprite.dispose();
		mNoSprite = null;

		mSprite.detachChild(mYesSprite);
		mYesSprite.dispose();
		mYesSprite = null;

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
		// Acts on release, unlike the press handling in the other layers. Every touch area
		// registered here is one of the two buttons, so the cast to Sprite holds.
		if (pSceneTouchEvent.isActionUp()) {
			final Sprite sprite = (Sprite) pTouchArea;
			// Casting mContext to Activity requires this layer to be built with an Activity as its
			// context. Finishing it ends the screen without playing the click.
			if (sprite == mYesSprite) {
				((Activity) mContext).finish();
			} else {
				if (mClickSound.getResource().isLoaded() && GameManager.getInstance().isVolumeOn()) {
					mClickSound.getResource().play();
				}
				// Any registered area other than yes is the no button, which plays the click when
				// possible and closes the layer.
				onBackKey();
			}
			return true;
		}
		return false;
	}
}
