package com.bd.mobogame.im.ui.base;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens the area database file "area_new.db" that AreaDbInitTask copies from the assets; the
 * tables come with the file, so there is nothing to create or upgrade.
 */
public class AreaDbHelper extends SQLiteOpenHelper {

    public AreaDbHelper(Context context) {
        super(context, "area_new.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
