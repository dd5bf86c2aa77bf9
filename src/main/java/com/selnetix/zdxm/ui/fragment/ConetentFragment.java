/*
 * Shows a vertical XRecyclerView list that a ContactAdapter fills with ten placeholder strings,
 * "0" through "9". Pull-to-refresh and load-more are both accepted but end straight away, so the
 * rows never change. Tapping any row opens ContactActivity. initView creates the list and the
 * adapter before it calls setListener, which attaches handlers to both, so that order must be
 * kept.
 */
package com.selnetix.zdxm.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.selnetix.zdxm.R;
import com.selnetix.zdxm.adapter.BaseRecyclerAdapter;
import com.selnetix.zdxm.adapter.ContactAdapter;
import com.selnetix.zdxm.ui.activity.ContactActivity;

public class ConetentFragment extends Fragment {
    /**
     * Assigned in initView; setListener and every callback it installs read this field.
     */
    private XRecyclerView mRecyclerView;
    /**
     * Owns the row data; its getItems() list is filled directly in initView.
     */
    private ContactAdapter contactAdapter;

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
        View view = inflater.inflate(R.layout.fragment_content, container, false);
        mRecyclerView = view.findViewById(R.id.recyclerView);
        // A vertical LinearLayoutManager stacks the rows top to bottom.
        LinearLayoutManager ms = new LinearLayoutManager(getContext());
        ms.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(ms);
        contactAdapter = new ContactAdapter(getContext());
        mRecyclerView.setAdapter(contactAdapter);

        // The rows are added into the adapter's list after setAdapter has been called, giving ten
        // items whose text is the loop index.
        for (int i = 0; i < 10; i++) {
            contactAdapter.getItems().add(""+i);
        }
        // Must run last, because it uses both mRecyclerView and contactAdapter.
        setListener();
        return view;
    }

    private void setListener() {
        mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // The background thread does no work of its own; it only posts refreshComplete
                // back to the UI thread, so the refresh indicator stops and the list is left
                // unchanged.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // XRecyclerView views must be touched on the UI thread, hence the
                                // runOnUiThread hop.
                                mRecyclerView.refreshComplete();
                            }
                        });
                    }
                }).start();
            }

            @Override
            public void onLoadMore() {
                // Load-more ends at once with loadMoreComplete(), so no extra rows are ever added.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mRecyclerView.loadMoreComplete();
                    }
                });
            }
        });

        contactAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, long id) {
                // Every row opens the same activity; neither the position nor the id is passed in
                // the Intent.
                startActivity(new Intent(getActivity(), ContactActivity.class));
            }
        });
    }
}
