/*
 * Shows one problem record, looked up by the id in the launching intent, on two tabs: a detail tab
 * and a process timeline. It also offers dispatch, deal, verify, delete and rank-change actions,
 * chosen from the record's status and the current staff's auth list. onCreate checks that
 * CacheTask holds staff info, binds views in initView, then getDatas asks ProblemTask for the
 * record. Its callback stores the first result in mProblemDetailInfo, and setDatas rebinds every
 * text, attachment grid, section visibility and button. getDatas runs again on every onResume and
 * whenever a child screen returns data, so setDatas must give the same result when run repeatedly
 * on the same views.
 */
package com.selnetix.zdxm.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.example.lib.lib.CacheTask;
import com.example.lib.lib.ProblemTask;
import com.example.lib.lib.SimpleResultCallback;
import com.example.lib.lib.ZaErrorCode;
import com.example.lib.lib.model.FileInfo;
import com.example.lib.lib.model.ProblemDetailInfo;
import com.example.lib.lib.model.ProcessInfo;
import com.selnetix.zdxm.R;
import com.selnetix.zdxm.adapter.BaseRecyclerAdapter;
import com.selnetix.zdxm.adapter.ProblemStateAdapter;
import com.selnetix.zdxm.adapter.ProjectDetailAdapter;
import com.selnetix.zdxm.utils.ToastUtil;
import com.selnetix.zdxm.utils.Utils;
import com.selnetix.zdxm.widget.SpaceItemDecoration;
import com.selnetix.zdxm.widget.TipDialog;
import com.selnetix.zdxm.widget.popmenu.DropPopMenu;
import com.selnetix.zdxm.widget.popmenu.MenuItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the click listener for the tab headers and the three bottom buttons; onClick dispatches
 * on the view id. The action button and the option menu both end in project_statue_update, which
 * matches on label text.
 */
public class ProblemDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Request codes passed to startActivityForResult for the deal, dispatch and verify screens.
     * onActivityResult does not tell them apart; it only refetches when the result carries data.
     */
    public static final int QUESTION_CHU_LI = 40000;
    public static final int QUESTION_PAI_QIAN = 40001;
    public static final int QUESTION_HE_SHI = 40002;
    private RelativeLayout rl_process_title, rl_project_detail;
    private View view_background_line_detail, view_background_line_title;
    private TextView tv_project_detail, tv_process;
    private LinearLayout ll_problem_detail, ll_process, ll_bottom_btn;
    private ScrollView scroll_view;
    private RecyclerView rl_wen_ti_fu_jian, rv_chu_li_fu_jian, rv_he_shi_fu_jian;
    private ProjectDetailAdapter wenTiFuJianAdapter, chuLiFuJianAdapter, heShiFuJianAdapter;

    private Button tv_fen_pai, tv_question_up, tv_delete;
    private GridLayoutManager mLayoutManager;
    /**
     * Read from the "problemId" extra and 0 when absent; used both for the fetch and for
     * questionDelete.
     */
    private int problemId;
    private RecyclerView rv_process;
    private ProblemStateAdapter processAdapter;
    private TextView tv_xiang_mu_wen_ti_content,  tv_wen_ti_fen_lei_content,tv_suo_shu_xiang_mu_content,tv_shang_bao_ren_content,tv_tv_shang_bao_shi_jian_content,
            tv_chu_li_fang_shi_content, tv_shang_bao_gei_content, tv_chu_li_dan_wei_content,
            tv_fen_pai_yi_jian_content ,tv_fen_pai_shi_jian_content, tv_chuli_qixian, tv_chu_li_yi_jian_content,
            tv_chu_li_jie_guo_content, tv_chu_li_shi_jian_content, tv_he_shi_jie_guo_content, tv_he_shi_shi_jian_content,tv_he_shi_miao_shu_content;
    /**
     * The three attachment lists are replaced wholesale in setDatas through Utils.setFiles; these
     * empty initial lists only exist before the first successful fetch.
     */
    private List<FileInfo> wenTifiles = new ArrayList<>();
    private List<FileInfo> chuLifiles = new ArrayList<>();
    private List<FileInfo> heShifiles = new ArrayList<>();
    private TextView tv_fen_pai_title,tv_chu_li_title,tv_he_shi_title;
    private LinearLayout ll_fen_pai_yi_jian,ll_fen_pai_shi_jian;
    private LinearLayout ll_chu_li_qi_xian,ll_chu_li_dan_wei, ll_chu_li_yi_jian, ll_chu_li_jie_guo,
            ll_chu_li_shi_jian,ll_tv_chu_li_fu_jian,ll_he_shi_jie_guo,ll_he_shi_miao_shu,ll_he_shi_shi_jian,ll_he_shi_fu_jian;
    /**
     * Null until a fetch succeeds; setDatas, getMenuList2, project_statue_update and
     * questionUpdate all read it, so they assume a fetch has already filled it.
     */
    private ProblemDetailInfo mProblemDetailInfo;
    //popwindowmenu
    private DropPopMenu mDropPopMenu;
    /**
     * This class only ever sets the option button to INVISIBLE (no staff rights, empty menu list,
     * or dealWay "0"); nothing here makes it visible again.
     */
    private ActionBar actionBar;
    /**
     * The staff check must come before initView and the fetch, because setDatas and the menu code
     * call getMyStaffInfo().getAuthList() without their own null test. The detail tab starts
     * selected, matching the theme/gray colours set below.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_problem_detail);
        actionBar = new ActionBar();
        actionBar.setTitle("问题详情");
        // getIntExtra falls back to 0 when the extra is missing, so a launch without the extra
        // fetches and deletes by id 0.
        problemId = getIntent().getIntExtra("problemId",0);

        // finish() alone does not stop onCreate; the return keeps initView and getDatas from
        // running for an account with no staff info.
        if(CacheTask.getInstance().getMyStaffInfo()==null) {
            ToastUtil.getInstance(mContext).showShortToast("账号异常");
            finish();
            return;
        }
        // The option button is hidden only when all three enable flags are 0; any one non-zero
        // flag leaves it to later checks in setDatas and getMenuList2.
        if((CacheTask.getInstance().getMyStaffInfo().getEnableDealProblem()==0)
            &&(CacheTask.getInstance().getMyStaffInfo().getEnableDispatchProblem()==0)
            &&(CacheTask.getInstance().getMyStaffInfo().getEnableCheckProblem()==0)){
            actionBar.setOptionVisible(View.INVISIBLE);
        }
        initView();
        tv_project_detail.setSelected(true);
        tv_project_detail.setTextColor(getResources().getColor(R.color.theme_color));
        tv_process.setTextColor(getResources().getColor(R.color.color_gray_text));
        if(null != mProblemDetailInfo) {
            setDatas();
        }
        // Because onResume also calls getDatas, a fresh launch issues two fetches, and each
        // success rebinds the whole screen.
        getDatas();
    }

    @Override
    protected void onResume() {
        super.onResume();
        getDatas();
    }

    /**
     * Fetches the record asynchronously; both callbacks run on the UI thread, so they may touch
     * views directly. Only the first element of the returned list is used; an empty list shows a
     * toast and leaves the previous data and views as they were.
     */
    private void getDatas() {
        ProblemTask.getInstance().retrieveByProblemId(problemId, new SimpleResultCallback<List<ProblemDetailInfo>>() {
            @Override
            public void onSuccessOnUiThread(List<ProblemDetailInfo> problemDetailInfo) {
                Log.d(TAG, TAG + "--get retrieve by problemid success");
                if(problemDetailInfo.size()>0) {
                    mProblemDetailInfo = problemDetailInfo.get(0);
                    setDatas();
                }else {
                    ToastUtil.getInstance(mContext).showShortToast("数据异常");
                }
            }

            @Override
            public void onFailOnUiThread(ZaErrorCode errorCode, String result) {
                super.onFailOnUiThread(errorCode, result);
                Log.d(TAG, TAG + "--get retrieve by problemid fail  ==== result == "+result);
                // The empty-string prefix makes a null result show as the text "null" instead of
                // throwing.
                ToastUtil.getInstance(mContext).showShortToast(""+result);
            }
        });
    }

    /**
     * Rebinds all fields from mProblemDetailInfo; it is called after every successful fetch, so
     * every view it may hide is first made visible again before the status rules apply.
     */
    private void setDatas() {
        // Prefixing with "" turns a null getter result into the text "null"; the same pattern is
        // used for most text fields below.
        tv_xiang_mu_wen_ti_content.setText(""+mProblemDetailInfo.getProblemDesc());
        // Issue types outside "0", "1" and "2" match no case, so the classification view keeps
        // whatever text it had before.
        switch (""+mProblemDetailInfo.getIssueType()) {
            case "0":
                tv_wen_ti_fen_lei_content.setText("安全问题");
                break;
            case "1":
                tv_wen_ti_fen_lei_content.setText("进度问题");
                break;
            case "2":
                tv_wen_ti_fen_lei_content.setText("需求问题");
                break;
        }
        tv_suo_shu_xiang_mu_content.setText(""+mProblemDetailInfo.getItemName());
        tv_shang_bao_ren_content.setText(""+mProblemDetailInfo.getUploadName());
        tv_tv_shang_bao_shi_jian_content.setText(""+mProblemDetailInfo.getUploadDt());
        // Only the exact string "0" shows the self-handled label; any other value, including null
        // (which becomes "null"), shows the report label.
        tv_chu_li_fang_shi_content.setText((""+mProblemDetailInfo.getDealWay()).equals("0")?"自行处理":"上报");
        tv_shang_bao_gei_content.setText("督查室");
        // dealWay "2" shows the work unit; otherwise the department name is shown only when it is
        // non-null. If neither applies, the unit view keeps its earlier text.
        if("2".equals(mProblemDetailInfo.getDealWay())){
            tv_chu_li_dan_wei_content.setText(mProblemDetailInfo.getWorkUnit());
        }else if(mProblemDetailInfo.getNodeDealDepartName()!= null) {
            tv_chu_li_dan_wei_content.setText(mProblemDetailInfo.getNodeDealDepartName() == null ? "" + mProblemDetailInfo.getDealDepartId() :
                mProblemDetailInfo.getNodeDealDepartName());
        }
        tv_fen_pai_yi_jian_content.setText(""+mProblemDetailInfo.getAssignView());
        tv_fen_pai_shi_jian_content.setText(""+mProblemDetailInfo.getOperaTime());
        tv_chuli_qixian.setText(""+mProblemDetailInfo.getDeadlineDt());
        // Walks the process list from the last entry down to index 1 (index 0 is not examined) and
        // stops at the first entry whose status is 2, 3, 5 or 6. Example: statuses [0, 1, 2, 4]
        // check index 3 ("4", no match), then index 2 ("2"), giving the processed-awaiting-verify
        // label. A list of size 0 or 1 leaves the label empty. getProcessList() must not be null
        // here.
        String chuliProblemStatus="";
        for(int i=mProblemDetailInfo.getProcessList().size()-1;i>0;i--){
            ProcessInfo processInfo = mProblemDetailInfo.getProcessList().get(i);
            if(processInfo.getProblemStatus().equals("2")||processInfo.getProblemStatus().equals("3")||
                    processInfo.getProblemStatus().equals("5")||processInfo.getProblemStatus().equals("6")){
                switch (processInfo.getProblemStatus()){
                    case "3":
                        chuliProblemStatus = "被驳回待派遣";
                    break;
                    case "5":
                        chuliProblemStatus = "已挂起";
                        break;
                    case "6":
                        chuliProblemStatus = "已延期";
                        break;
                    case "2":
                        chuliProblemStatus = "已处理待核实";
                        break;
                }
            }
            // Breaking as soon as a label is set makes the latest matching entry win over earlier
            // ones.
            if(!TextUtils.isEmpty(chuliProblemStatus)){
                break;
            }
        }
        // The switch on the node status has only a default branch, so this whole block runs for
        // every value.
        switch (mProblemDetailInfo.getNodeProblemStatus()+""){
            default:
                tv_chu_li_yi_jian_content.setText(mProblemDetailInfo.getDealInstruction());
                // With no matching process entry, the result falls back to the
                // processed-awaiting-verify label.
                tv_chu_li_jie_guo_content.setText(TextUtils.isEmpty(chuliProblemStatus)?"已处理待核实":chuliProblemStatus);
                tv_chu_li_shi_jian_content.setText(mProblemDetailInfo.getDealDt());

                // A check result of "1" shows pass, any other non-empty value shows fail, and null
                // or empty clears the field.
                if(TextUtils.isEmpty(mProblemDetailInfo.getCheckResult())){
                    tv_he_shi_jie_guo_content.setText("");
                }else{
                    tv_he_shi_jie_guo_content.setText(mProblemDetailInfo.getCheckResult().equals("1")?"通过":"不通过");
                }

                tv_he_shi_shi_jian_content.setText(mProblemDetailInfo.getCheckDt());
                tv_he_shi_miao_shu_content.setText(""+mProblemDetailInfo.getCheckDesc());
                // The lists are rebuilt from the record's file fields on every call and handed to
                // the three grid adapters created in initView.
                wenTifiles = Utils.setFiles(mProblemDetailInfo.getIssueFile(),false);
                chuLifiles = Utils.setFiles(mProblemDetailInfo.getEndFile(),false);
                heShifiles = Utils.setFiles(mProblemDetailInfo.getCheckFile(),false);
                wenTiFuJianAdapter.addAll(wenTifiles,true);
                chuLiFuJianAdapter.addAll(chuLifiles,true);
                heShiFuJianAdapter.addAll(heShifiles,true);
                // Everything is made visible first so that a section hidden by an earlier run (for
                // an older status) comes back; the status rules below then hide what does not
                // apply.
                tv_fen_pai_title.setVisibility(View.VISIBLE);
                ll_fen_pai_yi_jian.setVisibility(View.VISIBLE);
                ll_fen_pai_shi_jian.setVisibility(View.VISIBLE);
                ll_chu_li_qi_xian.setVisibility(View.VISIBLE);
                tv_chu_li_title.setVisibility(View.VISIBLE);
                ll_chu_li_dan_wei.setVisibility(View.VISIBLE);
                ll_chu_li_yi_jian.setVisibility(View.VISIBLE);
                ll_chu_li_jie_guo.setVisibility(View.VISIBLE);
                ll_chu_li_shi_jian.setVisibility(View.VISIBLE);
                ll_tv_chu_li_fu_jian.setVisibility(View.VISIBLE);
                tv_he_shi_title.setVisibility(View.VISIBLE);
                ll_he_shi_jie_guo.setVisibility(View.VISIBLE);
                ll_he_shi_miao_shu.setVisibility(View.VISIBLE);
                ll_he_shi_shi_jian.setVisibility(View.VISIBLE);
                ll_he_shi_fu_jian.setVisibility(View.VISIBLE);
                // A null status hides the dispatch, deal and verify sections but, unlike status
                // "0", keeps the deadline row.
                if(mProblemDetailInfo.getProblemStatus()==null) {
                    tv_fen_pai_title.setVisibility(View.GONE);
                    ll_fen_pai_yi_jian.setVisibility(View.GONE);
                    ll_fen_pai_shi_jian.setVisibility(View.GONE);
                    tv_chu_li_title.setVisibility(View.GONE);
                    ll_chu_li_dan_wei.setVisibility(View.GONE);
                    ll_chu_li_yi_jian.setVisibility(View.GONE);
                    ll_chu_li_jie_guo.setVisibility(View.GONE);
                    ll_chu_li_shi_jian.setVisibility(View.GONE);
                    ll_tv_chu_li_fu_jian.setVisibility(View.GONE);
                    tv_he_shi_title.setVisibility(View.GONE);
                    ll_he_shi_jie_guo.setVisibility(View.GONE);
                    ll_he_shi_miao_shu.setVisibility(View.GONE);
                    ll_he_shi_shi_jian.setVisibility(View.GONE);
                    ll_he_shi_fu_jian.setVisibility(View.GONE);
                }else {
                    // Status decides which sections remain. "0" hides all of them, deadline
                    // included. "1" keeps the dispatch block and deadline. "2", "3", "5" and "6"
                    // hide only the verify block. "7" and "8" keep everything but hide the rank
                    // button. Any other value, such as "4", hides the rank and action buttons
                    // here; the button switch below can show them again for "4".
                    switch (mProblemDetailInfo.getProblemStatus()) {
                        case "0": {
                            tv_fen_pai_title.setVisibility(View.GONE);
                            ll_fen_pai_yi_jian.setVisibility(View.GONE);
                            ll_fen_pai_shi_jian.setVisibility(View.GONE);
                            ll_chu_li_qi_xian.setVisibility(View.GONE);
                            tv_chu_li_title.setVisibility(View.GONE);
                            ll_chu_li_dan_wei.setVisibility(View.GONE);
                            ll_chu_li_yi_jian.setVisibility(View.GONE);
                            ll_chu_li_jie_guo.setVisibility(View.GONE);
                            ll_chu_li_shi_jian.setVisibility(View.GONE);
                            ll_tv_chu_li_fu_jian.setVisibility(View.GONE);
                            tv_he_shi_title.setVisibility(View.GONE);
                            ll_he_shi_jie_guo.setVisibility(View.GONE);
                            ll_he_shi_miao_shu.setVisibility(View.GONE);
                            ll_he_shi_shi_jian.setVisibility(View.GONE);
                            ll_he_shi_fu_jian.setVisibility(View.GONE);
                            break;
                        }
                        case "1": {
                            tv_chu_li_title.setVisibility(View.GONE);
                            ll_chu_li_yi_jian.setVisibility(View.GONE);
                            ll_chu_li_jie_guo.setVisibility(View.GONE);
                            ll_chu_li_shi_jian.setVisibility(View.GONE);
                            ll_tv_chu_li_fu_jian.setVisibility(View.GONE);
                            tv_he_shi_title.setVisibility(View.GONE);
                            ll_he_shi_jie_guo.setVisibility(View.GONE);
                            ll_he_shi_miao_shu.setVisibility(View.GONE);
                            ll_he_shi_shi_jian.setVisibility(View.GONE);
                            ll_he_shi_fu_jian.setVisibility(View.GONE);
                            break;
                        }
                        case "2":
                        case "3":
                        case "5":
                        case "6": {
                            tv_he_shi_title.setVisibility(View.GONE);
                            ll_he_shi_jie_guo.setVisibility(View.GONE);
                            ll_he_shi_miao_shu.setVisibility(View.GONE);
                            ll_he_shi_shi_jian.setVisibility(View.GONE);
                            ll_he_shi_fu_jian.setVisibility(View.GONE);
                            break;
                        }
                        case "7":
                        case "8":
                            tv_question_up.setVisibility(View.GONE);

                            break;
                        default:
                            tv_question_up.setVisibility(View.GONE);
                            tv_fen_pai.setVisibility(View.GONE);
                    }
                }
                // Delete shows again only where the status and rights below allow it.
                tv_delete.setVisibility(View.GONE);
                // 根据问题状态和当前账号权限决定底部按钮
                switch (""+mProblemDetailInfo.getProblemStatus()){
                    // Status "2" needs "doverify" for the action button (labelled for verifying),
                    // "verifydelete" for delete and "verifyupdown" for the rank button.
                    case "2":
                        if(CacheTask.getInstance().getMyStaffInfo().getAuthList().contains("doverify")) {
                            ll_bottom_btn.setVisibility(View.VISIBLE);
                            tv_fen_pai.setVisibility(View.VISIBLE);
                            tv_fen_pai.setText("核实");
                        }else{
                            tv_fen_pai.setVisibility(View.GONE);
                        }
                        if(CacheTask.getInstance().getMyStaffInfo().getAuthList().contains("verifydelete")) {
                            tv_delete.setVisibility(View.VISIBLE);
                        }
                        tv_question_up.setVisibility(CacheTask.getInstance().getMyStaffInfo().getAuthList().contains("verifyupdown")?View.VISIBLE:View.GONE);
                        if(tv_question_up.isCursorVisible()){
                            ll_bottom_btn.setVisibility(View.VISIBLE);
                        }
                        break;
                    // Statuses "1" and "4" need "dodeal" and an exact string match between the
                    // record's deal department id and the staff's department id. For example,
                    // department 12 matches "12" but not "012". getDealDepartId() must be non-null
                    // here.
                    case "1":
                    case "4":
                        if(CacheTask.getInstance().getMyStaffInfo().getAuthList().contains("dodeal")
                            && mProblemDetailInfo.getDealDepartId().equals(String.valueOf(CacheTask.getInstance().getMyStaffInfo().getDepartmentId()))) {
                            ll_bottom_btn.setVisibility(View.VISIBLE);
                            tv_fen_pai.setVisibility(View.VISIBLE);
                            tv_fen_pai.setText("处理");
                        }else{
                            tv_fen_pai.setVisibility(View.GONE);
                        }
                        if(CacheTask.getInstance().getMyStaffInfo().getAuthList().contains("dealdelete")) {
                            tv_delete.setVisibility(View.VISIBLE);
                        }
                        tv_question_up.setVisibility(CacheTask.getInstance().getMyStaffInfo().getAuthList().contains("dealupdown")?View.VISIBLE:View.GONE);
                        if(tv_question_up.isCursorVisible()){
                            ll_bottom_btn.setVisibility(View.VISIBLE);
                        }
                        break;
                    // Statuses "0" and "3" use the dispatch rights: "dodispatch", "dispatchdelete"
                    // and "dispatchupdown".
                    case "0":
                    case "3":
                        if(CacheTask.getInstance().getMyStaffInfo().getAuthList().contains("dodispatch")) {
                            ll_bottom_btn.setVisibility(View.VISIBLE);
                            tv_fen_pai.setVisibility(View.VISIBLE);
                            tv_fen_pai.setText("派遣");
                        }else{
                            tv_fen_pai.setVisibility(View.GONE);
                        }
                        if(CacheTask.getInstance().getMyStaffInfo().getAuthList().contains("dispatchdelete")) {
                            tv_delete.setVisibility(View.VISIBLE);
                        }
                        tv_question_up.setVisibility(CacheTask.getInstance().getMyStaffInfo().getAuthList().contains("dispatchupdown")?View.VISIBLE:View.GONE);
                        if(tv_question_up.isCursorVisible()){
                            ll_bottom_btn.setVisibility(View.VISIBLE);
                        }
                        break;
                    // Other statuses hide the action button; delete stays hidden from the reset
                    // above, and the rank button keeps whatever the earlier steps left.
                    default:
                        tv_fen_pai.setVisibility(View.GONE);
                }
                // This final check overrides the bottom-bar visibility set inside the branches:
                // the bar shows exactly when at least one of the three buttons is visible.
                if(tv_fen_pai.getVisibility()==View.VISIBLE||tv_delete.getVisibility()==View.VISIBLE||tv_question_up.getVisibility()==View.VISIBLE){
                    ll_bottom_btn.setVisibility(View.VISIBLE);
                }else {
                    ll_bottom_btn.setVisibility(View.GONE);
                }
                // overTime "0" labels the rank button as a downgrade, anything else as an upgrade;
                // getOverTime() must be non-null.
                tv_question_up.setText(mProblemDetailInfo.getOverTime().equals("0")?"问题降级":"问题升级");
                // setMenuPop calls getMenuList2, which shows the action button again under the
                // same rights checks as above and hides the option button when no action applies.
                setMenuPop();
                // A self-handled problem (dealWay "0") never offers the option menu, whatever the
                // staff rights.
                if("0".equals(mProblemDetailInfo.getDealWay())){
                    actionBar.setOptionVisible(View.INVISIBLE);
                }
                if (mProblemDetailInfo!=null&&mProblemDetailInfo.getProcessList()!=null)
                    processAdapter.addAll(mProblemDetailInfo.getProcessList());
                // The timeline adapter is attached here rather than in initView, so the process
                // list has no adapter until the first successful fetch.
                rv_process.setAdapter(processAdapter);
                if(mProblemDetailInfo.getOverTime().equals("0")){
                    tv_question_up.setText("问题降级");
                }else{
                    tv_question_up.setText("问题升级");
                }
        }
    }

    /**
     * Binds every view field and wires listeners; it must run before setDatas, which writes to
     * these fields. Some field names differ from their layout ids, e.g. view_background_line_title
     * is bound to view_background_line_process and rv_process to rl_process.
     */
    private void initView() {
        scroll_view = findViewById(R.id.scroll_view);
        rl_project_detail = findViewById(R.id.rl_project_detail);
        rl_project_detail.setOnClickListener(this);
        rl_process_title = findViewById(R.id.rl_process_title);
        rl_process_title.setOnClickListener(this);
        view_background_line_detail = findViewById(R.id.view_background_line_detail);
        view_background_line_title = findViewById(R.id.view_background_line_process);

        ll_problem_detail = findViewById(R.id.ll_problem_detail);
        ll_process = findViewById(R.id.ll_process);
        tv_project_detail = findViewById(R.id.tv_project_detail);
        tv_process = findViewById(R.id.tv_process);
        tv_project_detail.setOnClickListener(this);
        tv_process.setOnClickListener(this);
        rv_process = findViewById(R.id.rl_process);
        rv_process.setLayoutManager(new LinearLayoutManager(mContext));
        processAdapter = new ProblemStateAdapter(mContext);

        ll_bottom_btn = findViewById(R.id.ll_bottom_btn);
        tv_fen_pai = findViewById(R.id.tv_dispatch);
        tv_fen_pai.setOnClickListener(this);
        tv_question_up = findViewById(R.id.tv_problem_upgrade);
        tv_question_up.setOnClickListener(this);
        tv_delete = findViewById(R.id.tv_delete);
        tv_delete.setOnClickListener(this);

        tv_fen_pai_title = findViewById(R.id.tv_fen_pai_title);
        ll_fen_pai_yi_jian = findViewById(R.id.ll_fen_pai_yi_jian);
        ll_fen_pai_shi_jian = findViewById(R.id.ll_fen_pai_shi_jian);
        ll_chu_li_qi_xian = findViewById(R.id.ll_chu_li_xian_qi);
        tv_chu_li_title = findViewById(R.id.tv_chu_li_title);
        ll_chu_li_dan_wei = findViewById(R.id.ll_chu_li_dan_wei);
        ll_chu_li_yi_jian = findViewById(R.id.ll_chu_li_yi_jian);
        ll_chu_li_jie_guo = findViewById(R.id.ll_chu_li_jie_guo);
        ll_chu_li_shi_jian = findViewById(R.id.ll_chu_li_shi_jian);
        ll_tv_chu_li_fu_jian = findViewById(R.id.ll_tv_chu_li_fu_jian);
        tv_he_shi_title = findViewById(R.id.tv_he_shi_title);
        ll_he_shi_jie_guo = findViewById(R.id.ll_he_shi_jie_guo);
        ll_he_shi_miao_shu = findViewById(R.id.ll_he_shi_miao_shu);
        ll_he_shi_shi_jian = findViewById(R.id.ll_he_shi_shi_jian);
        ll_he_shi_fu_jian = findViewById(R.id.ll_he_shi_fu_jian);

        tv_xiang_mu_wen_ti_content = findViewById(R.id.tv_xiang_mu_wen_ti_content);
        tv_wen_ti_fen_lei_content = findViewById(R.id.tv_wen_ti_fen_lei_content);
        tv_suo_shu_xiang_mu_content = findViewById(R.id.tv_suo_shu_xiang_mu_content);
        tv_shang_bao_ren_content = findViewById(R.id.tv_shang_bao_ren_content);
        tv_tv_shang_bao_shi_jian_content = findViewById(R.id.tv_tv_shang_bao_shi_jian_content);
        tv_chu_li_fang_shi_content = findViewById(R.id.tv_chu_li_fang_shi_content);
        tv_shang_bao_gei_content = findViewById(R.id.tv_shang_bao_gei_content);
        tv_chu_li_dan_wei_content = findViewById(R.id.tv_chu_li_dan_wei_content);
        tv_fen_pai_yi_jian_content = findViewById(R.id.tv_fen_pai_yi_jian_content);
        tv_fen_pai_shi_jian_content = findViewById(R.id.tv_fen_pai_shi_jian_content);
        tv_chuli_qixian = findViewById(R.id.tv_chu_li_xian_qi_content);
        tv_chu_li_yi_jian_content = findViewById(R.id.tv_chu_li_yi_jian_content);
        tv_chu_li_jie_guo_content = findViewById(R.id.tv_chu_li_jie_guo_content);
        tv_chu_li_shi_jian_content = findViewById(R.id.tv_chu_li_shi_jian_content);
        tv_he_shi_jie_guo_content = findViewById(R.id.tv_he_shi_jie_guo_content);
        tv_he_shi_shi_jian_content = findViewById(R.id.tv_he_shi_shi_jian_content);
        tv_he_shi_miao_shu_content = findViewById(R.id.tv_he_shi_miao_shu_content);

        rl_wen_ti_fu_jian = findViewById(R.id.rl_wen_ti_fu_jian);
        rv_chu_li_fu_jian = findViewById(R.id.rv_chu_li_fu_jian);
        rv_he_shi_fu_jian = findViewById(R.id.rv_he_shi_fu_jian);

        // Each attachment grid gets its own three-column GridLayoutManager, because a RecyclerView
        // LayoutManager can be attached to only one RecyclerView at a time.
        mLayoutManager = new GridLayoutManager(this,3,GridLayoutManager.VERTICAL,false);
        rl_wen_ti_fu_jian.addItemDecoration(new SpaceItemDecoration(12));
        rl_wen_ti_fu_jian.setLayoutManager(mLayoutManager);
        wenTiFuJianAdapter = new ProjectDetailAdapter(mContext, 3,false);
        rl_wen_ti_fu_jian.setAdapter(wenTiFuJianAdapter);
        GridLayoutManager mLayoutManager2 = new GridLayoutManager(this,3,GridLayoutManager.VERTICAL,false);
        rv_chu_li_fu_jian.setLayoutManager(mLayoutManager2);
        rv_chu_li_fu_jian.addItemDecoration(new SpaceItemDecoration(12));
        chuLiFuJianAdapter = new ProjectDetailAdapter(mContext,3,false);
        rv_chu_li_fu_jian.setAdapter(chuLiFuJianAdapter);


        GridLayoutManager mLayoutManager3 = new GridLayoutManager(this,3,GridLayoutManager.VERTICAL,false);
        rv_he_shi_fu_jian.setLayoutManager(mLayoutManager3);
        rv_he_shi_fu_jian.addItemDecoration(new SpaceItemDecoration(12));
        heShiFuJianAdapter = new ProjectDetailAdapter(mContext,3,false);
        rv_he_shi_fu_jian.setAdapter(heShiFuJianAdapter);

        setAdapterOnItemClick();
    }

    /**
     * All three grids open the tapped attachment only when storage permission is already granted.
     * Otherwise the first tap just requests it with code 2, and the user must tap again after
     * granting, as the toast in onRequestPermissionsResult asks.
     */
    private void setAdapterOnItemClick() {
        wenTiFuJianAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, long id) {
                if (requestPermission(2)){
                    Utils.openFile(mContext,wenTiFuJianAdapter.getItem(position));
                }
            }
        });

        chuLiFuJianAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, long id) {
                if (requestPermission(2)){
                    Utils.openFile(mContext,chuLiFuJianAdapter.getItem(position));
                }
            }
        });


        heShiFuJianAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, long id) {
                if (requestPermission(2)){
                    Utils.openFile(mContext,heShiFuJianAdapter.getItem(position));
                }
            }
        });
    }

    /**
     * Rebuilt on every setDatas call with the current menu list; the menu actually shown on an
     * option click is a separate instance created in onClickPopWhite.
     */
    private void setMenuPop() {
        mDropPopMenu = new DropPopMenu(mContext);
        mDropPopMenu.setOnItemClickListener(new DropPopMenu.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id, MenuItem menuItem) {

            }
        });
        mDropPopMenu.setMenuList(getMenuList2());
    }

    /*
    根据问题的当前状态获取能做的操作
     */
    private List<MenuItem> getMenuList2() {
        // Item ids are 1 for dispatch, 0 for deal and 2 for verify. Besides building the list, the
        // method shows the action button with the matching label, so each call has view side
        // effects. A null status offers dispatch only, and statuses outside "0" to "4" give an
        // empty list.
        List<MenuItem> list = new ArrayList<>();
        if(mProblemDetailInfo.getProblemStatus()==null) {
            if(CacheTask.getInstance().getMyStaffInfo().getAuthList().contains("dodispatch")) {
                list.add(new MenuItem(1, "派遣"));
            }
        }else {
            switch (mProblemDetailInfo.getProblemStatus()) {
                case "0":
                case "3":
                    if(CacheTask.getInstance().getMyStaffInfo().getAuthList().contains("dodispatch")) {
                        list.add(new MenuItem(1, "派遣"));
                        tv_fen_pai.setVisibility(View.VISIBLE);
                        tv_fen_pai.setText("派遣");
                    }
                    break;
                case "1":
                case "4":
                    if(CacheTask.getInstance().getMyStaffInfo().getAuthList().contains("dodeal")
                        && mProblemDetailInfo.getDealDepartId().equals(String.valueOf(CacheTask.getInstance().getMyStaffInfo().getDepartmentId()))) {
                        list.add(new MenuItem(0, "处理"));
                        tv_fen_pai.setVisibility(View.VISIBLE);
                        tv_fen_pai.setText("处理");
                    }
                    break;
                case "2":
                    if(CacheTask.getInstance().getMyStaffInfo().getAuthList().contains("doverify")) {
                        list.add(new MenuItem(2, "核实"));
                        tv_fen_pai.setVisibility(View.VISIBLE);
                        tv_fen_pai.setText("核实");
                    }
                    break;

            }
        }
        // An empty list hides the option button; nothing here shows it again when later calls
        // return items.
        if (list.size()<=0)  {
            actionBar.setOptionVisible(View.INVISIBLE);
        }
        return list;
    }
    /**
     * Recomputes the list on each click, so rights and status changes since the last fetch apply.
     * It returns early when no action is allowed, and shows the menu only if the base class
     * supplies an option image button to anchor it.
     */
    @Override
    public void onOptionClick() {
        if(getMenuList2().size() <= 0){
            return;
        }
        mDropPopMenu.setMenuList(getMenuList2());
        if(getOptionImgBtn()!=null) {
            onClickPopWhite(getOptionImgBtn());
        }
    }
    /**
     * show the custom white style
     */
    public void onClickPopWhite(View baseView) {
        // A fresh white-styled menu is built for every click. The chosen item's title is passed to
        // project_statue_update, so titles must stay identical to the case labels there.
        DropPopMenu dropPopMenu = new DropPopMenu(this);
        dropPopMenu.setTriangleIndicatorViewColor(Color.WHITE);
        dropPopMenu.setBackgroundResource(R.drawable.bg_drop_pop_menu_white_shap);
        dropPopMenu.setItemTextColor(Color.BLACK);
        dropPopMenu.setOnItemClickListener(new DropPopMenu.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id, MenuItem menuItem) {
                project_statue_update(menuItem.getItemTitle());
            }
        });
        dropPopMenu.setMenuList(getMenuList2());
        dropPopMenu.show(baseView);
    }

    /**
     * Dispatches on the label text shared by the menu items and the action button; an unknown
     * label does nothing. Each branch rechecks the auth string before launching its screen. The
     * deal branch checks only "dodeal"; the department match is enforced earlier, when the label
     * is offered. The dispatch screen receives the whole record through putExtra, so
     * ProblemDetailInfo must be Serializable or Parcelable.
     */
    private void project_statue_update(String string) {
        switch (string){
            case "核实":{
                if(CacheTask.getInstance().getMyStaffInfo().getAuthList().contains("doverify")) {
                    Intent intent3 = new Intent(mContext, HeShiActivity.class);
                    intent3.putExtra("problemId", mProblemDetailInfo.getProblemId());
                    intent3.putExtra("itemName", mProblemDetailInfo.getItemName());
                    intent3.putExtra("problemContent", mProblemDetailInfo.getProblemDesc());
                    startActivityForResult(intent3, QUESTION_HE_SHI);
                }else{
                    ToastUtil.getInstance(mContext).showShortToast(mContext.getResources().getString(R.string.not_check_problem_permission));
                }
                break;}

            case "派遣":{
                if(CacheTask.getInstance().getMyStaffInfo().getAuthList().contains("dodispatch")) {
                    Intent intent1 = new Intent(mContext, PaiQianActivity.class);
                    intent1.putExtra("problemDetail", mProblemDetailInfo);
                    startActivityForResult(intent1, QUESTION_PAI_QIAN);
                }else{
                    ToastUtil.getInstance(mContext).showShortToast(mContext.getResources().getString(R.string.not_dispatch_problem_permission));
                }
                break;
            }
            case "处理":{
                if(CacheTask.getInstance().getMyStaffInfo().getAuthList().contains("dodeal")) {
                    Intent intent2 = new Intent(mContext, ChuuLiActivity.class);
                    intent2.putExtra("problemId", mProblemDetailInfo.getProblemId());
                    startActivityForResult(intent2, QUESTION_CHU_LI);
                }else{
                    ToastUtil.getInstance(mContext).showShortToast(mContext.getResources().getString(R.string.not_deal_problem_permission));
                }
                break;}
        }
    }
    private static final int WEN_TI_FILES = 100,CHU_LI_FILES= 200,HE_SHI_FILES= 300;
    @Override
    public void onClick(View v) {

        // Both tab headers toggle between the detail and process panels. Each switch scrolls to
        // the top and swaps the underline and text colours, so the two panels never show together.
        switch (v.getId()){
            case R.id.rl_process_title:
            case R.id.tv_process:
                ll_problem_detail.setVisibility(View.GONE);
                view_background_line_detail.setVisibility(View.VISIBLE);
                scroll_view.scrollTo(0,0);
                tv_process.setSelected(true);
                tv_project_detail.setSelected(false);
                view_background_line_detail.setVisibility(View.INVISIBLE);
                view_background_line_title.setVisibility(View.VISIBLE);
                tv_project_detail.setTextColor(getResources().getColor(R.color.color_gray_text));
                tv_process.setTextColor(getResources().getColor(R.color.color_select_text));
                ll_process.setVisibility(View.VISIBLE);
                break;
            case R.id.rl_project_detail:
            case R.id.tv_project_detail:
                ll_problem_detail.setVisibility(View.VISIBLE);
                ll_process.setVisibility(View.GONE);
                tv_project_detail.setSelected(true);
                tv_process.setSelected(false);
                scroll_view.scrollTo(0,0);
                view_background_line_detail.setVisibility(View.VISIBLE);
                view_background_line_title.setVisibility(View.INVISIBLE);
                tv_project_detail.setTextColor(getResources().getColor(R.color.color_select_text));
                tv_process.setTextColor(getResources().getColor(R.color.color_gray_text));

                break;
            case R.id.tv_delete:
                // Deletion runs only after the confirm button of the dialog; the negative button
                // does nothing.
                TipDialog dialog = TipDialog.newInstance(ProblemDetailActivity.this, "", getString(R.string.confirm_delete_question), "确定");
                dialog.setPromptButtonClickedListener(new TipDialog.OnPromptButtonClickedListener() {
                    @Override
                    public void onPositiveButtonClicked() {
                        questionDelete();
                    }
                    @Override
                    public void onNegativeButtonClicked() {

                    }
                });
                dialog.show();
                break;
            case R.id.tv_dispatch:
                // The button's current label, set in setDatas or getMenuList2, selects the action,
                // so the label must be one of the three case strings in project_statue_update.
                project_statue_update(tv_fen_pai.getText().toString());
                break;
            case R.id.tv_problem_upgrade:
                questionUpdate();
                break;
            default:
                break;
        }
    }
    //刪除
    private void questionDelete(){
        // Deletes by the id from the launching intent, not by the fetched record's id. On success
        // the screen closes, and a failure shows the error code's message.
        ProblemTask.getInstance().deleteQuestion(String.valueOf(problemId), new SimpleResultCallback<Object>() {
            @Override
            public void onSuccessOnUiThread(Object o) {
                ToastUtil.getInstance(mContext).showShortToast("删除成功");
                finish();
            }

            @Override
            public void onFailOnUiThread(ZaErrorCode errorCode) {
                super.onFailOnUiThread(errorCode);
                ToastUtil.getInstance(mContext).showShortToast(errorCode.getMessage());
            }
        });
    }
    //问题升降级
    private void questionUpdate(){
        String s = "降级";
        // overTime "0" sends rank "2" and reports a downgrade; any other value sends "0" and
        // reports an upgrade.
        if(mProblemDetailInfo.getOverTime().equals("0")){
            s = "降级";
        }else{
            s = "升级";
        }
        final String finalS = s;
        // Example: with overTime "0" the request sends "2", and on success the local copy becomes
        // "2" and the button switches to the upgrade label. On failure nothing local changes.
        ProblemTask.getInstance().updateRank(mProblemDetailInfo.getProblemId(), mProblemDetailInfo.getOverTime().equals("0")?"2":"0", mProblemDetailInfo.getItemId(), new SimpleResultCallback<Object>() {
            @Override
            public void onSuccessOnUiThread(Object o) {
                //2是降级，其他是升级
                ToastUtil.getInstance(mContext).showShortToast("已"+finalS);
                mProblemDetailInfo.setOverTime(mProblemDetailInfo.getOverTime().equals("0")?"2":"0");
                tv_question_up.setText(mProblemDetailInfo.getOverTime().equals("0")?"问题降级":"问题升级");
            }
            @Override
            public void onFailOnUiThread(ZaErrorCode errorCode, String result) {
                super.onFailOnUiThread(errorCode, result);
                Log.e(TAG,"设置问题级别失败"+result);
                ToastUtil.getInstance(mContext).showShortToast(result);
            }
        });
    }

    /**
     * Returns true only when the permission is already granted; otherwise it starts the
     * asynchronous request and returns false, so callers skip the action this time. The cast
     * requires mContext to be an Activity.
     */
    private boolean requestPermission(int requestCode) {
        if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions((Activity) mContext,new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},requestCode);
            return false;
        }else{
            return true;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first grant result is read, because each request here asks for a single
        // permission.
        boolean grant = (grantResults[0] == PackageManager.PERMISSION_GRANTED);
        if(grant){
            // Only request code 2 is issued by this class; on a grant it tells the user to tap the
            // attachment again, since the original tap was not retried.
            switch (requestCode) {
                case 0:
                    break;
                case 1:
                    break;
                case 2:
                    ToastUtil.getInstance(mContext).showShortToast("授权成功，请再次点击查看");
                    break;
                case 3:
                    break;
            }
        }else{
            switch (requestCode) {
                case 0:
                    ToastUtil.getInstance(mContext).showShortToast("获取位置权限失败，请手动开启");
                    break;
                case 1:
                    break;
                case 2:
                    break;
                case 3:
                    break;
            }
        }
    }

    /**
     * Refetches whenever data comes back, so the screen reflects changes made elsewhere.
     */
    @Override
    public void onActivityReenter(int resultCode, Intent data) {
        super.onActivityReenter(resultCode, data);
        if (data!=null){
            getDatas();
        }
    }

    /**
     * Any child screen that returns data triggers a refetch regardless of request or result code;
     * onResume then runs and fetches once more.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data!=null){
            getDatas();
        }
    }
}
