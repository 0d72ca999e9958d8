/*
 * Shows a how-to-play image with a cancel icon, closing when the icon or the back key is pressed.
 * load registers an 800x480 background and a 36x36 cancel icon as SVG textures, plus the click
 * sound. show attaches the icon as a child of the background and registers only the icon as a
 * touch area, so presses elsewhere on the image do nothing. hide and unLoad undo show and load,
 * and they rely on the fields those two set.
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

public class HowToPlayLayer extends BaseLayer implements IOnAreaTouchListener {

	private int mImageId;
	private Sprite mSprite;

	/**
	 * Id of the cancel icon texture; the icon sprite is the layer's only touch area.
	 */
	private int mCancelId;
	private Sprite mCancelSprite;

	private int mClickSoundId;
	private Resource<Sound> mClickSound;

	private IResourceManager<Sound> mSoundResourceMgr;
	private IResourceManager<ITextureRegion> mTextureResourceMgr;

	public HowToPlayLayer(Context context, Engine engine) {
		super(context, engine);
		setOnAreaTouchListener(this);
	}

	@Override
	public void load() {
		ResourceFactory factory = ResourceFactory.getInstance();

		mTextureResourceMgr = factory.getSVGTextureResourceManager();
		IResourceAttribute attribute = factory.createSVGTextureResourceAttribute(mContext, 800, 480);
		mImageId = mTextureResourceMgr.register("HowToPlay.svg", attribute);

		// The icon is rendered at 36x36, independent of the background's 800x480.
		attribute = factory.createSVGTextureResourceAttribute(mContext, 36, 36);
		mCancelId = mTextureResourceMgr.register("ic_cancel.svg", attribute);

		// One reload covers both textures before show fetches them by id.
		mTextureResourceMgr.reload();

		mSoundResourceMgr = factory.getSoundResourceManager();
		attribute = factory.createSoundResourceAttribute(mContext);
		mClickSoundId = mSoundResourceMgr.register("click.ogg", attribute);
		mSoundResourceMgr.reload();
		
		mClickSound = mSoundResourceMgr.getResource(mClickSoundId);
	}

	@Override
	public void unLoad() {
		mTextureResourceMgr.unRegister(mCancelId);
		mSoundResourceMgr.unRegister(mClickSoundId);
		mTextureResourceMgr.unRegister(mImageId);
	}

	@Override
	public void show() {
		Resource<ITextureRegion> region = mTextureResourceMgr.getResource(mImageId);
		mSprite = new Sprite(400, 240, region.getResource(), mEngine.getVertexBufferObjectManager());

		region = mTextureResourceMgr.getResource(mCancelId);
		// 660,410 is in the background's local coordinates, since the icon is attached as its
		// child.
		mCancelSprite = new Sprite(660, 410, region.getResource(), mEngine.getVertexBufferObjectManager());
		mSprite.attachChild(mCancelSprite);

		attachChild(mSprite);

		// Only the icon is registered, so presses on the rest of the background never reach
		// onAreaTouched.
		registerTouchArea(mCancelSprite);
	}

	@Override
	public void hide() {
		// The icon is unregistered before it is detached and disposed, and the child is disposed
		// before its parent.
		unregisterTouchArea(mCancelSprite);

		mSprite.detachChild(mCancelSprite);
		mCancelSprite.dispose();
		mCancelSprite = null;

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
		// The only registered area is the cancel icon, so any press here means cancel: the click
		// plays if loaded and volume is on, then the layer closes.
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
