package database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens the app's database, holding the stored contact record and the stored corporate pages.
 * Column order matters: CommunicationDatabase and CorporatePageDao read columns by position.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

	private static final String DATABASE_NAME = "appdata.db";
	/**
	 * Raising the version runs onUpgrade, which drops both tables and recreates them. That
	 * discards the stored contact and every stored page.
	 */
	private static final int DATABASE_VERSION = 1;

	public DatabaseHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// CommunicationDatabase reads these columns by position, so new columns go at the end.
		db.execSQL("CREATE TABLE table_communication (com_key TEXT PRIMARY KEY, address TEXT, email TEXT, "
				+ "phone TEXT, fax TEXT, date TEXT)");
		// page_name is UNIQUE, so each page name has at most one row. A plain second insert under
		// the same name fails the constraint.
		db.execSQL("CREATE TABLE corporate_html_pages_table (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ "page_name TEXT UNIQUE, header TEXT, content TEXT, date TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("DROP TABLE IF EXISTS table_communication");
		db.execSQL("DROP TABLE IF EXISTS corporate_html_pages_table");
		onCreate(db);
	}
}
