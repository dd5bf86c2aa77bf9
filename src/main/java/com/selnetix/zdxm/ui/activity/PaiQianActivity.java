/*
 * Assigns a problem to a handling unit. It reads a ProblemDetailInfo from the intent. The user
 * then picks a department in ChuLiDepartMentActivity (request code 2000), picks a deadline in a
 * day-picker popup and types a requirement. Tapping tv_status runs onOptionClick, which checks
 * these inputs and calls ProblemTask.assignProblem. On success the screen returns RESULT_OK with
 * its launching intent and finishes. When the problem's dealWay is "2", the unit comes from the
 * problem itself, so the department field is filled in and disabled.
 */
package com.selnetix.zdxm.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.example.lib.lib.CacheTask;
import com.example.lib.lib.ProblemTask;
import com.example.lib.lib.SimpleResultCallback;
import com.example.lib.lib.ZaErrorCode;
import com.example.lib.lib.model.DealProblemInfo;
import com.example.lib.lib.model.DepartmentListInfo;
import com.example.lib.lib.model.ProblemDetailInfo;
import com.selnetix.zdxm.R;
import com.selnetix.zdxm.intef.ISelectListener;
import com.selnetix.zdxm.utils.PopUtils;
import com.selnetix.zdxm.utils.ToastUtil;

public class PaiQianActivity extends BaseActivity implements View.OnClickListener {

    private ActionBar actionBar; //头部实体类
    private ProblemDetailInfo problemDetailInfo;   //问题详情实体类
    private TextView tv_status, tv_chu_li_dan_wei_content, tv_chu_li_qi_xian_content; //头部提交。与  处理单位 ，处理期限
    private EditText et_chu_li_yao_qiu_content;  //处理要求
    /**
     * Stays null until onActivityResult receives a picked department. Until then onOptionClick
     * sends 0 as the department id.
     */
    private DepartmentListInfo departmentListInfo; //处理部们的实体类

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_pai_qian);

        // The caller must pass a ProblemDetailInfo under "problemDetail". initView reads it with
        // no null check.
        problemDetailInfo = (ProblemDetailInfo) getIntent().getSerializableExtra("problemDetail");
        actionBar = new ActionBar();
        actionBar.setTitle("问题派遣");
        // The option is hidden, so submission runs through the tv_status click in onClick instead.
        actionBar.setOptionVisible(View.INVISIBLE); //隐藏提交按钮


        initView();
    }

    private void initView() {

        tv_status = findViewById(R.id.tv_status);
        tv_status.setOnClickListener(this);//头部按钮
        tv_chu_li_dan_wei_content = findViewById(R.id.tv_chu_li_dan_wei_content);
        et_chu_li_yao_qiu_content = findViewById(R.id.et_chu_li_yao_qiu_content);
        tv_chu_li_qi_xian_content = findViewById(R.id.tv_chu_li_qi_xian_content);
        tv_chu_li_dan_wei_content.setOnClickListener(this);
        tv_chu_li_qi_xian_content.setOnClickListener(this);

        //处理方式为2时，处理单位已经指定，且不能更改
        if ("2".equals(problemDetailInfo.getDealWay())) {
            tv_chu_li_dan_wei_content.setText(problemDetailInfo.getWorkUnit());
            tv_chu_li_dan_wei_content.setEnabled(false); //不允许点击去更改
        }
    }

    //头部提交

    @Override
    public void onOptionClick() {
        //布置问题
        int userId = CacheTask.getInstance().getMyStaffInfo().getUserId();
        // 0 when no department has come back from ChuLiDepartMentActivity; then none is sent.
        int departMentId = departmentListInfo == null ? 0 : departmentListInfo.getDepartId();
        String processDetail = et_chu_li_yao_qiu_content.getText().toString().trim();
        // Stays empty unless the date picker has written text into tv_chu_li_qi_xian_content.
        String deadlineDt = ""; //日期选择
        // The coordinates are always sent as "0"; nothing on this screen sets them.
        String doubleX = "0";// 默认0
        String doubleY = "0";// 默认0
        if (!TextUtils.isEmpty(tv_chu_li_qi_xian_content.getText().toString())) {
            deadlineDt = tv_chu_li_qi_xian_content.getText().toString();
        }
        // Checks run in a fixed order: login, unit, deadline, requirement. Each failure shows one
        // toast and returns before any request is made.
        if (userId <= 0) {
            ToastUtil.getInstance(mContext).showShortToast("账号异常，请重新登录");
            return;
        }
        // dealWay "2" is handled by the problem's work unit; any other needs a picked department.
        if ("2".equals(problemDetailInfo.getDealWay()) ? TextUtils.isEmpty(problemDetailInfo.getWorkUnit()) : departMentId <= 0) {
            ToastUtil.getInstance(mContext).showShortToast("请选择处理单位");
            return;
        }
        if (TextUtils.isEmpty(deadlineDt)) {
            ToastUtil.getInstance(mContext).showShortToast("请选择处理限期");
            return;
        }
        if (TextUtils.isEmpty(processDetail)) {
            ToastUtil.getInstance(mContext).showShortToast("请输入处理要求");
            return;
        }
        // The deadline is sent exactly as the picker formatted it; no parsing happens here.
        ProblemTask.getInstance().assignProblem(problemDetailInfo.getProblemId(), userId, processDetail, doubleX, doubleY, departMentId, deadlineDt, new SimpleResultCallback<DealProblemInfo>() {
            @Override
            public void onSuccessOnUiThread(DealProblemInfo dealProblemInfo) {
                ToastUtil.getInstance(mContext).showShortToast("派遣成功");
                // Returning the launching intent hands the caller back its own extras along with
                // RESULT_OK.
                setResult(RESULT_OK, getIntent());
                ((Activity) mContext).finish();
            }

            @Override
            public void onFail(ZaErrorCode errorCode, String msg) {
                super.onFail(errorCode, msg);
                // Only the server message is shown; the screen stays open so the user can retry.
                ToastUtil.getInstance(mContext).showShortToast(msg);
            }
        });
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.tv_status: //右边按钮跳转进 提交
                onOptionClick();
                break;
            case R.id.tv_chu_li_dan_wei_content://处理单位后面的文字  跳转进  处理单位
                Intent intent = new Intent(mContext, ChuLiDepartMentActivity.class);
                // 2000 must match the request code that onActivityResult checks.
                startActivityForResult(intent, 2000);
                break;
            case R.id.tv_chu_li_qi_xian_content: //处理限期后面的文字   进行时间选择
                // The picked time is stored only as label text, and onOptionClick later reads that
                // text back as the deadline.
                PopUtils.newIntence().showPickTimeDay((Activity) mContext, true, new ISelectListener() {
                    @Override
                    public void onTimeSelect(String time) {
                        super.onTimeSelect(time);
                        tv_chu_li_qi_xian_content.setText(time);
                    }
                });
                break;
        }

    }
//拿取到用户选择的部门信息

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 2000) {
            if (resultCode == RESULT_OK) {
                // The department arrives under "departInfo". Only a non-null value replaces the
                // label text.
                departmentListInfo = (DepartmentListInfo) data.getSerializableExtra("departInfo");
                if (departmentListInfo != null) {
                    tv_chu_li_dan_wei_content.setText(departmentListInfo.getDepartName());
                }
            }
        }
    }
}
