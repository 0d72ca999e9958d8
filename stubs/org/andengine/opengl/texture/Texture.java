// Stand-in for AndEngine's Texture (see README): there is no hardware, so loading only marks it.
package org.andengine.opengl.texture;

public abstract class Texture implements ITexture {
    private boolean mLoadedToHardware;

    protected Texture(TextureManager pTextureManager, int pWidth, int pHeight, TextureOptions pTextureOptions) {
    }

    @Override
    public void load() {
        mLoadedToHardware = true;
    }

    @Override
    public void unload() {
        mLoadedToHardware = false;
    }

    @Override
    public boolean isLoadedToHardware() {
        return mLoadedToHardware;
    }
}
