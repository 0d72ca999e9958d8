// Stand-in for AndEngine's RenderOptions (see README): a plain holder; nothing is rendered.
package org.andengine.engine.options;

public class RenderOptions {
    private boolean mDithering;

    public RenderOptions setDithering(boolean pDithering) {
        mDithering = pDithering;
        return this;
    }
}
