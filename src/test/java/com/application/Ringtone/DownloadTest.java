/*
 * Tests DownloadService and how the main screen reacts to it. runService plays Android's part by
 * building the service from the start the activity recorded, stubs.RingtoneServer serves
 * stubs/songs and is stopped after each test, and waitFor covers the service's background work.
 * The cases are songs already on the card, a status broadcast the screen answers by restarting the
 * service, no server, a 503 page, and the download icon's animation frames.
 */
package com.application.Ringtone;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Message;
import android.view.View;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import stubs.RingtoneServer;

public class DownloadTest extends AppTest {
	static final File STUB_SONGS = new File("stubs/songs");
	RingtoneServer server;

	@After
	public void stopServer() {
		if (server != null) {
			server.stop();
		}
	}

	/** Plays Android's part: runs the DownloadService that the activity started. */
	static void runService(RingtoneActivity a) {
		// startCommand(0, 1) means no flags and start id 1; getNextStartedService consumes one
		// start record, so a second call needs a second start.
		Robolectric.buildService(DownloadService.class, shadowOf(a).getNextStartedService()).create()
				.startCommand(0, 1);
	}

	@Test
	public void laterRunFindsEverySongOnTheCard() throws Exception {
		RingtoneActivity a = main();
		// Files 0.mp3 to 4.mp3, each holding one byte equal to its index, exist before the service
		// runs; the checks below expect them kept unchanged rather than replaced by the served
		// songs, and still counted as five loaded.
		for (int i = 0; i < 5; i++) {
			Files.write(new File(SONGS, i + ".mp3").toPath(), new byte[] { (byte) i });
		}
		server = new RingtoneServer(STUB_SONGS);
		runService(a);
		waitFor(() -> a.broadcastReceiver_completed);
		for (int i = 0; i < 5; i++) {
			assertArrayEquals(new byte[] { (byte) i }, Files.readAllBytes(new File(SONGS, i + ".mp3").toPath()));
		}
		assertEquals("AlreadyDownload", a.shared.getString("DownloadStatus", ""));
		assertEquals(5, Mp3_Loader_Count.loader_count);
		assertEquals(View.VISIBLE, a.song4_rbtn.getVisibility());
		assertEquals(DownloadService.class.getName(), shadowOf(a).getNextStoppedService().getComponent().getClassName());
	}

	@Test
	public void anyOtherStatusStartsTheServiceOnceMore() {
		RingtoneActivity a = main();
		// Drops the start that creating the screen made, so the record read below must come from
		// the broadcast.
		shadowOf(a).getNextStartedService();
		for (int i = 0; i < 2; i++) {
			a.sendBroadcast(new Intent(DownloadService.BROADCAST_ACTION).putExtra("DownloadStatus", "Downloading"));
			idle();
			assertEquals(DownloadService.class.getName(), shadowOf(a).getNextStartedService().getComponent().getClassName());
			// Exactly one new start per broadcast, on both rounds.
			assertNull(shadowOf(a).getNextStartedService());
		}
	}

	@Test
	public void unreachableServerGivesNetworkError() throws Exception {
		// Nothing serves the songs here, so the service's request fails and it shows a toast.
		runService(main());
		waitFor(() -> ShadowToast.getLatestToast() != null);
		assertEquals("Network Error!", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void replyThatIsNotTheListGivesServerDown() throws Exception {
		// Listens on port 80 and answers every path with a 503 HTML page in place of a song list.
		HttpServer down = HttpServer.create(new InetSocketAddress(80), 0);
		down.createContext("/", exchange -> {
			byte[] page = "<html>Service Unavailable</html>".getBytes();
			exchange.sendResponseHeaders(503, page.length);
			exchange.getResponseBody().write(page);
			exchange.close();
		});
		down.start();
		try {
			runService(main());
			waitFor(() -> ShadowToast.getLatestToast() != null);
			assertEquals("Server Down!", ShadowToast.getTextOfLatestToast());
		} finally {
			down.stop(0);
		}
	}

	@Test
	public void downloadIconOpensTheMenuOnlyInFramesEightToTen() {
		RingtoneActivity a = main();
		// With two songs loaded and both names stored, the handler is expected to reveal song1 but
		// not song2 and to build the toast from the two stored names.
		Mp3_Loader_Count.loader_count = 2; // two songs done, more to come
		a.shared.edit().putString("songsName", "bell").putString("One_plus_songsName", "chime").commit();
		for (int frame = 1; frame <= 12; frame++) {
			// Set one below frame; handling the message with what 1 is expected to step it to
			// frame before the click, and only frames 8, 9 and 10 then open the menu.
			a.download_image_draw = frame - 1;
			a.download_isPlaying_handler.handleMessage(Message.obtain(null, 1));
			a.download.performClick();
			assertEquals("frame " + frame, frame >= 8 && frame <= 10, a.dialog.isShowing());
			a.dialog.dismiss();
		}
		assertEquals(View.VISIBLE, a.song1_rbtn.getVisibility());
		assertEquals(View.GONE, a.song2_rbtn.getVisibility());
		assertEquals("bellSong Download Completed , Now chime Downloading", ShadowToast.getTextOfLatestToast());
		// Exactly three toasts over the twelve frames.
		assertEquals(3, ShadowToast.shownToastCount());
	}
}
