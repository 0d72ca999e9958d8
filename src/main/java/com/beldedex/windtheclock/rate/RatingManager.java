/*
 * Decides when to show a rating prompt layer and keeps its state in the app's private
 * SharedPreferences file, which is named after the package. configure must run first, because
 * every preference helper uses the context it stores. Each unforced show call counts down from
 * mShowAfter and shows the prompt only at zero, and only if the policy agrees. onRated opens the
 * store and marks feedback as given, which stops later unforced prompts.
 */
package com.beldedex.windtheclock.rate;

import android.content.Context;
import android.content.SharedPreferences;

import com.beldedex.gameengine.scene.layer.BaseLayer;
import com.beldedex.gameengine.scene.manager.SceneManager;
import com.beldedex.windtheclock.util.GooglePlayUtil;
import com.beldedex.windtheclock.util.SendMailUtil;

public class RatingManager implements IRateListener {
	
	// - Singleton ----------------------------------------------------
	private static RatingManager mInstance = new RatingManager();
	
    public static RatingManager getInstance() {
		return mInstance;
	}

    /**
     * Constructor
     */
    private RatingManager() {}

	// - Non-dependent attributes -------------------------------------
    private Context mContext;
    /**
     * The number of unforced show calls skipped before a prompt appears.
     */
    private int mShowAfter;
    private IRatingManagerPolicy mRatingManagerPolicy;

    // - Constants ----------------------------------------------------
    private String COUNT_BEFORE_NEXT_LAUNCH = "COUNT_BEFORE_NEXT_LAUNCH";
    private String HAS_PROVIDED_FEEDBACK = "HAS_PROVIDED_FEEDBACK";
    private String LAST_APP_VERSION = "LAST_APP_VERSION";
	    
    // - Methods ------------------------------------------------------
    
    public void configure(Context context, int showAfter, IRatingManagerPolicy ratingManagerPolicy) {
    	mContext = context;
    	mShowAfter = showAfter;
    	mRatingManagerPolicy = ratingManagerPolicy;
    	
    	// Get the app version stored at the last configuration
        int versionCode = getLastUsedAppVersion();
        
        // If the app version has changed, then reset the launch counter
        if (versionCode != 3) {
        	setCountBeforeLaunch(mShowAfter);
            setLastUsedAppVersion(3);
        }
    }
    
    public void show(BaseLayer view, boolean forceShow) {
    	
    	// A forced show ignores both the feedback flag and the countdown.
    	if(hasProvidedFeedback() && (forceShow == false)) {
    		return;
    	}
    	
    	if(forceShow == false) {
    		int count = getCountBeforeLaunch();
        	// Example with mShowAfter 3: successive calls see 3, 2 and 1 and store 2, 1 and 0. The
        	// fourth call sees 0 and goes on to the policy check.
        	if(count != 0) {
        		setCountBeforeLaunch(count - 1);
        		return;
        	}
        	
        	if(mRatingManagerPolicy != null) {
        		// A refusal returns without touching the counter, so it stays 0 and the next call
        		// asks the policy again.
        		if(mRatingManagerPolicy.canShow() == false) {
        			return;
        		}
        	}
    	}
    	// The countdown restarts after every prompt shown, forced or not.
    	setCountBeforeLaunch(mShowAfter);
    	SceneManager.getInstance().showLayer(view, false, true, true);
    }
    
	@Override
	public void onMail(Context activityContext, int rating) {
		// The package name comes from the configured context, while the mail is sent through the
		// activity context passed in. The feedback flag is not set here, so unforced prompts can
		// still return.
		String subject = "Feedback for " + mContext.getPackageName() + " (Rating: " + rating + ")";
		SendMailUtil.sendMail(activityContext, "feedback@mail.example", subject);
	}

	private boolean hasProvidedFeedback() {
		SharedPreferences sharedPreferences = mContext.getSharedPreferences(mContext.getPackageName(), Context.MODE_PRIVATE);
		
        return sharedPreferences.getBoolean(HAS_PROVIDED_FEEDBACK, false);
	}
	
	private void setHasProvidedFeedback(boolean hasProvidedFeedback) {
		SharedPreferences sharedPreferences = mContext.getSharedPreferences(mContext.getPackageName(), Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = sharedPreferences.edit();
        
        editor.putBoolean(HAS_PROVIDED_FEEDBACK, hasProvidedFeedback);
        
        // apply writes to disk asynchronously, but the in-memory preferences reflect the change at
        // once.
        editor.apply();
	}
	
	private void clearProvidedFeedback() {
		setHasProvidedFeedback(false);
	}
	
	private int getCountBeforeLaunch() {
		// Falls back to mShowAfter when no count is stored.
		return getIntPreference(COUNT_BEFORE_NEXT_LAUNCH, mShowAfter);
	}
    
	private void setCountBeforeLaunch(int count) {
    	setIntPreference(COUNT_BEFORE_NEXT_LAUNCH, count);
    }
	
	private int getLastUsedAppVersion() {
        return getIntPreference(LAST_APP_VERSION, 0);
    }
	
	private void setLastUsedAppVersion(int version) {
		setIntPreference(LAST_APP_VERSION, version);
	}
	
	private int getIntPreference(String name, int defaultValue) {
		SharedPreferences sharedPreferences = mContext.getSharedPreferences(mContext.getPackageName(), Context.MODE_PRIVATE);
		
        return sharedPreferences.getInt(name, defaultValue);
	}
	
	private void setIntPreference(String name, int value) {
		SharedPreferences sharedPreferences = mContext.getSharedPreferences(mContext.getPackageName(), Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = sharedPreferences.edit();
        
        editor.putInt(name, value);
        
        editor.apply();
	}

	@Override
	public void onRated(Context activityContext, int rating) {
		GooglePlayUtil.openMarket(activityContext);
		// Setting this makes later unforced show calls return at their first check.
		setHasProvidedFeedback(true);
	}
}
