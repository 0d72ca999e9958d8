/*
 * Vibrates the device for a given number of milliseconds through the system vibrator service, with
 * SHORT_VIBRATION_MS offering 100 ms.
 */
package com.beldedex.windtheclock.util;

import android.content.Context;
import android.os.Vibrator;

public class VibratorUtil {

	public static int SHORT_VIBRATION_MS = 100;
	
	public static void vibrate(Context context, int durationInMs) {
		Vibrator v = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
		v.vibrate(durationInMs);
	}

}
