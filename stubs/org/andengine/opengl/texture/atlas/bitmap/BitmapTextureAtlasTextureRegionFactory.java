// Stand-in for AndEngine's BitmapTextureAtlasTextureRegionFactory (see README): a region from an
// asset opens the asset under the base path and takes the image's size from its bounds; a region
// from a source takes the source's size. A missing asset fails.
package org.andengine.opengl.texture.atlas.bitmap;

import android.content.Context;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

import org.andengine.opengl.texture.atlas.bitmap.source.IBitmapTextureAtlasSource;
import org.andengine.opengl.texture.region.TextureRegion;

public final class BitmapTextureAtlasTextureRegionFactory {
    private static String sAssetBasePath = "";

    private BitmapTextureAtlasTextureRegionFactory() {
    }

    public static void setAssetBasePath(String pAssetBasePath) {
        sAssetBasePath = pAssetBasePath;
    }

    public static TextureRegion createFromAsset(BuildableBitmapTextureAtlas pAtlas, Context pContext, String pAssetPath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        try (InputStream in = pContext.getAssets().open(sAssetBasePath + pAssetPath)) {
            BitmapFactory.decodeStream(in, null, options);
        } catch (IOException e) {
            throw new IllegalArgumentException("Failed loading asset: " + sAssetBasePath + pAssetPath, e);
        }
        return new TextureRegion(pAtlas, 0, 0, options.outWidth, options.outHeight);
    }

    public static TextureRegion createFromSource(BuildableBitmapTextureAtlas pAtlas, IBitmapTextureAtlasSource pSource) {
        return new TextureRegion(pAtlas, 0, 0, pSource.getTextureWidth(), pSource.getTextureHeight());
    }
}
