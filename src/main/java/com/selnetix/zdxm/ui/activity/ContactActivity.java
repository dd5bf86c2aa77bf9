/*
 * Hosts a single ConetentFragment inside fl_contact_activity_content and titles the action bar
 * "部门". All visible content on this screen comes from that fragment, and the activity itself keeps
 * no other state or behaviour.
 */
package com.selnetix.zdxm.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.widget.FrameLayout;

import com.selnetix.zdxm.R;
import com.selnetix.zdxm.ui.fragment.ConetentFragment;

public class ContactActivity extends BaseActivity {

    private FrameLayout frameLayout;
    private ConetentFragment conetentFragment;

    private ActionBar actionBar;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact);
        frameLayout = findViewById(R.id.fl_contact_activity_content);
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = supportFragmentManager.beginTransaction();
        conetentFragment = new ConetentFragment();
        // The fragment is added on the first onCreate only; after a recreation the fragment
        // manager restores it. It is the only content of fl_contact_activity_content.
        if (savedInstanceState == null) {
            fragmentTransaction.add(R.id.fl_contact_activity_content, conetentFragment);
            fragmentTransaction.commit();
        }
        // The title is set after the fragment transaction is committed, or skipped on recreation,
        // so it is applied on every onCreate, including after recreation.
        actionBar = new ActionBar();
        actionBar.setTitle("部门");
    }
}
