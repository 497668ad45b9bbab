package informative.world.iphoto.callerid;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import org.robolectric.Robolectric;

/** The phone's contacts, holding one contact with a photo, for the call screens' lookups. */
public class PhoneBook extends ContentProvider {

	static final String NUMBER = "5551234";
	static final String NAME = "Alice Example";

	static void register() {
		Robolectric.buildContentProvider(PhoneBook.class).create(ContactsContract.AUTHORITY);
	}

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
		MatrixCursor cursor = new MatrixCursor(projection);
		List<String> path = uri.getPathSegments();
		try {
			if (path.get(0).equals("phone_lookup") && path.get(1).equals(NUMBER)) {
				cursor.addRow(new Object[] { NAME, "7" });
			} else if (uri.getPath().equals("/contacts/7/photo")) {
				cursor.addRow(new Object[] { Files.readAllBytes(
						Paths.get(System.getProperty("stub.dir"), "appserver", "icons", "photoframes.png")) });
			}
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		return cursor;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] args) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] args) {
		return 0;
	}
}
