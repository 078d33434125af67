package com.application.Ringtone;

import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;

class MyGestureDetector extends GestureDetector.SimpleOnGestureListener{
	@Override
	public boolean onDoubleTapEvent(MotionEvent e) {
		// The second tap's down flips rotate_Fard_Back, its moves and up leave it; returning true
		// marks each event as handled.
		if (e.getAction() != MotionEvent.ACTION_DOWN) return true;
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
