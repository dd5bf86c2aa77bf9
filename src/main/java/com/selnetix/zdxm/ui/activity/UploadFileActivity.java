/*
 * Lets the user pick up to five attachments, uploads each one as soon as it is chosen, and returns
 * the uploaded paths to the caller. Tapping the add tile opens a bottom menu for camera, album or
 * file manager. The pick comes back through onActivityResult, which classifies the file and passes
 * it to uploadFile. A successful upload appends a FileInfo to files or imgOrVideo and rebuilds the
 * grid from both lists, dropping the add tile once five are held. Deleting a tile removes the file
 * on the server first and only then updates the lists and the grid.
 */
package com.selnetix.zdxm.ui.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.example.lib.lib.SimpleResultCallback;
import com.example.lib.lib.ThemeTask;
import com.example.lib.lib.ZaErrorCode;
import com.example.lib.lib.model.FileInfo;
import com.example.lib.lib.model.UploadFileInfo;
import com.selnetix.zdxm.R;
import com.selnetix.zdxm.adapter.BaseRecyclerAdapter;
import com.selnetix.zdxm.adapter.ProjectDetailAdapter;
import com.selnetix.zdxm.utils.FileUtils;
import com.selnetix.zdxm.utils.ToastUtil;
import com.selnetix.zdxm.utils.Utils;
import com.selnetix.zdxm.widget.BottomMenuDialog;
import com.selnetix.zdxm.widget.SpaceItemDecoration;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 上传附件
 */
public class UploadFileActivity extends BaseActivity {


    /**
     * Request code for the camera permission prompt; onRequestPermissionsResult acts only on this
     * code.
     */
    private static final int CAMERA_PERMISSION = 11;
    private RecyclerView recyclerView;
    private ProjectDetailAdapter adapter;
    private String title;
    private int type;
    private GridLayoutManager mLayoutManager;
    /**
     * files holds document uploads (type 1), and imgOrVideo holds every other type. Together they
     * back the grid, which is capped at 5 uploads.
     */
    private List<FileInfo> files = new ArrayList<>();;
    private List<FileInfo> imgOrVideo = new ArrayList<>();;
    /**
     * Path the camera is told to write to. It is set when the camera is launched and read back
     * when REQUEST_CAMERA returns.
     */
    private String cameraSavePath;
    private ActionBar actionBar;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload_file);
        title = getIntent().getStringExtra("title");
        type = getIntent().getIntExtra("type",0);
        actionBar = new ActionBar();
        actionBar.setOptionVisible(View.INVISIBLE);
        actionBar.setTitle(title);
        actionBar.setMiddleTitle("完成");
        initView();
    }

    private void initView() {
        recyclerView = findViewById(R.id.recyclerView);
        adapter = new ProjectDetailAdapter(mContext,3) ;
        mLayoutManager = new GridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false);

        recyclerView.addItemDecoration(new SpaceItemDecoration(2));
        recyclerView.setLayoutManager(mLayoutManager);
        adapter = new ProjectDetailAdapter(this,3);
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setAdapter(adapter);
        List<FileInfo> items = new ArrayList<>();
        // Both lists are empty when this runs from onCreate, so the grid starts with just the
        // blank add tile.
        if(files.size()+imgOrVideo.size() < 5){
            items.addAll(files);
        }
        items.addAll(imgOrVideo);
        // The blank FileInfo is the add tile; the click handler treats type 0 as that tile.
        items.add(new FileInfo());
        adapter.addAll(items,true);

        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, final int position, long itemId) {
                // Taps on the delete icon go to the server delete. Any other tap acts on the
                // item's type: 0 adds, 1 opens a document, 2 opens an image, 3 plays video or
                // audio.
                if(view.getId() != R.id.iv_delete){
                    if(adapter.getItem(position).getType() == 0) {
                        createButtomDialog();
                    } else if(adapter.getItem(position).getType() == 1){
                        showDocument(adapter.getItem(position).getUri());
                    }else if(adapter.getItem(position).getType() == 2){
                        showPictureDialog(adapter.getItem(position).getUri());
                    }else if(adapter.getItem(position).getType() == 3){
                        // Plays the local copy when one is recorded, otherwise the server uri.
                        showVideo(adapter.getItem(position).getLocationUri() == null ? adapter.getItem(position).getUri() : adapter.getItem(position).getLocationUri(),adapter.getItem(position).getName());
                    }
                }else {
                    List<UploadFileInfo> list = new ArrayList<>();
                    UploadFileInfo fileInfo = new UploadFileInfo();
                    // Only the file name parsed from the server uri is sent to identify the file
                    // to delete.
                    fileInfo.setFileName(Utils.parseName(adapter.getItem(position).getUri()));
                    list.add(fileInfo);
                    // The lists and grid change only after the server confirms. On failure the
                    // tile stays and the message is shown.
                    ThemeTask.getInstance().deleteServiceFile(list, new SimpleResultCallback<Object>() {
                        @Override
                        public void onSuccessOnUiThread(Object o) {
                            // This uses the position captured at tap time, so the grid must not
                            // change while the request is pending.
                            deleteFile(position);
                        }

                        @Override
                        public void onFailOnUiThread(ZaErrorCode errorCode, String result) {
                            super.onFailOnUiThread(errorCode, result);
                            ToastUtil.getInstance(mContext).showShortToast(result);
                        }
                    });
                }
            }
        });
    }

    private void showDocument(String uri) {
        // Without storage permission the tap only requests it, under code 2.
        // onRequestPermissionsResult does not handle that code, so once access is granted the
        // document opens on a later tap.
        if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions((Activity) mContext,new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
        }else {
            FileDisplayActivity.actionStart(mContext,uri,Utils.parseName(uri));
        }
    }

    public void showPictureDialog(String uri) {
        Intent intent = new Intent(mContext, PhotoActivity.class);
        intent.putExtra("uri",uri);
        intent.putExtra("file_type",1);
        mContext.startActivity(intent);
    }

    public void showVideo(String uri,String title){
        Intent intent = new Intent(mContext, VideoPlayer.class);
        intent.putExtra("uri",uri);
        intent.putExtra("title",title);
        mContext.startActivity(intent);
    }

    private void createButtomDialog(){
        BottomMenuDialog bottomMenuDialog = new BottomMenuDialog(mContext);
        bottomMenuDialog.setConfirmListener(new View.OnClickListener() {
            @Override
            @TargetApi(Build.VERSION_CODES.M)
            public void onClick(View v) {
                if(null != bottomMenuDialog && bottomMenuDialog.isShowing()){
                    bottomMenuDialog.dismiss();
                }

                if (ContextCompat.checkSelfPermission(mContext,
                        Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                    // The returned save path is kept so the camera result can find the photo.
                    cameraSavePath = Utils.requestCamera((Activity) mContext);
                }else {
                    //如果不具备相机权限，那么申请权限
                    ActivityCompat.requestPermissions(UploadFileActivity.this, new String[]{Manifest.permission.CAMERA}, CAMERA_PERMISSION);
                }
            }
        });

        bottomMenuDialog.setMiddleListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(null != bottomMenuDialog && bottomMenuDialog.isShowing()){
                    bottomMenuDialog.dismiss();
                }

                // Album and file picks come back through onActivityResult with REQUEST_ALBUM and
                // REQUEST_FILE.
                Utils.selectPicture((Activity) mContext);
            }
        });

        bottomMenuDialog.setFileListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(null != bottomMenuDialog && bottomMenuDialog.isShowing()){
                    bottomMenuDialog.dismiss();
                }

                Utils.openFileManager((Activity) mContext);
            }
        });

        bottomMenuDialog.show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The permission is checked again here. If it is still denied, the user is told to turn
        // it on by hand instead of being asked again.
        if (requestCode == CAMERA_PERMISSION){
            if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED){
                cameraSavePath = Utils.requestCamera((Activity) mContext);
            }else {
                ToastUtil.getInstance(mContext).showShortToast("请手动开启相机权限");
            }
        }
    }

    private void deleteFile(int position){
        boolean isContain = false;
        // For documents, every entry in files with the same uri is removed; the media branch below
        // stops at the first match.
        if(adapter.getItem(position).getType() == 1){
            isContain = false;
            Iterator<FileInfo> ite = files.iterator();
            while (ite.hasNext()){
                FileInfo fileInfo = ite.next();
                if (fileInfo.getUri().equals(adapter.getItem(position).getUri())){
                    ite.remove();
                    isContain = true;
                }
            }

            // The grid row is removed only if a list entry matched, which keeps the grid and the
            // lists in step.
            if (isContain){
                adapter.getItems().remove(position);
            }
            if(adapter.getItems().size() < 5 && adapter.getItem(adapter.getItems().size()-1).getType() != 0){
                adapter.getItems().add(new FileInfo());
            }
        }else if(adapter.getItem(position).getType() == 2 || adapter.getItem(position).getType() == 3){
            isContain = false;
            Iterator<FileInfo> ite = imgOrVideo.iterator();
            while (ite.hasNext()){
                FileInfo fileInfo = ite.next();
                if (fileInfo.getUri().equals(adapter.getItem(position).getUri())){
                    ite.remove();
                    isContain = true;
                    break;
                }
            }

            if (isContain){
                adapter.getItems().remove(position);
            }
        }
        // A full grid holds five uploads and no add tile. After one is removed, four remain and
        // the last is not type 0, so the add tile is appended again.
        if(adapter.getItems().size() < 5 && adapter.getItem(adapter.getItems().size()-1).getType() != 0){
            adapter.getItems().add(new FileInfo());
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        List<FileInfo> curItems = new ArrayList<>();
        if (requestCode == Utils.REQUEST_CAMERA && resultCode == RESULT_OK) {
            //拍照
            String result = cameraSavePath;
            Log.d("拍照返回图片路径:", result == null ? "空" : result);
            if (result != null) {
                final File file =new File(result);
                if (file.exists()) {
                    // The checks run in order, so a path accepted by isFile counts as a document
                    // even if it would also pass the later checks; a path matching none keeps type
                    // 0.
                    int type = 0;
                    if(FileUtils.isFile(mContext,result)){
                        type = 1;
                    }else if(FileUtils.isImageFile(mContext,result)){
                        type = 2;
                    }else if(FileUtils.isVideoFile(mContext,result) || FileUtils.isAudioFile(mContext,result)){
                        type = 3;
                    }
                    uploadFile(result,file,type);
                }
            }
        } else if (requestCode == Utils.REQUEST_ALBUM && resultCode == RESULT_OK) {
            //相册
            String result = Utils.getRealPathFromUri(this, data.getData());
            // An unresolved album path becomes empty, so exists() fails and the pick is dropped
            // without a message.
            result = result == null ? "" : result;
            Log.d("選擇相冊返回图片路径:", result);
            if (result != null) {
                final File file =new File(result);
                if (file.exists()) {
                    int type = 0;
                    if(FileUtils.isFile(mContext,result)){
                        type = 1;
                    }else if(FileUtils.isImageFile(mContext,result)){
                        type = 2;
                    }else if(FileUtils.isVideoFile(mContext,result) || FileUtils.isAudioFile(mContext,result)){
                        type = 3;
                    }
                    uploadFile(result,file,type);
                }
            }
        } else if (requestCode == Utils.REQUEST_FILE && resultCode == RESULT_OK) {
            String result = Utils.getRealPathFromUri(this, data.getData());
            Log.d("选择文件返回路径:", result == null ? "空" : result);
            // Unlike the album branch, an unresolved file path shows a retry message.
            if (!TextUtils.isEmpty(result)) {
                final File file =new File(result);
                if (file.exists()){
                    int type = 0;
                    if(FileUtils.isFile(mContext,result)){
                        type = 1;
                    }else if(FileUtils.isImageFile(mContext,result)){
                        type = 2;
                    }else if(FileUtils.isVideoFile(mContext,result) || FileUtils.isAudioFile(mContext,result)){
                        type = 3;
                    }
                    uploadFile(result,file,type);
                }
            } else {
                ToastUtil.getInstance(mContext).showShortToast("文件选择失败，请重试");
            }
        }
        super.onActivityResult(requestCode, resultCode, data);

    }

    private void uploadFile(final String result, File file, final int type) {
        final List<FileInfo> curItems = new ArrayList<>();
        if (loadingDialog != null && !loadingDialog.isShowing()) {
            loadingDialog.show();
        }
        // The MIME type is derived from the local path and sent with the upload.
        String mimeTypeByFileType = FileUtils.getMimeTypeByFileType(result);
        ThemeTask.getInstance().uploadFile(file, mimeTypeByFileType, new SimpleResultCallback<String>() {
            @Override
            public void onSuccessOnUiThread(String uri) {
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                FileInfo fileInfo = new FileInfo();
                fileInfo.setType(type);
                fileInfo.setName(Utils.parseName(result));
                fileInfo.setLocationUri(result);
                fileInfo.setCanDelete(true);
                fileInfo.setUri(uri);
                // Documents go to files and every other type goes to imgOrVideo; deleteFile and
                // onMidClick read the two lists separately.
                if(type == 1){
                    files.add(fileInfo);
                }else {
                    imgOrVideo.add(fileInfo);
                }

                // Four uploads give four tiles plus the add tile. A fifth upload gives five tiles
                // and no add tile, so nothing more can be picked from the grid.
                if(files.size() + imgOrVideo.size() < 5){
                    // The grid is rebuilt with all documents first and then media, so a new
                    // document appears before older images.
                    curItems.addAll(files);
                    curItems.addAll(imgOrVideo);
                    curItems.add(new FileInfo());
                }else {
                    curItems.addAll(files);
                    curItems.addAll(imgOrVideo);

                }
                adapter.addAll(curItems, true);
            }

            @Override
            public void onFailOnUiThread(ZaErrorCode errorCode) {
                super.onFailOnUiThread(errorCode);
                // A failed upload leaves both lists and the grid unchanged.
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                ToastUtil.getInstance(mContext).showShortToast(errorCode.getMessage());
            }
        });
    }

    @Override
    public void onMidClick() {
        // Finishing requires at least one uploaded file. The combined path string is returned
        // under "filePth" in this activity's own launch intent.
        if(files.size() > 0 || imgOrVideo.size() > 0){
            StringBuffer buffer = Utils.setFileParams(files, imgOrVideo);
            String filePth = buffer.toString();
            getIntent().putExtra("filePth", filePth);
            // Returning the launch intent means the caller gets back the extras it sent, such as
            // title and type, along with filePth.
            setResult(RESULT_OK, getIntent());
            finish();
        }else {
            ToastUtil.getInstance(mContext).showShortToast("请选择您要上传的文件");
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
