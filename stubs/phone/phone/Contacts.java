/*
 * Stand-in for the phone's contacts (authority com.android.contacts): insert keeps a number
 * (PhoneLookup.NUMBER) with its name (PhoneLookup.DISPLAY_NAME); a query of
 * PhoneLookup.CONTENT_FILTER_URI/<number> answers that name, or no row for an unknown number.
 */
package phone;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract.PhoneLookup;

import java.util.HashMap;
import java.util.Map;

public class Contacts extends Provider {
	private final Map<String, String> names = new HashMap<String, String>();

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
			String sortOrder) {
		// Only DISPLAY_NAME comes back, whatever the projection asks for, unlike the real contacts
		// provider, which gives the columns requested.
		MatrixCursor cursor = new MatrixCursor(new String[] { PhoneLookup.DISPLAY_NAME });
		String name = names.get(uri.getLastPathSegment());
		if (name != null) {
			cursor.addRow(new Object[] { name });
		}
		return cursor;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		names.put(values.getAsString(PhoneLookup.NUMBER), values.getAsString(PhoneLookup.DISPLAY_NAME));
		return uri;
	}
}
