/*
 * Extra veto RatingManager checks before an unforced prompt appears.
 */
package com.beldedex.windtheclock.rate;

public interface IRatingManagerPolicy {
	
	boolean canShow();

}
