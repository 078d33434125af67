/*
 * Follows the app from the launcher to the finished download. It resolves the single launcher
 * activity from the manifest, checks that it is SplashScreen and that it finishes into
 * RingtoneActivity, builds that screen from the started intent and prints its views. It then runs
 * the service against stubs/songs and checks that the i-th served file in sorted name order became
 * i.mp3 on the card, byte for byte and as the i-th path of the first broadcast, along with the
 * stored counts and the stopped service.
 */
package com.application.Ringtone;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import stubs.RingtoneServer;

/**
 * The start: Android's launcher opens the app and the main screen comes up; its download service
 * then fetches the songs of the ringtone server's stand-in, serving stubs/songs.
 */
public class LaunchTest extends AppTest {

	@Test
	public void launcherOpensTheMainScreenWhichDownloadsTheSongs() throws Exception {
		// setPackage limits resolution to this app's activities, so exactly one match means the
		// manifest declares one launcher.
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager()
				.queryIntentActivities(launch, 0);
		assertEquals(1, found.size());
		Class<? extends Activity> launcher = Class.forName(found.get(0).activityInfo.name)
				.asSubclass(Activity.class);
		Activity splash = Robolectric.buildActivity(launcher, launch).setup().get();
		assertEquals(SplashScreen.class, splash.getClass());

		// waitFor keeps running the main looper until the splash finishes itself.
		waitFor(splash::isFinishing);
		assertEquals(View.VISIBLE, splash.findViewById(R.id.splash_hide).getVisibility());
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(RingtoneActivity.class.getName(), next.getComponent().getClassName());

		RingtoneActivity main = Robolectric.buildActivity(RingtoneActivity.class, next).setup().get();
		System.out.println("Main screen:");
		print(main.getWindow().getDecorView(), "  ");
		assertEquals(View.VISIBLE, main.findViewById(R.id.but_play).getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.rotate_img).getVisibility());
		assertTrue(main.dialog != null && main.list_songs_dialog != null);
		assertEquals(View.VISIBLE, main.assets_song_rbtn.getVisibility());
		// peek leaves the start record in place, so runService below can still consume it to build
		// the service.
		assertEquals(DownloadService.class.getName(),
				shadowOf(main).peekNextStartedService().getComponent().getClassName());

		RingtoneServer server = new RingtoneServer(DownloadTest.STUB_SONGS);
		try {
			DownloadTest.runService(main);
			waitFor(() -> main.broadcastReceiver_completed);
		} finally {
			server.stop();
		}
		System.out.println("Song choices:");
		print(main.list_songs_dialog.findViewById(R.id.choice_list_song), "  ");
		// Sorted because the card's files are numbered in that order: with served names a.mp3 and
		// b.mp3, a.mp3 must equal 0.mp3 and b.mp3 must equal 1.mp3.
		String[] served = DownloadTest.STUB_SONGS.list();
		Arrays.sort(served);
		String[] card = SONGS.list();
		Arrays.sort(card);
		System.out.println("On the card: " + Arrays.toString(card));
		// The first broadcast the application sent carries the downloaded paths under
		// DownloadImage.
		List<String> paths = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0)
				.getStringArrayListExtra("DownloadImage");
		for (int i = 0; i < served.length; i++) {
			assertEquals(new File(SONGS, i + ".mp3").getPath(), paths.get(i));
			assertArrayEquals(Files.readAllBytes(new File(DownloadTest.STUB_SONGS, served[i]).toPath()),
					Files.readAllBytes(new File(SONGS, i + ".mp3").toPath()));
		}
		assertEquals(5, main.shared.getInt("ImageLength", 0));
		assertEquals("harp", main.shared.getString("songsName", ""));
		assertEquals(5, Mp3_Loader_Count.loader_count);
		for (RadioButton song : new RadioButton[] { main.song0_rbtn, main.song4_rbtn }) {
			assertEquals(View.VISIBLE, song.getVisibility());
		}
		assertEquals(DownloadService.class.getName(),
				shadowOf(main).getNextStoppedService().getComponent().getClassName());
	}

	/** Prints each view that has an id, with what it shows. */
	static void print(View view, String indent) {
		// A view with no id prints nothing, but its children are still visited.
		if (view.getId() != View.NO_ID) {
			System.out.println(indent + view.getResources().getResourceEntryName(view.getId()) + " ("
					+ view.getClass().getSimpleName() + ")"
					+ (view.getVisibility() == View.VISIBLE ? "" : view.getVisibility() == View.GONE ? " hidden" : " invisible")
					+ (view.isEnabled() ? "" : " disabled")
					+ (view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : ""));
		}
		// Children are indented two more spaces only under a printed view; a view with no id
		// passes its own indent on, so the decor view's first view with an id prints at "  ".
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			print(((ViewGroup) view).getChildAt(i), indent + (view.getId() != View.NO_ID ? "  " : ""));
		}
	}
}
