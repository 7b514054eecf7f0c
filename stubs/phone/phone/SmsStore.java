/*
 * Stand-in for the phone's SMS store (authority "sms", content://sms): serves the sms table of
 * the phone's database, as the phone's own provider does. A query fails when that database or
 * its table can't be read; insert into content://sms/inbox stores type 1, into .../sent type 2.
 */
package phone;

import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

public class SmsStore extends Provider {
	public static final String DB = "/data/data/com.android.providers.telephony/databases/mmssms.db";

	private static SQLiteDatabase open() {
		return SQLiteDatabase.openDatabase(DB, null,
				SQLiteDatabase.OPEN_READWRITE | SQLiteDatabase.NO_LOCALIZED_COLLATORS);
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
			String sortOrder) {
		SQLiteDatabase db = open();
		Cursor cursor = db.query("sms", projection, selection, selectionArgs, null, null, sortOrder);
		cursor.getCount(); // reads the rows in before the database is closed
		db.close();
		return cursor;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		ContentValues row = new ContentValues(values);
		row.put("type", "sent".equals(uri.getLastPathSegment()) ? 2 : 1);
		SQLiteDatabase db = open();
		long id = db.insert("sms", null, row);
		db.close();
		return ContentUris.withAppendedId(uri, id);
	}
}
