/*
 * Turns texture entries into regions packed into the shared atlas that TextureResourceManager
 * prepares during reload. The attribute decides the source: an asset file under the base path, or
 * a Bitmap it already holds. The factory's asset base path is set once in the constructor and is
 * used by every later createFromAsset call.
 */
package com.beldedex.gameengine.resource.manager;

import android.graphics.Bitmap;

import com.beldedex.gameengine.resource.BitmapTextureAtlasSource;
import com.beldedex.gameengine.resource.attribute.BitmapTextureResourceAttribute;
import com.beldedex.gameengine.resource.attribute.IResourceAttribute;

import org.andengine.engine.Engine;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.atlas.bitmap.BuildableBitmapTextureAtlas;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.texture.region.TextureRegion;

public class BitmapTextureResourceManager extends TextureResourceManager
{
	public BitmapTextureResourceManager(Engine engine, String basePath)
	{
		super(engine, basePath);
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath(basePath);
	}

	protected ITextureRegion createTextureRegion(BuildableBitmapTextureAtlas atlas, String name,
			IResourceAttribute attribute)
	{
		BitmapTextureResourceAttribute attr = (BitmapTextureResourceAttribute) attribute;

		TextureRegion region;

		Bitmap bm = attr.getBitmap();
		// A null bitmap means the region is read from the asset file named by name. Otherwise the
		// attribute's Bitmap is wrapped as an atlas source, and name serves only as the lookup key
		// in the base class.
		if (bm == null)
		{
			region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(atlas, attr.getContext(),
					name);
		}
		else
		{
			BitmapTextureAtlasSource src = new BitmapTextureAtlasSource(bm);
			region = BitmapTextureAtlasTextureRegionFactory.createFromSource(atlas, src);
			bm.recycle();
		}

		return region;
	}
}
