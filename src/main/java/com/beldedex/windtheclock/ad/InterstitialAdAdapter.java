/*
 * Wraps one interstitial ad behind a queue of commands that run on the activity's UI thread.
 * Creation is queued in the constructor, and load and show requests append their own commands.
 * Each schedule call posts a pass that runs whatever is queued, in the order it was added. A
 * private listener tracks whether an ad is loaded; when one is closed, it queues a fresh load
 * before notifying the caller's listener.
 */
package com.beldedex.windtheclock.ad;

import android.app.Activity;

import com.beldedex.windtheclock.ICommand;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;

import java.util.Iterator;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

public class InterstitialAdAdapter {
	private InterstitialAd mInterstitialAd;
	/**
	 * A concurrent queue lets callers add commands while a UI-thread pass is iterating it.
	 */
	private Queue<ICommand> mCmdList = new ConcurrentLinkedQueue<ICommand>();
	private boolean mIsLoaded;
	private Listener mListener;
	private Activity mActivity;

	InterstitialAdAdapter(Activity activity, Listener listener) {
		ICommand cmd = new CreateAdCommand(this, activity, new AdStatusListener());
		mListener = listener;
		mIsLoaded = false;
		mCmdList.add(cmd);
		mActivity = activity;
		schedule();
	}

	public void init() {
		load();
	}

	private void load() {
		ICommand cmd = new LoadAdCommand(this);
		mCmdList.add(cmd);
		schedule();
	}

	public boolean isLoaded() {
		return mIsLoaded;
	}

	public void show() {
		ICommand cmd = new ShowAdCommand(this);
		mCmdList.add(cmd);
		schedule();
	}

	void setAd(InterstitialAd ad) {
		mInterstitialAd = ad;
	}

	InterstitialAd getAd() {
		return mInterstitialAd;
	}

	private void schedule() {
		mActivity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				for (Iterator<ICommand> iter = mCmdList.iterator(); iter.hasNext();) {
					ICommand cmd = iter.next();
					cmd.execute();
					// Removed one by one, so a command added meanwhile waits for its own pass.
					iter.remove();
				}
			}

		});
	}

	public interface Listener {
		void onAdClosed();
	}

	private class AdStatusListener extends AdListener {

		@Override
		public void onAdClosed() {
			load();

			mIsLoaded = false;

			mListener.onAdClosed();
		}

		@Override
		public void onAdLoaded() {
			mIsLoaded = true;
		}

	}
}
