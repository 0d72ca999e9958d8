// Stand-in for AndEngine's IBitmapTextureAtlasSource (see README): what an atlas reads of a source.
package org.andengine.opengl.texture.atlas.bitmap.source;

public interface IBitmapTextureAtlasSource {
    int getTextureWidth();

    int getTextureHeight();
}
