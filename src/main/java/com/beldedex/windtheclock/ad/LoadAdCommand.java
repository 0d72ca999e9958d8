/*
 * Requests a new ad for the adapter's interstitial with a default request; it relies on the create
 * command having set the ad, since getAd is otherwise null.
 */
package com.beldedex.windtheclock.ad;

import com.beldedex.windtheclock.ICommand;
import com.google.android.gms.ads.AdRequest;

class LoadAdCommand implements ICommand {
	private InterstitialAdAdapter mInterstitialAdapter;
	
	LoadAdCommand(InterstitialAdAdapter adapter) {
		mInterstitialAdapter = adapter;
	}

	@Override
	public void execute() {
		AdRequest adRequest = new AdRequest.Builder().build();
		
		mInterstitialAdapter.getAd().loadAd(adRequest);
	}

}
