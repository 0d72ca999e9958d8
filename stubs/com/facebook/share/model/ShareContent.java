// Stand-in for the Facebook SDK's share content (see README).
package com.facebook.share.model;

public abstract class ShareContent {
    private final ShareHashtag mShareHashtag;

    protected ShareContent(ShareHashtag shareHashtag) {
        mShareHashtag = shareHashtag;
    }

    public ShareHashtag getShareHashtag() {
        return mShareHashtag;
    }
}
