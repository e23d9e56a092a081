/*
 * Opens the SQLite file holding the statistics cache and creates its single table on first use.
 */
package com.gartevan.statictisc.storage;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper {

    public static final String DATABASE_NAME = "jhtc_game_statistics.db";
    /**
     * Raising this number runs onUpgrade on existing installs, which leaves the table untouched.
     */
    public static final int DATABASE_VERSION = 2;

    public static final String TABLE_NAME = "data";
    public static final String KEY_ID = "id";
    /**
     * No unique constraint is declared on this column, so duplicate keys are kept out only by the
     * check in the DAO's add.
     */
    public static final String KEY_MD5_KEY = "md5Key";
    public static final String KEY_CONTENT = "content";
    /**
     * The time is stored as text and turned back into a long when rows are read.
     */
    public static final String KEY_TIME = "time";

    // Database creation SQL statement
    public static final String CREATE_TABLE = "create table " + TABLE_NAME + " ( " +
            KEY_ID + " integer primary key autoincrement, " +
            KEY_MD5_KEY + " text, " +
            KEY_CONTENT + " text, " +
            KEY_TIME + " text)";

    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        //nothing to do here...
    }
}
