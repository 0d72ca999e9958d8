// Stand-in for the Facebook SDK's media content (see README): photos and a hashtag.
package com.facebook.share.model;

import java.util.ArrayList;
import java.util.List;

public final class ShareMediaContent extends ShareContent {
    private final List<SharePhoto> mMedia;

    private ShareMediaContent(Builder builder) {
        super(builder.mShareHashtag);
        mMedia = builder.mMedia;
    }

    public List<SharePhoto> getMedia() {
        return mMedia;
    }

    public static class Builder {
        private final List<SharePhoto> mMedia = new ArrayList<>();
        private ShareHashtag mShareHashtag;

        /**
         * Takes only a SharePhoto; the SDK's addMedium takes any ShareMedia, photo or video.
         */
        public Builder addMedium(SharePhoto medium) {
            mMedia.add(medium);
            return this;
        }

        public Builder setShareHashtag(ShareHashtag shareHashtag) {
            mShareHashtag = shareHashtag;
            return this;
        }

        public ShareMediaContent build() {
            return new ShareMediaContent(this);
        }
    }
}
