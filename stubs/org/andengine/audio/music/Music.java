// Stand-in for AndEngine's Music (see README): nothing is streamed here.
package org.andengine.audio.music;

public class Music {
    private boolean mReleased;

    Music() {
    }

    public boolean isReleased() {
        return mReleased;
    }

    public void release() {
        mReleased = true;
    }
}
