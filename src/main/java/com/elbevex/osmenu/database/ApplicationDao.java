/*
 * Stores and reads launcher entries in the applications table through DatabaseHelper. Each method
 * opens the writable database, runs one statement or query, and closes it before returning, so the
 * db and statement fields carry nothing between calls.
 */
package com.elbevex.osmenu.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.elbevex.osmenu.model.AppItem;

import java.util.ArrayList;
import java.util.List;

public final class ApplicationDao {
	private Context context;
	private DatabaseHelper helper;
	private SQLiteStatement statement;
	private SQLiteDatabase db;
	
	public ApplicationDao(Context context) {
		this.context = context;
		helper = new DatabaseHelper(this.context);
	}
	
    /**
     * id is not bound, so SQLite assigns it as the INTEGER PRIMARY KEY; name, package, activity
     * and icon must be non-null, because the bind calls reject null.
     */
    public void insert(AppItem item) {
    	db = helper.getWritableDatabase();
    	
        String sql = "insert into "+DatabaseHelper.TABLE_APP+
        		"(group_id, name, package, activity, icon) values (?, ?, ?, ?, ?)";
        statement = db.compileStatement(sql);
        statement.bindLong(1, item.getGroupId());
        statement.bindString(2, item.getName());
        statement.bindString(3, item.getPackageName());
        statement.bindString(4, item.getActivityName());
        statement.bindBlob(5, item.getIcon());
        statement.executeInsert();
        
        statement.close();
        db.close();
    }
    
    public void delete(Integer id) {
    	db = helper.getWritableDatabase();
    	
    	// id must be non-null because toString is called on it, and an id with no row deletes
    	// nothing.
    	db.delete(DatabaseHelper.TABLE_APP, " id = "+id.toString(), null);
    	db.close();
    }
    
    public List findByGroupId(Integer groupId) {
    	db = helper.getWritableDatabase();
    	
        List apps = new ArrayList();
        
        // The single column string lists the fields in the order that indices 0 to 5 read them
        // below, so both must change together; no matching group gives an empty list.
        Cursor cursor = db.query(DatabaseHelper.TABLE_APP,
        		new String[] {
        			"id, group_id, name, package, activity, icon" },
        		"group_id = ?", 
        		new String[] { groupId.toString()}, 
        		null, null, "UPPER(name)"); 

        if (cursor.moveToFirst()) {
            do {
            	AppItem obj = new AppItem();
            	obj.setId(cursor.getInt(0));
            	obj.setGroupId(cursor.getInt(1));
            	obj.setName(cursor.getString(2));
            	obj.setPackageName(cursor.getString(3));
            	obj.setActivityName(cursor.getString(4));
            	obj.setIcon(cursor.getBlob(5));
            	
                apps.add(obj);
            } while (cursor.moveToNext());
        }
        
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
        db.close();
        
        return apps;
    }
}
