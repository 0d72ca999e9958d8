// Stand-in for AndEngine's Sound (see README): nothing is heard here, so play logs the sound's
// name under the tag "Sound".
package org.andengine.audio.sound;

import android.util.Log;

public class Sound {
    private final String mName;
    private boolean mLoaded = true;

    Sound(String name) {
        mName = name;
    }

    public boolean isLoaded() {
        return mLoaded;
    }

    public void play() {
        Log.i("Sound", mName);
    }

    public void release() {
        mLoaded = false;
    }
}
