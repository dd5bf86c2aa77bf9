/*
 * Screen that writes a leader instruction (批示) for the task passed in as the "projectDetailInfo"
 * extra. The user enters a title and content, and onMidClick checks both and sends them with the
 * task's item id through ProjectTask.createProjectPiShi. A success toast closes the screen; a
 * failure leaves it open with the server's message so the input can be sent again.
 */
package com.selnetix.zdxm.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.example.lib.lib.ProjectTask;
import com.example.lib.lib.SimpleResultCallback;
import com.example.lib.lib.ZaErrorCode;
import com.example.lib.lib.model.ProjectDetailInfo;
import com.selnetix.zdxm.R;
import com.selnetix.zdxm.utils.ToastUtil;

/**
 * <P>生成批示</P>
 */
public class CreatePiShiActivity extends BaseActivity {

    private ActionBar actionBar;
    private ProjectDetailInfo projectDetailInfo;
    private EditText et_pi_shi_biao_ti, et_pi_shi_nei_rong;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_pi_shi);
        projectDetailInfo = getIntent().getParcelableExtra("projectDetailInfo");
        actionBar = new ActionBar();
        actionBar.setOptionVisible(View.INVISIBLE);
        actionBar.setTitle("生成批示");
        actionBar.setMiddleTitle("提交");
        et_pi_shi_biao_ti = findViewById(R.id.et_pi_shi_biao_ti);
        et_pi_shi_nei_rong = findViewById(R.id.et_pi_shi_nei_rong);
        // Without the task there is no item id for onMidClick to send, so the screen toasts and
        // closes instead of waiting for input.
        if (projectDetailInfo == null) {
            ToastUtil.getInstance(mContext).showShortToast("数据异常");
            finish();
        }
    }

    @Override
    public void onMidClick() {
        // Both fields are trimmed, so input of only spaces counts as empty; the title is checked
        // before the content, so only the first missing one is reported.
        String title = et_pi_shi_biao_ti.getText().toString().trim();
        String content = et_pi_shi_nei_rong.getText().toString().trim();
        if (TextUtils.isEmpty(title)) {
            ToastUtil.getInstance(mContext).showShortToast("请输入批示标题");
            return;
        }
        if (TextUtils.isEmpty(content)) {
            ToastUtil.getInstance(mContext).showShortToast("请输入批示内容");
            return;
        }
        // No attachments here: the file value is the empty "docs|images|videos" form.
        ProjectTask.getInstance().createProjectPiShi(projectDetailInfo.getItemId(), title, content, "||", new SimpleResultCallback<Object>() {
            @Override
            public void onSuccessOnUiThread(Object result) {
                ToastUtil.getInstance(mContext).showShortToast("批示成功");
                finish();
            }

            @Override
            public void onFailOnUiThread(ZaErrorCode errorCode) {
                // The base callback runs first, then the error's own message is toasted and the
                // screen stays open.
                super.onFailOnUiThread(errorCode);
                ToastUtil.getInstance(mContext).showShortToast(errorCode.getMessage());
            }
        });
    }
}
