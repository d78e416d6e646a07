/*
 * Keeps contact shortcuts for each group in the contacts table, using BookmarkItem objects to
 * carry the group id, contact id, name, phone and icon. Each method opens the writable database
 * and closes it before returning. Rows are read back sorted by upper-cased name, and updateIcon
 * rewrites only the stored image of an existing row.
 */
package com.elbevex.osmenu.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.elbevex.osmenu.model.BookmarkItem;

import java.util.ArrayList;
import java.util.List;

public final class ContactDao {
	private Context context;
	private DatabaseHelper helper;
	private SQLiteStatement statement;
	private SQLiteDatabase db;
	
	public ContactDao(Context context) {
		this.context = context;
		helper = new DatabaseHelper(this.context);
	}
	
    /**
     * SQLite assigns the row id; name, phone and icon must be non-null, because the bind calls
     * reject null.
     */
    public void insert(BookmarkItem item) {
    	db = helper.getWritableDatabase();
    	
        String sql = "insert into "+DatabaseHelper.TABLE_CONTACT+
        		"(group_id, contact_id, name, phone, icon) values (?, ?, ?, ?, ?)";
        statement = db.compileStatement(sql);
        statement.bindLong(1, item.getGroupId());
        statement.bindLong(2, item.getContactId());
        statement.bindString(3, item.getName());
        statement.bindString(4, item.getPhone());
        statement.bindBlob(5, item.getIcon());
        statement.executeInsert();
        
        statement.close();
        db.close();
    }
    
    public void delete(Integer id) {
    	db = helper.getWritableDatabase();
    	
    	db.delete(DatabaseHelper.TABLE_CONTACT, " id = "+id.toString(), null);
    	db.close();
    }
    
    public List findByGroupId(Integer groupId) {
    	db = helper.getWritableDatabase();
    	
        List contacts = new ArrayList();
        
        Cursor cursor = db.query(DatabaseHelper.TABLE_CONTACT,
        		new String[] {
        			"id, group_id, contact_id, name, phone, icon" },
        		"group_id = ?", 
        		new String[] { groupId.toString()}, 
        		null, null, "UPPER(name)"); 

        // contact_id is read with getLong to match the long bound on insert; the indices follow
        // the column string, and no match leaves the list empty.
        if (cursor.moveToFirst()) {
            do {
            	BookmarkItem obj = new BookmarkItem();
            	obj.setId(cursor.getInt(0));
            	obj.setGroupId(cursor.getInt(1));
            	obj.setContactId(cursor.getLong(2));
            	obj.setName(cursor.getString(3));
            	obj.setPhone(cursor.getString(4));
            	obj.setIcon(cursor.getBlob(5));
  
                contacts.add(obj);
            } while (cursor.moveToNext());
        }
        
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
        db.close();
        
        return contacts;
    }
    
    /**
     * The row is matched by the item's id, so the item must carry the id read by findByGroupId; an
     * id with no row updates nothing and raises no error.
     */
    public void updateIcon(BookmarkItem item) {
		db = helper.getWritableDatabase();
		
		ContentValues parameter = new ContentValues();
		parameter.put("icon", item.getIcon());
		
		String whereClause = "id=" + item.getId();
		db.update(DatabaseHelper.TABLE_CONTACT, parameter, whereClause, null);
		
		db.close();
    }
}
