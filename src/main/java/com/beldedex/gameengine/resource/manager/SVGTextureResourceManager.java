/*
 * Rasterizes SVG assets at a fixed size into the shared atlas that TextureResourceManager prepares
 * during reload. The attribute must be an ISVGTextureResourceAttribute.
 */
package com.beldedex.gameengine.resource.manager;

import com.beldedex.gameengine.resource.attribute.IResourceAttribute;
import com.beldedex.gameengine.resource.attribute.ISVGTextureResourceAttribute;

import org.andengine.engine.Engine;
import org.andengine.extension.svg.opengl.texture.atlas.bitmap.SVGBitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.atlas.bitmap.BuildableBitmapTextureAtlas;
import org.andengine.opengl.texture.region.ITextureRegion;

public class SVGTextureResourceManager extends TextureResourceManager
{

	public SVGTextureResourceManager(Engine engine, String basePath)
	{
		super(engine, basePath);
		SVGBitmapTextureAtlasTextureRegionFactory.setAssetBasePath(basePath);
	}

	@Override
	protected ITextureRegion createTextureRegion(BuildableBitmapTextureAtlas atlas, String name,
			IResourceAttribute attribute)
	{
		ISVGTextureResourceAttribute svgAttr = (ISVGTextureResourceAttribute) attribute;
		// The SVG is rendered at the width and height given by the attribute, so the same file
		// registered with another size is still the same entry, because keys compare by name only.
		return SVGBitmapTextureAtlasTextureRegionFactory.createFromAsset(atlas, attribute.getContext(), name, svgAttr.getWidth(),
				svgAttr.getHeight());
	}

}
