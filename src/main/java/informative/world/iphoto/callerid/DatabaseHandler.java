/*
 * Opens the "contactsManager" SQLite database and creates its single contacts table on first use.
 * Any version change drops that table with all its rows and recreates it empty.
 */
package informative.world.iphoto.callerid;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/** Keeps Contact_Data rows: id, name, phone number and video path. */
public class DatabaseHandler extends SQLiteOpenHelper {

	private static final int DATABASE_VERSION = 1;
	private static final String DATABASE_NAME = "contactsManager";
	private static final String TABLE_CONTACTS = "contacts";

	public DatabaseHandler(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// An INTEGER PRIMARY KEY column aliases SQLite's rowid, so an insert that leaves id out is
		// given the next id.
		db.execSQL("CREATE TABLE " + TABLE_CONTACTS
				+ "(id INTEGER PRIMARY KEY, name TEXT, phone_number TEXT, video_path TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_CONTACTS);
		onCreate(db);
	}
}
