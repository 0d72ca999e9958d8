/*
 * Opens the Google Play listing for the running app, found by the context's own package name.
 */
package com.beldedex.windtheclock.util;

import android.content.Context;

import org.andengine.util.GooglePlayUtils;

public class GooglePlayUtil {
	public static void openMarket(Context context) {
		String appPackageName = context.getPackageName();
		GooglePlayUtils.startGooglePlayActivity(context, appPackageName);
	}
}
