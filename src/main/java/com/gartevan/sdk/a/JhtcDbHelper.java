/*
 * Opens the SQLite file jhtc_statistics.db at schema version 2. It holds a data table for keyed
 * content rows and a params table for per-plugin settings. SQLiteOpenHelper calls onCreate for a
 * new file and onUpgrade when an older file is opened. Both repository classes build their own
 * helper on this same file.
 */
package com.gartevan.sdk.a;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class JhtcDbHelper extends SQLiteOpenHelper {

    public JhtcDbHelper(Context context) {
        super(context, "jhtc_statistics.db", null, 2);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        String sql = "create table data ( id integer primary key autoincrement, md5Key text, content text, time text)";
        sqLiteDatabase.execSQL(sql);
        String sqlParams = "create table params ( id integer primary key autoincrement, time text, appId text, pluginName text, bannerPoi text, splashPoi text, interstitialPoi text, rewardVideoPoi text, nativePoi text, nativeTempletPoi text)";
        sqLiteDatabase.execSQL(sqlParams);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        // A version-1 file has only the data table, so the upgrade adds params; any other old
        // version is left unchanged.
        if (oldVersion == 1) {
            String sql = "create table params ( id integer primary key autoincrement, time text, appId text, pluginName text, bannerPoi text, splashPoi text, interstitialPoi text, rewardVideoPoi text, nativePoi text, nativeTempletPoi text)";
            sqLiteDatabase.execSQL(sql);
        }
    }
}
