/*
 * SQLiteOpenHelper for union_sdk.db at version 1, with a single user table that UserManager
 * upserts into.
 */
package com.brivovex.sdk.union.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * SDK 本地库：登录过的账号
 */
public class DBOpenHelper extends SQLiteOpenHelper {
    private static final String DB_NAME = "union_sdk.db";
    private static final int DB_VERSION = 1;
    public static final String TABLE_USER = "user";

    public DBOpenHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // user_name is the primary key, so there is one row per name while uid may repeat.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_USER + " ("
                + "uid TEXT, user_name TEXT PRIMARY KEY, password TEXT, access_token TEXT, login_time INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Raising DB_VERSION drops the table, and every stored account with it, before recreating
        // it.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_USER);
        onCreate(db);
    }
}
