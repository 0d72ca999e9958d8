/*
 * Counts the characters of the decimal string, so a minus sign counts: -42 gives 3.
 */
package com.beldedex.windtheclock.util;

public class GenericUtils {

	public static int getNumberOfDigits(int i) {
		String valueString = String.valueOf(i);
		return valueString.length();
	}
}
