/*
 * Inserts, deletes and looks up rows of the groups table, the parent of the applications, contacts
 * and bookmarks tables. Each method opens the writable database and closes it before returning.
 */
package com.elbevex.osmenu.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.elbevex.osmenu.model.ListItem;

public final class GroupDao {
	private Context context;
	private DatabaseHelper helper;
	private SQLiteStatement statement;
	private SQLiteDatabase db;
	
	public GroupDao(Context context) {
		this.context = context;
		helper = new DatabaseHelper(this.context);
	}
	
    /**
     * The caller supplies the id, which must be new because id is the primary key; the group's
     * icon is stored as an integer.
     */
    public void insert(ListItem group) {
    	db = helper.getWritableDatabase();
    	
        String sql = "insert into "+DatabaseHelper.TABLE_GROUP+
        		"(id, name, icon, padding) values (?, ?, ?, ?)";
        statement = db.compileStatement(sql);
        statement.bindLong(1, group.getId());
        statement.bindString(2, group.getName());
        // paddingLeft is kept in the padding column.
        statement.bindLong(3, group.getIcon());
        statement.bindLong(4, group.getPaddingLeft());
        statement.executeInsert();
        
        statement.close();
        db.close();
    }
    
    public void delete(Integer groupId) {
    	db = helper.getWritableDatabase();
    	
    	// With foreign keys turned on in DatabaseHelper.onOpen, this delete also removes the
    	// group's applications, contacts and bookmarks.
    	db.delete(DatabaseHelper.TABLE_GROUP, " id = "+groupId.toString(), null);
    	db.close();
    }
    
    public ListItem findById(Integer groupId) {
    	db = helper.getWritableDatabase();
    	
    	// Stays null when no row has the given id, so callers must handle a null result.
    	ListItem obj = null;
        Cursor cursor = db.query(DatabaseHelper.TABLE_GROUP, 
        		new String[] {"id, name, icon, padding" }, 
        		"id = " + groupId.toString(), null, null, null, null); 

        if (cursor.moveToFirst()) {
        	obj = new ListItem();
        	obj.setId(cursor.getInt(0));
        	obj.setName(cursor.getString(1));
        	obj.setIcon(cursor.getInt(2));
        	obj.setPaddingLeft(cursor.getInt(3));
        }
        
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
        db.close();
        
        return obj;
    }
}
