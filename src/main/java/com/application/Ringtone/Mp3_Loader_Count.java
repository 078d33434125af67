/*
 * Static download progress shared across classes. DownloadService sets the count and appends each
 * song name.
 */
package com.application.Ringtone;

import java.util.ArrayList;

public class Mp3_Loader_Count {
	public static int loader_count = 0;
	public static ArrayList<String> SongName_map = new ArrayList<String>();
}
