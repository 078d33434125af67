/*
 * Base of the app's Robolectric tests: before each test it empties the Ringtone folder on the fake
 * card, points external storage there, makes every MediaPlayer source decode as one fixed clip
 * while recording it in decoded, and resets Mp3_Loader_Count's static count and name map so no
 * test sees songs from another. Subclasses build the main screen with main(), run posted
 * main-thread work with idle(), and use waitFor while a background thread works.
 */
package com.application.Ringtone;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** The device under the tests: its card at /sdcard, its decoder, the app's static state. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	static final File CARD = new File("/sdcard"), SONGS = new File(CARD, "Ringtone");
	/** What the device's decoder was asked to open, in order. */
	final List<DataSource> decoded = new ArrayList<DataSource>();

	@Before
	public void device() {
		CARD.mkdirs();
		File[] files = SONGS.listFiles();
		for (int i = 0; files != null && i < files.length; i++) {
			files[i].delete();
		}
		// The files go first because a folder is only deleted when empty; each test then starts
		// with no Ringtone folder at all.
		SONGS.delete();
		ShadowEnvironment.setExternalStorageDirectory(CARD.toPath());
		ShadowMediaPlayer.setMediaInfoProvider(source -> {
			decoded.add(source);
			// Every source lasts 10000 ms and prepares with no delay, so a song ends 10 s after it
			// starts in looper time.
			return new ShadowMediaPlayer.MediaInfo(10000, 0);
		});
		Mp3_Loader_Count.loader_count = 0;
		Mp3_Loader_Count.SongName_map.clear();
	}

	static RingtoneActivity main() {
		return Robolectric.buildActivity(RingtoneActivity.class).setup().get();
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the main looper until done holds, as the device would while other threads work. */
	static void waitFor(BooleanSupplier done) throws InterruptedException {
		// Gives up after 15 s of real time; the 20 ms sleep lets other threads run, and idle()
		// then runs whatever they posted to the main looper.
		for (long end = System.currentTimeMillis() + 15000; !done.getAsBoolean(); Thread.sleep(20)) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			idle();
		}
	}
}
