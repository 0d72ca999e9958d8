/*
 * Shows a smoke-screen image with a "MOVES OVER !" caption that pops in and plays a sound once,
 * then restarts the current level. load registers the image, sound and font and unLoad releases
 * them. show builds the sprite and text from those resources, so load must run first. A two-step
 * scale animation sets mTimeUpShown. A per-frame handler then waits 1.5 seconds before removing
 * the text, hiding the layer and starting a fresh GameLevel.
 */
package com.beldedex.windtheclock.layer;

import android.content.Context;

import com.beldedex.gameengine.resource.Resource;
import com.beldedex.gameengine.resource.ResourceFactory;
import com.beldedex.gameengine.resource.attribute.IResourceAttribute;
import com.beldedex.gameengine.resource.manager.IResourceManager;
import com.beldedex.gameengine.scene.descriptor.SceneDef;
import com.beldedex.gameengine.scene.descriptor.SceneDefReader;
import com.beldedex.gameengine.scene.layer.BaseLayer;
import com.beldedex.gameengine.scene.manager.SceneManager;
import com.beldedex.windtheclock.GameManager;
import com.beldedex.windtheclock.scene.GameLevel;

import org.andengine.audio.sound.Sound;
import org.andengine.engine.Engine;
import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.font.IFont;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.util.adt.color.Color;

public class TimeoutLayer extends BaseLayer {
	private IResourceManager<ITextureRegion> mTextureResourceMgr;
	private int mImageId;
	
	private IResourceManager<Sound> mMoveOverSoundResourceMgr;
	private int mMoveOverSoundId;
	private Resource<Sound> mMoveOverSound;
	
	private IResourceManager<Font> mFontResourceManager;
	private int mTimeoutFontId;
	
	private Sprite mSprite;
	
	private Text mTimeoutTxt;
	/**
	 * Only the second scale step's finish callback sets this. show clears it so that each showing
	 * waits for its own animation.
	 */
	private boolean mTimeUpShown = false;
	
	public TimeoutLayer(Context context, Engine engine) {
		super(context, engine);
	}

	@Override
	public void load() {
		ResourceFactory rf = ResourceFactory.getInstance();
		mTextureResourceMgr = rf.getSVGTextureResourceManager();
		// (400, 240), used in show, is the centre of this 800 by 480 area.
		IResourceAttribute attribute = rf.createSVGTextureResourceAttribute(mContext, 800, 480);
		mImageId = mTextureResourceMgr.register("smoke_screen.svg", attribute);
		mTextureResourceMgr.reload();
		
		mMoveOverSoundResourceMgr = rf.getSoundResourceManager();
		attribute = rf.createSoundResourceAttribute(mContext);
		mMoveOverSoundId = mMoveOverSoundResourceMgr.register("movesover.wav", attribute);
		mMoveOverSoundResourceMgr.reload();
		mMoveOverSound = mMoveOverSoundResourceMgr.getResource(mMoveOverSoundId);
		
		mFontResourceManager = rf.getFontResourceManager();
		attribute = rf.createFontResourceAttribute(mContext, 64, Color.WHITE);
		mTimeoutFontId = mFontResourceManager.register("GravitasOne-2/GravitasOne.ttf", attribute);
		mFontResourceManager.reload();
	}

	@Override
	public void unLoad() {
		mMoveOverSoundResourceMgr.unRegister(mMoveOverSoundId);
		mTextureResourceMgr.unRegister(mImageId);
		mFontResourceManager.unRegister(mTimeoutFontId);
	}

	@Override
	public void show() {
		mTimeUpShown = false;
		Resource<ITextureRegion> region = mTextureResourceMgr.getResource(mImageId);
		mSprite = new Sprite(400, 240, region.getResource(), mEngine.getVertexBufferObjectManager());
		attachChild(mSprite);
		
		mTimeoutTxt = new Text(400, 240, (IFont)mFontResourceManager.getResource(mTimeoutFontId).getResource(), "MOVES OVER !", mEngine.getVertexBufferObjectManager());
		attachChild(mTimeoutTxt);
		// The text grows from half size to 1.2 over 0.6 s, then settles to 1.0 over 0.4 s. Only
		// the end of the second step raises mTimeUpShown.
		mTimeoutTxt.registerEntityModifier(new ScaleModifier(0.6f, 0.5f, 1.2f) {
			@Override
			protected void onModifierFinished(IEntity pItem) {
				super.onModifierFinished(pItem);
				TimeoutLayer.this.mTimeoutTxt.registerEntityModifier(new ScaleModifier(0.4f, 1.2f, 1.0f) {
					@Override
					protected void onModifierFinished(IEntity pItem) {
						mTimeUpShown = true;
					}
				});
			}
		});
		
		registerUpdateHandler(new IUpdateHandler() {
			private float timeElapsed = 0;
			private boolean audioPlayed = false;
			@Override
			public void reset() {
				// Only the timer is cleared; audioPlayed is kept, so a reset never replays the
				// sound.
				timeElapsed = 0;
			}
			
			@Override
			public void onUpdate(float pSecondsElapsed) {
				// If the volume is off or the sound is not yet loaded, audioPlayed stays false and
				// this check repeats every frame. The sound can therefore still play later while
				// the layer is up.
				if(!audioPlayed && mMoveOverSound.getResource().isLoaded() && GameManager.getInstance().isVolumeOn()) {
					mMoveOverSound.getResource().play();
					audioPlayed = true;
				}
				
				if(mTimeUpShown) {
					timeElapsed += pSecondsElapsed;
					// Example: the 0.6 s and 0.4 s animation steps plus this 1.5 s wait restart
					// the level about 2.5 s after show.
					if(timeElapsed > 1.5f) {
						// Fires once: the handler leaves with the text it disposes.
						unregisterUpdateHandler(this);
						//remove the text and dispose it
						detachChild(mTimeoutTxt);
						mTimeoutTxt.dispose();
						mTimeoutTxt = null;
						
						//hide this layer
						SceneManager.getInstance().hideLayer();

						//restart the current level
						int currentLevel = GameManager.getInstance().getCurrentLevel();
						// The path is built from the current level number, so level 4 reads
						// level/4.xml.
						SceneDefReader reader = new SceneDefReader(mContext, "level/" + currentLevel + ".xml");
						SceneDef sceneDef = new SceneDef(mContext, reader);
						SceneManager.getInstance().showScene(new GameLevel(mEngine, mContext, sceneDef));
					}
				}
			}
		});
	}

	@Override
	public void hide() {
		// Only the sprite is released here, because the update handler has already disposed of
		// mTimeoutTxt and set it to null.
		detachChild(mSprite);
		mSprite.dispose();
		mSprite = null;
	}

	@Override
	public boolean onBackKey() {
		// Returns true on every back press, whatever the animation state.
		return true;
	}
	
}
