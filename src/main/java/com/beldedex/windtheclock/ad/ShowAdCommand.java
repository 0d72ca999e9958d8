/*
 * Displays the adapter's current interstitial, run on the UI thread through the adapter's queue.
 */
package com.beldedex.windtheclock.ad;

import com.beldedex.windtheclock.ICommand;

class ShowAdCommand implements ICommand {
	private InterstitialAdAdapter mInterstitialAdapter;
	
	ShowAdCommand(InterstitialAdAdapter adapter) {
		mInterstitialAdapter = adapter;
	}

	@Override
	public void execute() {
		mInterstitialAdapter.getAd().show();
	}

}
