/*
 * Stand-in for the device's media and contacts stores: Robolectric has none that takes this app's
 * writes (it was written for the older media store). The tests register it for the authorities
 * "media" and "com.android.contacts". Each URI path, such as external/audio/media or contacts, is
 * a table, and a trailing number is a row's _id; a table takes whatever columns are written to it.
 * A row's file is its _data path, or a file made for it when it has none.
 */
package stubs;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DeviceProvider extends ContentProvider {
	private SQLiteDatabase db;

	@Override
	public boolean onCreate() {
		db = SQLiteDatabase.create(null);
		return true;
	}

	/** The table that a URI names, made if it is new, with every column in values. */
	private String table(Uri uri, ContentValues values) {
		List<String> path = uri.getPathSegments();
		int end = isRow(uri) ? path.size() - 1 : path.size();
		String table = uri.getAuthority().replaceAll("\\W", "_") + "_" + String.join("_", path.subList(0, end));
		db.execSQL("CREATE TABLE IF NOT EXISTS " + table + " (_id INTEGER PRIMARY KEY AUTOINCREMENT)");
		if (values != null) {
			List<String> columns = columns(table);
			for (String column : values.keySet()) {
				if (!columns.contains(column)) {
					db.execSQL("ALTER TABLE " + table + " ADD COLUMN " + column);
				}
			}
		}
		return table;
	}

	private List<String> columns(String table) {
		List<String> columns = new ArrayList<String>();
		Cursor c = db.rawQuery("SELECT name FROM pragma_table_info(?)", new String[] { table });
		while (c.moveToNext()) {
			columns.add(c.getString(0));
		}
		c.close();
		return columns;
	}

	private static boolean isRow(Uri uri) {
		String last = uri.getLastPathSegment();
		return last != null && last.matches("\\d+");
	}

	/** The selection, narrowed to the row that a URI names; its _id is the first argument. */
	private static String where(Uri uri, String selection) {
		if (!isRow(uri)) {
			return selection;
		}
		return selection == null ? "_id = ?" : "_id = ? AND (" + selection + ")";
	}

	private static String[] args(Uri uri, String[] selectionArgs) {
		if (!isRow(uri)) {
			return selectionArgs;
		}
		List<String> args = new ArrayList<String>();
		args.add(uri.getLastPathSegment());
		if (selectionArgs != null) {
			args.addAll(Arrays.asList(selectionArgs));
		}
		return args.toArray(new String[0]);
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		// A row holds only the values written to it; the device's media store fills in columns of
		// its own, such as date_added.
		return ContentUris.withAppendedId(uri, db.insert(table(uri, values), null, values));
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		String table = table(uri, null);
		if (projection == null) {
			// Named columns: a cached "SELECT *" would still give the columns of before an ALTER.
			projection = columns(table).toArray(new String[0]);
		}
		return db.query(table, projection, where(uri, selection), args(uri, selectionArgs), null, null, sortOrder);
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return db.update(table(uri, values), values, where(uri, selection), args(uri, selectionArgs));
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return db.delete(table(uri, null), where(uri, selection), args(uri, selectionArgs));
	}

	@Override
	public String getType(Uri uri) {
		// For a table URI this gives the first row's mime_type rather than the directory type the
		// device's stores return.
		return column(uri, "mime_type");
	}

	private String column(Uri uri, String column) {
		ContentValues columns = new ContentValues();
		columns.putNull(column);
		Cursor c = db.query(table(uri, columns), new String[] { column }, where(uri, null), args(uri, null), null, null, null);
		try {
			return c.moveToFirst() ? c.getString(0) : null;
		} finally {
			c.close();
		}
	}

	@Override
	public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
		String data = column(uri, "_data");
		if (data == null) {
			File dir = new File(getContext().getCacheDir(), "device");
			dir.mkdirs();
			data = new File(dir, table(uri, null) + "_" + uri.getLastPathSegment()).getPath();
			ContentValues values = new ContentValues();
			values.put("_data", data);
			update(uri, values, null, null);
		}
		return ParcelFileDescriptor.open(new File(data), ParcelFileDescriptor.parseMode(mode));
	}
}
