// Stand-in for AndEngine's IFont (see README).
package org.andengine.opengl.font;

import org.andengine.opengl.texture.ITexture;

public interface IFont {
    ITexture getTexture();

    float getLineHeight();
}
