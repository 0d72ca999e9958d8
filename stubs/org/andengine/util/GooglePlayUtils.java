// Stand-in for AndEngine's GooglePlayUtils (see README): opens the store's details page.
package org.andengine.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public final class GooglePlayUtils {
    private GooglePlayUtils() {
    }

    public static void startGooglePlayActivity(Context pContext, String pPackageName) {
        pContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + pPackageName)));
    }
}
