/*
 * When run, builds the platform interstitial ad for an adapter. It gives the ad the unit id from
 * the app's string resources and the adapter's status listener, then hands it to the adapter.
 */
package com.beldedex.windtheclock.ad;

import android.content.Context;

import com.beldedex.windtheclock.ICommand;
import com.beldedex.windtheclock.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;

class CreateAdCommand implements ICommand {
	private Context mContext;
	private InterstitialAdAdapter mAdapter;
	private AdListener mListener;

	
	CreateAdCommand(InterstitialAdAdapter adapter, Context context, AdListener listener) {
		mContext = context;
		mAdapter = adapter;
		mListener = listener;
	}
	
	@Override
	public void execute() {
        InterstitialAd interstitialAd = new InterstitialAd(mContext);
        interstitialAd.setAdUnitId(mContext.getResources().getString(R.string.interstitial_ad_unit_id));
        interstitialAd.setAdListener(mListener);
        
        // Must run before any load or show command, since those reach the ad through getAd; the
        // adapter's constructor queues this command first.
        mAdapter.setAd(interstitialAd);
	}

}
