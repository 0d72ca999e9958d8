/*
 * Holds game progress and settings in one app-wide instance backed by SharedPreferenceUtil: the
 * current level, the highest unlocked level, the audio flag and a best rating per level. configure
 * must run before load, because load reads through the preference helper that configure sets up.
 * Each setter writes its change straight back to storage. Ratings sit in a vector indexed by level
 * minus one and are stored under the rating key plus "#" plus that index. RatingManagerPolicy lets
 * the rating prompt appear only once level 2 is unlocked.
 */
package com.beldedex.windtheclock;

import android.content.Context;

import com.beldedex.windtheclock.rate.IRatingManagerPolicy;
import com.beldedex.windtheclock.rate.RatingManager;
import com.beldedex.windtheclock.util.SharedPreferenceUtil;

import java.util.Vector;

public class GameManager {

    private static GameManager mInstance = new GameManager();

    private Context mContext;
    /**
     * The number sets only the initial capacity. The vector starts empty and load fills it.
     */
    private Vector<Integer> mRatingVector = new Vector<>(133);
    private int mMaxLevel = 133;
    private String PREF_NAME = "GameState";
    private String MAX_UNLOCKED_LEVEL = "MaxUnlockedLevel";
    private String CURRENT_LEVEL = "CurrentLevel";
    private String AUDIO_ON = "AudioOn";
    private String LEVEL_RATING = "LevelRating";
    private int mCurrentLevel = 1;
    private int mUnlockedLevel = 1;
    private boolean mIsVolumeOn;

    public static GameManager getInstance() {
        return mInstance;
    }

    public void configure(Context pContext) {
        mContext = pContext.getApplicationContext();
        RatingManager.getInstance().configure(pContext, 3, new RatingManagerPolicy());
        SharedPreferenceUtil.getInstance().configure(mContext);
    }

    public void load() {
        SharedPreferenceUtil preferences = SharedPreferenceUtil.getInstance();
        mCurrentLevel = preferences.getInt(CURRENT_LEVEL, 1);
        mUnlockedLevel = preferences.getInt(MAX_UNLOCKED_LEVEL, 1);
        mIsVolumeOn = preferences.getBoolean(AUDIO_ON, true);

        String defaultValue = "0";
        String ratingString;
        Integer rating;
        // Only levels below the unlocked one are read. With mUnlockedLevel 4, indexes 0, 1 and 2
        // are read, and a missing key yields "0", which parses to 0.
        for (int i = 0; i < (mUnlockedLevel - 1); i ++) {
            ratingString = preferences.getString(LEVEL_RATING + "#" + i, defaultValue);
            rating = Integer.parseInt(ratingString);
            mRatingVector.add(rating);
        }

    }

    public class RatingManagerPolicy implements IRatingManagerPolicy {

        public RatingManagerPolicy() {}

        /**
         * Reads the outer manager's live mUnlockedLevel, so it turns true as soon as level 2 is
         * unlocked.
         */
        public boolean canShow() {
            return mUnlockedLevel >= 2 ? true : false;
        }
    }

    private GameManager() {

    }

    public int getCurrentLevel() {
        return mCurrentLevel;
    }

    public void setCurrentLevel(int pLevel) {
        mCurrentLevel = pLevel;
        SharedPreferenceUtil.getInstance().putInt(CURRENT_LEVEL, pLevel);
    }

    public void setUnlockedLevel(int pLevel) {
        // Only raises the stored maximum, and a lower or equal level is ignored. Replaying an
        // earlier level therefore never relocks later ones.
        if (pLevel > mUnlockedLevel) {
            mUnlockedLevel = pLevel;
            SharedPreferenceUtil.getInstance().putInt(MAX_UNLOCKED_LEVEL, pLevel);
        }
    }

    public void setBestRating(int pLevel, int pRating) {
        try {
            // set replaces an existing entry. When pLevel-1 is past the end, set throws and add
            // appends instead. That works when pLevel-1 equals the size, for example size 3 and
            // level 4; a larger gap makes add throw as well.
            mRatingVector.set(pLevel - 1, pRating);
        }catch (Exception e) {
            mRatingVector.add(pLevel-1, pRating);
        }
        SharedPreferenceUtil.getInstance().putString(LEVEL_RATING + "#" + (pLevel - 1), String.valueOf(pRating));
    }

    public int getBestRating(int pLevel) {
        int bestRating = 0;
        try {
            // Any level without an entry, including out-of-range ones, reads as 0.
            bestRating = mRatingVector.get(pLevel-1).intValue();
        }catch (Exception e) {
        }
        return bestRating;
    }

    public int getUnlockedLevel() {
        return mUnlockedLevel;
    }

    public int getMaxLevel() {
        return mMaxLevel;
    }

    public boolean isLevelLocked(int pLevel) {
        // A level is locked when it is above the highest unlocked level. With 5 unlocked, level 6
        // is locked and level 5 is not.
        return pLevel > GameManager.getInstance().getUnlockedLevel() ? true : false;
    }

    public void setMaxLevel(int maxLevel) {
        mMaxLevel = maxLevel;
    }

    public boolean isVolumeOn() {
        return mIsVolumeOn;
    }

    public void enableVolume(boolean pEnable) {
        mIsVolumeOn = pEnable;
        SharedPreferenceUtil.getInstance().putBoolean(AUDIO_ON, pEnable);
    }

}
