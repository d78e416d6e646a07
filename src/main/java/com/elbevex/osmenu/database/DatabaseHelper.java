/*
 * Creates and opens the SQLite file shared by the group, application, contact and bookmark DAOs.
 * groups is the parent table, and the other three reference groups(id) with cascading delete and
 * update, so removing a group also removes its rows in those tables once foreign keys are on.
 */
package com.elbevex.osmenu.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class DatabaseHelper extends SQLiteOpenHelper {
	public static final String TABLE_GROUP  = "groups";
	public static final String TABLE_APP = "applications";
	public static final String TABLE_CONTACT = "contacts";
	public static final String TABLE_BOOKMARK = "bookmarks";
	private static final String DATABASE_NAME = "macox_x_menu_all.db";
	private static final int DATABASE_VERSION = 1;

	DatabaseHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		String table = "CREATE TABLE " + TABLE_GROUP
				+" (id INTEGER PRIMARY KEY, name TEXT, icon INTEGER, padding INTEGER)";
		db.execSQL(table);

		table = "CREATE TABLE " + TABLE_APP
				+" (id INTEGER PRIMARY KEY, group_id INTEGER, name TEXT, package TEXT" +
						", activity TEXT, icon BLOB, " +
						"FOREIGN KEY (group_id) REFERENCES groups(id) ON DELETE CASCADE" +
						" ON UPDATE CASCADE)"; 
		db.execSQL(table);
		
		table = "CREATE TABLE " + TABLE_CONTACT
				+" (id INTEGER PRIMARY KEY, group_id INTEGER, contact_id INTEGER, name TEXT, phone TEXT, icon BLOB, " +
						"FOREIGN KEY (group_id) REFERENCES groups(id) ON DELETE CASCADE" +
						" ON UPDATE CASCADE)"; 
		db.execSQL(table);
		
		table = "CREATE TABLE " + TABLE_BOOKMARK
				+" (id INTEGER PRIMARY KEY, group_id INTEGER, title TEXT, url TEXT, " +
						"FOREIGN KEY (group_id) REFERENCES groups(id) ON DELETE CASCADE" +
						" ON UPDATE CASCADE)"; 
		db.execSQL(table);
	}
   
	@Override
	public void onOpen(SQLiteDatabase db) { 
		super.onOpen(db); 
		if (!db.isReadOnly()) { 
			db.execSQL("PRAGMA foreign_keys=ON;"); 
	    } 
	}
	
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		String table = "DROP TABLE IF EXISTS "+TABLE_GROUP;
		db.execSQL(table);
		
		table = "DROP TABLE IF EXISTS "+TABLE_APP;
		db.execSQL(table);
		
		table = "DROP TABLE IF EXISTS "+TABLE_CONTACT;
		db.execSQL(table);
		
		table = "DROP TABLE IF EXISTS "+TABLE_BOOKMARK;
		db.execSQL(table);
		onCreate(db);
	}
}
