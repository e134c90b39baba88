/*
 * Stores favourite image paths in SQLite, in a one-column table named Fav whose primary key is the
 * path string. Each insert, delete or read opens the database through getReadableDatabase, runs
 * one operation and closes it again. getAllRecords returns every stored path in query order.
 * Raising DATABASE_VERSION drops and recreates the table, which discards all favourites.
 */
package com.valmetia.hotteenoutfitsideas;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;

public class MS_DATABASE extends SQLiteOpenHelper {
	public static final int DATABASE_VERSION = 1;
	public static final String DB_NAME = "Fav_Outfits.db";
	SQLiteDatabase obj_sqldb;
	public static final String TABLE_NAME = "Fav";
	public static final String COLUMN_NAME = "BITMAP";

	public MS_DATABASE(Context context, String name, SQLiteDatabase.CursorFactory factory,
			int version) {
		// The name, factory and version arguments are ignored; the helper always opens DB_NAME at
		// DATABASE_VERSION.
		super(context, DB_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase sql_db) {
		// Because the path is the primary key, each path is stored at most once; inserting a path
		// that already exists fails, and insert returns -1, which is logged.
		String create_table = "CREATE TABLE " + TABLE_NAME + " ( " + COLUMN_NAME + " VARCHAR PRIMARY KEY"
				+ " );";
		sql_db.execSQL(create_table);
	}

	@Override
	public void onUpgrade(SQLiteDatabase sql_db, int oldversion, int newversion) {
		// Any version change drops all rows before recreating the table.
		sql_db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
		onCreate(sql_db);
	}

	public void insertRecord(String name)
	{
		try
		{
			obj_sqldb = getReadableDatabase();
			ContentValues values = new ContentValues();
			values.put(COLUMN_NAME, name);
			long c = obj_sqldb.insert(TABLE_NAME, null, values);
			Log.e("insert", ""+c);
			obj_sqldb.close();
		}
		catch (Exception e) {
			obj_sqldb.close();
		}
	}

	public void deleteRecord(String name)
	{
		try
		{
			obj_sqldb = getReadableDatabase();
			long c = obj_sqldb.delete(TABLE_NAME, COLUMN_NAME+" =?", new String[]{name});
			Log.e("delete", ""+c);
			obj_sqldb.close();
		}
		catch (Exception e) {
			obj_sqldb.close();
		}
	}

	public ArrayList<String> getAllRecords()
	{
		ArrayList<String> list = null;
		try
		{
			list = new ArrayList<>();
			obj_sqldb = getReadableDatabase();
			Cursor cursor = obj_sqldb.query(TABLE_NAME, null, null, null, null, null, null);
			long count = DatabaseUtils.queryNumEntries(obj_sqldb, TABLE_NAME);
			Log.e("SELECT", ""+count);
			// Reads column 0 of each row by stepping the cursor count times. An empty table gives
			// an empty list, and any exception gives null.
			if (cursor.getCount() > 0)
			{
				for (int i = 0; i < cursor.getCount(); i++) {
					cursor.moveToNext();
					list.add(cursor.getString(0));
				}
				cursor.close();
			return list;
			}
			cursor.close();
		}
		catch (Exception e) {
			list = null;
		}
		return list;
	}



}
