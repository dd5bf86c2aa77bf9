/*
 * Shows two groups of four counts for the current user, one for projects and one for problems, and
 * opens a list screen when a row is tapped. Each time the page becomes visible, setUserVisibleHint
 * sends two independent requests to AccountTask with the user id from CacheTask. Each reply is
 * stored in a field, and the matching four text views are redrawn from it. A failed reply redraws
 * from whatever was stored before, which is zeros when nothing has arrived yet. Taps on the eight
 * rows go through onClick to one of two helpers, which start an activity with a fixed string code
 * in the Intent extras.
 */
package com.selnetix.zdxm.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.lib.lib.AccountTask;
import com.example.lib.lib.CacheTask;
import com.example.lib.lib.SimpleResultCallback;
import com.example.lib.lib.ZaErrorCode;
import com.example.lib.lib.model.AccountProblemInfo;
import com.example.lib.lib.model.AccountProjectInfo;
import com.selnetix.zdxm.R;
import com.selnetix.zdxm.ui.activity.ConventionalProblemsActivity;
import com.selnetix.zdxm.ui.activity.ZFProjectActivity;

/**
 * description :我的 任务状态
 */

public class RenWuZhuangTaiFragment extends Fragment implements View.OnClickListener {
    /**
     * Project group: each tappable row is paired with the text view that shows its count. All are
     * bound in initView.
     */
    private LinearLayout rl_wen_ti_yan_zhong;
    private TextView tv_wen_ti_yan_zhong_project;
    private LinearLayout rl_ren_wu_yu_qi;
    private TextView tv_yu_qi_project;
    private LinearLayout rl_wen_ti_qing_wei;
    private TextView tv_wen_ti_qing_wei_project;
    private LinearLayout rl_zheng_chang_tui_jin;
    private TextView tv_zheng_chang_tui_jin_account;
    /**
     * Last successful replies. They stay null until the first success, and a failed reply does not
     * overwrite them.
     */
    private AccountProblemInfo mAccountProblemInfo;
    private AccountProjectInfo mAccountProjectInfo;

    /**
     * Problem group, bound and wired the same way as the project group above.
     */
    private LinearLayout rl_wen_ti_wen_ti_yan_zhong;
    private TextView tv_wen_ti_yan_zhong_problem;
    private LinearLayout rl_wen_ti_yu_qi;
    private TextView tv_yu_qi_problem_account;
    private LinearLayout rl_wen_ti_wen_ti_qing_wei;
    private TextView tv_wen_ti_jie_jue_zhong_problem_account;
    private LinearLayout rl_wen_ti_jie_jue;
    private TextView tv_wan_cheng_problem_account;

    /**
     * Fragments need a public no-argument constructor so the framework can recreate them.
     */
    public RenWuZhuangTaiFragment() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the framework adds the returned view to the container
        // itself.
        View view = inflater.inflate(R.layout.fragment_ren_wu_zhuang_tai, container, false);
        initView(view);
        return view;
    }

    /**
     * A pager may call this before onCreateView. A reply that arrives with no view yet stays in
     * its field and is only drawn by a later call to initProblemData or initProjectData.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        Log.d(RenWuZhuangTaiFragment.class.getSimpleName(), "setUserVisibleHint, isVisibleToUser = " + isVisibleToUser);
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // Both counts are fetched again every time the page becomes visible. The two replies
            // may finish in either order, because each one redraws only its own group.
            loadProjectData();
            loadProblemData();
        }
    }

    private void loadProblemData() {
        // The chain has no null check, so the staff info must already be cached when the page is
        // shown.
        int userId = CacheTask.getInstance().getMyStaffInfo().getUserId();
        AccountTask.getInstance().getProblemCountByStatus(userId, new SimpleResultCallback<AccountProblemInfo>() {
            // This callback sets text on views, so it relies on being delivered on the main
            // thread.
            @Override
            public void onSuccessOnUiThread(AccountProblemInfo accountProblemInfo) {
                mAccountProblemInfo = accountProblemInfo;
                initProblemData();
            }

            @Override
            public void onFailOnUiThread(ZaErrorCode errorCode) {
                // mAccountProblemInfo is left as it was, so the redraw shows the last successful
                // counts, or zeros if none have arrived.
                super.onFailOnUiThread(errorCode);
                initProblemData();
            }
        });
    }

    private void loadProjectData() {
        int userId = CacheTask.getInstance().getMyStaffInfo().getUserId();
        AccountTask.getInstance().getCountByStatus(userId, new SimpleResultCallback<AccountProjectInfo>() {
            @Override
            public void onSuccessOnUiThread(AccountProjectInfo accountProjectInfo) {
                mAccountProjectInfo = accountProjectInfo;
                initProjectData();
            }

            @Override
            public void onFailOnUiThread(ZaErrorCode errorCode) {
                super.onFailOnUiThread(errorCode);
                initProjectData();
            }
        });
    }

    /**
     * Each count is turned into a String before it is inserted, so every format resource used here
     * needs a string placeholder such as %s. A %d placeholder would throw
     * IllegalFormatConversionException. For example, getBadly() returning 3 becomes "3" in the
     * first text view.
     */
    private void initProblemData() {
        // Nothing to draw while the page has no view: before it is created or after it is gone.
        if (getView() == null) {
            return;
        }
        // Mapping of values to views: badly, overtime, normal and finish fill the four problem
        // text views in that order.
        if (mAccountProblemInfo != null) {
            tv_wen_ti_yan_zhong_problem.setText(String.format(getResources().getString(R.string.wen_ti_yan_zhong_problem_account), String.valueOf(mAccountProblemInfo.getBadly())));
            tv_yu_qi_problem_account.setText(String.format(getResources().getString(R.string.yu_qi_problem_account), String.valueOf(mAccountProblemInfo.getOvertime())));
            tv_wen_ti_jie_jue_zhong_problem_account.setText(String.format(getResources().getString(R.string.wen_ti_jie_jue_zhong_problem_account), String.valueOf(mAccountProblemInfo.getNormal())));
            tv_wan_cheng_problem_account.setText(String.format(getResources().getString(R.string.wan_cheng_problem_account), String.valueOf(mAccountProblemInfo.getFinish())));
        } else {
            tv_wen_ti_yan_zhong_problem.setText(String.format(getResources().getString(R.string.wen_ti_yan_zhong_problem_account), "0"));
            tv_yu_qi_problem_account.setText(String.format(getResources().getString(R.string.yu_qi_problem_account), "0"));
            tv_wen_ti_jie_jue_zhong_problem_account.setText(String.format(getResources().getString(R.string.wen_ti_jie_jue_zhong_problem_account), "0"));
            tv_wan_cheng_problem_account.setText(String.format(getResources().getString(R.string.wan_cheng_problem_account), "0"));
        }
    }

    /**
     * Same pattern as initProblemData, with the same null-view guard. Here badly, overtime,
     * advance and normal fill the four project text views, and "0" is used when no reply is
     * stored.
     */
    private void initProjectData() {
        if (getView() == null) {
            return;
        }
        if (mAccountProjectInfo != null) {
            tv_wen_ti_yan_zhong_project.setText(String.format(getResources().getString(R.string.wen_ti_yan_zhong_project_account), String.valueOf(mAccountProjectInfo.getBadly())));
            tv_yu_qi_project.setText(String.format(getResources().getString(R.string.yu_qi_project_account), String.valueOf(mAccountProjectInfo.getOvertime())));
            tv_wen_ti_qing_wei_project.setText(String.format(getResources().getString(R.string.wen_ti_qing_wei_project_account), String.valueOf(mAccountProjectInfo.getAdvance())));
            tv_zheng_chang_tui_jin_account.setText(String.format(getResources().getString(R.string.zheng_chang_tui_jin_project_account), String.valueOf(mAccountProjectInfo.getNormal())));
        } else {
            tv_wen_ti_yan_zhong_project.setText(String.format(getResources().getString(R.string.wen_ti_yan_zhong_project_account), "0"));
            tv_yu_qi_project.setText(String.format(getResources().getString(R.string.yu_qi_project_account), "0"));
            tv_wen_ti_qing_wei_project.setText(String.format(getResources().getString(R.string.wen_ti_qing_wei_project_account), "0"));
            tv_zheng_chang_tui_jin_account.setText(String.format(getResources().getString(R.string.zheng_chang_tui_jin_project_account), "0"));
        }
    }

    @Deprecated
    private void initData() {
    }

    /**
     * Must run before either init*Data method sets text, because those methods write straight into
     * the fields bound here. onCreateView calls it once per new view.
     */
    private void initView(View view) {
        rl_wen_ti_yan_zhong = view.findViewById(R.id.rl_wen_ti_yan_zhong);
        tv_wen_ti_yan_zhong_project = view.findViewById(R.id.tv_wen_ti_yan_zhong_project);

        rl_ren_wu_yu_qi = view.findViewById(R.id.rl_ren_wu_yu_qi);
        tv_yu_qi_project = view.findViewById(R.id.tv_yu_qi_project);

        rl_wen_ti_qing_wei = view.findViewById(R.id.rl_wen_ti_qing_wei);
        tv_wen_ti_qing_wei_project = view.findViewById(R.id.tv_wen_ti_qing_wei_project);

        rl_zheng_chang_tui_jin = view.findViewById(R.id.rl_zheng_chang_tui_jin);
        tv_zheng_chang_tui_jin_account = view.findViewById(R.id.tv_zheng_chang_tui_jin_account);


        // Every row uses this fragment as its click listener, and onClick tells the rows apart by
        // view id.
        rl_wen_ti_yan_zhong.setOnClickListener(this);
        rl_ren_wu_yu_qi.setOnClickListener(this);
        rl_wen_ti_qing_wei.setOnClickListener(this);
        rl_zheng_chang_tui_jin.setOnClickListener(this);

        rl_wen_ti_wen_ti_yan_zhong = view.findViewById(R.id.rl_wen_ti_wen_ti_yan_zhong);
        tv_wen_ti_yan_zhong_problem = view.findViewById(R.id.tv_wen_ti_yan_zhong_problem);

        rl_wen_ti_yu_qi = view.findViewById(R.id.rl_wen_ti_yu_qi);
        tv_yu_qi_problem_account = view.findViewById(R.id.tv_yu_qi_problem_account);

        rl_wen_ti_wen_ti_qing_wei = view.findViewById(R.id.rl_wen_ti_wen_ti_qing_wei);
        tv_wen_ti_jie_jue_zhong_problem_account = view.findViewById(R.id.tv_wen_ti_jie_jue_zhong_problem_account);

        rl_wen_ti_jie_jue = view.findViewById(R.id.rl_wen_ti_jie_jue);
        tv_wan_cheng_problem_account = view.findViewById(R.id.tv_wan_cheng_problem_account);

        rl_wen_ti_wen_ti_yan_zhong.setOnClickListener(this);
        rl_wen_ti_yu_qi.setOnClickListener(this);
        rl_wen_ti_wen_ti_qing_wei.setOnClickListener(this);
        rl_wen_ti_jie_jue.setOnClickListener(this);


    }

    /**
     * Project rows call startZfProjectByIssueLevel with "5", "0", "1" or "2". Problem rows call
     * startProblemActivityByOverTime with "0" to "3". For example, a tap on rl_ren_wu_yu_qi starts
     * ZFProjectActivity with issueLevel "0". Any other id is ignored.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_wen_ti_yan_zhong:
                startZfProjectByIssueLevel("5");
                break;
            case R.id.rl_ren_wu_yu_qi:
                startZfProjectByIssueLevel("0");
                break;
            case R.id.rl_wen_ti_qing_wei:
                startZfProjectByIssueLevel("1");
                break;
            case R.id.rl_zheng_chang_tui_jin:
                startZfProjectByIssueLevel("2");
                break;

            case R.id.rl_wen_ti_wen_ti_yan_zhong:
                startProblemActivityByOverTime("0");
                break;
            case R.id.rl_wen_ti_yu_qi:
                startProblemActivityByOverTime("1");
                break;
            case R.id.rl_wen_ti_wen_ti_qing_wei:
                startProblemActivityByOverTime("2");
                break;
            case R.id.rl_wen_ti_jie_jue:
                startProblemActivityByOverTime("3");
                break;

            default:
                break;
        }
    }

    /**
     * The code is passed as a String extra under the key "overTime", together with a fixed title.
     * These keys must match the ones the target activity reads. This is only called from a click,
     * while the fragment is attached.
     */
    private void startProblemActivityByOverTime(String overTime) {
        Intent intent = new Intent(getActivity(), ConventionalProblemsActivity.class);
        intent.putExtra("title", "问题管理");
        intent.putExtra("overTime", overTime);
        startActivity(intent);
    }

    /**
     * Along with issueLevel, this always sets isRenWuTongJi to true.
     */
    private void startZfProjectByIssueLevel(String issueLevel) {
        Intent i = new Intent(getContext(), ZFProjectActivity.class);
        i.putExtra("issueLevel", issueLevel);
        i.putExtra("isRenWuTongJi", true);
        startActivity(i);
    }
}
