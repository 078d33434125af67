/*
 * Stand-in for the ad SDK (com.google.ads), which can't be had here: an ad service is not
 * rebuilt. Only the members that RingtoneActivity calls. No ad network can be reached, so every
 * load tells the listener that no ad came.
 */
package com.google.ads;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;

/** A banner: a plain grey box of the ad's size. */
public class AdView extends View implements Ad {
	private final AdSize size;
	private AdListener listener;

	/**
	 * adUnitId is ignored here; the SDK uses it to choose which ads to request.
	 */
	public AdView(Activity activity, AdSize size, String adUnitId) {
		super(activity);
		this.size = size;
		setBackgroundColor(Color.GRAY);
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	public void loadAd(AdRequest request) {
		if (listener != null) {
			listener.onFailedToReceiveAd(this, AdRequest.ErrorCode.NETWORK_ERROR);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float density = getResources().getDisplayMetrics().density;
		setMeasuredDimension((int) (size.width * density), (int) (size.height * density));
	}
}
