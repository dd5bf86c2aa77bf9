/*
 * Lists the steps a problem has gone through. It reads a ProblemDetailInfo from the intent and
 * adds its process list to a ProblemStateAdapter shown in a vertical RecyclerView. If the detail
 * or its list is missing, the list stays empty.
 */
package com.selnetix.zdxm.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.example.lib.lib.model.ProblemDetailInfo;
import com.selnetix.zdxm.R;
import com.selnetix.zdxm.adapter.ProblemStateAdapter;

//问题处理状态
public class ProblemStateActivity extends BaseActivity {
    private ActionBar actionBar; //头部实体类

    private ProblemDetailInfo problemDetailInfo;   //全局问题详情实体类
    private RecyclerView recyclerView;             //状态展示列表
    private ProblemStateAdapter adapter;          //状态展示列表适配器

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);  //初始化
        setContentView(R.layout.activity_problem_state);
        actionBar = new ActionBar();
        // The key is "problemdetail" with a lower-case d, so callers must use exactly this
        // spelling.
        problemDetailInfo = (ProblemDetailInfo) getIntent().getSerializableExtra("problemdetail");

        actionBar.setTitle("处理过程");
        actionBar.setOptionVisible(View.INVISIBLE); //隐藏提交
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
//初始化 问题状态列表适配器
        adapter = new ProblemStateAdapter(mContext);
        recyclerView.setAdapter(adapter);
//当问题详情实体类不为空   ，状态集合也不为空时候
        if (problemDetailInfo != null && problemDetailInfo.getProcessList() != null) {
            adapter.addAll(problemDetailInfo.getProcessList());
        }
    }
}
