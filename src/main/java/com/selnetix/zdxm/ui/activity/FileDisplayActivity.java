package com.selnetix.zdxm.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import com.example.lib.lib.ThemeTask;
import com.example.lib.lib.ZaErrorCode;
import com.example.lib.lib.callback.PinResultCallBack;
import com.example.lib.lib.net.Utils;
import com.selnetix.zdxm.R;
import com.selnetix.zdxm.utils.ToastUtil;
import com.tencent.smtt.sdk.TbsReaderView;

import java.io.File;

/**
 * 文档展示: shows a document in the X5 reader. A URL is downloaded into the attachment dir first,
 * a local path is opened as it is.
 */
public class FileDisplayActivity extends BaseActivity implements TbsReaderView.ReaderCallback {

    private TbsReaderView mTbsReaderView;

    public static void actionStart(Context context, String uri, String name) {
        Intent intent = new Intent(context, FileDisplayActivity.class);
        intent.putExtra("uri", uri);
        intent.putExtra("name", name);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_file_display);
        String uri = getIntent().getStringExtra("uri");
        String name = getIntent().getStringExtra("name");
        // Example: with no name and a uri ending in /docs/report.pdf, the name becomes report.pdf,
        // which is also the title and the download file name.
        if (TextUtils.isEmpty(name) && !TextUtils.isEmpty(uri)) {
            name = Uri.parse(uri).getLastPathSegment();
        }
        ActionBar actionBar = new ActionBar();
        actionBar.setTitle(name == null ? "文档" : name);
        actionBar.setOptionVisible(View.INVISIBLE);
        // The reader is added to the layout before the uri is checked, so even on a bad address
        // the screen shows the empty reader.
        mTbsReaderView = new TbsReaderView(this, this);
        ((FrameLayout) findViewById(R.id.fl_file_display)).addView(mTbsReaderView);
        if (TextUtils.isEmpty(uri) || TextUtils.isEmpty(name)) {
            ToastUtil.getInstance(mContext).showShortToast("文件地址错误");
            return;
        }
        if (uri.startsWith("http://") || uri.startsWith("https://")) {
            final String fileName = name;
            loadingDialog.show();
            ThemeTask.getInstance().downloadFile(uri, fileName, new PinResultCallBack() {
                @Override
                public void onSuccessOnUiThread() {
                    loadingDialog.dismiss();
                    // The download is expected in the attachment directory under fileName;
                    // openFile rebuilds that path rather than receiving it from the callback.
                    openFile(new File(Utils.getAttachDownloadDir(mContext), fileName));
                }

                @Override
                public void onFailOnUiThread(ZaErrorCode code, String message) {
                    loadingDialog.dismiss();
                    ToastUtil.getInstance(mContext).showShortToast("文件下载失败");
                }
            });
        } else {
            openFile(new File(uri));
        }
    }

    private void openFile(File file) {
        String name = file.getName();
        // Everything after the last dot is the type: report.pdf gives pdf; a name with no dot
        // gives lastIndexOf -1, so the whole name is used.
        String type = name.substring(name.lastIndexOf('.') + 1);
        if (file.exists() && mTbsReaderView.preOpen(type, false)) {
            Bundle bundle = new Bundle();
            bundle.putString("filePath", file.getPath());
            bundle.putString("tempPath", getCacheDir().getPath());
            mTbsReaderView.openFile(bundle);
        } else {
            ToastUtil.getInstance(mContext).showShortToast("无法打开该文件");
        }
    }

    @Override
    public void onCallBackAction(Integer integer, Object o, Object extra) {

    }

    @Override
    protected void onDestroy() {
        // The reader is stopped before super.onDestroy, while its activity is still alive.
        mTbsReaderView.onStop();
        super.onDestroy();
    }
}
