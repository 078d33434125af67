/*
 * Stand-in for the ad SDK (com.google.ads), which can't be had here: an ad service is not
 * rebuilt. Only the members that RingtoneActivity calls.
 */
package com.google.ads;

/** Told how a banner's load went and what the user did with the ad. */
public interface AdListener {
	void onReceiveAd(Ad ad);

	void onFailedToReceiveAd(Ad ad, AdRequest.ErrorCode errorCode);

	void onPresentScreen(Ad ad);

	void onDismissScreen(Ad ad);

	void onLeaveApplication(Ad ad);
}
