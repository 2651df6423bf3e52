/*
 * Writes and reads contact-channel records in table_communication through a database helper. Call
 * open before insertRecord or getRecord, because both use the database field and only open assigns
 * it. close closes the helper. An insert replaces any row it conflicts with, and getRecord returns
 * only the first row the query yields.
 */
package app.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import database.DatabaseHelper;

public class CommunicationDatabase
{

	private SQLiteDatabase database;
	private DatabaseHelper dbHelper;
	private String[] columns = { "com_key", 
								 "address",
								 "email",
								 "phone",
								 "fax",
								 "date" };
	
	public CommunicationDatabase(Context context){
		dbHelper = new DatabaseHelper(context);
	}
	
	/**
	 * Reads columns by position 0 to 5 of a SELECT * row, so the table's column order must be
	 * com_key, address, email, phone, fax, date.
	 */
	private CommunicationRecord toRecord(Cursor cursor)
	{
		CommunicationRecord rec = new CommunicationRecord();
		rec.setComKey(cursor.getString(0));
		rec.setAddress(cursor.getString(1));
		rec.setEmail(cursor.getString(2));
		rec.setPhone(cursor.getString(3));
		rec.setFax(cursor.getString(4));
		rec.setDate(cursor.getString(5));	
		return rec;
	}
	
	public void close()
	{
		dbHelper.close();
	}
	
	public void insertRecord(String comKey, String address, String email, String phone, String fax, String date)
	{
		ContentValues values = new ContentValues();
		values.put("com_key", comKey);
		values.put("address", address);
		values.put("email", email);
		values.put("phone", phone);
		values.put("fax", fax);
		values.put("date", date);
		// With CONFLICT_REPLACE, SQLite deletes any existing row that clashes on a unique or
		// primary key and stores the new one in its place.
		database.insertWithOnConflict("table_communication", null, values, SQLiteDatabase.CONFLICT_REPLACE);
	}
	
	public CommunicationRecord getRecord()
	{
		Cursor cursor = database.rawQuery("SELECT * FROM table_communication", null);
		
		// An empty table gives null instead of a record, so callers must check the result.
		if(cursor.getCount()==0) 
		{
			cursor.close();
			return null;
		}
	
		cursor.moveToFirst();		
		CommunicationRecord rec = toRecord(cursor);	
		cursor.close();
		
		return rec;
	}
	
	public void open()
	{
		database = dbHelper.getWritableDatabase();
	}
}
