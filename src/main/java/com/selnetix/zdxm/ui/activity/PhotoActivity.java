/*
 * Shows one file passed in by the intent. "uri" gives its address, and "file_type" picks the view:
 * 0 document (the default), 1 photo, 2 video. Photos and videos are both loaded with Glide into
 * the zoomable PhotoView. The document case shows the WebView instead. The click handler and the
 * TbsReaderView callback are empty.
 */
package com.selnetix.zdxm.ui.activity;

import android.app.DownloadManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.github.chrisbanes.photoview.PhotoView;
import com.tencent.smtt.sdk.TbsReaderView;
import com.tencent.smtt.sdk.TbsVideo;
import com.tencent.smtt.sdk.WebView;
import com.selnetix.zdxm.R;

/**
 * 图片/文件展示ACTIVITY
 */
public class PhotoActivity extends BaseActivity implements TbsReaderView.ReaderCallback, View.OnClickListener {

    private ActionBar actionBar; //全局头布局实体类

    private PhotoView photoView;//全局图片展示
    /**
     * These values must match the numbers callers put in the "file_type" extra.
     */
    private static final int FILE_DOCUMENT = 0;// 静态常量
    private static final int FILE_PHOTO = 1;
    private static final int FILE_VIDEO = 2;
    private WebView webView; //全局文档展示
    private String mFileUrl = "";
    private String mFileName;
    private long mRequestId;
    private String fileName;
    private static final String FILE_TYPE = "file_type";
    private ProgressBar progressBar_download; //下载进度
    private int fileType;
    private DownloadManager mDownloadManager;
    private TbsReaderView mTbsReaderView; // 腾讯文档浏览视图

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {//初始化页面  得到需要的参数的时候
        super.onCreate(savedInstanceState);
        setContentView(R.layout.image_dialog);
        actionBar = new ActionBar();//初始化头部
        actionBar.setTitle("图片");
        actionBar.setOptionVisible(View.INVISIBLE); //隐藏头部提交按钮
        // This becomes null when the extra is missing; the Glide call below handles that.
        mFileUrl = getIntent().getStringExtra("uri"); //获取新页面传过来的值
        fileType = getIntent().getIntExtra(FILE_TYPE, 0); //  得到文件的类型信息 有0  文档 1  图片 2 视频
        photoView = findViewById(R.id.pv_photo);
        // This drawable shows until Glide replaces it or shows its error image.
        photoView.setImageDrawable(getResources().getDrawable(R.drawable.ic_honor_level1));
        webView = findViewById(R.id.wv_document);
        // This activity is passed as the ReaderCallback, so reader events reach onCallBackAction.
        mTbsReaderView = new TbsReaderView(this, this); //文档浏览的视图

        boolean canUse = TbsVideo.canUseTbsPlayer(this); //腾讯sdk 是否可以使用视频播放器
        Log.e("tbs Video", "tbs Video : " + canUse);
        // A fileType other than 0, 1 or 2 matches no case, so both views keep their layout
        // visibility and nothing is loaded.
        switch (fileType) {//切换 文件的类型信息 有0  文档 1  图片 2 视频
            case FILE_DOCUMENT://点击的是文档 的时候
                webView.setVisibility(View.VISIBLE);
                photoView.setVisibility(View.GONE);
                if (canUse) {
                    TbsVideo.openVideo(this, "http://192.168.6.72:8000/probvideo.mp4");//腾讯自带播放视频 sdk方法
                }
                break;
            case FILE_PHOTO:  //当点击的是图片的时候
            case FILE_VIDEO:  // 当点击的是视频的时候
                webView.setVisibility(View.GONE);
                photoView.setVisibility(View.VISIBLE);
                Glide.with(mContext)
                        .load(TextUtils.isEmpty(mFileUrl) ? "" : mFileUrl)
                        .apply(new RequestOptions().error(R.drawable.rce_default_portrait))
                        .into(photoView);
                break;
        }
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onCallBackAction(Integer integer, Object o, Object extra) {

    }
}
