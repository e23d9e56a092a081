/*
 * Persists SdkModel objects as rows of the params table and uses the plugin name as the lookup
 * key. save checks for an existing row with that pluginName, then updates it if found or inserts a
 * new row if not, so save adds a row only when none with that name exists. toValues flattens each
 * list field into one text column and cursorToModel splits it back, so both must use the same
 * column names.
 */
package com.gartevan.sdk.a;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.gartevan.sdk.model.SdkModel;
import com.gartevan.sdk.util.SdkUtils;

import java.util.ArrayList;
import java.util.List;

public class SqliteParamRepository implements ParamRepository {
    JhtcDbHelper database;

    public SqliteParamRepository(Context context) {
        database = new JhtcDbHelper(context);
    }

    @Override
    public void save(SdkModel sdkModel) {
        // Null models and models with an empty plugin name are dropped silently, because
        // pluginName is the key used for both lookup and update.
        if (sdkModel == null || TextUtils.isEmpty(sdkModel.getPluginName())) {
            return;
        }
        // A match turns the save into an overwrite of every mapped column of that row, including a
        // fresh time stamp.
        SdkModel findBean = findByPluginName(sdkModel.getPluginName());
        if (findBean != null) {
            update(sdkModel);
            return;
        }
        SQLiteDatabase db = database.getWritableDatabase();
        ContentValues insertContentValues = toValues(sdkModel);
        db.insert("params", null, insertContentValues);
        insertContentValues.clear();
    }

    public void update(SdkModel sdkModel) {
        SQLiteDatabase db = database.getWritableDatabase();
        ContentValues updateContentValues = toValues(sdkModel);
        // Every row whose pluginName matches is overwritten; if no row matches, nothing changes
        // and nothing is inserted.
        db.update("params", updateContentValues, "pluginName=?", new String[]{sdkModel.getPluginName()});
        updateContentValues.clear();
    }

    @Override
    public List<SdkModel> queryAll() {
        SQLiteDatabase db = database.getReadableDatabase();
        // Null arguments select all columns with no filter or order clause, so rows come back in
        // whatever order SQLite returns them.
        Cursor cursor = db.query("params", null, null, null, null, null, null);
        // Stays null only if the cursor is null; an empty table yields an empty list.
        List<SdkModel> models = null;
        if (cursor != null) {
            models = new ArrayList<>();
            while (cursor.moveToNext()) {
                SdkModel bean = cursorToModel(cursor);
                models.add(bean);
            }
        }
        cursor.close();
        return models;
    }

    /**
     * Columns are read by name, so their order in the table does not matter; the id and time
     * columns are not copied into the model.
     */
    private SdkModel cursorToModel(Cursor cursor) {
        SdkModel model = new SdkModel();
        String appId = cursor.getString(cursor.getColumnIndex("appId"));
        String pluginName = cursor.getString(cursor.getColumnIndex("pluginName"));
        String bannerPoi = cursor.getString(cursor.getColumnIndex("bannerPoi"));
        String interstitialPoi = cursor.getString(cursor.getColumnIndex("interstitialPoi"));
        String rewardVideoPoi = cursor.getString(cursor.getColumnIndex("rewardVideoPoi"));
        String splashPoi = cursor.getString(cursor.getColumnIndex("splashPoi"));
        String nativePoi = cursor.getString(cursor.getColumnIndex("nativePoi"));
        String nativeTempletPoi = cursor.getString(cursor.getColumnIndex("nativeTempletPoi"));
        model.setAppId(appId);
        model.setPluginName(pluginName);
        // Each list field round-trips through joinArray on write and splitCsv on read.
        model.setBannerPoi(SdkUtils.splitCsv(bannerPoi));
        model.setInterstitialPoi(SdkUtils.splitCsv(interstitialPoi));
        model.setRewardVideoPoi(SdkUtils.splitCsv(rewardVideoPoi));
        model.setSplashPoi(SdkUtils.splitCsv(splashPoi));
        model.setNativePoi(SdkUtils.splitCsv(nativePoi));
        model.setNativeTempletPoi(SdkUtils.splitCsv(nativeTempletPoi));
        return model;
    }

    /**
     * Returns the first matching row, or null when no row has this name; the loop stops after one
     * row.
     */
    public SdkModel findByPluginName(String pluginName) {
        SQLiteDatabase db = database.getReadableDatabase();
        Cursor cursor = db.query("params", null, "pluginName=?", new String[]{pluginName}, null, null, null);
        SdkModel bean = null;
        if (cursor != null) {
            while (cursor.moveToNext()) {
                bean = cursorToModel(cursor);
                break;
            }
            cursor.close();
        }
        return bean;
    }

    /**
     * The time column gets the current clock in milliseconds, not a value from the model, and id
     * is left to autoincrement; the six list fields are joined into text by SdkUtils.joinArray.
     */
    private ContentValues toValues(SdkModel sdkModel) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("appId", sdkModel.getAppId());
        contentValues.put("time", String.valueOf(System.currentTimeMillis()));
        contentValues.put("pluginName", sdkModel.getPluginName());
        contentValues.put("bannerPoi", SdkUtils.joinArray(sdkModel.getBannerPoi()));
        contentValues.put("interstitialPoi", SdkUtils.joinArray(sdkModel.getInterstitialPoi()));
        contentValues.put("nativePoi", SdkUtils.joinArray(sdkModel.getNativePoi()));
        contentValues.put("nativeTempletPoi", SdkUtils.joinArray(sdkModel.getNativeTempletPoi()));
        contentValues.put("rewardVideoPoi", SdkUtils.joinArray(sdkModel.getRewardVideoPoi()));
        contentValues.put("splashPoi", SdkUtils.joinArray(sdkModel.getSplashPoi()));
        return contentValues;
    }

}
