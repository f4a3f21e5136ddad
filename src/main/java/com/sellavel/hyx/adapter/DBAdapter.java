/*
 * Keeps name strings in one SQLite table of a local database, each row keyed by an autoincrement
 * _id. Callers build the adapter with a Context, call open before any other method, and call close
 * when done. Every read and write goes through the single SQLiteDatabase handle that open sets.
 * Both query methods turn cursor rows into DbSearchBean arrays through ConvertToPeople, and the
 * nested helper creates the table the first time the database is opened.
 */
package com.sellavel.hyx.adapter;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.sellavel.hyx.bean.DbSearchBean;

public class DBAdapter {

	public static final String KEY_ID = "_id";
	public static final String KEY_NAME = "string";
	public static final String DB_ACTION = "db_action";

	private static final String DB_NAME = "people.db";
	private static final String DB_TABLE = "peopleinfo";
	private static final int DB_VERSION = 1;
	private Context xContext;
	private DBOpenHelper dbOpenHelper;
	private SQLiteDatabase db;

	public DBAdapter(Context thecontext) {
		this.xContext = thecontext;
	}

	/**
	 * Creates the helper and opens the database. If a writable handle cannot be obtained, it falls
	 * back to a readable one instead of throwing.
	 */
	public void open() throws SQLiteException {
		dbOpenHelper = new DBOpenHelper(this.xContext, DB_NAME, null, DB_VERSION);
		try {
			db = dbOpenHelper.getWritableDatabase();
		} catch (SQLiteException ex) {
			db = dbOpenHelper.getReadableDatabase();
		}
	}

	/**
	 * The handle is set to null after closing, so the data methods need a fresh open before they
	 * can be used again.
	 */
	public void close() {
		if (db != null) {
			db.close();
			db = null;
		}
	}

	/**
	 * Only Name is written, and SQLite assigns _id. The returned value is the new row id, or -1 if
	 * the insert fails, for example when Name is null and meets the not-null column.
	 */
	public long insert(DbSearchBean people) {
		ContentValues newValues = new ContentValues();
		newValues.put(KEY_NAME, people.Name);

		return db.insert(DB_TABLE, null, newValues);
	}

	public long deleteOneData(long rowId) {
		return db.delete(DB_TABLE, KEY_ID + "=" + rowId, null);
	}

	/**
	 * A null where clause removes every row; the return value is the number of rows deleted.
	 */
	public long deleteAllData() {
		return db.delete(DB_TABLE, null, null);
	}

	public DbSearchBean[] queryOneData(long rowId) {
		Cursor result = db.query(DB_TABLE, new String[]{KEY_ID, KEY_NAME},
				KEY_ID + "=" + rowId, null, null, null, null);
		DbSearchBean[] peoples = ConvertToPeople(result);
		result.close();
		return peoples;
	}

	public DbSearchBean[] queryAllData() {
		Cursor results = db.query(DB_TABLE, new String[]{KEY_ID, KEY_NAME},
				null, null, null, null, null);
		DbSearchBean[] peoples = ConvertToPeople(results);
		results.close();
		return peoples;

	}

	public long updateOneData(long rowId, DbSearchBean people) {
		ContentValues newValues = new ContentValues();

		newValues.put(KEY_NAME, people.Name);

		return db.update(DB_TABLE, newValues, KEY_ID + "=" + rowId, null);
	}

    //转换为DbSearchBean
	private DbSearchBean[] ConvertToPeople(Cursor cursor) {
		// Returns null rather than an empty array when the cursor has no rows, so callers of both
		// query methods must check for null.
		int resultCounts = cursor.getCount();
		if (resultCounts == 0 || !cursor.moveToFirst()) {
			return null;
		}
		DbSearchBean[] peoples = new DbSearchBean[resultCounts];
		Log.i(DB_ACTION, "PeoPle len:" + peoples.length);
		for (int i = 0; i < resultCounts; i++) {
			peoples[i] = new DbSearchBean();
			// Column 0 is _id because both queries put KEY_ID first in their projection.
			peoples[i].ID = cursor.getInt(0);
			peoples[i].Name = cursor.getString(cursor
					.getColumnIndex(KEY_NAME));

			Log.i(DB_ACTION, "people " + i + "info :" + peoples[i].toString());

			cursor.moveToNext();
		}
		return peoples;
	}

	private static class DBOpenHelper extends SQLiteOpenHelper {
		public DBOpenHelper(Context context, String name,
				SQLiteDatabase.CursorFactory factory, int version) {
			super(context, name, factory, version);
		}

		// Method is called during creation of the database
		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL(DB_CREATE);
			Log.i(DB_ACTION, "onCreate");
		}

		// Method is called during an upgrade of the database,
		// e.g. if you increase the database version
		@Override
		public void onUpgrade(SQLiteDatabase _db, int oldVersion,
				int newVersion) {
			// An upgrade discards the table and every stored row before recreating it.
			_db.execSQL("DROP TABLE IF EXISTS " + DB_TABLE);
			onCreate(_db);
			Log.i(DB_ACTION, "Upgrade");
		}

		private static final String DB_CREATE = "CREATE TABLE " + DB_TABLE
				+ " (" + KEY_ID + " integer primary key autoincrement, "
				+ KEY_NAME + " text not null);";
	}

}
