/*
 * Runs the app's main tabbed screen: a ViewPager of fragments with a row of tab indicators, and an
 * action bar whose title, title row and search bar change with the selected tab. Each indicator's
 * tag holds the index of its fragment in fragmentList. Clicks and page changes use those tags to
 * map between indicators and pages. onCreate asks for storage and camera permission, starts
 * Tencent's X5 web core and builds the views, and setIndicator then picks the first tab from the
 * INITIAL_TAB_INDEX extra. The back key sends the task to the background instead of closing the
 * activity.
 */
package com.selnetix.zdxm.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.smtt.sdk.QbSdk;
import com.selnetix.zdxm.R;
import com.selnetix.zdxm.ui.fragment.ChatFragment;
import com.selnetix.zdxm.ui.fragment.ConetentFragment;
import com.selnetix.zdxm.ui.fragment.MeFragment;
import com.selnetix.zdxm.ui.fragment.ServiceFragment;
import com.selnetix.zdxm.widget.HackyViewPager;
import com.selnetix.zdxm.widget.TabIndicatorItemView;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Intent extra naming which tab to open first. Its values are TAB_OA_INDEX, TAB_CHATS_INDEX
     * and TAB_ME_INDEX.
     */
    public static final String INITIAL_TAB_INDEX = "initialTabIndex";
    private ViewGroup indicator;
    private TabIndicatorItemView indicatorChat,indicatorOA,indicatorMe,indicatorPin;
    private HackyViewPager viewPager;

    public static final int TAB_OA_INDEX = 0;
    public static final int TAB_CHATS_INDEX = 1;
    public static final int TAB_ME_INDEX = 2;

    /**
     * Page index of the current tab. It is updated on page selection and on indicator clicks.
     */
    private int index;

    private ChatFragment chatFragment;
    private ConetentFragment contentFragment;
    private ServiceFragment serviceFragment;
    private MeFragment meFragment;
    /**
     * Pages in order. A fragment's position in this list is the tag set on its indicator.
     */
    private List<Fragment> fragmentList;
    private TextView tv_title;
    private RelativeLayout rl_title, rl_search_bar;
    private TextView tv_search_content, tv_search_cancel;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.content_main);
        // actionBar is the base class field. The header views used later are found in
        // onCreateActionBar.
        actionBar.setTitle(getResources().getString(R.string.rce_tab_service));
        //动态权限申请
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // Both requests use code 1. The result handler only passes results to the base class,
            // so a refusal is not acted on in this class.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
        }
        if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 1);
        }

        // The callback only logs whether X5 view initialization finished successfully.
        QbSdk.PreInitCallback cb = new QbSdk.PreInitCallback() {
            @Override
            public void onViewInitFinished(boolean arg0) {
                //x5内核初始化完成的回调
                Log.d("app", " onViewInitFinished is " + arg0);
            }

            @Override
            public void onCoreInitFinished() {
            }
        };
        //x5内核初始化接口
        QbSdk.initX5Environment(this, cb);
        initViews();
    }

    @Override
    public void onCreateActionBar(ActionBar actionBar) {
        // Custom bar layout. setIndicator and refreshActionBar depend on the tv_title, rl_title
        // and rl_search_bar views found here.
        View view = actionBar.setActionBar(R.layout.rce_actionbar_main);
        tv_title = view.findViewById(R.id.tv_actionbar_name);
        rl_title = view.findViewById(R.id.rl_title);
        rl_search_bar = view.findViewById(R.id.rl_searchbar);
        tv_search_cancel = view.findViewById(R.id.tv_search_cancel);
        tv_search_content = view.findViewById(R.id.tv_search_content);
        tv_search_content.setOnClickListener(this);
        tv_search_cancel.setOnClickListener(this);
        actionBar.setOptionVisible(View.INVISIBLE);
        super.onCreateActionBar(actionBar);
    }

    private void initViews() {
        viewPager = findViewById(R.id.view_pager_main);
        indicator = findViewById(R.id.ll_tab_indicator);
        indicatorChat = findViewById(R.id.tiiv_chat);
        // The chat indicator is disabled, and no chat fragment is added to the list, so it gets no
        // tag.
        indicatorChat.setEnabled(false);

        ViewStub oaStub = findViewById(R.id.stub_oa);
        // The service indicator comes from a ViewStub and exists only after inflate().
        indicatorOA = (TabIndicatorItemView) oaStub.inflate();
        indicatorMe = findViewById(R.id.tiiv_me);
        fragmentList = new ArrayList<>();
        // The call order sets the tags: service gets 0 and me gets 1, which match their page
        // positions.
        addServiceFragment();
        addMefragment();
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragmentList.get(position);
            }

            @Override
            public int getCount() {
                return fragmentList.size();
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Every indicator is deselected first, so only the one for the new page stays
                // highlighted.
                int childCount = indicator.getChildCount();
                for (int i = 0; i < childCount; i++) {
                    indicator.getChildAt(i).setSelected(false);
                }
                // findViewWithTag compares with equals, so the boxed position matches an Integer
                // tag. For example, page 1 finds the me indicator.
                View selectedIndicator = indicator.findViewWithTag(position);
                if (null == selectedIndicator) {
                    // When no indicator matches, the bar and index are left unchanged.
                    return;
                }
                selectedIndicator.setSelected(true);
                refreshActionBar(selectedIndicator.getId());
                index = position;

            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        setIndicator();

    }

    private void setIndicator() {
        Intent intent = getIntent();
        // Defaults to the service tab when the extra is absent.
        int tabIndex = intent.getIntExtra(INITIAL_TAB_INDEX, TAB_OA_INDEX);
        Integer currentItem = null;
        // The option button stays hidden unless the me tab is chosen. That tab shows it with the
        // settings icon.
        actionBar.setOptionVisible(View.INVISIBLE);
        if (tabIndex == TAB_CHATS_INDEX) {
            //跳转到聊天列表
            currentItem = (Integer) indicatorChat.getTag();
            tv_title.setText(getResources().getString(R.string.rce_tab_chat));
        } else if (tabIndex == TAB_OA_INDEX) {
            currentItem = (Integer) indicatorOA.getTag();
            tv_title.setText(getResources().getString(R.string.rce_tab_service));
            rl_title.setVisibility(View.INVISIBLE);
            rl_search_bar.setVisibility(View.VISIBLE);
        }
        else if (tabIndex == TAB_ME_INDEX) {
            currentItem = (Integer) indicatorMe.getTag();
            rl_title.setVisibility(View.VISIBLE);
            rl_search_bar.setVisibility(View.GONE);
            tv_title.setText(getResources().getString(R.string.rce_tab_me));
            actionBar.setOptionVisible(View.VISIBLE);
            actionBar.setOptionDrawable(mContext.getResources().getDrawable(R.drawable.icon_setting));
        }
        // The page comes from the indicator's tag, but the highlighted indicator child is chosen
        // by tabIndex. For example, TAB_ME_INDEX shows page 1 and selects child 2.
        if (currentItem != null) {
            viewPager.setCurrentItem(currentItem);
            indicator.getChildAt(tabIndex).setSelected(true);
        } else {
            viewPager.setCurrentItem(0);
            indicator.getChildAt(0).setSelected(true);
        }
    }

    /**
     * Takes an indicator view id and sets the title, plus which of the title row and search bar is
     * visible. The chat case changes only the title.
     */
    private void refreshActionBar(int item) {
        switch (item) {
            case R.id.tiiv_chat:
                tv_title.setText(getResources().getString(R.string.rce_tab_chat));
                break;
            case R.id.tiiv_me:
                tv_title.setText(getResources().getString(R.string.rce_tab_me));
                rl_title.setVisibility(View.VISIBLE);
                rl_search_bar.setVisibility(View.GONE);
                break;
            case R.id.tiiv_oa:
                tv_title.setText(getResources().getString(R.string.rce_tab_service));
                rl_title.setVisibility(View.GONE);
                rl_search_bar.setVisibility(View.VISIBLE);
                break;
            default:
                tv_title.setText(getResources().getString(R.string.rce_tab_service));
                rl_title.setVisibility(View.GONE);
                rl_search_bar.setVisibility(View.VISIBLE);
                break;
        }
    }
    private void addServiceFragment() {
        serviceFragment=new ServiceFragment();
        // The tag is the list size before adding, which is the index the fragment is about to
        // take.
        indicatorOA.setTag(fragmentList.size());
        fragmentList.add(serviceFragment);
    }
    private void addMefragment() {
        meFragment=new MeFragment();
        indicatorMe.setTag(fragmentList.size());
        fragmentList.add(meFragment);
    }
    private void addChatFragment(){
        chatFragment = new ChatFragment();
        indicatorChat.setTag(fragmentList.size());
        fragmentList.add(chatFragment);
    }

    public void onTabIndicatorItemClick(View view) {
        // Jumps to the page without animation. If the page changes, the page listener then updates
        // the indicators and the bar.
        int clickedIndex = (Integer) view.getTag();
        viewPager.setCurrentItem(clickedIndex, false);
        index = clickedIndex;

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key, so the base handling does not run.
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            // 把整个程序放到后台
            moveTaskToBack(false);

            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    //连续点击两次退出应用

    private long mPressedTime = 0;

    @Override
    public void onBackPressed() {

        // The first press at time t records t and shows the hint. A second press within 2000 ms,
        // say at t+1500, finishes the activity and ends the process.
        long mNowTime = System.currentTimeMillis();

        if ((mNowTime - mPressedTime) > 2000) {
            Toast.makeText(MainActivity.this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
            mPressedTime = mNowTime;
        } else {//退出程序
            finish();
            System.exit(0);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Only tv_search_content opens the search screen. The search bar id has no action.
            case R.id.rl_searchbar:
                break;
            case R.id.tv_search_content:
                Intent intent = new Intent(this, SearchActivity.class);
                startActivity(intent);
                break;
        }
    }
}
