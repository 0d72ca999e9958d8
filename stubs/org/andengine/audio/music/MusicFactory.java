// Stand-in for AndEngine's MusicFactory (see README): opens the asset under the base path, so a
// missing music file throws IOException.
package org.andengine.audio.music;

import android.content.Context;

import java.io.IOException;

public final class MusicFactory {
    private static String sAssetBasePath = "";

    private MusicFactory() {
    }

    public static void setAssetBasePath(String assetBasePath) {
        sAssetBasePath = assetBasePath;
    }

    public static Music createMusicFromAsset(MusicManager musicManager, Context context, String assetPath) throws IOException {
        context.getAssets().open(sAssetBasePath + assetPath).close();
        return new Music();
    }
}
