/*
 * Stand-in for the ad SDK (com.google.ads), which can't be had here: an ad service is not
 * rebuilt. Only the members that RingtoneActivity calls.
 */
package com.google.ads;

/** Something that shows ads; handed to the listener's callbacks. */
public interface Ad {
}
