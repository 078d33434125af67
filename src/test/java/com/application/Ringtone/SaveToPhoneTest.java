/*
 * Tests the save-to-phone dialog, assigning a song to a contact, and the rate, more-apps and share
 * buttons, with DeviceProvider standing in for the media and contacts stores. The superclass's
 * setup runs first, then stores registers the provider. choose opens the dialog from
 * download_mobile, picks one radio item and presses its neutral Ok; row and get read the first row
 * of a URI and one column of it as text. Results are read back from the stores: the default URIs
 * from RingtoneManager, the flags on the media row and the contact's custom ringtone.
 */
package com.application.Ringtone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.MediaStore;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import stubs.DeviceProvider;

public class SaveToPhoneTest extends AppTest {

	@Before
	public void stores() {
		// Each registration builds its own provider instance, and with it its own in-memory
		// database.
		Robolectric.setupContentProvider(DeviceProvider.class, MediaStore.AUTHORITY);
		Robolectric.setupContentProvider(DeviceProvider.class, ContactsContract.AUTHORITY);
	}

	/** Download to mobile, then the choice radioId of dialog 0 and its Ok. */
	static AlertDialog choose(RingtoneActivity a, int radioId) {
		a.download_mobile.performClick();
		// The dialog most recently shown, which is the one download_mobile just opened.
		AlertDialog choices = (AlertDialog) ShadowDialog.getLatestDialog();
		choices.findViewById(radioId).performClick();
		choices.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		// Runs the work that the Ok click posted before the caller checks its results.
		idle();
		return choices;
	}

	static Cursor row(Activity a, Uri uri) {
		Cursor c = a.getContentResolver().query(uri, null, null, null, null);
		// Fails the test when the URI has no row instead of handing back an empty cursor.
		assertTrue(c.moveToFirst());
		return c;
	}

	static String get(Cursor c, String column) {
		// getColumnIndexOrThrow fails on a column the table never got, and DeviceProvider adds a
		// column only when it is written.
		return c.getString(c.getColumnIndexOrThrow(column));
	}

	@Test
	public void setsTheDefaultRingtoneNotificationAndAlarm() throws Exception {
		RingtoneActivity a = main();
		// No media row is inserted here, so the row found below was written by the app.
		Files.write(new File(SONGS, "2.mp3").toPath(), new byte[] { 2 });
		a.song2_rbtn.performClick();
		int[] items = { R.id.setAsDefaultRingToneitem, R.id.setAsDefaultNotificationitem, R.id.setAsAlarmitem };
		int[] types = { RingtoneManager.TYPE_RINGTONE, RingtoneManager.TYPE_NOTIFICATION, RingtoneManager.TYPE_ALARM };
		String[] flags = { MediaStore.Audio.Media.IS_RINGTONE, MediaStore.Audio.Media.IS_NOTIFICATION, MediaStore.Audio.Media.IS_ALARM };
		// Messages must match character for character, spacing included.
		String[] done = { "Successfully set as your default ringtone", "Successfully set  as your default notification",
				"Successfully set as your default alarm" };
		for (int i = 0; i < 3; i++) {
			choose(a, items[i]);
			assertEquals(done[i], shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
			// Each round follows the URI stored as the default for that type; in the notification
			// round, for example, IS_NOTIFICATION must be "1" while IS_RINGTONE and IS_ALARM are
			// "0", and the title is the file name without .mp3.
			Cursor c = row(a, RingtoneManager.getActualDefaultRingtoneUri(a, types[i]));
			assertEquals("/sdcard/Ringtone/2.mp3", get(c, MediaStore.MediaColumns.DATA));
			assertEquals("2", get(c, MediaStore.MediaColumns.TITLE));
			for (int j = 0; j < 3; j++) {
				// Flags are compared as text because get reads every column with getString.
				assertEquals(flags[j], i == j ? "1" : "0", get(c, flags[j]));
			}
		}

		// The bundled song has no file on the card, so the app must write one whose length equals
		// the asset's and whose row is titled ringtone.
		a.assets_song_rbtn.performClick();
		choose(a, R.id.setAsDefaultRingToneitem);
		Cursor c = row(a, RingtoneManager.getActualDefaultRingtoneUri(a, RingtoneManager.TYPE_RINGTONE));
		assertEquals("ringtone", get(c, MediaStore.MediaColumns.TITLE));
		File bundled = new File(get(c, MediaStore.MediaColumns.DATA));
		assertEquals(a.getAssets().openFd("ringtone.mp3").getLength(), bundled.length());

		// The continue choice only has to close the dialog.
		AlertDialog choices = choose(a, R.id.continueitem);
		assertFalse(choices.isShowing());
	}

	@Test
	public void assignsTheSongToAPickedContact() throws Exception {
		RingtoneActivity a = main();
		ContentValues values = new ContentValues();
		values.put(ContactsContract.Contacts.DISPLAY_NAME, "Alice");
		Uri alice = a.getContentResolver().insert(ContactsContract.Contacts.CONTENT_URI, values);
		values = new ContentValues(); // the media scanner's row for the song
		values.put(MediaStore.MediaColumns.TITLE, "2");
		values.put(MediaStore.MediaColumns.DATA, "/sdcard/Ringtone/2.mp3");
		// The app is expected to find this row by its title 2 and to store its content URI as
		// Alice's custom ringtone.
		Uri song = a.getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
		new File(SONGS, "2.mp3").createNewFile();
		a.song2_rbtn.performClick();
		choose(a, R.id.assignToContactitem);

		Intent started = shadowOf(a).getNextStartedActivity();
		// The picker receives the file name with its extension under ringtonename.
		assertEquals("2.mp3", started.getStringExtra("ringtonename"));
		ContactsListActivity picker = Robolectric.buildActivity(ContactsListActivity.class, started).setup().get();
		Intent pick = shadowOf(picker).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		assertEquals(ContactsContract.Contacts.CONTENT_URI, pick.getData());
		// Hands back Alice's URI as the picked contact.
		shadowOf(picker).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(alice));

		assertEquals(song.toString(), get(row(a, alice), ContactsContract.Contacts.CUSTOM_RINGTONE));
		AlertDialog done = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("Successfully assigned 2.mp3 to Alice", shadowOf(done).getMessage().toString());
		// Ok on the result dialog finishes the picker.
		done.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(picker.isFinishing());
	}

	@Test
	public void songTitlesWithQuotesAreFoundAndUnknownOnesAreNotAssigned() {
		// The apostrophe in the name checks that the lookup by title still finds a title
		// containing a quote.
		ContactsListActivity picker = Robolectric.buildActivity(ContactsListActivity.class,
				new Intent().putExtra("ringtonename", "it's.mp3")).setup().get();
		ContentValues values = new ContentValues();
		values.put(ContactsContract.Contacts.DISPLAY_NAME, "Bob");
		// Written as null so the column exists; reading a column that was never written would
		// throw.
		values.putNull(ContactsContract.Contacts.CUSTOM_RINGTONE);
		Uri bob = picker.getContentResolver().insert(ContactsContract.Contacts.CONTENT_URI, values);
		shadowOf(picker).receiveResult(shadowOf(picker).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
				new Intent().setData(bob)); // before the media store has the song
		// With no media row the lookup finds nothing, so the contact is left unchanged and the
		// message says it could not be assigned.
		assertNull(get(row(picker, bob), ContactsContract.Contacts.CUSTOM_RINGTONE));
		assertEquals("Could not assign it's.mp3 to Bob",
				shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());

		values = new ContentValues();
		values.put(MediaStore.MediaColumns.TITLE, "it's");
		Uri song = picker.getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
		assertEquals(ContentUris.parseId(song), picker.getTheID("it's"));
		// 0 is what getTheID gives when no song has that title.
		assertEquals(0, picker.getTheID("none"));
	}

	@Test
	public void rateMoreAppsAndShare() throws Exception {
		RingtoneActivity a = main();
		a.rate_btn.performClick();
		Intent rate = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, rate.getAction());
		assertEquals("https://play.google.com/store/apps/details?id=com.application.Ringtone", rate.getDataString());
		a.more_btn.performClick();
		assertEquals("https://play.google.com/store/search?q=acmetone", shadowOf(a).getNextStartedActivity().getDataString());

		a.share_btn.performClick();
		Intent chooser = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		Uri screenshot = send.getParcelableExtra(Intent.EXTRA_STREAM);
		assertEquals(MediaStore.AUTHORITY, screenshot.getAuthority());
		// The shared screenshot is read back through the content resolver, and at least one byte
		// must come out.
		assertTrue(a.getContentResolver().openInputStream(screenshot).read() != -1);
	}
}
