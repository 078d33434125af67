/*
 * Downloads a server-listed set of MP3 files into a storage directory and reports progress through
 * shared preferences, static counters and a broadcast. Android runs onCreate before onStart, so
 * the preferences, the editor and intent1 exist before onStart starts DownLoadRunnable on a new
 * thread. The runnable fetches the JSON list through GetImageLink and compares the directory's
 * file count with the list size. It then does nothing, deletes everything and downloads again, or
 * resumes. ImageDownload writes each entry as <index>.mp3 and updates the preferences and
 * Mp3_Loader_Count. The outcome goes to the Handler, which broadcasts intent1 or shows a Toast.
 */
package com.application.Ringtone;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DownloadService extends Service {
	public static final String BROADCAST_ACTION = "com.application.Ringtone.displayevent";
	/**
	 * Static, so it is seen across instances. It is set true as each file download starts and
	 * false in each caught error path.
	 */
	public static boolean ServiceRunning = false;
	ArrayList<Bitmap> bitmap_file = new ArrayList<Bitmap>();
	public String STORAGE_NAME = "";
	String storagePath_from_stringXml = "/sdcard/Ringtone";
	File storageDir;
	/**
	 * balance_file is the index of the next link to download. imageLen becomes the list size plus
	 * one once a run starts. local_count_i is a one-based count of files started.
	 */
	int balance_file = 0, imageLen = 0, local_count_i = 0;
	public SharedPreferences shared;
	public SharedPreferences.Editor edit;
	ArrayList<String> StorePath;
	/**
	 * GetImageLink fills both lists in JSON order, so index i of each list describes the same
	 * entry and the file i.mp3. The lists are fields and are appended to, not cleared here.
	 */
	ArrayList<String> name_array = new ArrayList<String>();
	ArrayList<String> link_array = new ArrayList<String>();
	Mp3_Loader_Count load_count = new Mp3_Loader_Count();
	Intent intent1;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		STORAGE_NAME = getResources().getString(R.string.STORAGE_NAME_xml);
		// The resource value replaces the default path before onStart builds storageDir from it.
		storagePath_from_stringXml = getResources().getString(R.string.xml_storagePath);
		Log.e("RingApp APPLICATION", "ONCREATE METHOD CALLED");
		intent1 = new Intent(BROADCAST_ACTION);
		// The background thread writes through the editor, and each group of puts is committed.
		shared = getSharedPreferences(STORAGE_NAME, MODE_PRIVATE);
		edit = shared.edit();
		System.out.println("?????????????????????????? :" + storagePath_from_stringXml);
	}

	@Override
	public void onStart(Intent intent, int startid) {
		super.onStart(intent, startid);
		Log.e("RingApp APPLICATION", "ONSTART METHOD CALLED");
		// mkdir creates only the last directory level, so the parent must already exist.
		storageDir = new File(storagePath_from_stringXml);
		if (!storageDir.exists()) { // Check whether the directory exists
			storageDir.mkdir(); // Not there, so create it
		}
		// Run the download on a background thread
		Thread download = new Thread(DownLoadRunnable);
		download.start(); // Start Thread
	}

	Runnable DownLoadRunnable = new Runnable() {

		@Override
		public void run() {
			StorePath = new ArrayList<String>();
			bitmap_file = new ArrayList<Bitmap>();
			// Listed before the network call, so every count comparison below uses the directory
			// as it was found.
			String children[] = storageDir.list();
			try {
				String str_link = getResources().getString(R.string.api_wwwroot_link);
				Bundle bundle = GetImageLink("http://api.ringtones.example/Internalapp.svc/ImageCollection?Applicationname=" + str_link);
				System.out.println("Checking--------------------------- F. List : " + storageDir.listFiles().length
						+ " ImageLength " + shared.getInt("ImageLength", 0));
				imageLen = shared.getInt("ImageLength", 0);
				int org_link_len = shared.getInt("ImageLength", 0);
				// For a list of 5 entries, "Total Link Len" stores 6.
				imageLen++;
				edit.putInt("Total Link Len", imageLen);
				edit.commit();
				System.out.println("imageLen :" + imageLen + " children.length :" + children.length);
				// Counts as complete when the directory holds exactly one more file than there are
				// list entries.
				if (children.length == imageLen) { // Everything is already on the card
					local_count_i = storageDir.listFiles().length;
					Log.i("RingApp APPLICATION", "Read DOWNLOAD COMPLETED......" + local_count_i);
					edit.putInt("ON PROCESS COMPLETED", local_count_i);
					// Six files on the card give loader_count 5.
					Mp3_Loader_Count.loader_count = local_count_i - 1;
					System.out.println("load_count.loader_count :" + Mp3_Loader_Count.loader_count);
					System.out.println("__________________________________________________________________");
					intent1.putExtra("DownloadStatus", "AlreadyDownload");
					edit.putString("DownloadStatus", "AlreadyDownload");
					edit.putInt("Sdcard_File_Length", storageDir.listFiles().length);
					edit.putString("Download_Link_Length", "" + bundle.getStringArrayList("bundle_link").size());
					edit.commit();
					handler.sendEmptyMessage(0);
				} else {
					System.out.println("----------ELSE ENTER -----------------");
					if (storageDir.isDirectory()) {
						// For example, with 5 entries and 8 files, all 8 are deleted and indexes 0
						// to 4 are downloaded again.
						if (children.length > imageLen) { // More files than expected: delete them all
							for (int i = 0; i < children.length; i++) {
								System.out.println("Deleting ------------------  children[i]) " + children[i] + " balance_file " + balance_file);
								new File(storageDir, children[i]).delete();
							}
							balance_file = 0;
							while (balance_file < org_link_len) { // Then start to download the content
								System.out.println("  ^^^^^^^^^^        Inseting SD_Card_RingApp    balance_file : " + balance_file + " org_link_len :" + org_link_len);
								ImageDownload(bundle, balance_file);
								balance_file++;
							}
						} else {
							// Resume from the files already present
							if (children.length != 0 && children.length != 1) {
								balance_file = children.length - 1;
							} else {
								balance_file = 0;
							}
							while (balance_file < org_link_len) { // Then start to download the content
								System.out.println("  ^^^^^^^^^^        Inseting SD_Card_RingApp    balance_file : " + balance_file + " org_link_len :" + org_link_len);
								ImageDownload(bundle, balance_file);
								balance_file++;
							}
						}
						System.out.println("Balance File Value :" + balance_file);
					}
					System.out.println(" After file len :" + storageDir.listFiles().length + " Bundle Link Len :"
							+ bundle.getStringArrayList("bundle_link").size());
					// Compares the final file count with the entry count to choose the status
					// stored in the preferences.
					if (storageDir.listFiles().length == bundle.getStringArrayList("bundle_link").size()) {
						intent1.putExtra("DownloadStatus", "AlreadyDownload");
						edit.putString("DownloadStatus", "AlreadyDownload");
						edit.putInt("Sdcard_File_Length", storageDir.listFiles().length);
						edit.putString("Download_Link_Length", "" + bundle.getStringArrayList("bundle_link").size());
						edit.commit();
					} else {
						edit.putInt("Sdcard_File_Length", storageDir.listFiles().length);
						edit.putString("DownloadStatus", "Downloading");
						intent1.putExtra("DownloadStatus", "AlreadyDownload");
						edit.commit();
					}
					// Holds only the paths written during this run, in download order.
					intent1.putStringArrayListExtra("DownloadImage", StorePath);
					handler.sendEmptyMessage(0);
				}
			} catch (ClientProtocolException e) {
				e.printStackTrace();
				ServiceRunning = false;
				handler.sendEmptyMessage(1);
			} catch (IllegalArgumentException e) {
				ServiceRunning = false;
				e.printStackTrace();
				handler.sendEmptyMessage(1);
			} catch (IOException e) {
				ServiceRunning = false;
				handler.sendEmptyMessage(1);
				e.printStackTrace();
			} catch (JSONException e) {
				ServiceRunning = false;
				handler.sendEmptyMessage(2); // Server Down.
				e.printStackTrace();
			}
		}
	};

	/**
	 * Created while the service is constructed on the main thread, so handleMessage runs there
	 * even though messages are sent from the download thread. Message 0 broadcasts intent1 with
	 * the extras set so far.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				System.out.println("Service Side Handler Called");
				sendBroadcast(intent1);
			} else if (msg.what == 1) { // Network error
				Toast.makeText(DownloadService.this, "Network Error!", Toast.LENGTH_LONG).show();
			} else if (msg.what == 2) { // Server Down!
				Toast.makeText(DownloadService.this, "Server Down!", Toast.LENGTH_LONG).show();
			}
		}

	};

	/**
	 * Downloads link index balance into <storage path>/<balance>.mp3. It records the path and song
	 * names before copying, so the progress values are updated before the file's bytes are
	 * written.
	 */
	private void ImageDownload(Bundle bundle, int balance) throws IOException {
		String FilePath = "";
		edit.putString("DownloadStatus", "Downloading");
		edit.commit();
		ServiceRunning = true;
		URL url = new URL(bundle.getStringArrayList("bundle_link").get(balance));
		// The stream opens before the try, so a failure here reaches the runnable's IOException
		// catch without touching output.
		InputStream input = url.openStream();
		OutputStream output = null;
		try {
			Log.i("RingApp APPLICATION", "DOWNLOAD ON PROCESS......" + balance);
			edit.putInt("ON PROCESS COMPLETED", balance);
			edit.commit();
			File f = new File(storagePath_from_stringXml);
			if (!f.exists()) {
				f.mkdir(); // Create a storagePath.
			}
			local_count_i = balance + 1;
			output = new FileOutputStream(storagePath_from_stringXml + "/" + balance + ".mp3");
			Log.i("RingApp APPLICATION", "Read DOWNLOAD ON PROCESS......" + local_count_i);
			edit.putInt("ON PROCESS COMPLETED", local_count_i);
			edit.commit();
			Mp3_Loader_Count.loader_count = local_count_i;
			System.out.println("load_count.loader_count :" + Mp3_Loader_Count.loader_count);
			FilePath = storagePath_from_stringXml + "/" + balance + ".mp3";
			StorePath.add(FilePath);
			Mp3_Loader_Count.SongName_map.add(name_array.get(balance));
			edit.putString("songsName", name_array.get(balance));
			// imageLen - 2 is the last index. With 5 entries, imageLen is 6, so index 4 stores no
			// following name and get(balance + 1) is never reached past the end.
			if (imageLen - 2 != balance) {
				edit.putString("One_plus_songsName", name_array.get(balance + 1));
			}
			edit.commit();
			try {
				byte data[] = new byte[1024];
				int count;
				// read returns -1 only at the end of the stream, so a zero-length read keeps
				// looping. Each chunk of up to 1024 bytes is written as read.
				while ((count = input.read(data, 0, data.length)) >= 0) {
					output.write(data, 0, count);
				}
			} finally {
				// The output is closed in its own finally, before the input stream's outer finally
				// runs.
				output.close();
			}

		} finally {
			input.close();
		}
	}

	/**
	 * Performs a plain HTTP GET and returns the whole response body as a string.
	 */
	public String getXML(String geturl) throws ClientProtocolException, IOException,
			IllegalArgumentException {
		System.out.println("GET URL*********" + geturl);
		DefaultHttpClient httpClient = new DefaultHttpClient();
		HttpGet httpGet = new HttpGet(geturl);
		HttpResponse httpResponse = httpClient.execute(httpGet);
		HttpEntity httpEntity = httpResponse.getEntity();
		return EntityUtils.toString(httpEntity);
	}

	/**
	 * Expects an object whose "ImageCollectionResult" array holds objects with "FileName" and
	 * "FilePath". A missing key throws JSONException.
	 */
	public Bundle GetImageLink(String url) throws ClientProtocolException,
			IllegalArgumentException, IOException, JSONException {
		Bundle bundle = new Bundle();
		String xml = getXML(url);
		System.out.println("GETIMAGELINK METHOD CALLLED**************" + xml);
		JSONObject json1 = new JSONObject(xml);
		JSONArray Link = json1.getJSONArray("ImageCollectionResult");
		System.out.println("IMAGE LENGTH SIZE*******" + Link.length());
		// The entry count is committed before the loop, and the runnable reads it from the
		// preferences right after this returns.
		edit.putInt("ImageLength", Link.length());
		edit.commit();
		for (int i = 0; i < Link.length(); i++) {
			JSONObject Jcontent = Link.getJSONObject(i);
			String str_name = Jcontent.getString("FileName");
			String str_link = Jcontent.getString("FilePath");
			name_array.add(str_name);
			link_array.add(str_link);
		}
		bundle.putStringArrayList("bundle_name", name_array);
		bundle.putStringArrayList("bundle_link", link_array);
		return bundle;
	}
}
