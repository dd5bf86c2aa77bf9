/*
 * Collects four text fields and up to five attachments, then submits them as one record through
 * XunHeTask.createRiver. Each attachment is uploaded to the server as soon as it is picked, and
 * the returned URI is kept in files (type 1) or imgOrVideo (every other type). The grid adapter
 * mirrors those two lists, with a trailing blank FileInfo acting as the add tile while fewer than
 * five rows exist. That tile opens a bottom menu whose camera, album and file choices come back
 * through onActivityResult. The delete icon removes the server copy first, and only on success the
 * local entry, so files, imgOrVideo and the adapter rows must stay in step.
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
import android.widget.EditText;

import com.example.lib.lib.SimpleResultCallback;
import com.example.lib.lib.ThemeTask;
import com.example.lib.lib.XunHeTask;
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

import org.jetbrains.annotations.NotNull;

/**
 * <P>巡河记录上报</P>
 */
public class XunHeJiLuShangBaoActivity extends BaseActivity {


    private ActionBar actionBar;

    private EditText et_xun_he_ming_cheng, et_xun_he_di_zhi, et_cun_zai_wen_ti, et_chu_li_qing_kuang;
    //recyclerView
    private RecyclerView recyclerView;
    private GridLayoutManager mLayoutManager;
    private ProjectDetailAdapter adapter;
    /**
     * Uploaded type-1 attachments in upload order; setFileParams writes their server URIs into the
     * first pipe-separated segment.
     */
    private List<FileInfo> files;
    /**
     * Uploaded attachments of every type other than 1; setFileParams splits them into type 2 and
     * type 3 and leaves out any other type.
     */
    private List<FileInfo> imgOrVideo;
    /**
     * Request code shared by createButtomDialog and onRequestPermissionsResult, so the camera can
     * open right after the user grants the permission.
     */
    private static final int CAMERA_PERMISSION = 11;
    /**
     * Filled by Utils.requestCamera just before the camera opens and read back in
     * onActivityResult, because the camera result is located through this path, not through the
     * returned Intent.
     */
    private String cameraSavePath = null;//用于保存拍照图片的路径


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xun_he_ji_lu_shang_bao);
        actionBar = new ActionBar();
        actionBar.setOptionVisible(View.INVISIBLE);
        actionBar.setTitle("巡河记录上报");
        actionBar.setMiddleTitle("提交");
        // Views and the adapter with its add tile are set up before the storage permission
        // request, so the grid shows even if the request is pending or denied.
        initViews();
        initData();

    }



    /**
     * Requests write-storage access with request code 1; onRequestPermissionsResult case 1 only
     * reacts to a denial, with a toast.
     */
    private void initData() {
        if (ContextCompat.checkSelfPermission(XunHeJiLuShangBaoActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(XunHeJiLuShangBaoActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
        }
    }

    private void initViews() {
        et_xun_he_ming_cheng = findViewById(R.id.et_xun_he_ming_cheng);
        et_xun_he_di_zhi = findViewById(R.id.et_xun_he_di_zhi);
        et_cun_zai_wen_ti = findViewById(R.id.et_cun_zai_wen_ti);
        et_chu_li_qing_kuang = findViewById(R.id.et_chu_li_qing_kuang);


        //recyclerview
        recyclerView = findViewById(R.id.recyclerView);
        // Three-column vertical grid holding the attachment tiles.
        mLayoutManager = new GridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false);
        recyclerView.addItemDecoration(new SpaceItemDecoration(12));
        recyclerView.setLayoutManager(mLayoutManager);
        adapter = new ProjectDetailAdapter(this, 3);
        setAdapterAction();
        recyclerView.setAdapter(adapter);
        // Both lists start empty here, so the merged list below holds only the blank add tile.
        files = new ArrayList<FileInfo>();
        imgOrVideo = new ArrayList<>();
        List<FileInfo> list = new ArrayList<>();
        list.addAll(files);
        list.addAll(imgOrVideo);
        // Five is the attachment limit used throughout; below it a blank FileInfo is appended as
        // the add tile.
        if (list.size() < 5) {
            list.add(new FileInfo());
        }

        // Same call that uploadFile uses to redraw the grid from the two lists.
        adapter.addAll(list, true);

    }


    /**
     * Reads and trims the four fields, requires only the first two, and sends them with the
     * attachment string; success closes the screen, failure keeps the input for another try.
     */
    @Override
    public void onMidClick() {
        String riverName = et_xun_he_ming_cheng.getText().toString().trim();
        String riverAddress = et_xun_he_di_zhi.getText().toString().trim();
        String riverProblem = et_cun_zai_wen_ti.getText().toString().trim();
        String riverDeal = et_chu_li_qing_kuang.getText().toString().trim();

        StringBuffer sb = new StringBuffer();

        // Built before validation; with type-1 URIs a and b, one image c and no video it yields
        // "a,b|c|", and with no attachments "||".
        String recordFile1 = setFileParams().toString();

        //进行非空判断
        if (TextUtils.isEmpty(riverName)) {
            ToastUtil.getInstance(mContext).showShortToast("请输入巡河名称");
            return;
        }
        if (TextUtils.isEmpty(riverAddress)) {
            ToastUtil.getInstance(mContext).showShortToast("请输入巡河地址");
            return;
        }
        // Problem and deal text may be empty strings; only name and address are checked above.
        XunHeTask.getInstance().createRiver(riverName, riverAddress, riverProblem, riverDeal, recordFile1, new SimpleResultCallback<String>() {
            @Override
            public void onSuccessOnUiThread(String response) {
                ToastUtil.getInstance(mContext).showShortToast("上报成功");
                finish();
            }

            @Override
            public void onFailOnUiThread(ZaErrorCode errorCode, String result) {
                super.onFailOnUiThread(errorCode, result);
                Log.e(TAG, "巡河记录上报失败" + result);
                // Concatenating with an empty string means a null result shows as the text null
                // instead of reaching the toast as null.
                ToastUtil.getInstance(mContext).showShortToast("" + result);
            }
        });


    }


    /**
     * Dispatches on the request codes used in this class: 1 from initData, 2 from showDocument and
     * CAMERA_PERMISSION from createButtomDialog. For 1 and 2 a grant does nothing further, so the
     * user must repeat the action that needed it.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case 1:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                } else {
                    ToastUtil.getInstance(XunHeJiLuShangBaoActivity.this).showShortToast("你拒绝了权限申请，可能无法下载文件到本地哟！");
                }
                break;
            case 2:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                } else {
                    ToastUtil.getInstance(XunHeJiLuShangBaoActivity.this).showShortToast("你拒绝了权限申请，可能无法下载文件到本地哟！");
                }
                break;
            case CAMERA_PERMISSION:
                // Re-checks the permission itself instead of reading grantResults, then opens the
                // camera and records where the photo will be saved.
                if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                    cameraSavePath = Utils.requestCamera((Activity) mContext);
                } else {
                    ToastUtil.getInstance(XunHeJiLuShangBaoActivity.this).showShortToast("请手动开启相机权限");
                }
                break;
        }
    }

    /**
     * Each of the three request codes resolves a local path, skips it silently if the file does
     * not exist, picks a type and hands it to uploadFile. isFile is tested first, so a path it
     * accepts becomes type 1 even if it is also an image. An unmatched camera result keeps type 0,
     * while unmatched album or file picks default to 2.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        List<FileInfo> curItems = new ArrayList<FileInfo>();
        if (requestCode == Utils.REQUEST_CAMERA && resultCode == RESULT_OK) {
            //拍照获取
            String photoPath = cameraSavePath;
            Log.d("拍照返回图片路径:", photoPath == null ? "空" : photoPath);
            if (photoPath != null) {
                File file = new File(photoPath);
                if (file.exists()) {
                    int fileType = 0;
                    if (FileUtils.isFile(mContext, photoPath)) {
                        fileType = 1;
                    } else if (FileUtils.isImageFile(mContext, photoPath)) {
                        fileType = 2;
                    } else if (FileUtils.isVideoFile(mContext, photoPath) || FileUtils.isAudioFile(mContext, photoPath)) {
                        fileType = 3;
                    }
                    uploadFile(photoPath, file, fileType);
                }
            } else {
                ToastUtil.getInstance(mContext).showShortToast("获取失败，请重新拍照");
            }
        } else if (requestCode == Utils.REQUEST_ALBUM && resultCode == RESULT_OK) {
            //相册视频选择
            String photoPath =  Utils.getRealPathFromUri(this, data.getData());
            Log.d("選擇相冊返回图片路径:", photoPath == null ? "空" : photoPath);
            if (photoPath != null) {
                File file = new File(photoPath);
                if (file.exists()) {
                    int fileType = 2;
                    if (FileUtils.isFile(mContext, photoPath)) {
                        fileType = 1;
                    } else if (FileUtils.isImageFile(mContext, photoPath)) {
                        fileType = 2;
                    } else if (FileUtils.isVideoFile(mContext, photoPath) || FileUtils.isAudioFile(mContext, photoPath)) {
                        fileType = 3;
                    }
                    uploadFile(photoPath, file, fileType);
                }
            } else {
                ToastUtil.getInstance(mContext).showShortToast("图片或视频选择失败，请重试");
            }
        } else if (requestCode == Utils.REQUEST_FILE && resultCode == RESULT_OK) {

            String photoPath = Utils.getRealPathFromUri(this, data.getData());
            Log.d("选择文件返回路径:", photoPath == null ? "空" : photoPath);
            if (photoPath != null) {
                File file = new File(photoPath);
                if (file.exists()) {
                    int fileType = 2;
                    if (FileUtils.isFile(mContext, photoPath)) {
                        fileType = 1;
                    } else if (FileUtils.isImageFile(mContext, photoPath)) {
                        fileType = 2;
                    } else if (FileUtils.isVideoFile(mContext, photoPath) || FileUtils.isAudioFile(mContext, photoPath)) {
                        fileType = 3;
                    }
                    uploadFile(photoPath, file, fileType);
                }
            } else {
                ToastUtil.getInstance(mContext).showShortToast("文件选择失败，请重试");
            }
        }
        // Called for every request code, including those not handled above.
        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * Shows the loading dialog, uploads the file and, on success, records it with both its local
     * path and server URI. The grid is then rebuilt from files followed by imgOrVideo, so type-1
     * items always come first whatever the pick order.
     */
    private void uploadFile(final String photoPath, File file, final int fileType) {
        final List<FileInfo> curItems = new ArrayList<FileInfo>();
        //上传到服务器暂存
        if (loadingDialog != null && !loadingDialog.isShowing()) {
            loadingDialog.show();
        }
        // MIME type is derived from the local path, not from fileType.
        ThemeTask.getInstance().uploadFile(file, FileUtils.getMimeTypeByFileType(photoPath), new SimpleResultCallback<String>() {
            @Override
            public void onSuccessOnUiThread(String uri) {
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                FileInfo fileInfo = new FileInfo();
                fileInfo.setType(fileType);
                fileInfo.setName(Utils.parseName(photoPath));
                // Local path kept so video playback can use the device copy; the server URI is
                // what gets submitted and deleted.
                fileInfo.setLocationUri(photoPath);
                fileInfo.setCanDelete(true);
                fileInfo.setUri(uri);
                if (fileType == 1) {
                    files.add(fileInfo);
                } else {
                    imgOrVideo.add(fileInfo);
                }
                // With four items already stored, a new upload makes five, so the rows are the
                // five items and no add tile; with three, it makes four items plus the add tile.
                if (files.size() + imgOrVideo.size() < 5) {
                    curItems.addAll(files);
                    curItems.addAll(imgOrVideo);
                    curItems.add(new FileInfo());
                } else {
                    curItems.addAll(files);
                    curItems.addAll(imgOrVideo);
                }
                adapter.addAll(curItems, true);
            }

            @Override
            public void onFailOnUiThread(ZaErrorCode errorCode) {
                super.onFailOnUiThread(errorCode);
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }

                ToastUtil.getInstance(mContext).showShortToast(errorCode.getMessage());
            }
        });

    }
    /**
     * Builds "type1|type2|type3" from server URIs, comma-joined within each segment; both
     * separators are always written, so empty groups give empty segments.
     */
    @NotNull
    private StringBuffer setFileParams() {
        StringBuffer files1 = new StringBuffer();
        if (files.size() > 0) {
            for (int i = 0; i < files.size(); i++) {
                // Commas go only between entries, never after the last one.
                if (i < files.size() - 1) {
                    files1.append(files.get(i).getUri() + ",");
                } else {
                    files1.append(files.get(i).getUri());
                }
            }
        }
        files1.append("|");
        List<FileInfo> img = new ArrayList<>();
        List<FileInfo> video = new ArrayList<>();
        // An item can match at most one of the two checks; one of neither type is dropped from the
        // output.
        for (FileInfo fileInfo : imgOrVideo) {
            if (fileInfo.getType() == 2) {
                img.add(fileInfo);
            }
            if (fileInfo.getType() == 3) {
                video.add(fileInfo);
            }
        }
        if (img.size() > 0) {
            for (int i = 0; i < img.size(); i++) {
                if (i < img.size() - 1) {
                    files1.append(img.get(i).getUri() + ",");
                } else {
                    files1.append(img.get(i).getUri());
                }
            }
        }
        files1.append("|");
        if (video.size() > 0) {
            for (int i = 0; i < video.size(); i++) {
                if (i < video.size() - 1) {
                    files1.append(video.get(i).getUri() + ",");
                } else {
                    files1.append(video.get(i).getUri());
                }
            }
        }

        return files1;
    }

    /**
     * Builds a new bottom menu on each call; every option dismisses the menu first and then starts
     * its own pick flow.
     */
    private void createButtomDialog() {
        final BottomMenuDialog bottomMenuDialog = new BottomMenuDialog(mContext);
        //底部弹框拍照
        bottomMenuDialog.setConfirmListener(new View.OnClickListener() {
            // TargetApi only silences the lint API-level check; it adds no runtime version test.
            @TargetApi(Build.VERSION_CODES.M)
            @Override
            public void onClick(View view) {

                if (bottomMenuDialog != null && bottomMenuDialog.isShowing()) {
                    bottomMenuDialog.dismiss();
                }
                if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                    cameraSavePath = Utils.requestCamera((Activity) mContext);
                } else {
                    // Without camera permission this only asks for it; the camera opens later from
                    // the CAMERA_PERMISSION case in onRequestPermissionsResult.
                    ActivityCompat.requestPermissions(XunHeJiLuShangBaoActivity.this, new String[]{Manifest.permission.CAMERA}, CAMERA_PERMISSION);
                }
            }
        });
        //底部弹出选择本地照片
        bottomMenuDialog.setMiddleListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (bottomMenuDialog != null && bottomMenuDialog.isShowing()) {
                    bottomMenuDialog.dismiss();
                }

                Utils.selectPicture((Activity) mContext);
            }
        });
        //底部弹出选择本地文件
        bottomMenuDialog.setFileListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (bottomMenuDialog != null && bottomMenuDialog.isShowing()) {
                    bottomMenuDialog.dismiss();
                }

                Utils.openFileManager((Activity) mContext);
            }
        });
        bottomMenuDialog.show();
    }

    /**
     * Opens the document viewer only when write-storage access is held; otherwise it requests it
     * with code 2 and returns, so the user must tap the tile again after granting.
     */
    private void showDocument(String uri) {
        if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions((Activity) mContext, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
        } else {
            FileDisplayActivity.actionStart(mContext, uri, Utils.parseName(uri));
        }
    }

    /**
     * 显示图片
     *
     * @param uri
     */
    public void showPictureDialog(String uri) {
        Intent intent = new Intent(mContext, PhotoActivity.class);
        intent.putExtra("uri", uri);
        intent.putExtra("file_type", 1);
        mContext.startActivity(intent);
    }

    /**
     * 播放视频
     *
     * @param uri
     */
    public void showVideo(String uri, String title) {
        Intent intent = new Intent(mContext, VideoPlayer.class);
        intent.putExtra("uri", uri);
        intent.putExtra("title", title);
        mContext.startActivity(intent);
    }
    /**
     * Routes grid taps: a tap on the delete icon starts a server delete, any other tap acts on the
     * item by its type, with type 0 being the add tile.
     */
    private void setAdapterAction() {
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, final int position, long id) {

                // The clicked view's id tells the delete icon apart from the tile body.
                if (view.getId() != R.id.iv_delete) {
                    if (adapter.getItem(position).getType() == 0) {
                        createButtomDialog();//press plus button to add images
                    } else if (adapter.getItem(position).getType() == 1) {
                        showDocument(adapter.getItem(position).getUri());
                    } else if (adapter.getItem(position).getType() == 2) {
                        showPictureDialog(adapter.getItem(position).getUri());
                    } else if (adapter.getItem(position).getType() == 3) {
                        // Prefers the local path when one is set, falling back to the server URI;
                        // items added by uploadFile always carry a local path.
                        showVideo(adapter.getItem(position).getLocationUri() == null ? adapter.getItem(position).getUri() : adapter.getItem(position).getLocationUri(), adapter.getItem(position).getName());
                    }
                } else {
                    // The server file is identified by the name parsed from its server URI, not by
                    // the local path.
                    List<UploadFileInfo> list = new ArrayList<>();
                    UploadFileInfo fileInfo = new UploadFileInfo();
                    fileInfo.setFileName(Utils.parseName(adapter.getItem(position).getUri()));
                    list.add(fileInfo);
                    ThemeTask.getInstance().deleteServiceFile(list, new SimpleResultCallback<Object>() {
                        @Override
                        public void onSuccessOnUiThread(Object response) {
                            // Local lists and rows change only after the server confirms the
                            // delete.
                            deleteFile(position);
                        }

                        // This overrides onFail, not onFailOnUiThread, so the toast is posted
                        // through runOnUiThread.
                        @Override
                        public void onFail(ZaErrorCode errorCode, final String result) {
                            super.onFail(errorCode, result);
                            ((Activity) mContext).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtil.getInstance(mContext).showShortToast(result);
                                }
                            });
                        }
                    });
                }
            }
        });
    }

    /**
     * Removes the backing-list entries whose server URI matches the tapped row, drops that row
     * only if a match was found, and re-adds the add tile when the grid falls below five rows.
     * Example: five full rows, delete one, leaving four rows whose last is not type 0, so the tile
     * is appended and five rows show again.
     */
    private void deleteFile(int position) {
        if (adapter.getItem(position).getType() == 1) {
            boolean hasFile = false;
            for (Iterator<FileInfo> it = files.iterator(); it.hasNext(); ) {
                FileInfo fileInfo = it.next();
                // For type 1 every entry with this URI is removed, while the type-2/3 loop below
                // stops at the first match.
                if (fileInfo.getUri().equals(adapter.getItem(position).getUri())) {
                    it.remove();
                    hasFile = true;
                }
            }
            if (hasFile) {
                adapter.getItems().remove(position);
            }
            if (adapter.getItems().size() < 5 && adapter.getItem(adapter.getItems().size() - 1).getType() != 0) {
                adapter.getItems().add(new FileInfo());
            }
        } else if (adapter.getItem(position).getType() == 2 || adapter.getItem(position).getType() == 3) {
            boolean hasFile = false;
            for (Iterator<FileInfo> it = imgOrVideo.iterator(); it.hasNext(); ) {
                FileInfo fileInfo = it.next();
                if (fileInfo.getUri().equals(adapter.getItem(position).getUri())) {
                    it.remove();
                    hasFile = true;
                    break;
                }
            }
            if (hasFile) {
                adapter.getItems().remove(position);
            }
        }

        // After the first branch has already appended a tile the last row is type 0, so this check
        // adds nothing more.
        if (adapter.getItems().size() < 5 && adapter.getItem(adapter.getItems().size() - 1).getType() != 0) {
            adapter.getItems().add(new FileInfo());
        }

        // Needed because the adapter's item list was changed directly, which does not notify the
        // RecyclerView by itself.
        adapter.notifyDataSetChanged();

    }


}
