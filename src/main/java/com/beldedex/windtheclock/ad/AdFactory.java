/*
 * Hands out one shared instance, created when the class loads, that builds interstitial ad
 * adapters.
 */
package com.beldedex.windtheclock.ad;

import android.app.Activity;

/** Responsible for creating ad objects.
 */
public class AdFactory {
	private static AdFactory mInstance = new AdFactory();
	
	private AdFactory() {
	}
	
	public static AdFactory getInstance() {
		return mInstance;
	}
	
	public InterstitialAdAdapter createInterstitialAd(Activity context, InterstitialAdAdapter.Listener listener) {
		InterstitialAdAdapter interstitialAd = new InterstitialAdAdapter(context, listener);
		// init queues a load behind the create command the constructor already queued, so the
		// first ad request is on its way when the adapter is returned.
		interstitialAd.init();
		
		return interstitialAd;
	}
}
