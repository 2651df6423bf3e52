/*
 * Inserts and looks up rows of corporate_html_pages_table and turns each row into a CorporatePage.
 * Call open before insertPage or findByPageName, because only open assigns the database field;
 * close closes the helper. The columns array fixes the order in which toPage reads values by
 * index. insertPage reads the row it just wrote back by the id the insert returns.
 */
package app.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import database.DatabaseHelper;

public class CorporatePageDao 
{
	private SQLiteDatabase database;
	private DatabaseHelper dbHelper;
	private String[] columns = { "_id",
								 "page_name",
								 "header",
								 "content",
								 "date" };
	
	public CorporatePageDao(Context context){
		dbHelper = new DatabaseHelper(context);
	}
	
	/**
	 * Indices 0 to 4 follow the order of the columns array passed to both queries, so any change
	 * to that array must be matched here.
	 */
	private CorporatePage toPage(Cursor cursor) {
		int colId = 0, colPageName = 1, colHeader = 2, colContent = 3, colDate = 4;
		CorporatePage page = new CorporatePage();
		page.setId(cursor.getLong(colId));
		page.setPageName(cursor.getString(colPageName));
		page.setHeader(cursor.getString(colHeader));
		page.setContent(cursor.getString(colContent));
		page.setDate(cursor.getString(colDate));
		return page;
	}
	
	public void close(){
		dbHelper.close();
	}
	
	public CorporatePage insertPage(String pageName, String header, String content, String date)
	{
		ContentValues contentValues = new ContentValues();
		contentValues.put("page_name", pageName);
		contentValues.put("header", header);
		contentValues.put("content", content);
		contentValues.put("date", date);
		// Returns the new row id, or -1 if the insert failed. With CONFLICT_REPLACE, a row that
		// clashes on a unique key is removed first.
		long insertId = database.insertWithOnConflict(
				"corporate_html_pages_table", null,
				contentValues, SQLiteDatabase.CONFLICT_REPLACE);
		
		// Querying by the returned id gives back the row as stored, including the _id that SQLite
		// assigned.
		Cursor cursor = database.query("corporate_html_pages_table",
				columns, "_id = " + insertId, null,
				null, null, null);
		// If the insert failed, no row matches and null is returned.
		CorporatePage page = cursor.moveToFirst() ? toPage(cursor) : null;
		cursor.close();
		
		return page;
	}
	
	public CorporatePage findByPageName(String pageName)
	{
		// The page name is bound as a query argument, not built into the SQL text, so quotes in it
		// need no escaping.
		Cursor cursor = database.query("corporate_html_pages_table", columns,  
				"page_name=?",
				new String[]{ pageName }, null, null, null, null);
		
		if(cursor.getCount()==0) 
		{
			cursor.close();
			return null;
		}
	
		// If several rows share the name, only the first row the query returns is used.
		cursor.moveToFirst();		
		CorporatePage page = toPage(cursor);	
		cursor.close();
		
		return page;
	}	
	
	public void open(){
		database = dbHelper.getWritableDatabase();
	}
}
