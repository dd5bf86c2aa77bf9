/*
 * Opens a per-account SQLite database named za_db by passing a DBContext, built from the context
 * and accountId, to SQLiteOpenHelper. When the database is first created, onCreate builds the
 * search-history and login-info tables and then lets an optional DbHelperCallback add its own
 * schema, all in one transaction.
 */
package com.example.lib.lib.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DbHelper extends SQLiteOpenHelper {

    public static final String TABLE_NAME_LOGIN_INFO = "t_login_info";


    private static final String DB_NAME = "za_db";
    private static final int DB_VERSION = 1;
    public static final String TABLE_NAME_SEARCH_HISTORY_RECORD = "t_search_record";//搜索记录表
    /**
     * key_word is UNIQUE, so a plain insert of a keyword that already exists is rejected by
     * SQLite. Callers must replace or update the row instead. create_time defaults to 0.
     */
    private static final String TABLE_SEARCH_HISTORY_RECORD =
            "CREATE TABLE IF NOT EXISTS " + TABLE_NAME_SEARCH_HISTORY_RECORD + " (\n"
                    + "  'key_word' VARCHAR(" + 256 + ") UNIQUE,\n"
                    + "  'create_time' INTEGER NOT NULL DEFAULT " + 0 + "\n"
                    + "  );";
    /**
     * user_id is UNIQUE. Every enable_* permission flag and department_id default to 0. auth_list
     * is NOT NULL and has no default, so every insert must supply it.
     */
    private static final String TABLE_LOGIN_USER_INFO = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME_LOGIN_INFO + "(\n"
            + "'user_id' VARCHAR(" + 256 + ") UNIQUE, \n"
            + "'user_name' VARCHAR(" + 256 + "),\n"
            + "'real_name' VARCHAR(" + 256 + "),\n"

            + "'enable_create_problem' INTEGER  NOT NULL DEFAULT " + 0 + " , \n"
            + "'enable_dispatch_problem' INTEGER NOT NULL DEFAULT " + 0 + ",\n"
            + "'enable_check_problem' INTEGER NOT NULL DEFAULT " + 0 + ",\n"
            + "'enable_deal_problem' INTEGER NOT NULL DEFAULT " + 0 + ",\n"

            + "'enable_create_project' INTEGER NOT NULL DEFAULT " + 0 + ",\n"
            + "'enable_edit_project' INTEGER NOT NULL DEFAULT " + 0 + ",\n"

            + "'enable_create_supply' INTEGER NOT NULL DEFAULT " + 0 + ",\n"
            + "'enable_edit_supply' INTEGER NOT NULL DEFAULT " + 0 + ",\n"

            + "'role_name' VARCHAR(" + 256 + "),\n"
            + "'role_id' TEXT,\n"
            + "'department_name'VARCHAR(" + 256 + "),\n"
            + "'auth_list'TEXT NOT NULL  ,\n"
            + "'phone'TEXT,\n"
            + "'department_id'INTEGER NOT NULL DEFAULT " + 0 + "\n"
            + ");";

    private DbHelperCallback dbHelperCallback;

    public DbHelper(Context context, String accountId, DbHelperCallback dbHelperCallback) {
        // DB_VERSION is passed to SQLiteOpenHelper. Raising it is what makes the framework call
        // onUpgrade for existing databases.
        super(new DBContext(context, accountId), DB_NAME, null, DB_VERSION);
        this.dbHelperCallback = dbHelperCallback;
    }


    @Override
    public void onCreate(SQLiteDatabase db) {
        // The two CREATE TABLE statements and the callback's statements commit together only when
        // setTransactionSuccessful is reached before endTransaction.
        db.beginTransaction();

        db.execSQL(TABLE_SEARCH_HISTORY_RECORD);
        db.execSQL(TABLE_LOGIN_USER_INFO);

        // The callback is optional. With null, only the two built-in tables are created.
        if (dbHelperCallback != null){
            dbHelperCallback.onCreate(db);
        }

        db.setTransactionSuccessful();
        db.endTransaction();

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

}
