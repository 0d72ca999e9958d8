/*
 * Packs every texture region loaded in one reload into a single new 1024 by 1024 atlas, then
 * builds and uploads it. Subclasses create the regions. Each region is mapped to its atlas, and
 * each atlas records how many live regions it holds. The atlas is unloaded when the last of them
 * is unloaded. load depends on reload having set mCurrentAtlas first.
 */
package com.beldedex.gameengine.resource.manager;

import com.beldedex.gameengine.resource.attribute.IResourceAttribute;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.andengine.engine.Engine;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BuildableBitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.buildable.builder.BlackPawnTextureAtlasBuilder;
import org.andengine.opengl.texture.atlas.buildable.builder.ITextureAtlasBuilder;
import org.andengine.opengl.texture.region.ITextureRegion;

public abstract class TextureResourceManager extends BaseResourceManager<ITextureRegion>
{
	/**
	 * The atlas being filled during reload. It is null outside reload.
	 */
	protected BuildableBitmapTextureAtlas mCurrentAtlas;
	/**
	 * Maps each loaded region to the atlas that holds it, so unload can find the atlas.
	 */
	protected HashMap<ITextureRegion, BuildableBitmapTextureAtlas> mTextureAtlasMap;
	/**
	 * The number of still-loaded regions in each built atlas.
	 */
	protected HashMap<BuildableBitmapTextureAtlas, Integer> mAtlasCountMap;
	/**
	 * The number of regions added to mCurrentAtlas in the current reload.
	 */
	protected int mTextureRegionCount;

	//===========================================================
	// Constructors
	//===========================================================

	public TextureResourceManager(Engine engine, String basePath)
	{
		super(engine, basePath);
		mTextureAtlasMap = new HashMap<ITextureRegion, BuildableBitmapTextureAtlas>();
		mAtlasCountMap = new HashMap<BuildableBitmapTextureAtlas, Integer>();
	}

	//===========================================================
	// Methods for/from IResourceManager
	//===========================================================

	@Override
	public void dispose()
	{
		// The base class unloads the loaded regions first, which frees their atlases; the atlases
		// still recorded after that are unloaded here.
		super.dispose();
		Iterator<Map.Entry<BuildableBitmapTextureAtlas, Integer>> iterator = mAtlasCountMap.entrySet().iterator();
		while (iterator.hasNext())
		{
			Map.Entry<BuildableBitmapTextureAtlas, Integer> pair = iterator.next();
			BuildableBitmapTextureAtlas atlas = pair.getKey();
			atlas.unload();
		}

		mAtlasCountMap.clear();
		mTextureAtlasMap.clear();
	}

	@Override
	public void reload()
	{
		mTextureRegionCount = 0;
		// A fresh atlas is made on each reload, so regions loaded in earlier reloads keep their
		// own atlases.
		mCurrentAtlas = new BuildableBitmapTextureAtlas(mEngine.getTextureManager(), 1024, 1024, TextureOptions.BILINEAR);

		super.reload();

		try
		{
			mCurrentAtlas.build(new BlackPawnTextureAtlasBuilder<>(1, 1, 1));
			mCurrentAtlas.load();
			// If three regions were loaded in this pass, the new atlas is recorded with count 3.
			mAtlasCountMap.put(mCurrentAtlas, mTextureRegionCount);
			mCurrentAtlas = null;
		}
		catch (ITextureAtlasBuilder.TextureAtlasBuilderException e)
		{
			// Regions that do not fit are not drawable, so the reload fails.
			throw new IllegalStateException(e);
		}
	}

	//===========================================================
	// Methods for/from BaseResourceManager
	//===========================================================

	@Override
	protected ITextureRegion load(String name, IResourceAttribute attribute)
	{
		ITextureRegion region = createTextureRegion(mCurrentAtlas, name, attribute);
		mTextureAtlasMap.put(region, mCurrentAtlas);
		mTextureRegionCount++;
		return region;
	}

	@Override
	protected void unload(ITextureRegion res)
	{
		// Removing the mapping also ensures a region is not counted twice against its atlas.
		BuildableBitmapTextureAtlas atlas = mTextureAtlasMap.remove(res);
		assert atlas != null;

		Integer count = mAtlasCountMap.get(atlas);
		// For example, an atlas recorded with 3 drops to 2 and 1, each stored back. The third
		// unload reaches 0, so the atlas is dropped from the map and unloaded.
		count--;
		if (count == 0)
		{
			mAtlasCountMap.remove(atlas);
			atlas.unload();
		}
		else
		{
			mAtlasCountMap.put(atlas, count);
		}
	}

	//===========================================================
	// Methods
	//===========================================================

	protected abstract ITextureRegion createTextureRegion(BuildableBitmapTextureAtlas atlas, String name,
			IResourceAttribute attribute);
}
