/*
 * Assigns a downloaded ringtone to a contact the user picks. onCreate reads the ringtone file name
 * from the starting intent. It then picks the ContactsContract or legacy Contacts column names by
 * reflection and launches the contact picker. onActivityResult reads the chosen contact's id and
 * name. It uses getTheID to find the ringtone's row in the external audio media store and writes
 * that row's URI into the contact's custom ringtone column. A dialog reports the outcome and
 * finishes the activity. The version flag chosen in onCreate decides which column names every
 * later step uses.
 */
package com.application.Ringtone;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.BaseColumns;
import android.provider.Contacts;
import android.provider.MediaStore;

public class ContactsListActivity extends Activity {
	String ringtoneName = "";
	String ret_name;
	String contactName = "";
	Cursor contactsCursor;
	/**
	 * True only when every reflective lookup in onCreate succeeded. The ids, custom_ringtone and
	 * disp_name fields are set only in that case.
	 */
	boolean version;
	Uri contactUri;
	String custom_ringtone, ids, disp_name;
	String[] columnsToMap;
	final int PICK_CODE = 15;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Announces the external storage as mounted, which older platforms answer with a rescan of
		// the media store before titles are looked up.
		sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED,
				Uri.parse("file://" + Environment.getExternalStorageDirectory())));
		// The starting intent must carry a "ringtonename" extra, such as "song.mp3".
		ringtoneName = getIntent().getExtras().getString("ringtonename");
		System.out.println("RingtoneName :" + ringtoneName);
		try {
			// Use the ContactsContract API when it is available on this platform
			Class phoneClass = Class.forName("android.provider.ContactsContract$CommonDataKinds$Phone");
			Class contactsClass = Class.forName("android.provider.ContactsContract$Contacts");
			contactUri = (Uri) contactsClass.getField("CONTENT_URI").get(contactsClass);

			ids = (String) contactsClass.getField("_ID").get(contactsClass);

			custom_ringtone = (String) contactsClass.getField("CUSTOM_RINGTONE").get(contactsClass);
			disp_name = (String) phoneClass.getField("DISPLAY_NAME").get(phoneClass);
			version = true;
		} catch (Exception e) {
			System.out.println("from exception class*********");
			contactUri = Contacts.People.CONTENT_URI;
			version = false;
		}

		// The picker's answer returns to onActivityResult tagged with PICK_CODE.
		Intent intent1 = new Intent(Intent.ACTION_PICK, contactUri);
		startActivityForResult(intent1, PICK_CODE);

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Cursor c;
		String ret_id;
		switch (requestCode) {
			case PICK_CODE:
				if (resultCode == Activity.RESULT_OK) {
					ret_id = null;
					Uri contactData = data.getData();
					// Queries the picked contact's own URI. The column names read below must match
					// the API that version selected.
					c = managedQuery(contactData, null, null, null, null);
					if (c.moveToFirst()) {
						if (version) {
							ret_id = c.getString(c.getColumnIndexOrThrow(ids));
							ret_name = c.getString(c.getColumnIndexOrThrow(disp_name));
						} else {
							ret_id = c.getString(c.getColumnIndexOrThrow("_id"));
							ret_name = c.getString(c.getColumnIndexOrThrow("display_name"));
							System.out.println(ret_id);
						}
					}
					// Rebuilds the contact row URI from the base URI and the id, so id 7 gives the
					// base URI with /7 appended. The update below targets that row.
					Uri getcontactUri = ContentUris.withAppendedId(contactUri, Long.parseLong(ret_id));
					ContentValues args = new ContentValues();
					// Splitting on a literal dot drops the extension, so "song.mp3" gives "song".
					// A name with no dot is kept whole.
					String rtname[] = ringtoneName.split("\\.");

					// The ringtone is stored as the external audio content URI plus the row id,
					// such as .../42. A title with no match gives id 0, and nothing is assigned.
					long songId = getTheID(rtname[0]);
					String ringtoneUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI.toString() +
							"/" + songId;
					if (version) {
						args.put(custom_ringtone, ringtoneUri);
					} else {
						args.put("custom_ringtone", ringtoneUri);
					}
					// Stays the success text only when a media row was found and the update ran.
					String text = "Successfully assigned " + ringtoneName + " to " + ret_name;
					if (songId != 0) {
						getContentResolver().update(getcontactUri, args, null, null);
					} else {
						text = "Could not assign " + ringtoneName + " to " + ret_name;
					}
					AlertDialog.Builder alt_bld = new AlertDialog.Builder(this);

					// Closing the dialog with OK also ends this activity.
					alt_bld.setPositiveButton("OK",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									finish();
								}
							});
					alt_bld.setMessage(text);
					alt_bld.show();

				}
				break;
		}
	}

	/**
	 * Looks up a row in the external audio media store whose title equals the given text exactly,
	 * and returns its _ID.
	 */
	public long getTheID(String title) {
		long id = 0;
		try {
			System.out.println("###############Title from contactlist" + title);
			// Double every single quote so the title can be used in the SQL string literal
			for (int i = 0; i < title.length(); i++) {
				if (title.charAt(i) == '\'') {
					// For "it's", at i = 2 this builds "it'" plus "'s" = "it''s". The extra
					// increment skips the inserted quote so it is not doubled again.
					String fi = title.substring(0, i);
					String se = title.substring(i, title.length());
					fi = fi + "'";
					title = fi + se;
					i = i + 1;
					System.out.println(title);
				}

			}
			// The title is placed inside quotes in the selection string, which is why the quotes
			// were doubled first.
			Cursor c = getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null, "title='" + title + "'", null, null);
			try {
				// With no matching row, moveToFirst returns false and getLong throws. The outer
				// catch then leaves id at 0.
				c.moveToFirst();
				id = c.getLong(c.getColumnIndex(BaseColumns._ID));
			} finally {
				c.close();
			}
		} catch (Exception e) {
			e.printStackTrace();

		}
		return id;
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog;
		switch (id) {
			case 2:
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				dialog = builder.create();
				dialog.setTitle("Success");
				String rtname[] = ringtoneName.split("\\.");
				((AlertDialog) dialog).setMessage("Successfully assigned " + rtname[0] + " to " + ret_name);
				((AlertDialog) dialog).setButton(AlertDialog.BUTTON_NEUTRAL, "Ok", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						finish();
					}
				});
				break;
			default:
				dialog = super.onCreateDialog(id);
				break;
		}
		return dialog;
	}
}
