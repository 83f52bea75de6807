/*
 * Declares the favourites table schema in FAVOURITES.DB and lets SQLiteOpenHelper create it on
 * first open. The column names are public so DBManager builds its ContentValues, selections and
 * projections from the same constants.
 */
package com.melvoria.kavithaisolai.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper {

    // Table Name
    public static final String TABLE_NAME = "favouritestable";

    // Table columns
    public static final String _ID = "id";
    /**
     * UNIQUE NOT NULL lets each kavithai be stored only once.
     */
    public static final String KAVITHAI_ID = "kavithai_id";
    /**
     * Content, author and category are all NOT NULL, so a null value in any of them makes the
     * insert fail.
     */
    public static final String KAVITHAI_CONTENT = "kavithai_content";
    public static final String KAVITHAI_AUTHORNAME = "kavithai_authorname";
    public static final String KAVITHAI_CATEGORYNAME = "kavithai_categoryname";
    /**
     * is_delete has no NOT NULL or default, so rows written without it hold NULL and do not match
     * fetch's "is_delete == 0" filter.
     */
    public static final String IS_DELETE = "is_delete";

    // Database Information
    static final String DB_NAME = "FAVOURITES.DB";

    // database version
    static final int DB_VERSION = 1;

    // Creating table query
    private static final String CREATE_TABLE = " create table "+ TABLE_NAME+"("+
            _ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "+
            KAVITHAI_ID + " INTEGER UNIQUE NOT NULL, " +
            KAVITHAI_CONTENT + " TEXT NOT NULL, " +
            KAVITHAI_AUTHORNAME + " TEXT NOT NULL," +
            KAVITHAI_CATEGORYNAME +" TEXT NOT NULL, " +
            IS_DELETE + " INTEGER);" ;

    public DatabaseHelper(Context context) {
        // Raising DB_VERSION makes the next open call onUpgrade.
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any version increase drops the table and builds it again, so every stored favourite is
        // lost.
        db.execSQL(" DROP TABLE IF EXISTS " + TABLE_NAME);
        onCreate(db);
    }
}
