/*
 * Process-wide singleton that hands out one resource manager per kind (sound, music, font, bitmap
 * texture, SVG texture) and builds the matching attribute objects. configure stores the engine and
 * per-kind base paths. Each getter creates its manager on first use from the values stored at that
 * moment. dispose tears down the managers that exist and clears all stored state, so configure
 * must run again before new managers are useful.
 */
package com.beldedex.gameengine.resource;

import android.content.Context;
import android.graphics.Bitmap;

import com.beldedex.gameengine.resource.attribute.BaseResourceAttribute;
import com.beldedex.gameengine.resource.attribute.BitmapTextureResourceAttribute;
import com.beldedex.gameengine.resource.attribute.FontResourceAttribute;
import com.beldedex.gameengine.resource.attribute.IResourceAttribute;
import com.beldedex.gameengine.resource.attribute.SVGTextureResourceAttribute;
import com.beldedex.gameengine.resource.manager.BitmapTextureResourceManager;
import com.beldedex.gameengine.resource.manager.FontResourceManager;
import com.beldedex.gameengine.resource.manager.IResourceManager;
import com.beldedex.gameengine.resource.manager.MusicResourceManager;
import com.beldedex.gameengine.resource.manager.SVGTextureResourceManager;
import com.beldedex.gameengine.resource.manager.SoundResourceManager;

import org.andengine.audio.music.Music;
import org.andengine.audio.sound.Sound;
import org.andengine.engine.Engine;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.util.adt.color.Color;

public class ResourceFactory {
	
	/**
	 * Created eagerly when the class loads; the private constructor keeps this the only instance.
	 */
	private static ResourceFactory mInstance = new ResourceFactory();
	
	private String mBitmapTextureBasePath;
	private String mSVGTextureBasePath;
	private String mFontBasePath;
	private String mSoundBasePath;
	private String mMusicBasePath;
	private Engine mEngine;
	
	/**
	 * Each manager stays null until its getter is first called and returns to null on dispose.
	 */
	private IResourceManager<Sound> mSoundManager;
	private IResourceManager<Music> mMusicManager;
	private IResourceManager<ITextureRegion> mBitmapTextureManager;
	private IResourceManager<ITextureRegion> mSVGTextureManager;
	private IResourceManager<Font> mFontManager;
	
	public static ResourceFactory getInstance() {
		return mInstance;
	}
	
	/**
	 * Configures the ResourceFactory. Must be called before any resource manager is acquired.
	 * 
	 * @param engine The AndEngine instance.
	 * @param bitmapTextureBasePath Path to the bitmap texture assets.
	 * @param svgTextureBasePath Path to the svg texture assets.
	 * @param fontBasePath Path to the font assets.
	 * @param soundBasePath Path to the sound assets.
	 * @param musicBasePath Path to the music assets.
	 */
	public void configure(
			Engine engine, 
			String bitmapTextureBasePath,  
			String svgTextureBasePath, 
			String fontBasePath, 
			String soundBasePath, 
			String musicBasePath) {
		
		// Only stores values; managers created before this call keep the engine and path they were
		// built with.
		this.mBitmapTextureBasePath = bitmapTextureBasePath;
		this.mSVGTextureBasePath = svgTextureBasePath;
		this.mFontBasePath = fontBasePath;
		this.mSoundBasePath = soundBasePath;
		this.mMusicBasePath = musicBasePath;
		this.mEngine = engine;
	}
	
	private ResourceFactory() {
		
	}
	
	/**
	 * Disposes the ResourceFactory.
	 */
	public void dispose() {
		// Each existing manager is disposed and then nulled, so the next getter call builds a
		// fresh one; kinds never requested are skipped.
		if(mSoundManager != null) {
			mSoundManager.dispose();
			mSoundManager = null;
		}
		
		if(mMusicManager != null) {
			mMusicManager.dispose();
			mMusicManager = null;
		}
		
		if(mBitmapTextureManager != null) {
			mBitmapTextureManager.dispose();
			mBitmapTextureManager = null;
		}
		
		if(mSVGTextureManager != null) {
			mSVGTextureManager.dispose();
			mSVGTextureManager = null;
		}
		
		if(mFontManager != null) {
			mFontManager.dispose();
			mFontManager = null;
		}
		
		// After this, a getter call without a new configure builds a manager with a null engine
		// and null base path.
		mBitmapTextureBasePath = null;
		mSVGTextureBasePath = null;
		mFontBasePath = null;
		mSoundBasePath = null;
		mMusicBasePath = null;
		mEngine = null;
	}
	
	public IResourceManager<Sound> getSoundResourceManager() {
		// The first call creates the manager from the current engine and sound path; later calls
		// return that same instance until dispose.
		if(mSoundManager == null)
			mSoundManager = new SoundResourceManager(mEngine, mSoundBasePath);
		
		return mSoundManager;
	}
	
	public IResourceManager<Music> getMusicResourceManager() {
		if(mMusicManager == null)
			mMusicManager = new MusicResourceManager(mEngine, mMusicBasePath);
		
		return mMusicManager;
	}
	
	public IResourceManager<Font> getFontResourceManager() {
		if(mFontManager == null)
			mFontManager = new FontResourceManager(mEngine, mFontBasePath);
		
		return mFontManager;
	}
	
	/**
	 * Bitmap and SVG textures share the ITextureRegion type but are kept in separate managers with
	 * separate base paths.
	 */
	public IResourceManager<ITextureRegion> getBitmapTextureResourceManager() {
		if(mBitmapTextureManager == null)
			mBitmapTextureManager = new BitmapTextureResourceManager(mEngine, mBitmapTextureBasePath);
		
		return mBitmapTextureManager;
	}
	
	public IResourceManager<ITextureRegion> getSVGTextureResourceManager() {
		if(mSVGTextureManager == null)
			mSVGTextureManager = new SVGTextureResourceManager(mEngine, mSVGTextureBasePath);
		
		return mSVGTextureManager;
	}
	
	/**
	 * Width and height travel inside the attribute, in that order, to whichever code consumes it.
	 */
	public IResourceAttribute createSVGTextureResourceAttribute(Context context, int width, int height) {
		return new SVGTextureResourceAttribute(context, width, height);
	}
	
	public IResourceAttribute createBitmapTextureResourceAttribute(Context context) {
		// This overload stores a null bitmap, so getBitmap on the result returns null.
		return new BitmapTextureResourceAttribute(context, null);
	}
	
	public IResourceAttribute createBitmapTextureResourceAttribute(Context context, Bitmap bitmap) {
		return new BitmapTextureResourceAttribute(context, bitmap);
	}
	
	public IResourceAttribute createFontResourceAttribute(Context context, int fontSize, Color fontColor) {
		return new FontResourceAttribute(context, fontSize, fontColor);
	}
	
	/**
	 * Music and sound attributes carry only the context, so both use the plain base attribute.
	 */
	public IResourceAttribute createMusicResourceAttribute(Context context) {
		return new BaseResourceAttribute(context);
	}
	
	public IResourceAttribute createSoundResourceAttribute(Context context) {
		return new BaseResourceAttribute(context);
	}
}
