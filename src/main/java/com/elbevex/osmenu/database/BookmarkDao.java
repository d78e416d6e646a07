/*
 * Stores and reads bookmark rows for a group, mapping MenuItem objects onto the bookmarks table.
 * Each method opens the writable database and closes it before returning; a MenuItem's title goes
 * to the title column and its subtitle to the url column.
 */
package com.elbevex.osmenu.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.elbevex.osmenu.model.MenuItem;

import java.util.ArrayList;
import java.util.List;

public final class BookmarkDao {
	private Context context;
	private DatabaseHelper helper;
	private SQLiteStatement statement;
	private SQLiteDatabase db;
	
	public BookmarkDao(Context context) {
		this.context = context;
		helper = new DatabaseHelper(this.context);
	}
	
    /**
     * Unlike the applications and contacts inserts, the id comes from the item, so the caller must
     * supply one not already in the table, because id is the primary key; title and subtitle must
     * be non-null for bindString.
     */
    public void insert(MenuItem item) {
    	db = helper.getWritableDatabase();
    	
        String sql = "insert into "+DatabaseHelper.TABLE_BOOKMARK+
        		"(id, group_id, title, url) values (?, ?, ?, ?)";
        statement = db.compileStatement(sql);
        
        item.dump();
        
        statement.bindLong(1, item.getId());
        statement.bindLong(2, item.getGroupId());
        statement.bindString(3, item.getTitle());
        statement.bindString(4, item.getSubtitle());
        statement.executeInsert();
        
        statement.close();
        db.close();
    }
    
    public void delete(Integer id) {
    	db = helper.getWritableDatabase();
    	
    	// The id is concatenated into the where clause, so it must be non-null.
    	db.delete(DatabaseHelper.TABLE_BOOKMARK, " id = "+id.toString(), null);
    	db.close();
    }
    
    public List findByGroupId(Integer groupId) {
    	db = helper.getWritableDatabase();
    	
        List bookmarks = new ArrayList();
        
        // Results are sorted by upper-cased title, and no match gives an empty list.
        Cursor cursor = db.query(DatabaseHelper.TABLE_BOOKMARK,
        		new String[] {"id, group_id, title, url" },
        		"group_id = ?", 
        		new String[] { groupId.toString()}, 
        		null, null, "UPPER(title)"); 

        // Indices 0 to 3 follow the order in the column string, and each row becomes a MenuItem
        // whose subtitle is read back from url.
        if (cursor.moveToFirst()) {
            do {
            	MenuItem obj = new MenuItem();
            	obj.setId(cursor.getInt(0));
            	obj.setGroupId(cursor.getInt(1));
            	obj.setTitle(cursor.getString(2));
            	obj.setSubtitle(cursor.getString(3));
            	obj.dump();
  
                bookmarks.add(obj);
            } while (cursor.moveToNext());
        }
        
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
        db.close();
        
        return bookmarks;
    }
}
