/*
 * Base of the stand-ins for the phone's content providers: what they don't serve answers nothing.
 */
package phone;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.net.Uri;

abstract class Provider extends ContentProvider {
	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		// Always 0 rows here, unlike the phone's SMS provider, which deletes rows.
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}
}
