/*
 * Shows a splash image centred on the camera, then plays a winding sound and moves on to the menu.
 * load registers the sound and the bitmap, and show attaches the sprite and registers an update
 * handler that counts elapsed time while the scene is shown. After more than one second the
 * handler plays the sound once, but only if volume is on and the sound is loaded. After more than
 * two seconds it builds and shows the menu scene. hide clears the sound reference, and onBackKey
 * returns false.
 */
package com.beldedex.windtheclock.scene;

import android.content.Context;

import com.beldedex.gameengine.resource.Resource;
import com.beldedex.gameengine.resource.ResourceFactory;
import com.beldedex.gameengine.resource.attribute.IResourceAttribute;
import com.beldedex.gameengine.resource.manager.IResourceManager;
import com.beldedex.gameengine.scene.BaseScene;
import com.beldedex.gameengine.scene.descriptor.SceneDef;
import com.beldedex.gameengine.scene.descriptor.SceneDefReader;
import com.beldedex.gameengine.scene.manager.SceneManager;
import com.beldedex.windtheclock.GameManager;

import org.andengine.audio.sound.Sound;
import org.andengine.engine.Engine;
import org.andengine.engine.camera.Camera;
import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.region.ITextureRegion;

public class SplashScene extends BaseScene {
	private int mWindingSoundId;
	private int mSplashId;
	/**
	 * BaseScene's constructor takes only the engine, so the context needed for asset loading and
	 * scene descriptors is kept here.
	 */
	private Context mContext;
	private IResourceManager<Sound> mSoundResourceMgr;
	private IResourceManager<ITextureRegion> mTextureResourceMgr;
	private boolean mTimerExpired = false;
	private Sound mSound;

	public SplashScene(Engine engine, Context context) {
		super(engine);
		mContext = context;
	}

	/**
	 * Method for allocation of resources used by the SplashScene.
	 */
	@Override
	public void load() {
		ResourceFactory resourceFactory = ResourceFactory.getInstance();
		mSoundResourceMgr  = resourceFactory.getSoundResourceManager();
		IResourceAttribute attr = resourceFactory.createSoundResourceAttribute(mContext);
		mWindingSoundId = mSoundResourceMgr.register("clock-winding.ogg", attr);
		mSoundResourceMgr.reload();

		mTextureResourceMgr = resourceFactory.getBitmapTextureResourceManager();
		attr = resourceFactory.createBitmapTextureResourceAttribute(mContext);
		mSplashId = mTextureResourceMgr.register("Splash.png", attr);
		mTextureResourceMgr.reload();

	}

	/**
	 * Method for deallocation of resources used by the SplashScene.
	 */
	@Override
	public void unLoad() {
		mSoundResourceMgr.unRegister(mWindingSoundId);
		mTextureResourceMgr.unRegister(mSplashId);


	}

	/**
	 * Method for initializing the scene before showing it: places the splash
	 * sprite and switches to the menu after a short delay.
	 */
	@Override
	public void show() {
		Camera camera = mEngine.getCamera();
		float centerX = camera.getCenterX();
		float centerY = camera.getCenterY();

		Resource<ITextureRegion> splashSurface = mTextureResourceMgr.getResource(mSplashId);
		Resource<Sound> splashSound = mSoundResourceMgr.getResource(mWindingSoundId);

		Sprite clockSprite = new Sprite(centerX, centerY, splashSurface.getResource(),
                mEngine.getVertexBufferObjectManager());

		attachChild(clockSprite);
		// The sound is kept in a field so that hide can clear it. The update handler checks the
		// field for null before playing.
		mSound = splashSound.getResource();

		registerUpdateHandler(new IUpdateHandler() {
			private float timeElapsed = 0;
			private boolean soundPlayed = false;

			@Override
			public void onUpdate(float pSecondsElapsed) {
			    // Time only accumulates while mShown is set, so the delays count from the scene
			    // actually being shown.
			    if(mShown) {
                    if (timeElapsed > 2) {
                        SceneDefReader reader = new SceneDefReader(mContext, "level/menu.xml");
                        SceneDef desc = new SceneDef(mContext, reader);

                        MenuScene menuScene = new MenuScene(mEngine, mContext, desc);
                        SceneManager.getInstance().showScene(menuScene);
                    }

                    // soundPlayed keeps the sound to a single play even though this check runs on
                    // every update.
                    if (timeElapsed > 1 && !soundPlayed && GameManager.getInstance().isVolumeOn() && mSound != null && mSound.isLoaded()) {
                        mSound.play();
                        soundPlayed = true;
                    }
                    // The elapsed time is added after the checks, so each check sees the time up
                    // to the previous frame. With 0.5-second frames, the sound plays on the fourth
                    // update, when the time is 1.5, and the menu is shown on the sixth, when the
                    // time is 2.5.
                    timeElapsed += pSecondsElapsed;
                }
			}

			@Override
			public void reset() {
				timeElapsed = 0;
			}
		});

		super.show();
	}

	@Override
	public void hide() {
		mSound = null;
		super.hide();
	}

	@Override
	public boolean onBackKey() {
		return false;
	}
}
