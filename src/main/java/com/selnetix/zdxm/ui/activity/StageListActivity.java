/*
 * Shows the stage tasks for one stage, fetched from the server using the stage id passed in the
 * launch intent. onCreate reads the extras and builds the list in initView. It starts getData when
 * the id is positive, then wires item taps to StageDetailActivity. The fetch callback stores the
 * result, and initData copies it into the adapter and toggles the empty-state view. When the
 * detail screen returns an item, onActivityResult copies its file fields into the matching row in
 * place, without a new fetch.
 */
package com.selnetix.zdxm.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.example.lib.lib.ProjectTask;
import com.example.lib.lib.SimpleResultCallback;
import com.example.lib.lib.ZaErrorCode;
import com.example.lib.lib.model.StageItemInfo;
import com.selnetix.zdxm.R;
import com.selnetix.zdxm.adapter.BaseRecyclerAdapter;
import com.selnetix.zdxm.adapter.StageAdapter;
import com.selnetix.zdxm.utils.ToastUtil;

import java.util.List;

/**
 * 工程管理 工期列表
 */
public class StageListActivity extends BaseActivity {


    private ActionBar actionBar;

    /**
     * Stage whose tasks are listed. It defaults to 0 when the extra is missing, and any value of 0
     * or less skips the fetch.
     */
    private int stageId;

    private StageAdapter adapter;

    private RecyclerView recyclerView;

    /**
     * Last list delivered by the server; initData copies it into the adapter.
     */
    private List<StageItemInfo> mStageTaskInfos;

    private LinearLayout ll_no_data;

    /**
     * Passed on unchanged to StageDetailActivity with each item tap.
     */
    private String phone;

    /**
     * Read from the "type" extra, which must be present because onCreate calls equals on it; it is
     * also passed on to the detail screen.
     */
    private String stageType;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stage_list);

        actionBar = new ActionBar();
        stageId = getIntent().getIntExtra("stageId", 0);
        phone = getIntent().getStringExtra("phone");
        stageType = getIntent().getStringExtra("type");

        actionBar.setTitle(stageType.equals("0") ? "工期管理" : "工期管理");
        actionBar.setOptionVisible(View.INVISIBLE);

        // initView must run here, because getData's callback and the click listener below both use
        // the adapter it creates.
        initView();

        // With no valid id nothing is fetched, so initData never runs and the empty-state view
        // keeps the visibility set in the layout.
        if (stageId > 0) {
            getData();
        }

        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, long itemId) {
                Intent intent = new Intent(mContext, StageDetailActivity.class);
                intent.putExtra("stageTaskDetail", adapter.getItem(position));
                intent.putExtra("phone", phone);
                intent.putExtra("type", stageType);
                // Request code 100 sends the returned item to onActivityResult.
                startActivityForResult(intent, 100);
            }
        });
    }

    private void getData() {

        if (loadingDialog != null && !loadingDialog.isShowing()) {
            loadingDialog.show();
        }

        ProjectTask.getInstance().getStageTaskList(stageId, new SimpleResultCallback<List<StageItemInfo>>() {
            @Override
            public void onSuccessOnUiThread(List<StageItemInfo> stageTaskInfos) {

                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }

                mStageTaskInfos = stageTaskInfos;
                initData();
            }

            @Override
            public void onFailOnUiThread(ZaErrorCode errorCode, String result) {
                super.onFailOnUiThread(errorCode, result);

                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                // On failure the list keeps its previous contents and the server message is shown.
                ToastUtil.getInstance(mContext).showShortToast(result);
            }
        });
    }

    private void initData() {
        // Clearing first makes a repeated fetch replace the rows rather than append to them: three
        // rows followed by a fetch of two leaves two rows.
        adapter.getItems().clear();
        adapter.addAll(mStageTaskInfos);
        adapter.notifyDataSetChanged();

        // The empty-state view shows only when the adapter holds no items, for example after a
        // fetch that returns an empty list.
        ll_no_data.setVisibility(adapter.getItems().size() > 0 ? View.GONE : View.VISIBLE);

    }

    private void initView() {
        ll_no_data = findViewById(R.id.ll_no_data);
        recyclerView = findViewById(R.id.recyclerView);

        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));

        adapter = new StageAdapter(mContext);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void onDestroy() {
        // 取消所有计时器
        adapter.cancelAllTimers();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // requestCode and resultCode are not checked. Any returned intent carrying "stageInfo"
        // updates the item with the same taskId. Only the three file fields are copied, and the
        // rest of the item is kept.
        if (null != data) {
            StageItemInfo stageItemInfo = (StageItemInfo) data.getSerializableExtra("stageInfo");
            if (null != stageItemInfo) {
                for (int i = 0; i < adapter.getItems().size(); i++) {
                    // Every row with that taskId is updated; the loop does not stop at the first
                    // match.
                    if (adapter.getItem(i).getTaskId() == stageItemInfo.getTaskId()) {
                        adapter.getItem(i).setTaskFile(stageItemInfo.getTaskFile());
                        adapter.getItem(i).setTaskStartFile(stageItemInfo.getTaskStartFile());
                        adapter.getItem(i).setTaskEndFile(stageItemInfo.getTaskEndFile());
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        }

    }
}
