// Stand-in for the AndEngine SVG extension's region factory (see README): nothing is rasterised.
// It opens the asset under the base path, so a missing SVG fails, and the region has the size
// asked.
package org.andengine.extension.svg.opengl.texture.atlas.bitmap;

import android.content.Context;

import java.io.IOException;

import org.andengine.opengl.texture.atlas.bitmap.BuildableBitmapTextureAtlas;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.texture.region.TextureRegion;

public final class SVGBitmapTextureAtlasTextureRegionFactory {
    private static String sAssetBasePath = "";

    private SVGBitmapTextureAtlasTextureRegionFactory() {
    }

    public static void setAssetBasePath(String pAssetBasePath) {
        sAssetBasePath = pAssetBasePath;
    }

    public static ITextureRegion createFromAsset(BuildableBitmapTextureAtlas pAtlas, Context pContext, String pAssetPath, int pWidth, int pHeight) {
        try {
            pContext.getAssets().open(sAssetBasePath + pAssetPath).close();
        } catch (IOException e) {
            throw new IllegalArgumentException("Failed loading asset: " + sAssetBasePath + pAssetPath, e);
        }
        return new TextureRegion(pAtlas, 0, 0, pWidth, pHeight);
    }
}
