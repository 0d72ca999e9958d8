/*
 * Shows a full-screen credits image that closes on the first press or on the back key. load
 * registers an 800x480 SVG texture and a click sound with the factory's resource managers and
 * reloads them. show builds a sprite from that texture and makes it a touch area, and hide undoes
 * that. load must run before show and unLoad, because both use the manager fields it sets.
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

import org.andengine.audio.sound.Sound;
import org.andengine.engine.Engine;
import org.andengine.entity.scene.IOnAreaTouchListener;
import org.andengine.entity.scene.ITouchArea;
import org.andengine.entity.sprite.Sprite;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.region.ITextureRegion;

public class CreditsLayer extends BaseLayer implements IOnAreaTouchListener {

	/**
	 * Handle returned by the texture manager's register, used again to fetch the region in show
	 * and to unregister in unLoad.
	 */
	private int mImageId;
	private Sprite mSprite;

	private int mClickSoundId;
	private Resource<Sound> mClickSound;

	private IResourceManager<Sound> mSoundResourceMgr;
	private IResourceManager<ITextureRegion> mTextureResourceMgr;

	public CreditsLayer(Context context, Engine engine) {
		super(context, engine);
		setOnAreaTouchListener(this);
	}

	@Override
	public void load() {
		ResourceFactory factory = ResourceFactory.getInstance();

		mTextureResourceMgr = factory.getSVGTextureResourceManager();
		IResourceAttribute attribute = factory.createSVGTextureResourceAttribute(mContext, 800, 480);
		mImageId = mTextureResourceMgr.register("credits.svg", attribute);
		// The manager is reloaded after registering and before show reads the region by this id.
		mTextureResourceMgr.reload();

		mSoundResourceMgr = factory.getSoundResourceManager();
		attribute = factory.createSoundResourceAttribute(mContext);
		mClickSoundId = mSoundResourceMgr.register("click.ogg", attribute);
		mSoundResourceMgr.reload();
		
		// Kept so each press can check isLoaded before playing; playback is skipped when the sound
		// is not ready.
		mClickSound = mSoundResourceMgr.getResource(mClickSoundId);

	}

	@Override
	public void unLoad() {
		mSoundResourceMgr.unRegister(mClickSoundId);
		mTextureResourceMgr.unRegister(mImageId);
	}

	@Override
	public void show() {
		Resource<ITextureRegion> region = mTextureResourceMgr.getResource(mImageId);
		// Centre coordinates 400,240 are half of the 800x480 size the image was rendered at, so
		// the image covers that area.
		mSprite = new Sprite(400, 240, region.getResource(), mEngine.getVertexBufferObjectManager());
		attachChild(mSprite);

		registerTouchArea(mSprite);
	}

	@Override
	public void hide() {
		// The touch area is removed before the sprite is detached and disposed, so no later touch
		// is routed to a disposed entity.
		unregisterTouchArea(mSprite);
		detachChild(mSprite);
		mSprite.dispose();
		mSprite = null;
	}

	@Override
	public boolean onBackKey() {
		// hideLayer is posted to the engine's update thread instead of running on the caller's
		// thread, so the layer's entities change on the thread that updates the scene.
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
		// Only the press is handled. It plays the click when loaded and volume is on, then closes
		// through onBackKey; other actions return false.
		if (pSceneTouchEvent.isActionDown()) {
			if (mClickSound.getResource().isLoaded() && GameManager.getInstance().isVolumeOn()) {
				mClickSound.getResource().play();
			}
			onBackKey();
			return true;
		}
		return false;
	}
}
