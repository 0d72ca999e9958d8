package com.beldedex.windtheclock.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class SendMailUtil {
	/**
	 * Opens a new mail to the address, with the subject filled in, in the user's mail app.
	 */
	public static void sendMail(Context context, String address, String subject) {
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + address));
		intent.putExtra(Intent.EXTRA_SUBJECT, subject);
		context.startActivity(intent);
	}
}
