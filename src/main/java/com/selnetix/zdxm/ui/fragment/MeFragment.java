/*
 * Profile page. It reads the cached staff info once when the view is created and fills in the
 * avatar, name, department and cache size. The project and question rows are made visible for role
 * ids "5" and "6". onClick dispatches taps by view id: most rows open an activity, while the cache
 * row asks for confirmation through a TipDialog and then clears the cache and refreshes the shown
 * size. curUser is shared by initView, initData and the dialog callback. initData assumes curUser
 * is non-null, so each caller checks it first.
 */
package com.selnetix.zdxm.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.example.lib.lib.CacheTask;
import com.example.lib.lib.model.LoginInfo;
import com.selnetix.zdxm.R;
import com.selnetix.zdxm.ui.activity.AboutActivity;
import com.selnetix.zdxm.ui.activity.MyProjectActivity;
import com.selnetix.zdxm.ui.activity.MyQuestionActivity;
import com.selnetix.zdxm.ui.activity.UserInfoActivity;
import com.selnetix.zdxm.utils.FileUtils;
import com.selnetix.zdxm.widget.ListItemTextView;
import com.selnetix.zdxm.widget.TipDialog;

public class MeFragment extends Fragment implements View.OnClickListener {
    private ImageView me_iv_photo;
    private RelativeLayout rl_user_info;
    private ListItemTextView litv_user_project;
    private ListItemTextView litv_user_question;
    private ListItemTextView litv_user_clear_chche;
    private ListItemTextView litv_user_about_us;
    private TextView tv_post;
    private TextView tv_user_name;
    /**
     * A snapshot taken in initView; null leaves the name, photo and cache size unfilled.
     */
    private LoginInfo curUser;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return initView(inflater, container);
    }

    private View initView(LayoutInflater inflater, ViewGroup container) {
        // Read before inflation and never re-read afterwards.
        curUser = CacheTask.getInstance().getMyStaffInfo();
        View view = inflater.inflate(R.layout.fragment_me, container, false);
        me_iv_photo = view.findViewById(R.id.civ_title);
        rl_user_info = view.findViewById(R.id.rl_user_info);
        rl_user_info.setOnClickListener(this);
        litv_user_project = view.findViewById(R.id.litv_user_project);
        litv_user_project.setOnClickListener(this);
        litv_user_question = view.findViewById(R.id.litv_user_question);
        litv_user_question.setOnClickListener(this);
        litv_user_clear_chche = view.findViewById(R.id.litv_user_clear_chche);
        litv_user_clear_chche.setOnClickListener(this);
        litv_user_about_us = view.findViewById(R.id.litv_user_about_us);
        litv_user_about_us.setOnClickListener(this);
        tv_post = view.findViewById(R.id.tv_post);
        tv_user_name = view.findViewById(R.id.tv_name);
        // initData dereferences curUser without a check of its own.
        if (curUser != null){
            initData();
        }
        return view;
    }

    private void initData() {
        // A role id of "5" or "6" shows both rows; any other or empty role leaves them with their
        // inflated visibility.
        if (!TextUtils.isEmpty(curUser.getRoleId()) && (curUser.getRoleId().equals("5") || curUser.getRoleId().equals("6"))){
            litv_user_project.setVisibility(View.VISIBLE);
            litv_user_question.setVisibility(View.VISIBLE);
        }
        // The LoginInfo object itself is the load model, so the image it turns into depends on a
        // Glide model loader for that type. On failure default_avatar is shown.
        Glide.with(getContext()).load(curUser).apply(new RequestOptions().error(R.drawable.default_avatar)).into(me_iv_photo);
        // With string concatenation, a null name is shown as the text "null".
        tv_user_name.setText("" + curUser.getUserName());
        tv_post.setText(""+curUser.getDepartmentName());


        String totalCacheSize;
        // If computing the cache size throws, only the stack trace is printed and the row keeps
        // its previous detail text.
        try {
            totalCacheSize = FileUtils.getTotalCacheSize(getContext());
            litv_user_clear_chche.setDetail(totalCacheSize);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        // Each case matches one of the views that initView registered this listener on.
        switch (v.getId()) {
            case R.id.rl_user_info:
                startActivity(new Intent(getContext(), UserInfoActivity.class));
                break;
            case R.id.litv_user_clear_chche:
                // The dialog has an empty title; its message and button text come from string
                // resources.
                TipDialog clearDialog = TipDialog.newInstance(getContext(), "", getString(R.string.clear_cache_content), getString(R.string.string_clear));
                clearDialog.setPromptButtonClickedListener(new TipDialog.OnPromptButtonClickedListener() {
                    @Override
                    public void onPositiveButtonClicked() {
                        FileUtils.clearAllCache(getContext());
                        // Re-runs initData() so the cache entry shows the size left after
                        // clearing; as in initView, only with a user.
                        if (curUser != null) {
                            initData();
                        }
                    }

                    @Override
                    public void onNegativeButtonClicked() {

                    }
                });
                // The cache is cleared only in the positive-button callback, so dismissing the
                // dialog changes nothing.
                clearDialog.show();
                break;
            case R.id.litv_user_project:
                startActivity(new Intent(getContext(), MyProjectActivity.class));
                break;
            case R.id.litv_user_question:
                startActivity(new Intent(getContext(), MyQuestionActivity.class));
                break;
            case R.id.litv_user_about_us:
                startActivity(new Intent(getContext(), AboutActivity.class));
                break;
            default:
                break;
        }
    }
}
