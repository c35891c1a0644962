/*
 * Singleton that keeps the current UserInfo in memory and upserts it into DBOpenHelper's user
 * table, keyed by user_name.
 */
package com.brivovex.sdk.union.account;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.brivovex.sdk.union.common.Log;
import com.brivovex.sdk.union.database.DBOpenHelper;

/**
 * 当前账号，并把登录过的账号记入本地库
 */
public class UserManager {
    private static final UserManager instance = new UserManager();
    private UserInfo userInfo;

    private UserManager() {
    }

    public static UserManager getInstance() {
        return instance;
    }

    /**
     * 未登录时为 null
     */
    public UserInfo getUserInfo() {
        return userInfo;
    }

    /**
     * 设为当前账号并保存（按用户名覆盖）；password 为 null 时保留原密码
     */
    public void storeUserInfo(Context context, UserInfo info, String password) {
        // Assigned before any check, so the in-memory account changes even when the database write
        // is skipped or fails.
        userInfo = info;
        // A null user name cannot key a row, so nothing is written; info itself must not be null.
        if (context == null || info.getUserName() == null) {
            return;
        }
        try {
            SQLiteDatabase db = new DBOpenHelper(context).getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("uid", info.getUid());
            values.put("access_token", info.getAccessToken());
            values.put("login_time", System.currentTimeMillis());
            if (password != null) {
                values.put("password", password);
            }
            // Update first and insert only when no row matched; user_name is added only for the
            // insert because it is the WHERE key. Example: a second login under the same name
            // updates token and time and keeps the old password when password is null.
            int rows = db.update(DBOpenHelper.TABLE_USER, values, "user_name = ?", new String[]{info.getUserName()});
            if (rows == 0) {
                values.put("user_name", info.getUserName());
                db.insert(DBOpenHelper.TABLE_USER, null, values);
            }
            db.close();
        } catch (Exception e) {
            Log.e("UserManager", "storeUserInfo: " + e.getMessage());
        }
    }
}
