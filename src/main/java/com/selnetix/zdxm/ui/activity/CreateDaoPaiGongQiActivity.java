/*
 * Screen for creating a schedule entry: two fields take start and end times from a picker, and a
 * three-column grid collects attachments that are uploaded to the server. A tap on a type 0 grid
 * item opens a bottom menu for camera, gallery or file manager, and onActivityResult turns the
 * result into a local path, classifies it and hands it to uploadFile. After a successful upload
 * the FileInfo joins files or imgOrVideo and the grid is rebuilt from both lists. The delete icon
 * first asks the server to remove the file and only on success calls deleteFile to drop it from
 * the backing list and the grid. These two lists are the state that upload and delete share, and a
 * trailing empty FileInfo is appended as the add slot only while fewer than five attachments are
 * shown.
 */
package com.selnetix.zdxm.ui.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.example.lib.lib.SimpleResultCallback;
import com.example.lib.lib.ThemeTask;
import com.example.lib.lib.ZaErrorCode;
import com.example.lib.lib.model.FileInfo;
import com.example.lib.lib.model.UploadFileInfo;
import com.selnetix.zdxm.R;
import com.selnetix.zdxm.adapter.BaseRecyclerAdapter;
import com.selnetix.zdxm.adapter.ProjectDetailAdapter;
import com.selnetix.zdxm.intef.ISelectListener;
import com.selnetix.zdxm.utils.FileUtils;
import com.selnetix.zdxm.utils.PopUtils;
import com.selnetix.zdxm.utils.ToastUtil;
import com.selnetix.zdxm.utils.Utils;
import com.selnetix.zdxm.widget.BottomMenuDialog;
import com.selnetix.zdxm.widget.SpaceItemDecoration;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 新建倒排工期 页面
 */

public class CreateDaoPaiGongQiActivity extends BaseActivity implements View.OnClickListener {
    private BaseActivity.ActionBar actionBar;
    private TextView tv_start_time_value;
    private TextView tv_end_time_value;
    private RecyclerView recyclerView;
    private GridLayoutManager mLayoutManager;
    private ProjectDetailAdapter adapter;
    /**
     * Request code passed with the camera permission request when the camera is chosen without
     * that permission.
     */
    private final static int CAMERA_PERMISSION = 11;
    /**
     * Set each time the camera is launched and read back in onActivityResult when the request code
     * is Utils.REQUEST_CAMERA.
     */
    private String cameraSavePath;//拍照保存地址
    /**
     * Uploaded type 1 documents; they come before imgOrVideo in the grid and are matched by remote
     * uri in deleteFile.
     */
    private List<FileInfo> files = new ArrayList<>();
    /**
     * Holds type 2 images and type 3 videos, matched by uri in deleteFile.
     */
    private List<FileInfo> imgOrVideo = new ArrayList<>();


    /**
     * The middle action bar title acts as the done button handled in onMidClick, and the option
     * button is hidden.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_dao_pai_gong_qi);
        initView();
        actionBar = new BaseActivity.ActionBar();
        actionBar.setTitle("新建倒排工期");
        actionBar.setMiddleTitle("完成");
        actionBar.setOptionVisible(View.INVISIBLE);

    }

    private void initView() {
        tv_start_time_value = findViewById(R.id.tv_start_time_value);
        tv_end_time_value = findViewById(R.id.tv_end_time_value);
        tv_start_time_value.setOnClickListener(this);
        tv_end_time_value.setOnClickListener(this);
        recyclerView = findViewById(R.id.recyclerView);
        // Three columns, vertical, not reversed, so items fill rows of three from the top.
        mLayoutManager = new GridLayoutManager(this, 3, OrientationHelper.VERTICAL, false);
        recyclerView.addItemDecoration(new SpaceItemDecoration(2));
        recyclerView.setLayoutManager(mLayoutManager);
        adapter = new ProjectDetailAdapter(this,3);
        setAdapterAction();
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setAdapter(adapter);
        List<FileInfo> items = new ArrayList<>();
        // Both lists are still empty here because initView runs from onCreate, so the grid starts
        // with just the empty FileInfo.
        if (files.size()+imgOrVideo.size() < 5) {
            items.addAll(files);
        }
        items.addAll(imgOrVideo);
        items.add(new FileInfo());
        adapter.addAll(items,true);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_start_time_value:
                // The picked time is shown as is in the start field; the end field below works the
                // same way.
                PopUtils.newIntence().showPickTimeFou((Activity) mContext, new ISelectListener() {
                    @Override
                    public void onTimeSelect(String time) {
                        super.onTimeSelect(time);
                        tv_start_time_value.setText(time);
                    }
                });
                break;
            case R.id.tv_end_time_value:
                PopUtils.newIntence().showPickTimeFou((Activity) mContext, new ISelectListener() {
                    @Override
                    public void onTimeSelect(String time) {
                        super.onTimeSelect(time);
                        tv_end_time_value.setText(time);
                    }
                });
                break;

        }
    }

    @Override
    public void onMidClick() {
        // Closes the screen.
        finish();
    }

    private void setAdapterAction() {
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, final int position, long id) {
                switch(view.getId()){
                    case R.id.iv_delete:
                        //删除这个文件
                        List<UploadFileInfo> uploadFileInfoList = new ArrayList<>();
                        UploadFileInfo uploadFileInfo = new UploadFileInfo();
                        uploadFileInfo.setFileName(Utils.parseName(adapter.getItem(position).getUri()));
                        uploadFileInfoList.add(uploadFileInfo);
                        // The local lists and the grid change only after the server confirms, so a
                        // failed delete leaves the item in place.
                        ThemeTask.getInstance().deleteServiceFile(uploadFileInfoList, new SimpleResultCallback<Object>() {
                            @Override
                            public void onSuccessOnUiThread(Object type) {
                                // position is the row index captured when the icon was tapped.
                                deleteFile(position);

                            }
                            @Override
                            public void onFail(ZaErrorCode code, final String msg) {
                                super.onFail(code, msg);
                                ((Activity)mContext).runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        ToastUtil.getInstance(mContext).showShortToast(msg);
                                    }
                                });

                            }
                        });
                        break;
                    default:
                        // Rows are dispatched by type: 0 opens the add menu, 1 the document
                        // viewer, 2 the photo viewer and 3 the video player.
                        if (adapter.getItem(position).getType() == 0) {
                            createButtomDialog();
                        } else if (adapter.getItem(position).getType() == 1) {
                            showDocument(adapter.getItem(position).getUri());
                        } else if (adapter.getItem(position).getType() == 2) {
                            showPictureDialog(adapter.getItem(position).getUri());
                        } else if (adapter.getItem(position).getType() == 3) {
                            // The local path, which uploadFile stores for each upload, is
                            // preferred so playback can use the local file; the remote uri is the
                            // fallback.
                            showVideo(adapter.getItem(position).getLocationUri() == null ? adapter.getItem(position).getUri() : adapter.getItem(position).getLocationUri(), adapter.getItem(position).getName());
                        }
                        break;
                }

            }
        });
    }
    /**
     * Type 1 removes every document with a matching uri, while types 2 and 3 remove only the first
     * matching image/video. The adapter row is removed only when something matched in the backing
     * list.
     */
    private void deleteFile(int position) {
        boolean deleted = false;
        if(adapter.getItem(position).getType()== 1) {
            // Every document whose uri equals the tapped row's uri is removed, so duplicates of
            // one upload all go at once.
            for (Iterator<FileInfo> iterator = files.iterator(); iterator.hasNext(); ) {
                FileInfo temp = iterator.next();
                if (temp.getUri().equals(adapter.getItem(position).getUri())) {
                    iterator.remove();
                    deleted = true;
                }
            }
            if (deleted) {
                // The grid row is removed only after the loop, because the loop still reads the
                // tapped item by position.
                adapter.getItems().remove(position);
            }
            if(adapter.getItems().size() < 5 && adapter.getItem(adapter.getItems().size()-1).getType()!= 0){
                adapter.getItems().add(new FileInfo());
            }
        }else if (adapter.getItem(position).getType()== 2 || adapter.getItem(position).getType()== 3){
            // The loop stops at the first matching image or video, so a duplicate uri leaves its
            // other copies in the list.
            for (Iterator<FileInfo> iterator = imgOrVideo.iterator(); iterator.hasNext(); ) {
                FileInfo temp = iterator.next();
                if (temp.getUri().equals(adapter.getItem(position).getUri())) {
                    iterator.remove();
                    deleted = true;
                    break;
                }
            }
            if (deleted) {
                adapter.getItems().remove(position);
            }
        }
        // This covers the type 2 and 3 path and any type, and runs before the grid is refreshed.
        if(adapter.getItems().size() < 5 && adapter.getItem(adapter.getItems().size()-1).getType()!= 0){
            // Example: five attachments and no add slot; deleting one leaves four rows whose last
            // is an attachment, so the slot is appended and five rows show again.
            adapter.getItems().add(new FileInfo());
        }
        // The whole grid is redrawn because rows may both be removed and appended in one call.
        adapter.notifyDataSetChanged();
    }
    private void showDocument(String uri) {
        // Opening a document needs WRITE_EXTERNAL_STORAGE; without it this tap only requests the
        // permission with code 2 and opens nothing.
        if (ContextCompat.checkSelfPermission(mContext,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions((Activity) mContext, new String[]{
                    Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
        }
        else {
            FileDisplayActivity.actionStart(mContext, uri, Utils.parseName(uri));
        }
    }

    /**
     * PhotoActivity receives the remote uri and a file_type of 1.
     */
    public void showPictureDialog(String uri) {
        Intent intent = new Intent(mContext, PhotoActivity.class);
        intent.putExtra("uri", uri);
        intent.putExtra("file_type", 1);
        mContext.startActivity(intent);
    }
    public void showVideo(String uri, String title) {
        Intent intent = new Intent(mContext, VideoPlayer.class);
        intent.putExtra("uri", uri);
        intent.putExtra("title", title);
        mContext.startActivity(intent);
    }
    private void createButtomDialog(){
        final BottomMenuDialog bottomMenuDialog = new BottomMenuDialog(mContext);
        bottomMenuDialog.setConfirmListener(new View.OnClickListener() {
            @TargetApi(Build.VERSION_CODES.M)
            @Override
            public void onClick(View arg0) {
                // Each menu choice dismisses the dialog before starting its action.
                if(bottomMenuDialog != null && bottomMenuDialog.isShowing()){
                    bottomMenuDialog.dismiss();
                }
                // With the permission granted the camera is launched and its save path kept;
                // otherwise this tap only requests the permission and the camera is not opened.
                if (ContextCompat.checkSelfPermission(mContext,
                        Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                    cameraSavePath = Utils.requestCamera((Activity) mContext);
                } else {
                    ActivityCompat.requestPermissions(CreateDaoPaiGongQiActivity.this, new String[]{
                            Manifest.permission.CAMERA}, CAMERA_PERMISSION);
                }
            }
        });
        bottomMenuDialog.setMiddleListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if(bottomMenuDialog != null && bottomMenuDialog.isShowing()){
                    bottomMenuDialog.dismiss();
                }
                // The gallery result comes back through onActivityResult.
                Utils.selectPicture((Activity) mContext);
            }
        });
        bottomMenuDialog.setFileListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if(bottomMenuDialog != null && bottomMenuDialog.isShowing()){
                    bottomMenuDialog.dismiss();
                }
                // The file manager result also comes back through onActivityResult.
                Utils.openFileManager((Activity)mContext);
            }
        });
        bottomMenuDialog.show();
    }

    /**
     * The camera writes to cameraSavePath; the gallery and the file manager hand back a uri. The
     * file is uploaded and then joins the grid.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results and request codes outside Utils.REQUEST_ALBUM to Utils.REQUEST_FILE
        // inclusive are ignored.
        if (resultCode != RESULT_OK || requestCode < Utils.REQUEST_ALBUM || requestCode > Utils.REQUEST_FILE) {
            return;
        }
        // The camera result uses the saved path; the gallery and file manager results resolve the
        // returned uri to a path, and a missing Intent yields null.
        String path = requestCode == Utils.REQUEST_CAMERA ? cameraSavePath : data == null ? null : Utils.getRealPathFromUri(this, data.getData());
        // A null or missing path shows a toast and nothing is uploaded.
        if (path == null || !new File(path).exists()) {
            ToastUtil.getInstance(mContext).showShortToast("文件选择失败，请重试");
            return;
        }
        // 1 a document, 3 a video or audio, otherwise 2 an image.
        int fileType = 2;
        // The document check runs first, so a path it accepts becomes type 1 even if it is also a
        // video or audio file.
        if (FileUtils.isFile(mContext, path)) {
            fileType = 1;
        } else if (FileUtils.isVideoFile(mContext, path) || FileUtils.isAudioFile(mContext, path)) {
            fileType = 3;
        }
        uploadFile(path, fileType);
    }

    /**
     * The grid is rebuilt from documents, then images and videos, with the add slot while there
     * are fewer than five.
     */
    private void uploadFile(final String path, final int fileType) {
        // The inherited loading dialog is shown during the upload and dismissed in both callbacks.
        if (loadingDialog != null && !loadingDialog.isShowing()) {
            loadingDialog.show();
        }
        // The MIME type is worked out from the path.
        ThemeTask.getInstance().uploadFile(new File(path), FileUtils.getMimeTypeByFileType(path), new SimpleResultCallback<String>() {
            @Override
            public void onSuccessOnUiThread(String url) {
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                FileInfo fileInfo = new FileInfo();
                fileInfo.setType(fileType);
                fileInfo.setName(Utils.parseName(path));
                // The local path is kept for playback and the returned url becomes the uri used
                // for server deletion and for matching in deleteFile.
                fileInfo.setLocationUri(path);
                fileInfo.setCanDelete(true);
                fileInfo.setUri(url);
                (fileType == 1 ? files : imgOrVideo).add(fileInfo);
                // Documents always come before images and videos, whatever the upload order.
                List<FileInfo> items = new ArrayList<>(files);
                items.addAll(imgOrVideo);
                // Example: after the fourth upload there are four items, so the slot is added for
                // five rows; after the fifth there are five and no slot.
                if (items.size() < 5) {
                    items.add(new FileInfo());
                }
                adapter.addAll(items, true);
            }

            @Override
            public void onFailOnUiThread(ZaErrorCode errorCode) {
                // A failed upload leaves both lists unchanged and shows the error code's message.
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                ToastUtil.getInstance(mContext).showShortToast(errorCode.getMessage());
            }
        });
    }
}
