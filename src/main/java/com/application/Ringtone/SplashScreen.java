/*
 * Shows a splash screen that waits about two seconds, reveals a hidden layout while animating an
 * eye image, then opens RingtoneActivity. Background threads only sleep and post messages, and two
 * Handlers created with the activity make the view changes. The shared flags isPlaying and
 * splash_isPlaying end the two posting loops.
 */
package com.application.Ringtone;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

public class SplashScreen extends Activity{
	/**
	 * isPlaying keeps the eye animation posting and is cleared by the splash runnable, while
	 * splash_isPlaying is cleared by the first splash message.
	 */
	boolean isPlaying = true,splash_isPlaying = true;
	RelativeLayout sp;
	Thread jus_img_thread,splash_thread;
	LinearLayout splash_hide;
	int image_draw = 0,splash_image_draw = 0;
	ImageView eye;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		sp = (RelativeLayout)findViewById(R.id.splash_id);
		setContentView(R.layout.splash_screen);
		eye = (ImageView)findViewById(R.id.splashView1);
		splash_hide = (LinearLayout)findViewById(R.id.splash_hide);
		jus_img_thread =new Thread(speaker_effect);
		splash_thread = new Thread(splash_screen_effect);
		// waits about two seconds, then starts the splash sequence
		Thread welcomeThread =new Thread(){
			  
			   int wait=0;
			  
			    @Override
			   public void run(){
			   try{
			    super.run();
			    while(wait<2000){
			     sleep(100);
			     wait+=100;
			    }
			    
			   }
			   catch(Exception e){
			    System.out.println("EXc="+e);
			   }
			   finally{
				   // Sits in finally so the splash sequence starts even if the wait is
				   // interrupted.
				   splash_thread.start();
			   }
			  }
			 };	 welcomeThread.start();		
	}
	Runnable splash_screen_effect = new Runnable() {
		public void run() {
			try {
				while(splash_isPlaying){
				splash_effect_handler.sendEmptyMessage(1);
				// The first message clears splash_isPlaying, so this loop normally runs once,
				// giving the eye animation about two seconds before the switch.
				Thread.sleep(2000);}
				if(!splash_isPlaying){
					// Ends the eye animation's loop before leaving.
					isPlaying =  false;
					splash_isPlaying = false;
					// Back during the splash has finished it already: the main screen stays shut.
					if (!isFinishing()) {
						Intent i = new Intent(SplashScreen.this,RingtoneActivity.class);
						startActivity(i);
						finish();
						overridePendingTransition(R.anim.push_left_in, R.anim.splashfadeout);
					}
				}
			} catch (Exception e) {

			}

		}
	};
	Handler splash_effect_handler = new Handler() {

		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				splash_image_draw++;
				if (splash_image_draw == 1) {
					jus_img_thread.start();
					splash_hide.setVisibility(View.VISIBLE);
					splash_isPlaying = false;
				}
				break;
			default:
				break;
			}

		}
	};
	Runnable speaker_effect = new Runnable() {
		public void run() {
			try {
				while(isPlaying){
				speaker_effect_handler.sendEmptyMessage(0);
				Thread.sleep(100);}

			} catch (Exception e) {
				
			}

		}
	};
	Handler speaker_effect_handler = new Handler() {

		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// The counter runs 1, 2, 3 and then resets to 0, so the frames go eye1, eye2,
				// eye3, eye1 and so on, one every 100 ms.
				image_draw++;
				if (image_draw == 1) {
					eye.setImageResource(R.drawable.home_eye1);
				} else if (image_draw == 2) {
					eye.setImageResource(R.drawable.home_eye2);
				} else if (image_draw == 3) {
					eye.setImageResource(R.drawable.home_eye3);
					image_draw = 0;
				}
				break;
			default:
				break;
			}

		}
	};
}
