/*
 * Base screen that wraps each subclass layout in a shared frame holding a top bar, a search bar
 * and a content area. onCreate installs that frame first, so the overridden setContentView methods
 * then put the subclass's own layout inside the content area; subclasses must call super.onCreate
 * before setContentView. Taps on the bar buttons are routed to overridable hooks such as
 * onBackClick and onOptionClick, while the inner ActionBar class changes the bar's views. A
 * connectivity receiver registered in onCreate and removed in onDestroy shows a toast when no
 * network is usable, and helper methods adjust how the status bar is drawn.
 */
package com.selnetix.zdxm.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.selnetix.zdxm.R;
import com.selnetix.zdxm.utils.StatusBarUtil;
import com.selnetix.zdxm.widget.ClearWriteEditText;
import com.selnetix.zdxm.widget.LoadingDialog;

class BaseActivity extends FragmentActivity {

    protected Context mContext;
    protected LoadingDialog loadingDialog;
    /**
     * Evaluated per instance, so log lines carry the concrete subclass name, for example
     * AboutActivity rather than BaseActivity.
     */
    protected final String TAG = getClass().getSimpleName();
    protected ActionBar actionBar;

    private IntentFilter intentFilter;
    private NetworkChangeReceiver networkChangeReceiver;
    /**
     * Root of the base frame, looked up lazily and cached by setFitSystemWindow.
     */
    private View contentViewGroup;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        Log.i(TAG, "onCreate, savedInstanceState = " + savedInstanceState);
        super.onCreate(savedInstanceState);
        // 渲染actionbar容器
        super.setContentView(R.layout.rce_activity_base);

        // Set before LoadingDialog and the receiver use it; subclasses rely on it in their own
        // onCreate once super returns.
        mContext=this;

        int statusBarColor = getResources().getColor(R.color.color_white);
        StatusBarUtil.setColor(this, statusBarColor, 0);
        StatusBarUtil.setLightMode(this);

        loadingDialog = LoadingDialog.create(mContext);

        // actionbar容器
        actionBarContainer = findViewById(R.id.rl_actionbar);
        rlSearchbar = findViewById(R.id.rl_searchbar);
        actionBarDivider = findViewById(R.id.action_bar_divider);
        backImgBtn = findViewById(R.id.imgbtn_nav_back);
        optionImgBtn = findViewById(R.id.imgbtn_nav_option);
        titleTextView = findViewById(R.id.tv_nav_title);
        subTitleTextView = findViewById(R.id.tv_nav_sub_title);
        tv_cancel = findViewById(R.id.tv_cancel);
        cwe_search = findViewById(R.id.cwe_search);
        // 标题容器
        titleLinearLayout = findViewById(R.id.ll_nav_title);
        // 内容容器
        contentLinearLayout = findViewById(R.id.ll_content);

        tvMidTitle = findViewById(R.id.tv_nav_mid_title);
        imgbtnSearchOption = findViewById(R.id.imgbtn_search_option);
        // Closing the search: hide the search bar, restore the normal bar, then let the subclass
        // react through onSearchCancelClick.
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rlSearchbar.setVisibility(View.GONE);
                actionBarContainer.setVisibility(View.VISIBLE);
                onSearchCancelClick();
            }
        });
        imgbtnSearchOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSearchClick();
            }
        });

        backImgBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackClick();
            }
        });

        // 添加点击动作
        optionImgBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onOptionClick();
            }
        });
        tvMidTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onMidClick();
            }
        });
        // Runs after all bar views are found, so an override can configure the bar safely; the
        // default only stores the instance in actionBar.
        onCreateActionBar(new ActionBar());

        intentFilter = new IntentFilter();
        // Matches the connectivity-change broadcast by its action string; each registration here
        // is paired with the unregister in onDestroy.
        intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        networkChangeReceiver = new NetworkChangeReceiver();
        registerReceiver(networkChangeReceiver,intentFilter);
    }

    @Override
    public void setContentView(int layoutResID) {
        // Passing contentLinearLayout as root attaches the subclass layout inside the content area
        // instead of replacing the whole window content.
        LayoutInflater.from(this).inflate(layoutResID, contentLinearLayout);
    }

    @Override
    public void setContentView(View view) {
        contentLinearLayout.addView(view);
    }

    class NetworkChangeReceiver extends BroadcastReceiver{

        @Override
        public void onReceive(Context context, Intent intent) {
            ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            // A null active network means no connection at all; that case and an unavailable
            // network give the same toast.
            if(networkInfo==null || !networkInfo.isAvailable()){
                Toast.makeText(mContext, "当前网络不可用", Toast.LENGTH_SHORT).show();
            }

        }
    }

    public void onCreateActionBar(ActionBar actionBar) {
        // 子类可以重写该方法
        // 在该方法中，可以对actionbar进行按需设定
        this.actionBar = actionBar;

    }

    public void onBackClick() {
        // 子类可以重写该方法
        // 在该方法中，可以添加“后退”点击动作
        if(rlSearchbar.getVisibility()==View.VISIBLE){
            rlSearchbar.setVisibility(View.GONE);
            actionBarContainer.setVisibility(View.VISIBLE);
            onSearchCancelClick();
        }else{
            finish();
        }

    }

    public void onSearchCancelClick(){
        // 子类可以重写该方法
        // 在该方法中，可以添加“取消搜索”点击动作
    }

    public void onSearchClick(){
        // 子类可以重写该方法
        // 在该方法中，可以添加“搜索”点击动作
    }

    public void onOptionClick() {
        // 子类可以重写该方法
        // 在该方法中，可以添加右侧“选项”按钮点击动作
    }

    public void onMidClick(){
        // 子类可以重写该方法
    }
    
    private ViewGroup actionBarContainer;
    private ViewGroup rlSearchbar;
    private ImageButton backImgBtn;
    private ImageButton optionImgBtn;
    private TextView titleTextView;
    private TextView subTitleTextView;
    private TextView tv_cancel;
    private ClearWriteEditText cwe_search;
    private ViewGroup titleLinearLayout;
    private ViewGroup contentLinearLayout;
    private View actionBarDivider;
    private TextView tvMidTitle;
    private ImageButton imgbtnSearchOption;

    /**
     * 设置状态栏全透明
     */
    protected void setStatusBarFullTransparent() {
        // On API 21 and above the content is laid out under the status bar and the bar is painted
        // transparent; FLAG_TRANSLUCENT_STATUS is cleared because a custom status bar color only
        // takes effect without it. On 19 and 20 only the translucent flag is available; below 19
        // nothing changes.
        if (Build.VERSION.SDK_INT >= 21) {//21表示5.0
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            int option = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            window.getDecorView().setSystemUiVisibility(option);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= 19) {
            getWindow()
                    .addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    protected void setFitSystemWindow(boolean fitSystemWindow){
        // The first child of android.R.id.content is the frame inflated in onCreate; it is found
        // once and reused on later calls.
        if(contentViewGroup==null){
            ViewGroup contentView = findViewById(android.R.id.content);
            contentViewGroup = contentView.getChildAt(0);
        }
        contentViewGroup.setFitsSystemWindows(fitSystemWindow);
    }

    protected void setHalfTransparent(){
        // Unlike setStatusBarFullTransparent, this keeps FLAG_TRANSLUCENT_STATUS set, so the
        // system draws a translucent status bar over content laid out beneath it.
        if (Build.VERSION.SDK_INT >= 21) {//21表示5.0
            View decorView = getWindow().getDecorView();
            int option = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            decorView.setSystemUiVisibility(option);
            getWindow().addFlags(
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        } else if (Build.VERSION.SDK_INT >= 19) {
            getWindow()
                    .addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }


    public View getOptionImgBtn() {
        return optionImgBtn;
    }


    /**
     * Holds no state of its own: every instance drives the same views of the enclosing activity,
     * so a subclass may create another instance after super.onCreate.
     */
    public class ActionBar {

        public void setBackDrawable(Drawable drawable) {
            // Setting a drawable also makes the back button visible again, even after setActionBar
            // hid it.
            backImgBtn.setVisibility(View.VISIBLE);
            backImgBtn.setImageDrawable(drawable);
        }

        public void setOptionDrawable(Drawable drawable) {
            optionImgBtn.setVisibility(View.VISIBLE);
            optionImgBtn.setImageDrawable(drawable);
        }
        public void setOptionVisible(int visible){
            optionImgBtn.setVisibility(visible);
        }

        public void setTitle(String title) {
            // 设置标题
            titleTextView.setVisibility(View.VISIBLE);
            titleTextView.setText(title);
        }

        public String getTitle(){
            return titleTextView.getText().toString();
        }

        /**
         * Resolves the string resource and reuses the String overload, so the title view is made
         * visible here too.
         */
        public void setTitle(@StringRes int resId) {
            String title = getString(resId);
            setTitle(title);
        }

        public void setSubTitle(String subTitle) {
            // Null or empty text hides the subtitle; any other text shows it in the gray text
            // color.
            if(!TextUtils.isEmpty(subTitle)){
                // 设置副标题
                subTitleTextView.setVisibility(View.VISIBLE);
                subTitleTextView.setText(subTitle);
                subTitleTextView.setTextColor(getResources().getColor(R.color.color_gray_text));
            }else {
                subTitleTextView.setVisibility(View.GONE);
            }
        }

        public ClearWriteEditText getSearchEditView(){
            return cwe_search;
        }

        public void setSearchBarVisibility(int visibility){
            imgbtnSearchOption.setVisibility(visibility);
        }

        public void setActionBarVisibility(int visibility){
            // The divider line under the bar always follows the bar's visibility.
            actionBarContainer.setVisibility(visibility);
            actionBarDivider.setVisibility(visibility);
        }

        public void setMiddleTitle(String title){
            if(!TextUtils.isEmpty(title)){
                tvMidTitle.setVisibility(View.VISIBLE);
                tvMidTitle.setText(title);
            }else{
                tvMidTitle.setVisibility(View.GONE);
            }
        }

        /**
         * Takes a resolved ARGB color (opaque colors are negative ints); zero leaves the current
         * color unchanged.
         */
        public void setMiddleTextColor(int color){
            if(color!=0)
                tvMidTitle.setTextColor(color);
        }

        public void setMiddleTitleFocus(boolean isFocus){
            // Uses the enabled state, so a disabled middle title ignores taps and onMidClick is
            // not called.
            tvMidTitle.setEnabled(isFocus);
        }

        /**
         * Replaces the standard bar contents with a custom layout by hiding the back, option and
         * title views first. Because a root is passed, inflate attaches the layout to
         * actionBarContainer and returns that container, not the new layout's own root.
         */
        public View setActionBar(int resID) {
            backImgBtn.setVisibility(View.GONE);
            optionImgBtn.setVisibility(View.GONE);
            titleLinearLayout.setVisibility(View.GONE);
            return LayoutInflater.from(BaseActivity.this).inflate(resID,actionBarContainer);
        }
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registerReceiver call in onCreate; it runs before super.onDestroy while
        // the receiver is still registered.
        unregisterReceiver(networkChangeReceiver);
        super.onDestroy();
    }
}
