/*
 * Wraps the favourites SQLite table behind insert, fetch, update and delete calls that all go
 * through the shared database field. open() must run before any other method, because it builds
 * the helper and sets that field; close() then releases the connection through the same helper.
 * Rows are soft-deleted by setting is_delete, and fetch returns only rows whose flag is 0.
 */
package com.melvoria.kavithaisolai.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

public class DBManager {

    private DatabaseHelper dbHelper;

    private Context context;

    SQLiteDatabase database;

    public DBManager(Context c) {
        context = c;
    }

    /**
     * Creates a new helper on each call and opens a writable connection, returning this so callers
     * can chain new DBManager(c).open().
     */
    public DBManager open() throws SQLException {
        dbHelper = new DatabaseHelper(context);
        database = dbHelper.getWritableDatabase();
        return this;
    }

    public void close() {
        // dbHelper is only set by open(), so calling close() first throws NullPointerException.
        dbHelper.close();
    }

    /**
     * New rows always start active with is_delete 0. kavithai_id is UNIQUE in the schema, so
     * storing the same id twice fails inside SQLite; insert() reports that by returning -1, which
     * is not checked here.
     */
    public void insert(int kavithaiID, String content,String authorname,String categoryname ) {
        ContentValues contentValue = new ContentValues();
        contentValue.put(DatabaseHelper.KAVITHAI_ID, kavithaiID);
        contentValue.put(DatabaseHelper.KAVITHAI_CONTENT, content);
        contentValue.put(DatabaseHelper.KAVITHAI_AUTHORNAME, authorname);
        contentValue.put(DatabaseHelper.KAVITHAI_CATEGORYNAME, categoryname);
        contentValue.put(DatabaseHelper.IS_DELETE, 0);

        database.insert(DatabaseHelper.TABLE_NAME, null, contentValue);
    }

    public Cursor fetch() {
        String[] columns = new String[] { DatabaseHelper._ID, DatabaseHelper.KAVITHAI_ID,
                DatabaseHelper.KAVITHAI_CONTENT,DatabaseHelper.KAVITHAI_AUTHORNAME,
                DatabaseHelper.KAVITHAI_CATEGORYNAME ,DatabaseHelper.IS_DELETE };

        // The literal 0 is bound as the selection argument, so only active rows match "is_delete
        // == ?".
        String[] args = new String[]{String.valueOf(0)};

        Cursor cursor = database.query(DatabaseHelper.TABLE_NAME, columns, "is_delete == ?", args,
                null,null,null, null);

        // The cursor is moved to its first row before it is returned; on an empty result
        // moveToFirst returns false, so callers must check getCount before reading.
        if (cursor != null) {
            cursor.moveToFirst();
        }
        return cursor;
    }

    /**
     * Matches on the auto-increment id column, not on kavithai_id, and writes whatever flag value
     * is given.
     */
    public void update(int _id, int is_delete) {
        ContentValues contentValues = new ContentValues();
        contentValues.put(DatabaseHelper.IS_DELETE, is_delete);
        database.update(DatabaseHelper.TABLE_NAME, contentValues,
                DatabaseHelper._ID + " = " + _id, null);
    }

    public void delete(long _id) {
        // Removes the row permanently by primary key, unlike the soft delete done through
        // update().
        database.delete(DatabaseHelper.TABLE_NAME, DatabaseHelper._ID + "=" + _id, null);
    }

}
