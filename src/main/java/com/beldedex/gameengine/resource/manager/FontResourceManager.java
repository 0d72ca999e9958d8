/*
 * Loads fonts from assets under the base path and releases them for the base manager's reload and
 * dispose cycle. Each font gets its own bitmap texture and is loaded right away. Size and colour
 * come from the attribute, which must be an IFontResourceAttribute.
 */
package com.beldedex.gameengine.resource.manager;

import com.beldedex.gameengine.resource.attribute.IFontResourceAttribute;
import com.beldedex.gameengine.resource.attribute.IResourceAttribute;

import org.andengine.engine.Engine;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.font.FontFactory;
import org.andengine.opengl.texture.ITexture;
import org.andengine.opengl.texture.Texture;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;

public class FontResourceManager extends BaseResourceManager<Font>
{

	public FontResourceManager(Engine engine, String basePath)
	{
		super(engine, basePath);
		FontFactory.setAssetBasePath(basePath);
	}

	@Override
	protected Font load(String name, IResourceAttribute attribute)
	{
		IFontResourceAttribute fontResourceAttribute = (IFontResourceAttribute) attribute;
		Font font = null;
		try
		{
			// Each font gets its own 256 by 256 bilinear atlas instead of sharing one with other
			// fonts.
			Texture fontTexture = new BitmapTextureAtlas(mEngine.getTextureManager(), 256, 256, TextureOptions.BILINEAR);
			font = FontFactory.createFromAsset(mEngine.getFontManager(), fontTexture, attribute.getContext().getAssets(),
					name, fontResourceAttribute.getFontSize(), true, fontResourceAttribute.getFontColor().getABGRPackedInt());
			font.load();
		}
		catch (Exception e)
		{
		}

		// This is null if creating the texture or font threw. If only font.load() threw, the
		// created font is still returned.
		return font;
	}

	@Override
	protected void unload(Font res)
	{
		// The texture is fetched before the font is unloaded, so both can be freed in turn.
		ITexture texture = res.getTexture();
		res.unload();
		texture.unload();
	}

}
