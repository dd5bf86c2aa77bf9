// Stand-in for Tencent X5 com.tencent.smtt.sdk.TbsReaderView: no X5 reader here; it keeps and names the file it is asked to open.
package com.tencent.smtt.sdk;

import android.content.Context;
import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.io.File;

public class TbsReaderView extends FrameLayout {
    private final ReaderCallback callback;
    private String filePath;

    public TbsReaderView(Context context, ReaderCallback callback) {
        super(context);
        this.callback = callback;
    }

    public interface ReaderCallback {
        void onCallBackAction(Integer actionType, Object args, Object result);
    }

    public boolean preOpen(String fileType, boolean isInstall) {
        return true;
    }

    /** Bundle "filePath": the file to show. */
    public void openFile(Bundle bundle) {
        filePath = bundle.getString("filePath");
        TextView name = new TextView(getContext());
        name.setText(new File(filePath).getName());
        removeAllViews();
        addView(name);
    }

    public String getFilePath() {
        return filePath;
    }

    public void onStop() {
        removeAllViews();
    }
}
