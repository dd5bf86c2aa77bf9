/*
 * Persists login state and small settings in the private SharedPreferences file ZaSp, and keeps
 * search history in the t_search_record table of the database reached through TaskDispatcher.
 * onInit must run first, since all preference methods use the field it opens and the database
 * methods go through taskDispatcher. Login writes userId, account, password, token and
 * lastLoginTime together. isCacheValid and getMyStaffInfo combine the stored userId with the
 * dispatcher's database to restore a session. Search history is written on the caller's thread,
 * while reads and clears are posted to the dispatcher's work handler and answered through
 * callbacks.
 */
package com.example.lib.lib;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

import com.example.lib.lib.model.LoginInfo;

import java.util.ArrayList;
import java.util.List;

public class CacheTask extends ITask {
    /**
     * Name of the preferences file; every key used below lives in it, opened private to this app.
     */
    public final static String ZA_SP = "ZaSp";

    public static CacheTask getInstance() {
        return CacheTask.SingleTonHolder.sIns;
    }

    private static class SingleTonHolder {
        private static CacheTask sIns = new CacheTask();
    }

    private CacheTask() {
        super();
    }

    private SharedPreferences preferences;
    /**
     * Copy of the stored userId, set in onInit, cacheLoginInfo and getMyStaffInfo; getUserId reads
     * preferences instead, so the two can differ after clearAllCache removes the key.
     */
    private String userId;

    @Override
    public void onInit(Context context, TaskDispatcher taskDispatcher) {
        super.onInit(context, taskDispatcher);
        preferences = context.getSharedPreferences(ZA_SP, Context.MODE_PRIVATE);
        // null when no login has been cached yet.
        userId = preferences.getString("userId", null);
    }

    /**
     * commit writes synchronously, so the values are on disk before the userId field is updated
     * and the method returns.
     */
    public void cacheLoginInfo(@NonNull String userId, @NonNull String account, @NonNull String password, @NonNull String token) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("userId", userId);
        editor.putString("account", account);
        editor.putString("password", password);
        editor.putString("token", token);
        Long time = System.currentTimeMillis();
        // Epoch milliseconds, read back by getLoginLastTime.
        editor.putLong("lastLoginTime", time);
        editor.commit();
        this.userId = userId;
    }

    public void cacheToken(@NonNull String token) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("token", token);
        editor.commit();
    }

    public void cacheVersionCode(int code) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("versionCode", code);
        // apply, unlike the commit calls around it, queues the disk write and returns at once.
        editor.apply();
    }

    public void cacheAppKey(@NonNull String appkey) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("appkey", appkey);
        editor.commit();
    }

    public String getCacheAppkey() {
        return preferences.getString("appkey", null);
    }

    public long getLoginLastTime() {
        // 0 means no login time has been cached.
        return preferences.getLong("lastLoginTime", 0l);
    }

    public void cacheDebugMode(@NonNull boolean debugMode) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("debugMode", debugMode);
        editor.commit();
    }

    public String getUserId() {
        return preferences.getString("userId", null);
    }

    public void cacheCode(String code) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("code", code);
        editor.commit();

    }

    /**
     * This method only stores false; since getFileAssistant defaults to true, the flag reads true
     * until this is first called, and clearAllCache does not reset it.
     */
    public void cacheFileAssistant() {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("fileAssistant", false);
        editor.commit();
    }

    public boolean getFileAssistant() {
        return preferences.getBoolean("fileAssistant", true);
    }

    public String getCode() {
        return preferences.getString("code", null);
    }

    public String getToken() {
        return preferences.getString("token", null);
    }

    public boolean isCacheValid() {
        boolean cacheValid = true;
        boolean tokenValid = !TextUtils.isEmpty(getToken());
        String userId = preferences.getString("userId", null);
        // initDB is called on every check, even when the token is already empty, and its result
        // gates the user lookup: staffValid stays false unless initDB returns true and a current
        // user is found.
        boolean dbValid = taskDispatcher.initDB(userId);
        boolean staffValid = false;
        if (dbValid) {
            LoginInfo staffInfo = taskDispatcher.getCurrentUserInfo();
            if (staffInfo != null) {
                staffValid = true;
            }
        }
        // Example: a non-empty token and a successful initDB but no current user gives false.
        cacheValid = tokenValid && dbValid && staffValid;
        return cacheValid;
    }

    public String getDeviceId() {
        return preferences.getString("deviceId", null);
    }

    public LoginInfo getMyStaffInfo() {
        // With no user loaded yet (e.g. after a restart) the cached user's database is opened and
        // the user read from it is returned.
        LoginInfo staffInfo = taskDispatcher.getCurrentUserInfo();
        if (staffInfo == null) {
            userId = getUserId();
            taskDispatcher.initDBIfNeed(userId);
            staffInfo = taskDispatcher.getCurrentUserInfo();
        }
        return staffInfo;
    }

    public String getAccount() {
        return preferences.getString("account", null);
    }

    public String getPassword() {
        return preferences.getString("password", null);
    }

    public int getVersionCode() {
        // -1 when no version code has been cached.
        return preferences.getInt("versionCode", -1);
    }

    public boolean isDebugMode() {
        return preferences.getBoolean("debugMode", false);
    }

    public int getPwdSecurity() {
        return preferences.getInt("pwdSecurity", -1);
    }

    public void setFirstResetPwdSuccess(boolean firstResetPwd) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("isFirstResetPwd", firstResetPwd);
        editor.commit();
    }

    public void clearAllCache() {
        Log.d(TAG, "clearAllCache");
        // Removes session data and the password. account, code, lastLoginTime, versionCode,
        // refresh_time and fileAssistant survive. apply is asynchronous; cookies and pending
        // requests are cleared as well.
        preferences.edit()
                .remove("userId")
                .remove("password")
                .remove("token")
                .remove("appkey")
                .remove("deviceId")
                .remove("debugMode")
                .remove("pwdSecurity")
                .remove("isFirstResetPwd")
                .apply();
        taskDispatcher.getHttpClientHelper().clearAllCookie();
        taskDispatcher.getHttpClientHelper().cancelAllRequest();
    }

    public void clearAccountCache() {
        // Only the account key is removed; password and session keys are handled by clearAllCache.
        preferences.edit()
                .remove("account")
                .apply();
    }

    /**
     * 保存搜索历史到本地。
     */
    public void saveToSearchHistoryDb(String keyword) {
        // Without a db helper the keyword is silently dropped; the insert runs on the caller's
        // thread, unlike the reads and clears below.
        if (taskDispatcher.getDbHelper() != null) {
            SQLiteDatabase db = taskDispatcher.getDbHelper().getWritableDatabase();
            // On a constraint conflict the existing row is replaced instead of the insert failing;
            // create_time is the sort key used by getSearchHistoryFromDb.
            String sql = "INSERT OR REPLACE INTO t_search_record (key_word, create_time) values(?, ?)";
            db.beginTransaction();
            SQLiteStatement statement = db.compileStatement(sql);
            statement.bindString(1, keyword);
            statement.bindLong(2, System.currentTimeMillis());
            statement.executeInsert();
            statement.close();
            db.setTransactionSuccessful();
            db.endTransaction();
        }
    }

    /**
     * 从本地获取搜索历史。
     *
     * @param limit 限制条目数。
     */
    public void getSearchHistory(final int limit, final SimpleResultCallback<List<String>> callback) {
        // The query runs on the work handler's thread and the callback is invoked there, not on
        // the caller's thread.
        taskDispatcher.getWorkHandler().post(new Runnable() {
            @Override
            public void run() {
                // With a null callback the database is not read at all.
                if (callback != null) {
                    List<String> keywordList = getSearchHistoryFromDb(limit);
                    callback.onSuccess(keywordList);
                }
            }
        });
    }

    /**
     * 清除搜索历史记录。
     *
     * @param callback 回调清除结果。
     */
    public void clearSearchHistory(final SimpleResultCallback callback) {
        taskDispatcher.getWorkHandler().post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    // Delivers true when the table was cleared and false when no db helper exists.
                    callback.onSuccess(clearSearchHistoryFromDb());
                }
            }
        });
    }

    private List<String> getSearchHistoryFromDb(int limit) {
        List<String> keyWordList = new ArrayList<>();
        if (taskDispatcher.getDbHelper() != null) {
            SQLiteDatabase db = taskDispatcher.getDbHelper().getWritableDatabase();
            // limit is concatenated as an int, e.g. limit 5 ends the query with "limit 5";
            // keywords are de-duplicated and ordered by create_time descending, and the list stays
            // empty without a db helper.
            String sql = "select distinct key_word from t_search_record order by create_time desc limit " + limit;
            Cursor cursor = db.rawQuery(sql, null);
            while (cursor.moveToNext()) {
                keyWordList.add(cursor.getString(0));
            }
            cursor.close();
        }
        return keyWordList;
    }

    private boolean clearSearchHistoryFromDb() {
        if (taskDispatcher.getDbHelper() != null) {
            SQLiteDatabase db = taskDispatcher.getDbHelper().getWritableDatabase();
            String sql = "delete from t_search_record";
            db.execSQL(sql);
            db.delete("t_search_record", null, null);
            return true;
        }
        return false;
    }

    /**
     * 缓存上次刷新的时间。
     */
    public void cacheRefreshTime() {
        SharedPreferences.Editor editor = preferences.edit();
        // Epoch milliseconds; getRefreshTime returns 0 until this has run, and clearAllCache keeps
        // the value.
        editor.putLong("refresh_time", System.currentTimeMillis());
        editor.apply();
    }

    public Long getRefreshTime() {
        return preferences.getLong("refresh_time", 0);
    }

}
