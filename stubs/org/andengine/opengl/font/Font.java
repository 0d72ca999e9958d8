// Stand-in for AndEngine's Font (see README): no glyphs are drawn; the line height is the size.
package org.andengine.opengl.font;

import android.graphics.Typeface;

import org.andengine.opengl.texture.ITexture;

public class Font implements IFont {
    private final ITexture mTexture;
    private final float mSize;

    public Font(FontManager pFontManager, ITexture pTexture, Typeface pTypeface, float pSize, boolean pAntiAlias, int pColorARGBPackedInt) {
        mTexture = pTexture;
        mSize = pSize;
    }

    @Override
    public ITexture getTexture() {
        return mTexture;
    }

    @Override
    public float getLineHeight() {
        return mSize;
    }

    public void load() {
        mTexture.load();
    }

    public void unload() {
    }
}
