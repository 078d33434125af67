/*
 * Stand-in for the ad SDK (com.google.ads), which can't be had here: an ad service is not
 * rebuilt. Only the members that RingtoneActivity calls.
 */
package com.google.ads;

/** One request for an ad. */
public class AdRequest {
	/** Why no ad came. */
	public enum ErrorCode {
		/**
		 * Only this code here; the SDK's ErrorCode also has others, such as NO_FILL.
		 */
		NETWORK_ERROR
	}
}
