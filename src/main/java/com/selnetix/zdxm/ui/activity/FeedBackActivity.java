/*
 * Collects a contact and a feedback text, and a counter below the text shows its length as the
 * user types. The middle "提交" button in the action bar checks that both fields are filled in, then
 * shows a success toast and closes the screen. The submit path only checks the input and shows
 * toasts; it makes no request. The image list and the confirm view are looked up, but only the
 * counter gets a listener here.
 */
package com.selnetix.zdxm.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.selnetix.zdxm.R;
import com.selnetix.zdxm.adapter.FeedImgAdapter;
import com.selnetix.zdxm.utils.ToastUtil;

/**
 * 意见反馈
 */
public class FeedBackActivity extends BaseActivity implements View.OnClickListener{
    private ActionBar actionBar;
    private EditText etInputPhone;
    private EditText etFeedBackInputContent;
    /**
     * Shows the typed length against a limit of 200.
     */
    private TextView text_lenth;
    private RecyclerView recyclerView;
    private FeedImgAdapter adapter;
    private TextView tv_confirm;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        actionBar = new ActionBar();
        actionBar.setTitle("意见反馈");
        actionBar.setOptionVisible(View.GONE);
        actionBar.setMiddleTitle("提交");
        initViews();
    }

    private void initViews() {
        etInputPhone = findViewById(R.id.et_input_phone);
        etFeedBackInputContent = findViewById(R.id.et_input_content);
        text_lenth = findViewById(R.id.text_lenth);
        recyclerView = findViewById(R.id.recyclerView);
        tv_confirm= findViewById(R.id.tv_confirm);


        etFeedBackInputContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Example: 57 typed characters show as "57/200". The 200 is only displayed here,
                // not enforced.
                text_lenth.setText(s.length() + "/200");
            }
        });

    }

    @Override
    public void onMidClick() {
        super.onMidClick();
        // Input is trimmed, so text of only spaces counts as empty. The phone check comes first,
        // so only the first missing field gets a toast.
        if (TextUtils.isEmpty(etInputPhone.getText().toString().trim())) {
            ToastUtil.getInstance(mContext).showShortToast("请输入联系方式");
            return;
        }
        if (TextUtils.isEmpty(etFeedBackInputContent.getText().toString().trim())) {
            ToastUtil.getInstance(mContext).showShortToast("请输入您要反馈的内容");
            return;
        }
        // A success toast, then the screen closes; both fields are non-blank by this point.
        ToastUtil.getInstance(mContext).showShortToast("反馈成功");
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_confirm:
                ToastUtil.getInstance(mContext).showShortToast("您点击了提交按钮，相应功能正在完善");
                break;
        }
    }
}
