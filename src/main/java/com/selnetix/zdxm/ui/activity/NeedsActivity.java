/*
 * Shows a list backed by FeedRecyclerAdapter, and from onMidClick opens CreateFeedAndNeedActivity
 * with a title for a new need. This class has no onCreate of its own, so the layout and list are
 * set up inside onCreateActionBar, after the base version has run.
 */
package com.selnetix.zdxm.ui.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.selnetix.zdxm.R;
import com.selnetix.zdxm.adapter.FeedRecyclerAdapter;

public class NeedsActivity extends BaseActivity{
    private XRecyclerView recyclerView;
    private FeedRecyclerAdapter adapter;

    @Override
    public void onCreateActionBar(ActionBar actionBar1) {
        super.onCreateActionBar(actionBar1);
        // The layout is set here, so the list view exists only after the base class has called
        // this method.
        setContentView(R.layout.activity_needs);
        ActionBar actionBar = new ActionBar();
        actionBar.setTitle("需求管理");
        actionBar.setMiddleTitle("新建");
        actionBar.setOptionVisible(View.INVISIBLE);

        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        adapter = new FeedRecyclerAdapter(mContext);
        recyclerView.setAdapter(adapter);
    }




    @Override
    public void onMidClick() {
        // Only the title extra is passed; the opened screen gets no item id from here.
        Intent intent = new Intent(mContext, CreateFeedAndNeedActivity.class);
        intent.putExtra("title", "新建需求");
        startActivity(intent);
    }
}
