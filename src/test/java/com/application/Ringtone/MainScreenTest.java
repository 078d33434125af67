/*
 * Drives the main screen's player through its views: play, pausing on the disc, stopping on
 * touch_lis, choosing a song, a file that won't open, scrubbing by holding the disc, the back key
 * and the ad banners. player reads the activity's private mp field by reflection and state asks
 * Robolectric's shadow which MediaPlayer state that player is in. idleFor advances the main
 * looper's clock, which is how the 10 s clip from AppTest ends and timed retries arrive.
 * assertIdle is the stopped look: play shown, disc hidden, touch area disabled.
 */
package com.application.Ringtone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import java.io.File;
import java.io.IOException;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

public class MainScreenTest extends AppTest {

	static MediaPlayer player(RingtoneActivity a) {
		// Reads the field by its name, so renaming mp in RingtoneActivity breaks every test here.
		return ReflectionHelpers.getField(a, "mp");
	}

	static State state(RingtoneActivity a) {
		return shadowOf(player(a)).getState();
	}

	static void idleFor(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	static void assertIdle(RingtoneActivity a) {
		assertEquals(View.VISIBLE, a.findViewById(R.id.but_play).getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.rotate_img).getVisibility());
		assertFalse(a.findViewById(R.id.touch_lis).isEnabled());
	}

	@Test
	public void playPauseResumeStopAndSongEnd() {
		RingtoneActivity a = main();
		a.findViewById(R.id.but_play).performClick();
		MediaPlayer first = player(a);
		assertEquals(State.STARTED, state(a));
		assertEquals(View.GONE, a.findViewById(R.id.but_play).getVisibility());
		assertEquals(View.VISIBLE, a.findViewById(R.id.rotate_img).getVisibility());
		assertTrue(a.findViewById(R.id.touch_lis).isEnabled());

		a.findViewById(R.id.rotate_img).performClick();
		assertEquals(State.PAUSED, state(a));
		assertEquals(View.VISIBLE, a.findViewById(R.id.but_play).getVisibility());
		a.findViewById(R.id.touch_lis).performClick(); // stop acts only while playing
		assertEquals(State.PAUSED, state(a));

		a.findViewById(R.id.but_play).performClick();
		// Resuming reuses the paused player rather than building a new one.
		assertSame(first, player(a));
		assertEquals(State.STARTED, state(a));

		a.findViewById(R.id.touch_lis).performClick();
		// Stop releases the player, so the next play must build a new one and open the source
		// again, which makes the two entries in decoded.
		assertEquals(State.END, shadowOf(first).getState());
		assertIdle(a);

		a.findViewById(R.id.but_play).performClick();
		assertNotSame(first, player(a));
		assertEquals(2, decoded.size());
		// 10500 ms passes the 10000 ms clip, so the song ends and the screen returns to idle with
		// its player released.
		idleFor(10500);
		assertEquals(State.END, state(a));
		assertIdle(a);
	}

	@Test
	public void choosingASongStopsAndSwitchesTheSource() throws Exception {
		RingtoneActivity a = main();
		// Only the file's existence matters here; the shadow decoder reads none of its bytes.
		new File(SONGS, "2.mp3").createNewFile();
		a.findViewById(R.id.but_play).performClick();
		MediaPlayer bundled = player(a);
		a.song2_rbtn.performClick();
		assertEquals(State.END, shadowOf(bundled).getState());
		assertIdle(a);
		a.findViewById(R.id.but_play).performClick();
		// decoded.get(0) is the bundled song from the first play; the second open must be the card
		// file that song2_rbtn chose.
		assertEquals(DataSource.toDataSource("/sdcard/Ringtone/2.mp3"), decoded.get(1));
		assertEquals(State.STARTED, state(a));

		a.findViewById(R.id.rotate_img).performClick(); // paused, then the bundled song is chosen
		a.assets_song_rbtn.performClick();
		a.findViewById(R.id.but_play).performClick();
		assertEquals(3, decoded.size());
		// Choosing the bundled song while paused switches back, so the third source differs from
		// the card file.
		assertFalse(decoded.get(2).equals(decoded.get(1)));
	}

	@Test
	public void aSongThatWontOpenRestartsTheScreenAndReleasesItsPlayer() {
		RingtoneActivity a = main();
		// Any later setDataSource on the card's 3.mp3 throws this IOException.
		ShadowMediaPlayer.addException(DataSource.toDataSource("/sdcard/Ringtone/3.mp3"), new IOException("unreadable"));
		a.song3_rbtn.performClick();
		a.findViewById(R.id.but_play).performClick();
		// On that failure the screen starts a new RingtoneActivity, finishes itself and releases
		// its player.
		assertEquals(RingtoneActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		assertTrue(a.isFinishing());
		assertEquals(State.END, state(a));
		assertFalse(a.isPlaying); // the eye animation's thread ends
	}

	/**
	 * Touches the disc: a press, or with doubleTap a tap and then a press, held for ticks ms. The
	 * held finger moves a little and rests until the download icon's thread has seen the press.
	 */
	static void scrub(RingtoneActivity a, boolean doubleTap, int ticks) throws InterruptedException {
		View disc = a.findViewById(R.id.rotate_img);
		long t = SystemClock.uptimeMillis();
		if (doubleTap) {
			// The tap is a down and an up 20 ms apart at the same point; idleFor(100) lets it be
			// handled before the press.
			disc.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 50, 0));
			disc.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 50, 50, 0));
			idleFor(100);
			t = SystemClock.uptimeMillis();
		}
		disc.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 50, 0));
		disc.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 51, 50, 0));
		// Blocks until download_anim_thrd has ended, so the ticks below only start once the press
		// has been seen.
		a.download_anim_thrd.join();
		// Each tick advances the looper 1 ms, so ticks is the hold's length in ms of looper time,
		// and each tick runs the steps posted for it.
		for (int i = 0; i < ticks; i++) {
			idleFor(1);
		}
		// The up ends the hold; idle runs what the release posts.
		disc.dispatchTouchEvent(MotionEvent.obtain(t, t + ticks, MotionEvent.ACTION_UP, 50, 50, 0));
		idle();
	}

	@Test
	public void holdingTheDiscScrubsForwardAndDoubleTapBackward() throws Exception {
		RingtoneActivity a = main();
		a.findViewById(R.id.but_play).performClick();
		// 3000 ms of looper time puts the clip at 3 s before the hold.
		idleFor(3000);
		scrub(a, false, 10); // 3 s, one second on, then one more each fifth tick
		assertEquals(State.STARTED, state(a));
		assertEquals(6, player(a).getCurrentPosition() / 1000);
		idleFor(1000);
		scrub(a, true, 10); // the first tap resumes at 6 s; held, one back, then one more each fifth tick
		assertEquals(State.STARTED, state(a));
		assertEquals(3, player(a).getCurrentPosition() / 1000);
	}

	@Test
	public void scrubbingOntoTheEndOrBackToZeroStops() throws Exception {
		RingtoneActivity a = main();
		a.findViewById(R.id.but_play).performClick();
		idleFor(6000);
		// From 6 s, 15 ticks give 6 + 1 + 15 / 5 = 10 s, the clip's full length, so the player
		// stops and is released.
		scrub(a, false, 15);
		assertEquals(State.END, state(a));
		assertIdle(a);
		int frame = a.download_image_draw; // the download icon goes on turning
		// Polls because the icon turns on another thread; a changed frame shows it was not stopped
		// along with the player.
		waitFor(() -> a.download_image_draw != frame);

		a.findViewById(R.id.but_play).performClick();
		idleFor(500);
		// One tick gives no fifth-tick step, so only the one-second step back from about 0.5 s,
		// which passes zero and stops the player.
		scrub(a, true, 1);
		assertEquals(State.END, state(a));
		assertIdle(a);
	}

	@Test
	public void backStopsPlaybackAndTheAnimations() {
		RingtoneActivity a = main();
		a.findViewById(R.id.but_play).performClick();
		a.onBackPressed();
		assertEquals(State.END, state(a));
		assertTrue(a.isFinishing());
		for (int id : new int[] { R.id.background_anim_center1, R.id.background_anim_0, R.id.background_anim_st1 }) {
			assertFalse(((AnimationDrawable) a.findViewById(id).getBackground()).isRunning());
		}
		assertEquals(View.GONE, a.findViewById(R.id.pause_background_anim__center).getVisibility());
	}

	@Test
	public void bannersGiveWayToTheLogoUntilAnAdComes() {
		RingtoneActivity a = main();
		// Each banner is the first child of its ad layout; the stub AdView's loadAd always reports
		// failure, so both start hidden and the logo shows.
		View banner = ((LinearLayout) a.findViewById(R.id.adLayout)).getChildAt(0);
		View banner1 = ((LinearLayout) a.findViewById(R.id.adLayout1)).getChildAt(0);
		View logo = a.findViewById(R.id.bliss_logo);
		assertEquals(View.GONE, banner.getVisibility());
		assertEquals(View.GONE, banner1.getVisibility());
		assertEquals(View.VISIBLE, logo.getVisibility());
		assertFalse(logo.hasOnClickListeners());

		// Shown by hand so the timed reload can be seen: the banner stays up through 59 s and is
		// hidden at 60 s, when the reload fails again.
		banner.setVisibility(View.VISIBLE);
		idleFor(59000);
		assertEquals(View.VISIBLE, banner.getVisibility());
		idleFor(1000); // the retry fails too
		assertEquals(View.GONE, banner.getVisibility());

		// Called directly, since the stub never delivers an ad.
		a.onReceiveAd((com.google.ads.Ad) banner);
		assertEquals(View.GONE, logo.getVisibility());
		assertEquals(View.VISIBLE, banner.getVisibility());
		assertEquals(View.VISIBLE, banner1.getVisibility());
	}
}
