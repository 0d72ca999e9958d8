/*
 * Receives the rating chosen in a prompt, either as a rating or by mail.
 */
package com.beldedex.windtheclock.rate;

import android.content.Context;

public interface IRateListener {
	
	void onRated(Context context, int rating);
	void onMail(Context context, int rating);

}
