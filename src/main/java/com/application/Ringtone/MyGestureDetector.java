package com.application.Ringtone;

import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;

class MyGestureDetector extends GestureDetector.SimpleOnGestureListener{
	@Override
	public boolean onDoubleTapEvent(MotionEvent e) {
		// Each double-tap event flips rotate_Fard_Back; returning true marks the event as handled.
		if (RingtoneActivity.rotate_Fard_Back == false) {
			RingtoneActivity.rotate_Fard_Back = true;
		} else {
			RingtoneActivity.rotate_Fard_Back = false;
		}
		Log.i("Taghere..", "onDoubleTapEvent");
		System.out.println("#################### RingtoneActivity.rotate_Fard_Back => " + RingtoneActivity.rotate_Fard_Back);
		return true;
	}
}
