/*
 * Shows the service home screen: a four-column grid of menu tiles, four shortcut tiles, and a
 * paged pull-to-refresh project list whose header holds an image banner. initView wires every view
 * and ends by calling xRecyclerView.refresh(), which runs the refresh listener installed by
 * setRefresh. That listener checks the "keyseelist" permission and calls initDatas, which builds
 * the item-type filter through setItemType and requests one page. Each reply updates the shared
 * paging fields mPageNo, isEnd and mprojectInfo, and the load-more listener reads isEnd to decide
 * whether to fetch again. Role, permissions and create rights are all read from the staff info
 * cached in CacheTask.
 */
package com.selnetix.zdxm.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.LinearLayout;

import com.example.lib.lib.CacheTask;
import com.example.lib.lib.ProjectTask;
import com.example.lib.lib.SimpleResultCallback;
import com.example.lib.lib.ZaErrorCode;
import com.example.lib.lib.model.ProjectDetailInfo;
import com.example.lib.lib.model.ProjectInfo;
import com.example.lib.lib.model.ServiceInfo;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;
import com.selnetix.zdxm.R;
import com.selnetix.zdxm.adapter.BaseRecyclerAdapter;
import com.selnetix.zdxm.adapter.ProjectAdapter;
import com.selnetix.zdxm.adapter.ServiceListAdapter;
import com.selnetix.zdxm.ui.activity.ConventionalProblemsActivity;
import com.selnetix.zdxm.ui.activity.CreateZfProjectActivity;
import com.selnetix.zdxm.ui.activity.DuBanDuChaActivity;
import com.selnetix.zdxm.ui.activity.FeedActivity;
import com.selnetix.zdxm.ui.activity.PublicInfoActivity;
import com.selnetix.zdxm.ui.activity.ReportProblemActivity;
import com.selnetix.zdxm.ui.activity.TongJiFenXiActivity;
import com.selnetix.zdxm.ui.activity.ZFProjectActivity;
import com.selnetix.zdxm.ui.activity.ZfProjectDetailActivity;
import com.selnetix.zdxm.utils.ToastUtil;
import com.selnetix.zdxm.utils.ToolUtils;
import com.selnetix.zdxm.widget.GlideImageLoader;
import com.selnetix.zdxm.widget.SpaceItemDecoration;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Acts as its own banner listener and click listener: banner taps arrive in OnBannerClick, and the
 * four shortcut tiles arrive in onClick.
 */
public class ServiceFragment extends Fragment implements OnBannerListener, View.OnClickListener {
    private RecyclerView recyclerView;
    private LinearLayoutManager mLayoutManager;
    private ServiceListAdapter adapter;
    /**
     * Backs the menu grid, and the grid click handler indexes this same list by adapter position,
     * so entries must stay in the order they were handed to the adapter.
     */
    private List<ServiceInfo> data;
    private Banner banner;           //首页轮播图
    //项目管理
    private LinearLayout ll_no_data;
    private LinearLayout llProjectManager;
    private LinearLayout llCountManager;
    //问题管理
    private LinearLayout llQuestionManager;
    //公共信息
    private LinearLayout llPublicInfo;
    //项目列表
    private ProjectInfo mprojectInfo = null;

    /**
     * Adapter for the paged project list; a detail screen is opened from its items after the
     * header offset is removed.
     */
    private ProjectAdapter projectAdapter;
    /**
     * After each reply this points at the accumulated list inside mprojectInfo; a refresh clears
     * it.
     */
    private List<ProjectDetailInfo> datas = new ArrayList<>();
    /**
     * Comma-separated item-type codes sent with each project query; setItemType rebuilds it from
     * the auth list on every request, and it is empty when the user holds none of the checked
     * project permissions.
     */
    private String itemtype;
    /**
     * 1-based number of the next page to request; reset to 1 on refresh and advanced only after a
     * full page arrives.
     */
    private int mPageNo = 1;
    /**
     * Sent as the page size and also used as the threshold that decides whether another page may
     * exist.
     */
    private int mPageSize = 20;
    private XRecyclerView xRecyclerView;
    /**
     * Set once a page comes back shorter than mPageSize; while it is true, load-more ends at once
     * without a request.
     */
    private boolean isEnd;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return initView(inflater, container);
    }

    /**
     * Inflates the fragment layout and, separately, the header layout that holds the banner; the
     * header is not attached to the root but is added to the project list as a header view.
     */
    private View initView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.fragment_service, container, false);
        View headerView = inflater.inflate(R.layout.project_header_view, container, false);
        ll_no_data=view.findViewById(R.id.ll_no_data);
        llProjectManager = view.findViewById(R.id.ll_project_manager);
        llQuestionManager = view.findViewById(R.id.ll_question_manage);
        llPublicInfo = view.findViewById(R.id.ll_public_info);
        llPublicInfo.setVisibility(View.VISIBLE);
        llCountManager = view.findViewById(R.id.ll_count);
        // This method makes the statistics tile visible only on a tablet whose auth list contains
        // "publicnews"; on other devices its visibility is whatever the layout gives it.
        boolean isPad= ToolUtils.isTabletDevice(getContext());
        if (isPad) {
           List<String> authModules = CacheTask.getInstance().getMyStaffInfo().getAuthList();
           if(authModules.contains("publicnews")){//有权限
               llCountManager.setVisibility(View.VISIBLE);
           }

        }

        // All four shortcut tiles share this fragment's onClick, which tells them apart by view
        // id.
        llProjectManager.setOnClickListener(this);
        llQuestionManager.setOnClickListener(this);
        llPublicInfo.setOnClickListener(this);
        llCountManager.setOnClickListener(this);
        banner = headerView.findViewById(R.id.banner);
        banner.setImageLoader(new GlideImageLoader());

        // The banner images are fixed in code; they are copied into a mutable ArrayList before
        // being handed to the banner.
        String[] imageall = {"http://img2.cheshi-img.com/201207/641277/501238187e2db.jpg",
                "http://pic16.nipic.com/20110820/6841436_171629611103_2.jpg",
                "http://attach.bbs.miui.com/forum/201407/09/193618vpcpvcuyiqpyuwhv.jpg",
                "http://pic13.nipic.com/20110406/3970232_085033327000_2.jpg"};
        List<String> images = new ArrayList<>();
        images.addAll(Arrays.asList(imageall));
        // start() begins the banner display; taps on it are routed to OnBannerClick.
        banner.setImages(images).setOnBannerListener(this).start();

        //初始化服务菜单
        setRefreshView(view);
        //项目列表
        xRecyclerView = view.findViewById(R.id.xRecyclerView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        xRecyclerView.setLayoutManager(linearLayoutManager);
        // Rows of the project list animate in with the recy_anim animation as they are laid out.
        LayoutAnimationController controller = new LayoutAnimationController(
                AnimationUtils.loadAnimation(getContext(), R.anim.recy_anim));
        xRecyclerView.setLayoutAnimation(controller);
        projectAdapter = new ProjectAdapter(getContext(), false);
        xRecyclerView.setAdapter(projectAdapter);
        // Adding the banner as a header shifts every adapter position by one on top of
        // XRecyclerView's own refresh header, and the item click handler below relies on that
        // offset of two.
        xRecyclerView.addHeaderView(headerView);
        // The loading listener has to be installed before refresh() is triggered, otherwise the
        // first refresh would have no listener to call initDatas.
        setRefresh();
        xRecyclerView.refresh();

        projectAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, long id) {
                // 位置减去刷新头和轮播头
                Intent intent = new Intent(getContext(), ZfProjectDetailActivity.class);
                // Example: the first project row arrives as position 2 and maps to adapter item 0;
                // position 5 maps to item 3.
                intent.putExtra("projectId", projectAdapter.getItem(position - 2).getItemId());
                intent.putExtra("projectInfo", projectAdapter.getItem(position - 2));
                startActivity(intent);
            }
        });
        return view;
    }

    /**
     * Builds the service menu grid. Entries with state 1 carry a text drawable and are ignored
     * when tapped; entries with state 2 carry an icon and are routed by their label in the click
     * handler below.
     */
    @Deprecated
    private void setRefreshView(View view) {
        recyclerView = view.findViewById(R.id.fragment_service_recyclerview);
        // GridLayoutManager is a LinearLayoutManager subclass, so it fits the field; the grid uses
        // four columns, and the adapter is also built with 4.
        mLayoutManager = new GridLayoutManager(getContext(), 4, GridLayoutManager.VERTICAL, false);
        recyclerView.addItemDecoration(new SpaceItemDecoration(1));
        recyclerView.setLayoutManager(mLayoutManager);
        //创建并设置Adapter
        adapter = new ServiceListAdapter(getContext(), 4);
        recyclerView.setAdapter(adapter);
        //准备数据
        data = new ArrayList<>();
        ServiceInfo serviceInfoProject = new ServiceInfo();
        serviceInfoProject.setState(1);
        serviceInfoProject.setContent("任务管理");
        serviceInfoProject.setTextDrawable(R.drawable.icon_project);
        data.add(serviceInfoProject);
        ServiceInfo serviceInfoProjectX = new ServiceInfo();
        serviceInfoProjectX.setState(2);
        serviceInfoProjectX.setContent("新建任务");
        serviceInfoProjectX.setIconUri(R.drawable.xin_jian_xiang_mu);
        data.add(serviceInfoProjectX);
        ServiceInfo serviceInfoProjectZ = new ServiceInfo();
        serviceInfoProjectZ.setState(2);
        serviceInfoProjectZ.setContent("重点工程");
        serviceInfoProjectZ.setIconUri(R.drawable.icon_zhong_dian_gong_cheng);
        data.add(serviceInfoProjectZ);
        ServiceInfo serviceInfoProjectK = new ServiceInfo();
        serviceInfoProjectK.setState(2);
        serviceInfoProjectK.setContent("市政工程");
        serviceInfoProjectK.setIconUri(R.drawable.kai_fa_xiang_mu);
        data.add(serviceInfoProjectK);
        ServiceInfo serviceInfoProjectW = new ServiceInfo();
        serviceInfoProjectW.setState(2);
        serviceInfoProjectW.setContent("水务工程");
        serviceInfoProjectW.setIconUri(R.drawable.icon_shui_wu_gong_cheng);
        data.add(serviceInfoProjectW);
        ServiceInfo serviceInfoProjectYL = new ServiceInfo();
        serviceInfoProjectYL.setState(2);
        serviceInfoProjectYL.setContent("园林工程");
        serviceInfoProjectYL.setIconUri(R.drawable.icon_yuan_lin_gong_cheng);
        data.add(serviceInfoProjectYL);
        ServiceInfo serviceInfoProjectCF = new ServiceInfo();
        serviceInfoProjectCF.setState(2);
        serviceInfoProjectCF.setContent("产业发展");
        serviceInfoProjectCF.setIconUri(R.drawable.icon_chan_ye_fa_zhan);
        data.add(serviceInfoProjectCF);
        ServiceInfo serviceInfoProjectGLGC = new ServiceInfo();
        serviceInfoProjectGLGC.setState(2);
        serviceInfoProjectGLGC.setContent("公路工程");
        serviceInfoProjectGLGC.setIconUri(R.drawable.icon_gong_lu_gong_cheng);
        data.add(serviceInfoProjectGLGC);
        ServiceInfo serviceInfoProjectZY = new ServiceInfo();
        serviceInfoProjectZY.setState(2);
        serviceInfoProjectZY.setContent("招商引资");
        serviceInfoProjectZY.setIconUri(R.drawable.icon_zhao_shang_yin_zi);
        data.add(serviceInfoProjectZY);
        ServiceInfo serviceInfoProjectDD = new ServiceInfo();
        serviceInfoProjectDD.setState(2);
        serviceInfoProjectDD.setContent("督办督查");
        serviceInfoProjectDD.setIconUri(R.drawable.icon_du_ban_du_cha);
        data.add(serviceInfoProjectDD);
        ServiceInfo serviceInfoProjectQT = new ServiceInfo();
        serviceInfoProjectQT.setState(2);
        serviceInfoProjectQT.setContent("其他工程");
        serviceInfoProjectQT.setIconUri(R.drawable.icon_qi_ta_gong_cheng);
        data.add(serviceInfoProjectQT);

        ServiceInfo serviceInfoQue = new ServiceInfo();
        serviceInfoQue.setState(1);
        serviceInfoQue.setContent("问题管理");
        serviceInfoQue.setTextDrawable(R.drawable.icon_quest);
        data.add(serviceInfoQue);

        ServiceInfo serviceInfoQueC = new ServiceInfo();
        serviceInfoQueC.setState(2);
        serviceInfoQueC.setContent("问题列表");
        serviceInfoQueC.setIconUri(R.drawable.wen_ti);
        data.add(serviceInfoQueC);

        ServiceInfo serviceInfoQueB = new ServiceInfo();
        serviceInfoQueB.setState(2);
        serviceInfoQueB.setContent("问题上报");
        serviceInfoQueB.setIconUri(R.drawable.wen_ti_shang_bao);
        data.add(serviceInfoQueB);
        ServiceInfo serviceInfoProblemType = new ServiceInfo();

        // This tile is built before its label is known and is added only if the role switch below
        // gives it a non-empty label.
        serviceInfoProblemType.setState(2);
        String btnName = "";
        String roleId = CacheTask.getInstance().getMyStaffInfo().getRoleId();
        // A switch on a null String throws NullPointerException, so a missing role is turned into
        // the empty string, which matches no case and leaves btnName empty.
        if (roleId == null)
            roleId = "";
        // Roles "1" to "3" share the same label and icon, "5" and "6" each get their own, and "4"
        // or any unlisted role keeps an empty label. Example: role "6" adds a 待处理 tile, while role
        // "4" adds no tile.
        switch (roleId) {
            case "1":
                btnName = "待派遣";
                serviceInfoProblemType.setIconUri(R.drawable.icon_dai_pai_qian);
                break;
            case "2":
                btnName = "待派遣";
                serviceInfoProblemType.setIconUri(R.drawable.icon_dai_pai_qian);
                break;
            case "3":
                btnName = "待派遣";
                serviceInfoProblemType.setIconUri(R.drawable.icon_dai_pai_qian);
                break;
            case "4":
//                    数据待完善
                btnName = "";
                break;
            case "5":
                btnName = "待核查";
                serviceInfoProblemType.setIconUri(R.drawable.icon_dai_he_cha);
                break;
            case "6":
                btnName = "待处理";
                serviceInfoProblemType.setIconUri(R.drawable.icon_dai_chu_li);
                break;
        }
        serviceInfoProblemType.setContent(btnName);
        if (!TextUtils.isEmpty(btnName)) {
            data.add(serviceInfoProblemType);
        }
        ServiceInfo serviceInfoNeed = new ServiceInfo();
        serviceInfoNeed.setState(1);
        serviceInfoNeed.setContent("供需管理");
        serviceInfoNeed.setTextDrawable(R.drawable.icon_gong_xu);
        data.add(serviceInfoNeed);

        ServiceInfo serviceInfoGong = new ServiceInfo();
        serviceInfoGong.setState(2);
        serviceInfoGong.setContent("供给管理");
        serviceInfoGong.setIconUri(R.drawable.gong_ji);
        data.add(serviceInfoGong);

        ServiceInfo serviceInfoXu = new ServiceInfo();
        serviceInfoXu.setState(2);
        serviceInfoXu.setContent("需求管理");
        serviceInfoXu.setIconUri(R.drawable.xu_qiu);
        data.add(serviceInfoXu);

        //更新列表
        adapter.setData(data);

        // Position indexes data directly, since this grid has no header views.
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, long id) {
                // Entries with state 1 do nothing when tapped.
                if (data.get(position).getState() == 1)
                    return;
                Intent intent = null;
                // Routing is keyed on the label text, so each case string below must match the
                // text given to setContent exactly; a label with no case gets -1, which shows the
                // 敬请期待 toast and returns.
                String menuLabel = data.get(position).getContent();
                int menuIndex = 0;
                switch (menuLabel) {
                    case "供给管理":
                        menuIndex = 0;
                        break;
                    case "需求管理":
                        menuIndex = 1;
                        break;
                    case "重点工程":
                        menuIndex = 2;
                        break;
                    case "市政工程":
                        menuIndex = 3;
                        break;
                    case "水务工程":
                        menuIndex = 4;
                        break;
                    case "园林工程":
                        menuIndex = 5;
                        break;
                    case "公路工程":
                        menuIndex = 6;
                        break;
                    case "产业发展":
                        menuIndex = 7;
                        break;
                    case "招商引资":
                        menuIndex = 8;
                        break;
                    case "新建任务":
                        menuIndex = 9;
                        break;
                    case "问题上报":
                        menuIndex = 10;
                        break;
                    case "问题列表":
                        menuIndex = 11;
                        break;
                    case "待派遣":
                        menuIndex = 12;
                        break;
                    case "待处理":
                        menuIndex = 13;
                        break;
                    case "待核查":
                        menuIndex = 14;
                        break;
                    case "督办督查":
                        menuIndex = 15;
                        break;
                    case "其他工程":
                        menuIndex = 16;
                        break;
                    default:
                        menuIndex = -1;
                        break;
                }
                // Several indexes open the same activity; the target screen tells them apart only
                // by the title extra added below.
                switch (menuIndex) {
                    case 0:
                        intent = new Intent(getContext(), FeedActivity.class);
                        break;
                    case 1:
                        intent = new Intent(getContext(), FeedActivity.class);
                        break;
                    case 2:
                        intent = new Intent(getContext(), ZFProjectActivity.class);
                        break;
                    case 3:
                        intent = new Intent(getContext(), ZFProjectActivity.class);
                        break;
                    case 4:
                        intent = new Intent(getContext(), ZFProjectActivity.class);
                        break;
                    case 5:
                        intent = new Intent(getContext(), ZFProjectActivity.class);
                        break;
                    case 6:
                        intent = new Intent(getContext(), ZFProjectActivity.class);
                        break;
                    case 7:
                        intent = new Intent(getContext(), ZFProjectActivity.class);
                        break;
                    case 8:
                        intent = new Intent(getContext(), ZFProjectActivity.class);
                        break;
                    case 9:
                        // A create flag of 0 shows a refusal toast and leaves intent null, so
                        // nothing is started.
                        if (CacheTask.getInstance().getMyStaffInfo().getEnableCreateProject() == 0) {
                            ToastUtil.getInstance(getContext()).showShortToast("很抱歉，您没有新建任务的权限");
                        } else {
                            intent = new Intent(getContext(), CreateZfProjectActivity.class);
                        }
                        break;
                    case 10://问题上报
                        List<String> reportList = CacheTask.getInstance().getMyStaffInfo().getAuthList();
                        // Without "dispatchcreate" a permission message from resources is shown
                        // and intent stays null.
                        if (reportList.contains("dispatchcreate")) {//派遣或者问题上报权限
                            intent = new Intent(getContext(), ReportProblemActivity.class);
                        } else {
                            String show=getActivity().getResources().getString(R.string.not_create_problem_permission);
                            ToastUtil.getInstance(getContext()).showShortToast(show);
                        }
                        break;
                    case 11://问题列表
                        intent = new Intent(getContext(), ConventionalProblemsActivity.class);
                        break;
                    case 12://待派遣
                        intent = new Intent(getContext(), ConventionalProblemsActivity.class);
                        break;
                    case 13://待处理
                        intent = new Intent(getContext(), ConventionalProblemsActivity.class);
                        break;
                    case 14://待核查
                        intent = new Intent(getContext(), ConventionalProblemsActivity.class);
                        break;
                    case 15://督办督查
                        intent = new Intent(getContext(), DuBanDuChaActivity.class);
                        break;
                    case 16://其他工程
                        intent = new Intent(getContext(), DuBanDuChaActivity.class);
                        break;
                    default:
                        // Returning here skips the title extra and startActivity.
                        ToastUtil.getInstance(getContext()).showShortToast("敬请期待");
                        return;
                }
                // intent is null only when the create or report permission check refused the tap.
                if (intent != null) {
                    // The tapped tile's label is passed on as the title of the screen that opens.
                    intent.putExtra("title", data.get(position).getContent());
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    public void OnBannerClick(int position) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_project_manager://项目管理
                Intent projectIntent = new Intent(getActivity(), ZFProjectActivity.class);
                projectIntent.putExtra("title", "任务管理");
                startActivity(projectIntent);
                break;
            case R.id.ll_question_manage://问题管理
                Intent questionIntent = new Intent(getActivity(), ConventionalProblemsActivity.class);
                questionIntent.putExtra("title", "问题管理");
                startActivity(questionIntent);
                break;
            case R.id.ll_public_info://公共信息
                Intent publicIntent = new Intent(getContext(), PublicInfoActivity.class);
                publicIntent.putExtra("title", "公共信息");
                startActivity(publicIntent);
                break;
            case R.id.ll_count://统计分析
                Intent statistIntent = new Intent(getContext(), TongJiFenXiActivity.class);
                startActivity(statistIntent);

                break;
        }
    }

    /**
     * Configures the project list's refresh header and its paging listener; initView calls this
     * before refresh() so the first refresh already reaches the listener.
     */
    private void setRefresh() {
        xRecyclerView.getDefaultRefreshHeaderView().setRefreshTimeVisible(true);
        xRecyclerView.setLimitNumberToCallLoadMore(2);
        xRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Resetting isEnd, the page number, the accumulated mprojectInfo and datas
                // together makes the next reply take the first-page path in initDatas.
                isEnd = false;
                mPageNo = 1;
                mprojectInfo = null;
                datas.clear();
                // Without "keyseelist" no request is made, so the empty view is shown and the
                // refresh indicator is stopped here, because no callback will stop it.
                boolean canSee = CacheTask.getInstance().getMyStaffInfo().getAuthList().contains("keyseelist");
                if (canSee) {//有权限
                    initDatas();

                } else {
                    ToastUtil.getInstance(getContext()).showShortToast("暂无权限");
                    ll_no_data.setVisibility(View.VISIBLE);
                    xRecyclerView.refreshComplete();
                }


            }

            @Override
            public void onLoadMore() {
                // After the last page, load-more only stops its indicator; otherwise it requests
                // page mPageNo.
                if (!isEnd)
                    initDatas();
                else
                    xRecyclerView.loadMoreComplete();
            }
        });
    }


    /**
     * Rebuilds itemtype from the auth list, appending the codes of each granted project group in a
     * fixed order: keyproject, chanyeproject, pishiproject, dubanproject, temproject. Example: a
     * user holding keyproject and temproject gets "0,1,2,3,4,13,14,12".
     */
    public void setItemType() {
        itemtype = "";
        // The outer test lets through only users who hold at least one of the five checked groups;
        // the inner tests then add each granted group independently.
        if (CacheTask.getInstance().getMyStaffInfo().getAuthList().contains("keyproject")
                || CacheTask.getInstance().getMyStaffInfo().getAuthList().contains("chanyeproject")
                || CacheTask.getInstance().getMyStaffInfo().getAuthList().contains("pishiproject")
                || CacheTask.getInstance().getMyStaffInfo().getAuthList().contains("dubanproject")
                || CacheTask.getInstance().getMyStaffInfo().getAuthList().contains("temproject")) {
            if (CacheTask.getInstance().getMyStaffInfo().getAuthList().contains("keyproject")) {//重点工程
                // Each group sets itemtype when it is still empty and otherwise appends its codes
                // after a comma, so the groups stay comma-separated with no leading comma.
                if (TextUtils.isEmpty(itemtype))
                    itemtype = "0,1,2,3,4,13,14";
                else
                    itemtype += ",0";
            }
            if (CacheTask.getInstance().getMyStaffInfo().getAuthList().contains("chanyeproject")) {//产业发展
                if (TextUtils.isEmpty(itemtype))
                    itemtype = "5";
                else
                    itemtype += ",5";
            }
            if (CacheTask.getInstance().getMyStaffInfo().getAuthList().contains("pishiproject")) {//批示工程
                if (TextUtils.isEmpty(itemtype))
                    itemtype = "11";
                else
                    itemtype += ",11";
            }
            if (CacheTask.getInstance().getMyStaffInfo().getAuthList().contains("dubanproject")) {//督办督查
                if (TextUtils.isEmpty(itemtype))
                    itemtype = " 7,8,9,10,18";
                else
                    itemtype += ",7,8,9,10,18";
            }
            if (CacheTask.getInstance().getMyStaffInfo().getAuthList().contains("temproject")) {//专项工作
                if (TextUtils.isEmpty(itemtype))
                    itemtype = "12";
                else
                    itemtype += ",12";
            }
            if (CacheTask.getInstance().getMyStaffInfo().getAuthList().contains("fileproject")) {

            }
        }
    }


    /**
     * Requests page mPageNo of mPageSize project items, filtered by the fixed structure codes and
     * by the itemtype from setItemType; the callback merges the page into the list and updates the
     * paging state.
     */
    private void initDatas() {
        itemtype = "";
        String structure = "0,1,2,3,5";
        setItemType();
        ProjectTask.getInstance().getRetrieveProjectItem("", structure, itemtype,
                "", "", mPageNo, mPageSize, true, new SimpleResultCallback<ProjectInfo>() {
                    @Override
                    public void onSuccessOnUiThread(ProjectInfo projectInfo) {
                        // Both indicators are stopped before the detached-page check, so the list
                        // stops spinning even when the reply is otherwise dropped.
                        xRecyclerView.refreshComplete();
                        xRecyclerView.loadMoreComplete();
                        // The page is gone (its activity finished) when the reply comes too late.
                        if (getContext() == null) {
                            return;
                        }
                        Log.e(getContext().getPackageName(), "查询完成");
                        // The first reply after a refresh becomes the accumulator; later replies
                        // append their items to it and replace its total count.
                        if (mprojectInfo == null)
                            mprojectInfo = projectInfo;
                        else {
                            mprojectInfo.setTotalCount(projectInfo.getTotalCount());
                            mprojectInfo.getList().addAll(projectInfo.getList());
                        }
                        datas = mprojectInfo.getList();
                        // With mPageNo still at 1 the page goes through the single-argument
                        // addAll; later pages go through addAll(list, false).
                        if (mPageNo <= 1) {
                            projectAdapter.addAll(projectInfo.getList());
                            recyclerView.scrollToPosition(0);
                        } else
                            projectAdapter.addAll(projectInfo.getList(), false);
                        // A full page means more may follow. Example with 45 matching items: pages
                        // of 20 and 20 advance mPageNo to 3, then the 5-item page sets isEnd and
                        // later load-more calls stop fetching. With exactly 40 items, an empty
                        // third page is what sets isEnd.
                        if (projectInfo.getList().size() >= mPageSize)
                            mPageNo++;
                        else {
                            isEnd = true;
                        }
                        // The empty view follows the adapter's item count, so it stays visible
                        // only when no project has been shown.
                        if (projectAdapter.getItems().size() <= 0)
                            ll_no_data.setVisibility(View.VISIBLE);
                        else
                            ll_no_data.setVisibility(View.GONE);
                        projectAdapter.notifyDataSetChanged();
                    }

                    // Unlike the success path, the indicators are stopped only after the detached
                    // check. A failed load-more keeps the rows already shown, and the empty view
                    // appears only when the adapter holds nothing.
                    @Override
                    public void onFailOnUiThread(ZaErrorCode errorCode, String result) {
                        super.onFailOnUiThread(errorCode, result);
                        if (getContext() == null) {
                            return;
                        }
                        Log.e(getContext().getPackageName(), "查询失败" + result);
                        xRecyclerView.refreshComplete();
                        xRecyclerView.loadMoreComplete();
                        if (projectAdapter.getItems().size() <= 0)
                            ll_no_data.setVisibility(View.VISIBLE);

                        // The result text from the failed request is shown directly as the toast
                        // message.
                        ToastUtil.getInstance(getContext()).showShortToast(result);
                    }
                });

    }

}
