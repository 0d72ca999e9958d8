// Stand-in for the Facebook SDK's share dialog (see README): it shares nothing. show logs, under
// the tag "ShareDialog", each photo it was given with its size, and the hashtag.
package com.facebook.share.widget;

import android.app.Activity;
import android.graphics.Bitmap;
import android.util.Log;

import com.facebook.share.model.ShareContent;
import com.facebook.share.model.ShareMediaContent;
import com.facebook.share.model.SharePhoto;

public class ShareDialog {
    public enum Mode {
        AUTOMATIC
    }

    public ShareDialog(Activity activity) {
    }

    public void show(ShareContent content, Mode mode) {
        StringBuilder shared = new StringBuilder("share");
        for (SharePhoto photo : ((ShareMediaContent) content).getMedia()) {
            Bitmap bitmap = photo.getBitmap();
            shared.append(" photo ").append(bitmap.getWidth()).append('x').append(bitmap.getHeight());
        }
        shared.append(' ').append(content.getShareHashtag().getHashtag());
        Log.i("ShareDialog", shared.toString());
    }
}
