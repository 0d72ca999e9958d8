// Stand-in for the Google Mobile Ads SDK (see README): no network and no ad. loadAd reports
// onAdLoaded and show reports onAdClosed, each posted to the main thread as the SDK's callbacks
// arrive, and each logged under the tag "InterstitialAd".
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class InterstitialAd {
    private static final String TAG = "InterstitialAd";
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private String mAdUnitId;
    private AdListener mAdListener;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        mAdUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        mAdListener = adListener;
    }

    public void loadAd(AdRequest request) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                Log.i(TAG, "loaded " + mAdUnitId);
                mAdListener.onAdLoaded();
            }
        });
    }

    public void show() {
        Log.i(TAG, "shown");
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                Log.i(TAG, "closed");
                mAdListener.onAdClosed();
            }
        });
    }
}
