/*
 * Saves the logged-in user's profile and permission flags in the local t_login_info table and
 * reads them back. On each successful login the base class is notified first. The LoginInfo is
 * then written in one transaction. getStaffInfoFromDB rebuilds a LoginInfo from the stored row for
 * a given user id. The auth list is kept as a single comma-joined string, which the reader splits
 * again.
 */
package com.example.lib.lib;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.example.lib.lib.model.LoginInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class UserTask extends ITask {

    /**
     * Returns the single instance, which is created when SingleTonHolder is first loaded.
     */
    public static UserTask getInstance() {
        return SingleTonHolder.sInt;
    }
    private static class SingleTonHolder {

        private static UserTask sInt = new UserTask();
    }

    private UserTask() {
    }

    @Override
    protected void onInit(Context context, TaskDispatcher dispatcher) {
        super.onInit(context, dispatcher);
    }

    @Override
    public void onLoginSuccess(String currentToken, LoginInfo myInfo) {
        super.onLoginSuccess(currentToken, myInfo);
        // Runs on every login success, so the stored row follows the latest profile received.
        saveStaffInfoToDb(myInfo);
    }

    private void saveStaffInfoToDb(LoginInfo myInfo) {
        // The auth list goes into one text column; for example, ["a","b"] becomes "a,b". The
        // reader splits on the same comma, so an entry containing a comma comes back as two
        // entries.
        String authlistString = TextUtils.join(",",myInfo.getAuthList());
        if(authlistString==null)authlistString="";
        SQLiteDatabase db = taskDispatcher.getDbHelper().getWritableDatabase();
        // When the insert conflicts on a unique key of t_login_info, the existing row is replaced
        // instead of the insert failing.
        String sql = "INSERT OR REPLACE INTO t_login_info(user_id,user_name,real_name,enable_create_problem,enable_dispatch_problem," +
                "enable_check_problem,enable_deal_problem,enable_create_project,enable_edit_project,enable_create_supply,enable_edit_supply," +
                "role_name,role_id,department_name,auth_list,phone,department_id)VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
        db.beginTransaction();    // 手动设置开始事务
        SQLiteStatement stat = db.compileStatement(sql);
        try {
            // Bind indexes 1 to 17 follow the column list above, in order. user_id and role_id are
            // stored as text, so user id 1001 is bound as "1001".
            stat.bindString(1, ""+myInfo.getUserId());
            stat.bindString(2, myInfo.getUserName());
            stat.bindString(3, myInfo.getRealName());
            stat.bindLong(4,myInfo.getEnableCreateProblem());
            stat.bindLong(5,myInfo.getEnableDispatchProblem());
            stat.bindLong(6,myInfo.getEnableCheckProblem());
            stat.bindLong(7,myInfo.getEnableDealProblem());
            stat.bindLong(8,myInfo.getEnableCreateProject());
            stat.bindLong(9,myInfo.getEnableEditProject());
            stat.bindLong(10,myInfo.getEnableCreateSupply());
            stat.bindLong(11,myInfo.getEnableEditSupply());
            stat.bindString(12, myInfo.getRoleName());
            stat.bindString(13, String.valueOf(myInfo.getRoleId()));
            stat.bindString(14, myInfo.getDepartmentName());
            stat.bindString(15,authlistString);
            stat.bindString(16, myInfo.getPhone());
            stat.bindLong(17,myInfo.getDepartmentId());
            stat.executeInsert();
            db.setTransactionSuccessful();    //设置事务处理成功，不设置会自动回滚不提交
        } finally {
            // A null text field makes bindString throw; the statement is still closed and the
            // transaction ended (rolled back), so the database stays free for later writes.
            stat.close();
            db.endTransaction();        //处理完成
        }
    }


    @Nullable
    public LoginInfo getStaffInfoFromDB(String userId) {
        // A null or empty id returns null without touching the database.
        if(TextUtils.isEmpty(userId))return null;
        LoginInfo staffInfo = null;
        SQLiteDatabase db = taskDispatcher.getDbHelper().getWritableDatabase();
        String sql = "SELECT * FROM t_login_info where user_id = ? ";
        Cursor cursor = db.rawQuery(sql,new String[]{userId});
        // Only the first matching row is read. When no row matches, the method returns null.
        if(cursor.moveToFirst()) {
            staffInfo = new LoginInfo();
            // The id comes from the argument, not the row, and is parsed as an int, so a
            // non-numeric id throws NumberFormatException.
            staffInfo.setUserId(Integer.parseInt(userId));
            staffInfo.setUserName(cursor.getString(cursor.getColumnIndex("user_name")));
            staffInfo.setRealName(cursor.getString(cursor.getColumnIndex("real_name")));
            staffInfo.setRoleName(cursor.getString(cursor.getColumnIndex("role_name")));
            staffInfo.setDepartmentName(cursor.getString(cursor.getColumnIndex("department_name")));
            staffInfo.setRoleId(cursor.getString(cursor.getColumnIndex("role_id")));
            staffInfo.setPhone(cursor.getString(cursor.getColumnIndex("phone")));
            staffInfo.setDepartmentId(cursor.getInt(cursor.getColumnIndex("department_id")));
            staffInfo.setEnableCreateProblem(cursor.getInt(cursor.getColumnIndex("enable_create_problem")));
            staffInfo.setEnableDispatchProblem(cursor.getInt(cursor.getColumnIndex("enable_dispatch_problem")));
            staffInfo.setEnableCheckProblem(cursor.getInt(cursor.getColumnIndex("enable_check_problem")));
            staffInfo.setEnableDealProblem(cursor.getInt(cursor.getColumnIndex("enable_deal_problem")));
            staffInfo.setEnableCreateProject(cursor.getInt(cursor.getColumnIndex("enable_create_project")));
            staffInfo.setEnableEditProject(cursor.getInt(cursor.getColumnIndex("enable_edit_project")));
            staffInfo.setEnableCreateSupply(cursor.getInt(cursor.getColumnIndex("enable_create_supply")));
            staffInfo.setEnableEditSupply(cursor.getInt(cursor.getColumnIndex("enable_edit_supply")));

            String authString = cursor.getString(cursor.getColumnIndex("auth_list"));
            List<String> authArrayList = new ArrayList<>();
            // A null or empty stored string gives an empty mutable list. Otherwise Arrays.asList
            // returns a fixed-size list backed by the split array, so callers cannot add to it or
            // remove from it.
            if(!TextUtils.isEmpty(authString))authArrayList = Arrays.asList(authString.split(","));
            staffInfo.setAuthList(authArrayList);
        }
        cursor.close();
        return staffInfo;
    }


}
