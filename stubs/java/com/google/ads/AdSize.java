/*
 * Stand-in for the ad SDK (com.google.ads), which can't be had here: an ad service is not
 * rebuilt. Only the members that RingtoneActivity calls.
 */
package com.google.ads;

/** A banner's size in dp. */
public class AdSize {
	public static final AdSize BANNER = new AdSize(320, 50);

	final int width, height;

	AdSize(int width, int height) {
		this.width = width;
		this.height = height;
	}
}
