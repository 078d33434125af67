/*
 * Plays either a song bundled in the assets or one of five numbered mp3 files in a storage folder,
 * and lets a press held on the rotating pause image scrub the playback position forward or
 * backward, with rotate_Fard_Back choosing the direction. onCreate wires two ad banners, the frame
 * animations and two dialogs, copies the bundled song to the storage folder if it is missing, and
 * starts DownloadService, whose broadcasts reveal the stored-song choices. Two worker threads post
 * ticks to main-thread Handlers that cycle eye images and a download icon while isPlaying and
 * download_isPlaying stay true. The chosen file can then be registered with MediaStore and set as
 * the default ringtone, notification or alarm, or handed to ContactsListActivity. Shared fields
 * such as mp, reload_sound, local_or_external and currentPosition carry state between the click,
 * touch and dialog callbacks.
 */
package com.application.Ringtone;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class RingtoneActivity extends Activity implements View.OnTouchListener,
		View.OnClickListener, AdListener {

	/**
	 * adView sits in adLayout and adView1 in adLayout1; RefreshRunnable reloads both together, and
	 * the ad callbacks show or hide both at once.
	 */
	private AdView adView, adView1;
	private static final int INTERVAL = 1;
	/**
	 * Delay before retrying after the first ad fails to load: 60 * 1000 gives the 60000 ms passed
	 * to postDelayed in onFailedToReceiveAd.
	 */
	private static final int REFRESH_RATE_IN_SECONDS = 60;
	/**
	 * Main-thread handler; onStart posts refreshRunnable on it until an ad has arrived, and onStop
	 * removes any pending post.
	 */
	private final Handler refreshHandler = new Handler();
	private final Runnable refreshRunnable = new RefreshRunnable();
	private ImageView bliss_logo;
	/**
	 * Set by onReceiveAd; once true, onStart stops posting loads and later failures no longer hide
	 * the banners.
	 */
	private boolean firstAdReceived = false;
	/**
	 * A new player is created on each fresh play tap and released on completion, on stop, on a
	 * song change and when a scrub runs off either end; after release the field still holds the
	 * released player, so reload_sound is what tells the next play tap to build a new one.
	 */
	private MediaPlayer mp;
	private ImageView btnplay, btnpause;
	private RelativeLayout btnstop;
	private GestureDetector mDetector;
	private float mRotate;
	/**
	 * Static, so the decoded bitmap and the matrix survive activity re-creation; onCreate decodes
	 * imageOriginal only when it is still null.
	 */
	private static Bitmap imageOriginal, imageScaled;
	private static Matrix matrix;
	/**
	 * Laid-out size of btnpause captured by init; zero means it has not been captured yet.
	 */
	private int dialerHeight, dialerWidth;
	boolean initDone;
	// needed for detecting the inversed rotations
	public static boolean rotate_Fard_Back = false;

	/**
	 * True means the next play tap builds and prepares a new player; false means a player exists
	 * and a play tap only resumes it. Every path that releases mp sets it back to true.
	 */
	private Boolean reload_sound;
	Dialog dialog, list_songs_dialog;
	RadioButton song0_rbtn, song1_rbtn, song2_rbtn, song3_rbtn, song4_rbtn,
			assets_song_rbtn;
	Button cancel_btn, share_btn, rate_btn, more_btn, download_mobile,
			list_songs_btn;
	String PATH_TO_FILE;
	ImageView anim1, anim2;
	public SharedPreferences shared;
	public String STORAGE_NAME = "";

	Mp3_Loader_Count load_count = new Mp3_Loader_Count();
	/**
	 * Keeps background_animation looping; ACTION_DOWN clears it, which also sends the first tick
	 * of startRotating into its position-capture branch.
	 */
	boolean isPlaying;

	AnimationDrawable AnimFrame_top_r, AnimFrame_top_l, AnimFrame_0;
	/**
	 * Index 0 to 4 of the chosen stored song: playback opens "<storage folder>/2.mp3" when it is
	 * 2, and Download uses "2.mp3".
	 */
	private int currentPosition = 0;
	/**
	 * All three are whole seconds. mpSeekTo is the scrub target, applied on release as mpSeekTo *
	 * 1000 ms; for example, 46 seeks to 46000 ms.
	 */
	private int mpCurrentPosition = 0, mpGetDuration = 0, mpSeekTo = 0;
	String Songs = "";
	File toFile = null, fromFile = null;
	public SharedPreferences.Editor edit;
	/**
	 * radioitemclicked holds the id of the checked option in the download dialog;
	 * download_image_draw counts the download icon's frames from 1 to 12.
	 */
	int radioitemclicked = 0, radio_item_clicked_list_songs = 0,

	download_image_draw = 0;
	int x = 50, y = 50;

	/**
	 * keepRotating stays true while a finger is down and keeps the scrub tick chain alive; degrees
	 * is the current angle of the pause image, stepped by 10.
	 */
	private boolean keepRotating = false;
	private int degrees = 0;
	ImageView anim_center1, anim_center2, anim_0, download, background_anim_st1,
			background_anim_st2;
	RelativeLayout pause_background_anim, pause_background_anim_center,
			pause_background_anim_top_star, ringtone_main, edit_disc,
			touch_lis;
	Animation rotationStart;
	int image_draw = 0;
	AnimationDrawable AniFrame1, AniFrame2;

	/**
	 * True only while frames 8 to 10 of the download icon are shown; the download click opens the
	 * menu only then.
	 */
	boolean download_method_check = false;
	boolean download_isPlaying;
	Thread anim_thrd, download_anim_thrd;
	View _rootView;
	/**
	 * When true, the download click shows no progress toasts; it is set by the AlreadyDownload
	 * broadcast and when the folder's file count matches the stored total.
	 */
	boolean Zindagi_Se_toast;
	Context con;
	ImageView rotate_img_java, rotate_img2;
	/**
	 * local_or_external false plays the bundled asset song; true plays the stored file at
	 * currentPosition.
	 */
	boolean local_or_external = false, broadcastReceiver_completed = false;
	/**
	 * Replaced in onCreate by the xml_storagePath string resource before any file or playback use.
	 */
	private String storagePath_from_stringXml = "/sdcard/Ringtone";
	static String SongName = "";

	/**
	 * Scrub tick counter: the seek target moves one second on every fifth tick.
	 */
	int doubleCount = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.main);

		// The preferences name comes from a resource; the download click reads "Total Link Len",
		// "Download_Link_Length", "songsName" and "One_plus_songsName" from this store.
		STORAGE_NAME = getResources().getString(R.string.STORAGE_NAME_xml);
		shared = getSharedPreferences(STORAGE_NAME, MODE_PRIVATE);
	
		edit = shared.edit();

		// Create an ad.
		String ad_id = getResources().getString(R.string.adMob_ID);
		// With this activity as listener, onReceiveAd and onFailedToReceiveAd decide whether the
		// banners or bliss_logo are shown.
		adView = new AdView(this, AdSize.BANNER, ad_id);
		adView.setOnClickListener(this);
		adView.setAdListener(this);

		// Add the ad to the view.
		LinearLayout layout = (LinearLayout) findViewById(R.id.adLayout);
		layout.addView(adView);

		// Create an ad.
		adView1 = new AdView(this, AdSize.BANNER, ad_id);
		adView.setOnClickListener(this);

		// Add the ad to the view.
		LinearLayout layout1 = (LinearLayout) findViewById(R.id.adLayout1);
		layout1.addView(adView1);

		bliss_logo = (ImageView) findViewById(R.id.bliss_logo);
		bliss_logo.setOnClickListener(this);

		// Starts true so that the first play tap creates and prepares a player instead of resuming
		// one.
		reload_sound = true;

		// Button Click
		mDetector = new GestureDetector(this, new MyGestureDetector());
		btnplay = (ImageView) this.findViewById(R.id.but_play);
		btnplay.setOnClickListener(this);

		// btnpause is the rotating image: its touch listener drives the gesture detector and the
		// press-to-scrub loop.
		btnpause = (ImageView) this.findViewById(R.id.rotate_img);
		btnpause.setOnClickListener(this);
		btnpause.setOnTouchListener(this);

		btnstop = (RelativeLayout) this.findViewById(R.id.touch_lis);
		btnstop.setOnClickListener(this);

		download = (ImageView) this.findViewById(R.id.download);
		download.setOnClickListener(this);

		// email_share later draws this root view into a bitmap to make the shared screenshot.
		_rootView = findViewById(R.id.touch_lis).getRootView();

		_rootView.setDrawingCacheEnabled(true);
		_rootView.layout(0, 0, _rootView.getWidth(), _rootView.getHeight());
		_rootView.buildDrawingCache();

		// The matrix is reset rather than reused as is, because init adds its centring translation
		// with postTranslate, and on a re-created activity the translations would otherwise add
		// up.
		if (imageOriginal == null)
			imageOriginal = BitmapFactory.decodeResource(getResources(),
					R.drawable.pause_but);
		if (matrix == null) {
			matrix = new Matrix();
		} else {
			matrix.reset();
		}

		// anim start

		anim1 = (ImageView) this.findViewById(R.id.background_anim);
		anim2 = (ImageView) this.findViewById(R.id.background_anim1);

		anim_0 = (ImageView) this.findViewById(R.id.background_anim_0);
		pause_background_anim = (RelativeLayout) this
				.findViewById(R.id.pause_background_anim);

		// getBackground returns the drawable set on the line above; the cast throws
		// ClassCastException unless that resource inflates to an AnimationDrawable.
		anim_0.setBackgroundResource(R.drawable.arrow_animation_0);

		AnimFrame_0 = (AnimationDrawable) anim_0.getBackground();

		anim_center1 = (ImageView) this.findViewById(R.id.background_anim_center1);
		anim_center2 = (ImageView) this.findViewById(R.id.background_anim_center2);

		pause_background_anim_center = (RelativeLayout) this
				.findViewById(R.id.pause_background_anim__center);

		background_anim_st1 = (ImageView) this
				.findViewById(R.id.background_anim_st1);
		background_anim_st2 = (ImageView) this
				.findViewById(R.id.background_anim_st2);
		pause_background_anim_top_star = (RelativeLayout) this
				.findViewById(R.id.pause_background_anim_star_top);

		background_anim_st1.setBackgroundResource(R.drawable.arrow_animation);
		background_anim_st2.setBackgroundResource(R.drawable.arrow_animation);

		AnimFrame_top_r = (AnimationDrawable) background_anim_st1
				.getBackground();
		AnimFrame_top_l = (AnimationDrawable) background_anim_st2
				.getBackground();

		AnimFrame_top_r.start();
		AnimFrame_top_l.start();

		anim_center1
				.setBackgroundResource(R.drawable.arrow_animation);
		AniFrame1 = (AnimationDrawable) anim_center1.getBackground();

		anim_center2
				.setBackgroundResource(R.drawable.arrow_animation);
		AniFrame2 = (AnimationDrawable) anim_center2.getBackground();

		AniFrame1.start();
		AniFrame2.start();

		// anim end
		download_isPlaying = true;

		storagePath_from_stringXml = getResources().getString(
				R.string.xml_storagePath);
		System.out.println("Ring Act ?????????????????????????? :"
				+ storagePath_from_stringXml);
		// Order matters: the storage folder and the bundled song file are prepared before the
		// service starts, and option_list_of_Songs_dialog must run before back_Ground_Service
		// registers the receiver, because onReceive changes the song radio buttons that the dialog
		// creates.
		download_anim_thread();
		pre_Download_Path();

		option_dialog();
		option_list_of_Songs_dialog();
		back_Ground_Service();

	}

	/**
	 * The broadcast must carry a DownloadStatus extra. AlreadyDownload shows all five song choices
	 * and stops the service. Any other value starts the service again; the receiver stays
	 * registered once.
	 */
	BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			System.out.println("BroadCast Recericer ********** called");
			if (intent.getStringExtra("DownloadStatus").equals(
					"AlreadyDownload")

			) {
				// The folder is listed only so that each file name can be logged.
				File f = new File(storagePath_from_stringXml);
				String[] name = f.list();
				for (int i = 0; i < name.length; i++) {
					System.out.println("Name Of File##########" + name[i]);
				}

				// Later download clicks skip their progress toasts once this is set.
				Zindagi_Se_toast = true;
				broadcastReceiver_completed = true;
				song0_rbtn.setVisibility(View.VISIBLE);
				song1_rbtn.setVisibility(View.VISIBLE);
				song2_rbtn.setVisibility(View.VISIBLE);
				song3_rbtn.setVisibility(View.VISIBLE);
				song4_rbtn.setVisibility(View.VISIBLE);

				stopService(new Intent(RingtoneActivity.this,
						DownloadService.class));

			} else {

				startService(new Intent(RingtoneActivity.this,
						DownloadService.class));

			}
		}
	};

	/**
	 * Starts DownloadService and then registers for its BROADCAST_ACTION; onDestroy unregisters
	 * the same receiver.
	 */
	public void back_Ground_Service() {
		con = this;

		Intent in = new Intent(this, DownloadService.class);
		startService(in);

		con.registerReceiver(broadcastReceiver, new IntentFilter(
				DownloadService.BROADCAST_ACTION));

	}

	/**
	 * Interrupting the old thread makes its Thread.sleep throw InterruptedException, which the
	 * empty catch swallows, ending its loop, so two threads do not both post icon ticks.
	 */
	public void download_anim_thread() {

		if (download_anim_thrd != null) {

			download_anim_thrd.interrupt();
			download_anim_thrd = null;

		}

		download_anim_thrd = new Thread(background_download_anim_thread);
		download_anim_thrd.start();
	}

	/**
	 * Same restart pattern as download_anim_thread, for the eye animation thread.
	 */
	public void anim_thread() {
		if (anim_thrd != null) {

			anim_thrd.interrupt();
			anim_thrd = null;

		}
		anim_thrd = new Thread(background_animation);
		anim_thrd.start();
	}

	/**
	 * Posts what = 0 every 100 ms until isPlaying turns false or the thread is interrupted.
	 */
	Runnable background_animation = new Runnable() {
		@Override
		public void run() {
			try {

				while (isPlaying) {
					background_animation_handler.sendEmptyMessage(0);
					Thread.sleep(100);
				}

			} catch (Exception e) {
			}
		}
	};
	/**
	 * Created on the main thread when the field is initialised, so handleMessage runs on the UI
	 * thread, where the ImageViews may be changed.
	 */
	Handler background_animation_handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {

			case 0:

				// Cycles 1, 2, 3 and then resets to 0, so each image shows for one 100 ms tick and
				// a full cycle takes 300 ms.
				image_draw++;

				if (image_draw == 1) {

					anim1.setImageResource(R.drawable.home_eye1);
					anim2.setImageResource(R.drawable.home_eye1);

				} else if (image_draw == 2) {
					anim1.setImageResource(R.drawable.home_eye2);
					anim2.setImageResource(R.drawable.home_eye2);

				} else if (image_draw == 3) {
					anim1.setImageResource(R.drawable.home_eye3);
					anim2.setImageResource(R.drawable.home_eye3);
					image_draw = 0;

				}

				break;

			default:
				break;
			}

		}
	};

	/**
	 * Posts what = 1 every 350 ms while download_isPlaying stays true.
	 */
	Runnable background_download_anim_thread = new Runnable() {
		@Override
		public void run() {
			try {

				while (download_isPlaying) {
					download_isPlaying_handler.sendEmptyMessage(1);
					Thread.sleep(350);

				}

			} catch (Exception e) {
			}
		}
	};
	Handler download_isPlaying_handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {

			case 1:

				// Twelve frames at 350 ms give a 4.2 s cycle. Only frames 8 to 10 set
				// download_method_check, so the icon responds to clicks for about 1.05 s of each
				// cycle.
				download_image_draw++;
				if (download_image_draw == 1) {
					download_method_check = false;
					download.setImageResource(R.drawable.down1);

				} else if (download_image_draw == 2) {
					download_method_check = false;
					download.setImageResource(R.drawable.down2);
				} else if (download_image_draw == 3) {
					download_method_check = false;
					download.setImageResource(R.drawable.down3);
				} else if (download_image_draw == 4) {
					download_method_check = false;
					download.setImageResource(R.drawable.down4);
				} else if (download_image_draw == 5) {
					download_method_check = false;
					download.setImageResource(R.drawable.down5);
				} else if (download_image_draw == 6) {
					download_method_check = false;
					download.setImageResource(R.drawable.down6);
				} else if (download_image_draw == 7) {
					download_method_check = false;
					download.setImageResource(R.drawable.down7);
				} else if (download_image_draw == 8) {
					download_method_check = true;
					download.setImageResource(R.drawable.down8);
				} else if (download_image_draw == 9) {
					download_method_check = true;
					download.setImageResource(R.drawable.down9);
				} else if (download_image_draw == 10) {
					download_method_check = true;
					download.setImageResource(R.drawable.down10);
				} else if (download_image_draw == 11) {
					download_method_check = false;
					download.setImageResource(R.drawable.down11);
				} else if (download_image_draw == 12) {
					download_method_check = false;
					download.setImageResource(R.drawable.down12);
					download_image_draw = 0;
				}

				break;

			default:
				break;
			}

		}
	};

	@Override
	public void onClick(View v) {

		if (v == btnplay) {
			// A fresh play prepares a new player from the asset or the stored file; the else
			// branch below only resumes the existing one.
			if (reload_sound) {
				reload_sound = false;
				pause_background_anim.setVisibility(View.VISIBLE);
				isPlaying = true;
				download_isPlaying = true;
				mp = new MediaPlayer();
				if (!local_or_external) {
					try {

						rotate_Fard_Back = false;
						anim_thread();
						AnimFrame_0.start();
						pause_background_anim_top_star.setVisibility(View.GONE);

						String assetSongs = getResources().getString(
								R.string.assets_song);

						// An asset lives inside the package, so its start offset and length select
						// the song's bytes within the opened descriptor.
						AssetFileDescriptor afd = getAssets().openFd(
								assetSongs);
						mp.reset();
						mp.setVolume(3.0f, 3.0f);
						mp.setDataSource(afd.getFileDescriptor(),
								afd.getStartOffset(), afd.getLength());
						mp.prepare();
						mp.start();

						// When playback ends, the scrub state is reset, the play image and
						// animations are restored, the player is released and reload_sound is set
						// so that the next tap creates a new player.
						mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
							@Override
							public void onCompletion(MediaPlayer mp) {
								rotate_Fard_Back = false;
								mpSeekTo = 0;
								doubleCount = 0;

								isPlaying = false;
								reload_sound = true;
								pause_background_anim.setVisibility(View.GONE);
								pause_background_anim_top_star
										.setVisibility(View.VISIBLE);
								btnplay.setVisibility(View.VISIBLE);
								btnpause.setVisibility(View.GONE);
								btnstop.setEnabled(false);

								mp.stop();
								mp.release();

							}
						});

					} catch (IllegalArgumentException e) {
						e.printStackTrace();
						Toast.makeText(this, e.toString(), Toast.LENGTH_LONG)
								.show();
					} catch (IllegalStateException e) {
						e.printStackTrace();
						Toast.makeText(this, e.toString(), Toast.LENGTH_LONG)
								.show();
					} catch (IOException e) {
						e.printStackTrace();
						Toast.makeText(this, e.toString(), Toast.LENGTH_LONG)
								.show();

					}

				} else {

					try {
						anim_thread();
						AnimFrame_0.start();
						pause_background_anim_top_star.setVisibility(View.GONE);
						rotate_Fard_Back = false;

						mp.reset();
						mp.setVolume(3.0f, 3.0f);
						// For example, currentPosition 2 opens "<storage folder>/2.mp3"; prepare
						// throws IOException when that file cannot be read, which leads to the
						// restart path below.
						mp.setDataSource(storagePath_from_stringXml + "/"
								+ currentPosition + ".mp3"); 

						mp.prepare();

						mp.start();

						mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
							@Override
							public void onCompletion(MediaPlayer mp) {
								rotate_Fard_Back = false;
								mpSeekTo = 0;
								doubleCount = 0;

								isPlaying = false;
								reload_sound = true;
								pause_background_anim.setVisibility(View.GONE);
								pause_background_anim_top_star
										.setVisibility(View.VISIBLE);
								btnplay.setVisibility(View.VISIBLE);
								btnpause.setVisibility(View.GONE);
								btnstop.setEnabled(false);

								mp.stop();
								mp.release();

							}
						});

					} catch (IllegalArgumentException e) {
						e.printStackTrace();

						Toast.makeText(this, "1 : " + e.toString(),
								Toast.LENGTH_LONG).show();
					} catch (IllegalStateException e) {
						e.printStackTrace();
						Toast.makeText(this, "2 : " + e.toString(),
								Toast.LENGTH_LONG).show();
					} catch (IOException e) {

						if (isPlaying) {
							if (mp.isPlaying()) {

								rotate_Fard_Back = false;
								mp.stop();
								doubleCount = 0;
								mp.release();
								btnplay.setVisibility(View.VISIBLE);
								btnpause.setVisibility(View.GONE);
								btnstop.setEnabled(false);
								pause_background_anim.setVisibility(View.GONE);
								pause_background_anim_top_star
										.setVisibility(View.VISIBLE);
								isPlaying = false;
								reload_sound = true;
							}

						} else {
							btnplay.setVisibility(View.VISIBLE);
							btnpause.setVisibility(View.GONE);
							btnstop.setEnabled(false);
							pause_background_anim.setVisibility(View.GONE);
							pause_background_anim_top_star
									.setVisibility(View.VISIBLE);
							isPlaying = false;
							reload_sound = true;

							onCreate(null);
						}

						// restart the activity after a failed load; this one's player, which never
						// started, and its animation threads end here
						mp.release();
						isPlaying = false;
						download_isPlaying = false;
						Intent i = new Intent(this, RingtoneActivity.class);
						startActivity(i);
						finish();
						System.out
								.println("************************************* Media Reset ");

						e.printStackTrace();
						Toast.makeText(
								this,
								"3 : Net Download Error " + e.toString(),
								Toast.LENGTH_LONG).show();

					}
				}
			} else {
				// Resume path: restarts the centre animations and continues the paused player from
				// its current position.
				AniFrame1.start();
				AniFrame2.start();
				mp.start();
			}
			// Runs after either branch, including after an exception caught above, and swaps in
			// the pause image and enables the stop area.
			btnplay.setVisibility(View.GONE);
			btnpause.setVisibility(View.VISIBLE);
			btnstop.setEnabled(true);

		} else if (v == btnpause) {

			// Only a playing player is paused; reload_sound stays false, so the next play tap
			// resumes rather than reloads.
			if (mp.isPlaying()) {
				mp.pause();
				btnplay.setVisibility(View.VISIBLE);
				btnpause.setVisibility(View.GONE);
				btnstop.setEnabled(true);
			}

		} else if (v == btnstop) {
			// Acts only while the player is actually playing; the player is released and
			// reload_sound is set so that the next play tap starts the song from the beginning.
			if (isPlaying) {
				if (mp.isPlaying()) {

					rotate_Fard_Back = false;
					mpSeekTo = 0;
					doubleCount = 0;
					mp.stop();
					mp.release();
					btnplay.setVisibility(View.VISIBLE);
					btnpause.setVisibility(View.GONE);
					btnstop.setEnabled(false);
					pause_background_anim.setVisibility(View.GONE);
					pause_background_anim_top_star.setVisibility(View.VISIBLE);
					isPlaying = false;
					reload_sound = true;
				}
			}

		} else if (v == download) {
			// The menu opens only while the icon is animating and in its clickable frames 8 to 10.
			if (download_isPlaying) {

				if (download_method_check) {

					int file_length = shared.getInt("Total Link Len", 0);
					String download_link_length = shared.getString(
							"Download_Link_Length", "");
					String songsName = shared.getString("songsName", "");
					String one_plus_songName = shared.getString(
							"One_plus_songsName", "");

					System.out.println(" file_length :" + file_length
							+ " download_link_length " + download_link_length);
					System.out
							.println("/////////////////////////////////////////////////// "
									+ Mp3_Loader_Count.loader_count);

					// All five choices are hidden first and the first loader_count of them shown
					// again; for example, 3 shows song0 to song2, 6 shows all five without a
					// toast, and any other value, 0 included, leaves them hidden and clears
					// Zindagi_Se_toast.
					song0_rbtn.setVisibility(View.GONE);
					song1_rbtn.setVisibility(View.GONE);
					song2_rbtn.setVisibility(View.GONE);
					song3_rbtn.setVisibility(View.GONE);
					song4_rbtn.setVisibility(View.GONE);

					String storagePath = getResources().getString(
							R.string.xml_storagePath);
					System.out.println("Stroage Path :" + storagePath);

					File f = new File(storagePath);

					if (!f.exists())
						f.mkdir();
					String[] children = f.list();

					System.out.println("Menu :  File :" + f.list());

					if (Mp3_Loader_Count.loader_count == 1) {
						if (!Zindagi_Se_toast) {
							Toast.makeText(
									this,
									"" + songsName
											+ "Song Download Completed , Now "
											+ one_plus_songName + " Downloading",
									Toast.LENGTH_LONG).show();
						}
						System.out.println("00000000000000000000000");
						song0_rbtn.setVisibility(View.VISIBLE);

					} else if (Mp3_Loader_Count.loader_count == 2) {
						if (!Zindagi_Se_toast) {
							Toast.makeText(
									this,
									"" + songsName
											+ "Song Download Completed , Now "
											+ one_plus_songName + " Downloading",
									Toast.LENGTH_LONG).show();
						}
						System.out.println("11111111111111111111");
						song0_rbtn.setVisibility(View.VISIBLE);
						song1_rbtn.setVisibility(View.VISIBLE);
					} else if (Mp3_Loader_Count.loader_count == 3) {

						if (!Zindagi_Se_toast) {
							Toast.makeText(
									this,
									"" + songsName
											+ "Song Download Completed , Now "
											+ one_plus_songName + " Downloading",
									Toast.LENGTH_LONG).show();
						}
						System.out.println("222222222222222222222");
						song0_rbtn.setVisibility(View.VISIBLE);
						song1_rbtn.setVisibility(View.VISIBLE);
						song2_rbtn.setVisibility(View.VISIBLE);
					} else if (Mp3_Loader_Count.loader_count == 4) {
						if (!Zindagi_Se_toast) {
							Toast.makeText(
									this,
									"" + songsName
											+ "Song Download Completed , Now "
											+ one_plus_songName + " Downloading",
									Toast.LENGTH_LONG).show();
						}
						System.out.println("3333333333333333333333");
						song0_rbtn.setVisibility(View.VISIBLE);
						song1_rbtn.setVisibility(View.VISIBLE);
						song2_rbtn.setVisibility(View.VISIBLE);
						song3_rbtn.setVisibility(View.VISIBLE);
					} else if (Mp3_Loader_Count.loader_count == 5) {

						// song Download Completed of five song
						if (!Zindagi_Se_toast) {
							Toast.makeText(this,
									"" + songsName + "Song Download Completed",
									Toast.LENGTH_LONG).show();
						}
						System.out.println("44444444444444444444444");
						song0_rbtn.setVisibility(View.VISIBLE);
						song1_rbtn.setVisibility(View.VISIBLE);
						song2_rbtn.setVisibility(View.VISIBLE);
						song3_rbtn.setVisibility(View.VISIBLE);
						song4_rbtn.setVisibility(View.VISIBLE);

					} else if (Mp3_Loader_Count.loader_count == 6) {
						// song download All Complet File

						System.out
								.println("6666666666666666666666666666666");
						song0_rbtn.setVisibility(View.VISIBLE);
						song1_rbtn.setVisibility(View.VISIBLE);
						song2_rbtn.setVisibility(View.VISIBLE);
						song3_rbtn.setVisibility(View.VISIBLE);
						song4_rbtn.setVisibility(View.VISIBLE);

					} else {

						Zindagi_Se_toast = false;

						song0_rbtn.setVisibility(View.GONE);
						song1_rbtn.setVisibility(View.GONE);
						song2_rbtn.setVisibility(View.GONE);
						song3_rbtn.setVisibility(View.GONE);
						song4_rbtn.setVisibility(View.GONE);
					}

					// For example, six files in the folder with "Total Link Len" at 6 sets the
					// flag, so toasts are skipped from the next click on; this click's toast has
					// already been shown.
					if (file_length == children.length) {
						Zindagi_Se_toast = true;
						// song download All Complet File
					}

					dialog.show();

				}

			}
		}

	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		Log.w(getClass().getName(), "SIS called");
	}

	/**
	 * Fits imageOriginal to the smaller side of btnpause and centres it. For example, with
	 * btnpause at 200x160 and a 400x400 image the scale is 160/400 = 0.4, giving 160x160, and the
	 * integer translation is (100-80, 80-80) = (20, 0).
	 */
	public void init() {
		if (dialerHeight == 0 || dialerWidth == 0) {
			dialerHeight = btnpause.getHeight();
			dialerWidth = btnpause.getWidth();

			// resize
			Matrix resize = new Matrix();
			resize.postScale((float) Math.min(dialerWidth, dialerHeight)
					/ (float) imageOriginal.getWidth(), (float) Math.min(
					dialerWidth, dialerHeight) / (float) imageOriginal.getHeight());
			imageScaled = Bitmap.createBitmap(imageOriginal, 0, 0,
					imageOriginal.getWidth(), imageOriginal.getHeight(), resize,
					false);

			// translate to the image view's center
			float translateX = dialerWidth / 2 - imageScaled.getWidth() / 2;
			float translateY = dialerHeight / 2 - imageScaled.getHeight() / 2;
			matrix.postTranslate(translateX, translateY);

			btnpause.setImageBitmap(imageScaled);
			btnpause.setImageMatrix(matrix);

		}
	}

	/**
	 * The keepRotating guard stops a second ACTION_DOWN from starting a second tick chain. The
	 * runnable reposts itself every 1 ms until keepRotating is cleared or the seek target leaves
	 * the track.
	 */
	public void startRotating() {
		if (!keepRotating) {
			keepRotating = true;
			final Handler handler = new Handler();
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					if (keepRotating) {
						btnplay.setVisibility(View.GONE);
						btnpause.setVisibility(View.VISIBLE);
						btnstop.setEnabled(true);

						// isPlaying is false during a press, so on the first tick, while the
						// player still plays, the position is captured and paused. For example, at
						// 42.7 s forward sets mpSeekTo to 43, and backward sets 41, or 0 when the
						// position is 1 s or less.
						if (!isPlaying) {
							if (mp.isPlaying()) {

								// save position in seconds
								mpGetDuration = mp.getDuration() / 1000;
								mpCurrentPosition = mp.getCurrentPosition() / 1000;
								if (!rotate_Fard_Back) {
									System.out.println("KEEP INC :" + mpSeekTo
											+ " mpCurrentPos :"
											+ mpCurrentPosition
											+ " mpGetDur :" + mpGetDuration
											+ " IsPlaying :" + isPlaying);
									mpSeekTo = mpCurrentPosition + 1;
									// step inc
								} else {
									if (mpCurrentPosition > 1) {
										System.out.println("KEEP DEC mpSeekTo :"
												+ mpSeekTo + " mpCurrentPos :"
												+ mpCurrentPosition
												+ " mpGetDur :" + mpGetDuration
												+ " IsPlaying :" + isPlaying);
										mpSeekTo = mpCurrentPosition - 1;
										// step dec
									} else {
										System.out
												.println("KEEP =========== mpSeekTo = 0 >: 0");
										mpSeekTo = 0;
									}
								}
								mp.pause();
								System.out.println("KEEP mpSeekTo :" + mpSeekTo
										+ " mpCurrentPos :"
										+ mpCurrentPosition + " mpGetDur :"
										+ mpGetDuration + " IsPlaying :"
										+ isPlaying);

							}
						}

						doubleCount++;
						// move the seek position one step every fifth tick

						if (doubleCount % 5 == 0) {

							if (mpSeekTo <= mpGetDuration) {
								if (!rotate_Fard_Back) {
									System.out.println("Press INC :" + mpSeekTo
											+ " mpCurrentPos :"
											+ mpCurrentPosition
											+ " mpGetDuration :"
											+ mpGetDuration + " IsPlaying :"
											+ isPlaying);
									mpSeekTo = mpSeekTo + 1;

								} else {

									if (mpCurrentPosition > 1) {
										System.out.println("Press DEC :"
												+ mpSeekTo + " mpCurrentPos :"
												+ mpCurrentPosition
												+ " mpGetDuration :"
												+ mpGetDuration + " IsPlaying :"
												+ isPlaying);
										mpSeekTo = mpSeekTo - 1;
									} else {
										System.out
												.println("PRESS =========== mpSeekTo = 0 >: 0");
										mpSeekTo = 0;
									}
								}
							}
						}
						// A target below one second ends the press: the player is stopped and
						// released and the controls are reset. A press made while nothing plays
						// leaves mpSeekTo at 0 and lands here on its first tick.
						if (mpSeekTo < 1) {
							System.out.println(" <<<<<<<<<<<<<<< mpSeekTo: "
									+ mpSeekTo);
							rotate_Fard_Back = false;
							mpSeekTo = 0;
							doubleCount = 0;

							System.out
									.println("PRESS STOP IF mpSeekTo :"
											+ mpSeekTo + " mpCurrentPosition :"
											+ mpCurrentPosition
											+ " mpGetDuration :"
											+ mpGetDuration + " IsPlaying :"
											+ isPlaying);
							mp.stop();
							mp.release();
							btnplay.setVisibility(View.VISIBLE);
							btnpause.setVisibility(View.GONE);
							btnstop.setEnabled(false);
							pause_background_anim.setVisibility(View.GONE);
							pause_background_anim_top_star
									.setVisibility(View.VISIBLE);
							isPlaying = false;
							reload_sound = true;
							// The press ended the download icon's thread: start it again.
							download_isPlaying = true;
							download_anim_thread();

						} else {

							// A target past the end is pulled back to one second before it; for
							// example, a duration of 30 and a target of 31 give 29. Only a target
							// exactly equal to the duration then reaches the stop branch below.
							if (mpSeekTo > mpGetDuration) {
								System.out.println(" >>>>>>>>>>>>>> mpSeekTo: "
										+ mpSeekTo);

								mpSeekTo = mpGetDuration - 1;
							}

							if (mpSeekTo >= mpGetDuration) {
								rotate_Fard_Back = false;
								mpSeekTo = 0;
								doubleCount = 0;
								System.out
										.println("PRESS STOP IF mpSeekTo :"
												+ mpSeekTo
												+ " mpCurrentPosition :"
												+ mpCurrentPosition
												+ " mpGetDuration :"
												+ mpGetDuration
												+ " IsPlaying :" + isPlaying);

								mp.stop();
								mp.release();
								btnplay.setVisibility(View.VISIBLE);
								btnpause.setVisibility(View.GONE);
								btnstop.setEnabled(false);
								pause_background_anim.setVisibility(View.GONE);
								pause_background_anim_top_star
										.setVisibility(View.VISIBLE);
								isPlaying = false;
								reload_sound = true;
								download_isPlaying = true;
								download_anim_thread();

							} else {

								if (!rotate_Fard_Back) {
									// Java's % keeps the sign, so turning backward gives angles
									// such as -10 and -20, which postRotate accepts.
									degrees = (degrees + 10) % 360;
								} else {
									degrees = (degrees - 10) % 360;
								}

								// A fresh copy is decoded on each tick and rotated about its own
								// centre by the total angle, so rotations never compound on an
								// already rotated bitmap.
								Bitmap rcrd1_bmp = BitmapFactory
										.decodeResource(getResources(),
												R.drawable.pause_but);
								// rotate the image around its center
								int w1 = rcrd1_bmp.getWidth();
								int h1 = rcrd1_bmp.getHeight();
								Matrix mtx = new Matrix();
								mtx.postRotate(degrees, rcrd1_bmp.getWidth() / 2,
										rcrd1_bmp.getHeight() / 2);
								mRotate = mRotate + 10;
								Bitmap rotatedBMP = Bitmap.createBitmap(rcrd1_bmp,
										0, 0, w1, h1, mtx, false);

								BitmapDrawable bmd = new BitmapDrawable(rotatedBMP);
								// put the image on the button
								btnpause.setImageDrawable(bmd);
								handler.postDelayed(this, 1);
							}
						}

					}
				}
			}, 1);
		}
	}

	/**
	 * On release, playback resumes only when 0 < mpSeekTo < mpGetDuration: both worker loops and
	 * animations restart and the player seeks to mpSeekTo * 1000 ms. A target of 0 or of the full
	 * duration means the tick handler has already stopped the player. Clearing keepRotating last
	 * lets the pending tick see false and end the chain.
	 */
	public void stopRotating() {

		if (mpSeekTo == mpGetDuration) {

		} else if (mpSeekTo <= mpGetDuration) {

			if (mpSeekTo == 0) {

			} else {

				isPlaying = true;
				download_isPlaying = true;
				AniFrame1.start();
				AniFrame2.start();
				anim_thread();
				download_anim_thread();

				System.out.println("Release ELSE mpSeekTo :" + mpSeekTo
						+ " mpCurrentPosition :" + mpCurrentPosition
						+ " mpGetDuration :" + mpGetDuration + " IsPlaying :"
						+ isPlaying);
				mp.seekTo(mpSeekTo * 1000);
				mp.start();
			}
		}
		keepRotating = false;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Every event goes to the gesture detector before the press is handled here.
		mDetector.onTouchEvent(event); // handle the event in our detector
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Clearing both flags makes the two worker loops end after their current sleep, and
			// sends startRotating into its capture branch.
			isPlaying = false;
			download_isPlaying = false;
			AniFrame1.stop();
			AniFrame2.stop();
			// init needs the laid-out size of btnpause. Before layout that size is 0, so init is
			// deferred to the first touch and guarded by initDone so it runs only once.
			if (!initDone) {
				init();
				initDone = true;
			}
			startRotating();
			break;
		case MotionEvent.ACTION_UP:
			stopRotating();
			break;
		}
		// Returning true on ACTION_DOWN keeps the later events of the same gesture, ACTION_UP
		// included, coming to this listener.
		return true;
	}

	/**
	 * Builds the options dialog once; it is shown later by the download click. List opens the song
	 * chooser, download calls Download, rate and share leave the app, and cancel only closes it.
	 */
	public void option_dialog() {

		dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setCancelable(true);
		dialog.setContentView(R.layout.dialog);

		cancel_btn = (Button) dialog.findViewById(R.id.cancel_btn);
		share_btn = (Button) dialog.findViewById(R.id.share_btn);
		rate_btn = (Button) dialog.findViewById(R.id.rate_btn);
		more_btn = (Button) dialog.findViewById(R.id.more_btn);
		download_mobile = (Button) dialog.findViewById(R.id.download_btn);
		list_songs_btn = (Button) dialog.findViewById(R.id.list_songs_btn);

		cancel_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		list_songs_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				list_songs_dialog.show();
				dialog.dismiss();
			}
		});

		download_mobile.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				Download();

			}
		});

		rate_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				System.out.println("getPackageName " + getPackageName());

				// Store listing URL for this app, built from its package name.
				String url = "https://play.google.com/store/apps/details?id="
						+ getPackageName();

				Intent in = new Intent(Intent.ACTION_VIEW);
				in.setData(Uri.parse(url));

				dialog.dismiss();
				startActivity(in);
			}
		});

		more_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				String url = "https://play.google.com/store/search?q=acmetone";

				Intent in = new Intent(Intent.ACTION_VIEW);
				in.setData(Uri.parse(url));

				dialog.dismiss();

				startActivity(in);

			}
		});
		share_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				email_share();
				dialog.dismiss();

			}
		});

	}

	/**
	 * Draws the root view at its current size into an RGB_565 bitmap, inserts it into MediaStore
	 * images, and offers the resulting content URI through an ACTION_SEND chooser.
	 */
	public void email_share() {

		Bitmap screenshot_Bitmap = Bitmap.createBitmap(_rootView.getWidth(),
				_rootView.getHeight(), Bitmap.Config.RGB_565);

		Canvas c = new Canvas(screenshot_Bitmap);
		_rootView.draw(c);

		String path = MediaStore.Images.Media.insertImage(getContentResolver(),
				screenshot_Bitmap, "title", null);

		Uri screenshotUri = Uri.parse(path);

		Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
		emailIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		emailIntent.putExtra(Intent.EXTRA_STREAM, screenshotUri);
		emailIntent.setType("image/png");
		emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Acmetone Apps");

		emailIntent
				.putExtra(
						Intent.EXTRA_TEXT,

						"Enter Your Message"
								+ "RingTone App Link : https://play.google.com/store/apps/details?id="
								+ getPackageName()
								+ "More App Link : https://play.google.com/store/apps/developer?id=Acmetone");

		startActivity(Intent.createChooser(emailIntent, "Send email using"));

	}

	/**
	 * Each run sends a new request to both banners.
	 */
	private class RefreshRunnable implements Runnable {
		@Override
		public void run() {

			adView.loadAd(new AdRequest());
			adView1.loadAd(new AdRequest());

		}
	}

	@Override
	public void onStop() {
		super.onStop();
		refreshHandler.removeCallbacks(refreshRunnable);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registerReceiver in back_Ground_Service.
		unregisterReceiver(broadcastReceiver);
	}

	@Override
	public void onStart() {
		super.onStart();
		if (!firstAdReceived) {
			refreshHandler.post(refreshRunnable);
		}
	}

	/**
	 * First success: shows both banners, hides the logo, and the firstAdReceived flag stops
	 * further retries.
	 */
	public void onReceiveAd(Ad ad) {
		firstAdReceived = true;
		bliss_logo.setVisibility(View.GONE);

		adView.setVisibility(View.VISIBLE);
		adView1.setVisibility(View.VISIBLE);
	}

	/**
	 * Before any success, a failure hides both banners and shows the logo, clickable unless the
	 * error was NETWORK_ERROR, then replaces any pending retry with one 60 s later, so at most one
	 * retry waits on the handler.
	 */
	public void onFailedToReceiveAd(Ad ad, AdRequest.ErrorCode errorCode) {
		if (!firstAdReceived) {

			adView.setVisibility(View.GONE);
			adView1.setVisibility(View.GONE);

			bliss_logo.setVisibility(View.VISIBLE);
			if (errorCode == AdRequest.ErrorCode.NETWORK_ERROR) {
				bliss_logo.setOnClickListener(null);
			} else {
				bliss_logo.setOnClickListener(this);
			}

			refreshHandler.removeCallbacks(refreshRunnable);
			refreshHandler.postDelayed(refreshRunnable,
					REFRESH_RATE_IN_SECONDS * 1000);
		}
	}

	/**
	 * This callback and the two below have empty bodies and exist only to satisfy AdListener.
	 */
	public void onPresentScreen(Ad ad) {
	}

	public void onDismissScreen(Ad ad) {
	}

	public void onLeaveApplication(Ad ad) {
	}

	/**
	 * Creates the storage folder and the bundled song's file, copied from the asset, if they are
	 * missing.
	 */
	public void pre_Download_Path() {

		String assetSongs = getResources().getString(R.string.assets_song);
		Songs = assetSongs;

		System.out.println("Pre Down @@@@@@@@@@@@@@@**************: " + Songs);
		toFile = new File(storagePath_from_stringXml);
		// A missing folder is created along with the song file, which is then filled from the
		// asset; in an existing folder the file is created and filled only when it is missing.
		if (!toFile.exists()) {
			toFile.mkdir();
			File f = new File(toFile, Songs);
			System.out.println("PRE MAKE @@@@@@@@@@@@@@@@@ : " + Songs
					+ " toFile :" + toFile.toString());
			try {
				f.createNewFile();
				copy_Assets_Song(f);
			} catch (IOException e) {
				e.printStackTrace();
			}

		} else {

			System.out.println("PRE EXISTS @@@@@@@@@@@@@@@@@ : " + Songs
					+ " toFile :" + toFile.toString());
			fromFile = new File(toFile, Songs);

			try {
				if (!fromFile.exists()) {
					fromFile.createNewFile();
					copy_Assets_Song(fromFile);

				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/** Writes the bundled song from the assets into its file on the card. */
	private void copy_Assets_Song(File f) throws IOException {
		// Copies in 1024-byte chunks until read returns -1; for example, a 2500-byte asset is
		// written as 1024, 1024 and 452 bytes.
		InputStream in = getAssets().open(Songs);
		OutputStream out = new FileOutputStream(f);
		byte[] data = new byte[1024];
		int count;
		while ((count = in.read(data)) > 0) {
			out.write(data, 0, count);
		}
		out.close();
		in.close();
	}

	/**
	 * Builds the song chooser once. Each choice first releases any active player and then records
	 * its source, so the next play tap, finding reload_sound true, opens the new selection.
	 */
	public void option_list_of_Songs_dialog() {

		list_songs_dialog = new Dialog(this);
		list_songs_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		list_songs_dialog.setCancelable(true);
		list_songs_dialog.setContentView(R.layout.list_of_songs);

		assets_song_rbtn = (RadioButton) list_songs_dialog
				.findViewById(R.id.assets_song_deewana);
		song0_rbtn = (RadioButton) list_songs_dialog.findViewById(R.id.song0);
		song1_rbtn = (RadioButton) list_songs_dialog.findViewById(R.id.song1);
		song2_rbtn = (RadioButton) list_songs_dialog.findViewById(R.id.song2);
		song3_rbtn = (RadioButton) list_songs_dialog.findViewById(R.id.song3);
		song4_rbtn = (RadioButton) list_songs_dialog.findViewById(R.id.song4);

		assets_song_rbtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				list_of_song_media_stop();
				local_or_external = false;
				list_songs_dialog.dismiss();

			}
		});

		song0_rbtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				list_of_song_media_stop();
				
				local_or_external = true;
				currentPosition = 0;
				list_songs_dialog.dismiss();

			}
		});

		song1_rbtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				list_of_song_media_stop();
				
				local_or_external = true;
				currentPosition = 1;
				list_songs_dialog.dismiss();
			}
		});

		song2_rbtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				list_of_song_media_stop();
				
				local_or_external = true;

				currentPosition = 2;
				list_songs_dialog.dismiss();
			}
		});
		song3_rbtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				list_of_song_media_stop();
				
				local_or_external = true;
				currentPosition = 3;
				list_songs_dialog.dismiss();
			}
		});

		song4_rbtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				list_of_song_media_stop();
				
				local_or_external = true;

				currentPosition = 4;
				list_songs_dialog.dismiss();

			}
		});

	}

	/**
	 * Releases the player while audio plays or is paused, so the next play tap opens the new
	 * selection.
	 */
	public void list_of_song_media_stop() {
		// A pause leaves isPlaying true, so a paused player is released too; during a press
		// isPlaying is false and nothing is released.
		if (isPlaying) {
			if (!reload_sound) {

				mpSeekTo = 0;
				doubleCount = 0;
				System.out
						.println("PRESS STOP IF mpSeekTo :" + mpSeekTo
								+ " mpCurrentPosition :" + mpCurrentPosition
								+ " mpGetDuration :" + mpGetDuration
								+ " IsPlaying :" + isPlaying);
				mp.stop();
				mp.release();
				btnplay.setVisibility(View.VISIBLE);
				btnpause.setVisibility(View.GONE);
				btnstop.setEnabled(false);
				pause_background_anim.setVisibility(View.GONE);
				pause_background_anim_top_star.setVisibility(View.VISIBLE);
				isPlaying = false;
				reload_sound = true;

			}
		}
		
	}

	/**
	 * Names the file to register: the asset's name, or "N.mp3" for a stored song. For example,
	 * currentPosition 3 gives "3.mp3" and SongName "3". It then makes sure the folder and file
	 * exist and opens dialog 0.
	 */
	public void Download() {
		String assetSongs = getResources().getString(R.string.assets_song);
		if (!local_or_external) {
			Songs = assetSongs;
		} else {
			Songs = Integer.toString(currentPosition) + ".mp3";
			System.out.println("@@@@@@@@@@@@@@@@@@@@@@@@@@ : " + Songs);


		}
		// The song's name, as the media row's title and as ContactsListActivity reads it back
		SongName = Songs.replace(".mp3", "");
		toFile = new File(storagePath_from_stringXml);
		if (!toFile.exists()) {
			toFile.mkdir();
			System.out.println("DOWNLOAD MAKE @@@@@@@@@@@@@@@@@ : " + Songs
					+ " toFile :" + toFile.toString());
			File f = new File(toFile, Songs);
			try {
				f.createNewFile();

			} catch (IOException e) {
				e.printStackTrace();
			}

		} else {
			System.out.println("DOWNLOAD EXISTS @@@@@@@@@@@@@@@@@ : " + Songs
					+ " toFile :" + toFile.toString());
			fromFile = new File(toFile, Songs);

			try {
				if (!fromFile.exists()) {
					fromFile.createNewFile();

				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

		showDialog(0);
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		AlertDialog alertDialog;
		switch (id) {
		case 0:

			final View d = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE))
					.inflate(R.layout.mediotonedownload, null);

			RadioGroup radioGroup = (RadioGroup) d
					.findViewById(R.id.choiceitem);

			// Starts from the layout's checked option, or -1 when none is checked; with -1 the Ok
			// button falls into default and does nothing.
			radioitemclicked = radioGroup.getCheckedRadioButtonId();

			radioGroup
					.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

						@Override
						public void onCheckedChanged(RadioGroup group,
								int checkedId) {

							switch (checkedId) {
							case R.id.continueitem:
								radioitemclicked = R.id.continueitem;
								break;

							case R.id.setAsDefaultRingToneitem:
								radioitemclicked = R.id.setAsDefaultRingToneitem;

								break;
							case R.id.assignToContactitem:
								radioitemclicked = R.id.assignToContactitem;
								break;
							case R.id.setAsDefaultNotificationitem:
								radioitemclicked = R.id.setAsDefaultNotificationitem;

								break;
							case R.id.setAsAlarmitem:
								radioitemclicked = R.id.setAsAlarmitem;

								break;
							default:
								break;
							}

						}

					});

			alertDialog = new AlertDialog.Builder(this).create();
			alertDialog.setTitle("Select One: ");
			alertDialog.setView(d);
			alertDialog.setButton(DialogInterface.BUTTON_NEUTRAL, "Ok",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {

							switch (radioitemclicked) {
							case R.id.continueitem:
								dialog.cancel();
								break;

							case R.id.setAsDefaultRingToneitem:

								// Builds a MediaStore row for fromFile that is flagged only as a
								// ringtone, inserts it under the content URI matching the file's
								// path, makes the new row the default ringtone, and then shows
								// success dialog 1.
								ContentValues rvalues = new ContentValues();

								System.out
										.println("absolute path :"
												+ fromFile.getAbsolutePath());
								rvalues.put(MediaStore.MediaColumns.DATA,
										fromFile.getAbsolutePath());

								rvalues.put(MediaStore.MediaColumns.TITLE,
										SongName);

								rvalues.put(MediaStore.MediaColumns.SIZE,
										fromFile.length());

								rvalues.put(MediaStore.MediaColumns.MIME_TYPE,
										"audio/mp3");
								rvalues.put(MediaStore.Audio.Media.ARTIST,
										"my_artist");
								rvalues.put(MediaStore.Audio.Media.IS_RINGTONE,
										true);
								rvalues.put(
										MediaStore.Audio.Media.IS_NOTIFICATION,
										false);
								rvalues.put(MediaStore.Audio.Media.IS_ALARM,
										false);
								rvalues.put(MediaStore.Audio.Media.IS_MUSIC,
										false);

								// Insert it into the database
								Uri ruri = MediaStore.Audio.Media
										.getContentUriForPath(fromFile
												.getAbsolutePath());
								Uri r_ringtoneUri = getContentResolver()
										.insert(ruri, rvalues);

								RingtoneManager
										.setActualDefaultRingtoneUri(
												RingtoneActivity.this,
												RingtoneManager.TYPE_RINGTONE,
												r_ringtoneUri);
								showDialog(1);
								break;

							case R.id.assignToContactitem:

								// ContactsListActivity receives the file name, for example
								// "3.mp3", as the "ringtonename" extra.
								Intent intent = new Intent(
										RingtoneActivity.this,
										ContactsListActivity.class);
								intent.putExtra("ringtonename", SongName
										+ ".mp3");

								startActivity(intent);

								dialog.cancel();
								break;
							case R.id.setAsDefaultNotificationitem:

								// Same row as for the ringtone, flagged only as a notification,
								// then made the default notification sound, followed by dialog 2.
								ContentValues values = new ContentValues();
								System.out
										.println("absolute path :"
												+ toFile.getAbsolutePath());
								values.put(MediaStore.MediaColumns.DATA,
										fromFile.getAbsolutePath());

								values.put(MediaStore.MediaColumns.TITLE,
										SongName);

								values.put(MediaStore.MediaColumns.SIZE,
										fromFile.length());

								values.put(MediaStore.MediaColumns.MIME_TYPE,
										"audio/mp3");
								values.put(MediaStore.Audio.Media.ARTIST,
										"my_artist");
								values.put(MediaStore.Audio.Media.IS_RINGTONE,
										false);
								values.put(
										MediaStore.Audio.Media.IS_NOTIFICATION,
										true);
								values.put(MediaStore.Audio.Media.IS_ALARM,
										false);
								values.put(MediaStore.Audio.Media.IS_MUSIC,
										false);

								// Insert it into the database
								Uri uri = MediaStore.Audio.Media
										.getContentUriForPath(fromFile
												.getAbsolutePath());

								Uri newUri = getContentResolver().insert(uri,
										values);
								RingtoneManager.setActualDefaultRingtoneUri(
										RingtoneActivity.this,
										RingtoneManager.TYPE_NOTIFICATION,
										newUri);

								showDialog(2);
								break;
							case R.id.setAsAlarmitem:
								// Same row again, flagged only as an alarm, then made the default
								// alarm, followed by dialog 3.
								ContentValues avalues = new ContentValues();
								System.out
										.println("absolute path :"
												+ fromFile.getAbsolutePath());
								avalues.put(MediaStore.MediaColumns.DATA,
										fromFile.getAbsolutePath());

								avalues.put(MediaStore.MediaColumns.TITLE,
										SongName);

								avalues.put(MediaStore.MediaColumns.SIZE,
										fromFile.length());

								avalues.put(MediaStore.MediaColumns.MIME_TYPE,
										"audio/mp3");
								avalues.put(MediaStore.Audio.Media.ARTIST,
										"my_artist");
								avalues.put(MediaStore.Audio.Media.IS_RINGTONE,
										false);
								avalues.put(
										MediaStore.Audio.Media.IS_NOTIFICATION,
										false);
								avalues.put(MediaStore.Audio.Media.IS_ALARM,
										true);
								avalues.put(MediaStore.Audio.Media.IS_MUSIC,
										false);

								// Insert it into the database
								Uri auri = MediaStore.Audio.Media
										.getContentUriForPath(fromFile
												.getAbsolutePath());

								Uri alarmUri = getContentResolver().insert(auri,
										avalues);
								RingtoneManager.setActualDefaultRingtoneUri(
										RingtoneActivity.this,
										RingtoneManager.TYPE_ALARM, alarmUri);
								showDialog(3);
								break;
							default:
								break;
							}

						}
					});
			return alertDialog;

		// Ids 1 to 3 are single-button confirmation dialogs opened after a successful assignment.
		case 1:

			alertDialog = new AlertDialog.Builder(this).create();
			alertDialog.setTitle("Success");

			alertDialog.setMessage("Successfully set as your default ringtone");
			alertDialog.setButton(DialogInterface.BUTTON_NEUTRAL, "Ok",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.cancel();
						}
					});
			return alertDialog;

		case 2:

			alertDialog = new AlertDialog.Builder(this).create();
			alertDialog.setTitle("Success");

			alertDialog
					.setMessage("Successfully set  as your default notification");
			alertDialog.setButton(DialogInterface.BUTTON_NEUTRAL, "Ok",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.cancel();
						}
					});
			return alertDialog;

		case 3:

			alertDialog = new AlertDialog.Builder(this).create();
			alertDialog.setTitle("Success");

			alertDialog.setMessage("Successfully set as your default alarm");
			alertDialog.setButton(DialogInterface.BUTTON_NEUTRAL, "Ok",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.cancel();
						}
					});
			return alertDialog;

		default:
			return super.onCreateDialog(id);
		}
	}

	@Override
	public void onBackPressed() {
	
		// The default handling runs first and finishes the activity; the rest stops a playing
		// player and halts every frame animation, and clearing both flags ends the worker loops.
		super.onBackPressed();
	
		if (isPlaying) {
			if (mp.isPlaying()) {

				mpSeekTo = 0;
				doubleCount = 0;
				System.out
						.println("PRESS STOP IF mpSeekTo :" + mpSeekTo
								+ " mpCurrentPosition :" + mpCurrentPosition
								+ " mpGetDuration :" + mpGetDuration
								+ " IsPlaying :" + isPlaying);
				mp.stop();
				mp.release();

				pause_background_anim.setVisibility(View.GONE);
				pause_background_anim_center.setVisibility(View.GONE);
				pause_background_anim_top_star.setVisibility(View.GONE);
				isPlaying = false;
				download_isPlaying = false;
				reload_sound = true;
				AniFrame1.stop();
				AniFrame2.stop();

				AnimFrame_0.stop();
				AnimFrame_top_r.stop();
				AnimFrame_top_l.stop();
			}

		} else {

			pause_background_anim.setVisibility(View.GONE);
			pause_background_anim_center.setVisibility(View.GONE);
			pause_background_anim_top_star.setVisibility(View.GONE);
			isPlaying = false;
			download_isPlaying = false;
			reload_sound = true;
			AniFrame1.stop();
			AniFrame2.stop();

			AnimFrame_0.stop();
			AnimFrame_top_r.stop();
			AnimFrame_top_l.stop();
		}
	}
}
