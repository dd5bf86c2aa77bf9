/*
 * Records how one problem, named by the "problemId" intent extra, was handled. The user picks a
 * result from a popup list, types a note and attaches files, then submits. Attachments come back
 * from the camera, album or file manager in onActivityResult and are uploaded by uploadFile.
 * Uploaded ones are kept in two lists: files holds type 1, and imgOrVideo holds every other type.
 * The grid adapter is rebuilt from both lists, with a trailing empty FileInfo as the "add" cell
 * while fewer than five attachments exist. onMidClick validates the input, joins the uploaded URIs
 * with setFileParams and sends them through ProblemTask, finishing with RESULT_OK on success.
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
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.example.lib.lib.CacheTask;
import com.example.lib.lib.HttpClientHelper;
import com.example.lib.lib.ProblemTask;
import com.example.lib.lib.SimpleResultCallback;
import com.example.lib.lib.ThemeTask;
import com.example.lib.lib.ZaErrorCode;
import com.example.lib.lib.model.DealProblemInfo;
import com.example.lib.lib.model.FileInfo;
import com.example.lib.lib.model.ProjectInfo;
import com.example.lib.lib.model.UploadFileInfo;
import com.selnetix.zdxm.R;
import com.selnetix.zdxm.adapter.BaseRecyclerAdapter;
import com.selnetix.zdxm.adapter.ProjectDetailAdapter;
import com.selnetix.zdxm.bean.CommonType;
import com.selnetix.zdxm.intef.ISelectListener;
import com.selnetix.zdxm.utils.FileUtils;
import com.selnetix.zdxm.utils.PopUtils;
import com.selnetix.zdxm.utils.ToastUtil;
import com.selnetix.zdxm.utils.ToolUtils;
import com.selnetix.zdxm.utils.Utils;
import com.selnetix.zdxm.widget.BottomMenuDialog;
import com.selnetix.zdxm.widget.SpaceItemDecoration;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class ChuuLiActivity extends BaseActivity implements View.OnClickListener {

    private EditText et_chu_li_yi_jian;
    private TextView tv_chu_li_jie_guo_content;
    /**
     * Popup options filled by setProblemTypeList; each pairs the label shown to the user with the
     * status code that onMidClick submits.
     */
    private ArrayList<CommonType> typeList = new ArrayList<>();
    private BaseActivity.ActionBar actionBar;
    private TextView tv_wen_ti_chu_li;
    private RecyclerView recyclerView;
    private GridLayoutManager mLayoutManager;
    private ProjectDetailAdapter adapter;
    /**
     * Uploaded attachments of type 1; their remote URIs form the first section of the string built
     * by setFileParams.
     */
    private List<FileInfo> files ;
    /**
     * Uploaded attachments of any type other than 1; setFileParams splits them into an image
     * section (type 2) and a video section (type 3).
     */
    private List<FileInfo> imgOrVideo ;
    /**
     * Falls back to 0 when the extra is missing, and onMidClick refuses to submit with 0 or less.
     */
    private int problemId;
    /**
     * Request code for the camera permission; onRequestPermissionsResult uses it to launch the
     * camera once permission is granted.
     */
    private static final int CAMERA_PERMISSION = 11;
    private ProjectInfo projectInfo;
    /**
     * Set each time Utils.requestCamera launches the camera; the REQUEST_CAMERA branch of
     * onActivityResult takes the photo path from this field, not from the returned intent, and
     * shows a toast when it is null.
     */
    private String cameraSavePath = null;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chu_li);
        problemId = getIntent().getIntExtra("problemId", 0);
        actionBar = new ActionBar();
        actionBar.setTitle("问题处理");
        actionBar.setOptionVisible(View.INVISIBLE);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        getWindow().setGravity(Gravity.CENTER);
        // initView must run before anything else touches the adapter or the two attachment lists,
        // because it creates all three.
        initView();
        initData();
    }

    private void initData() {
        setProblemTypeList();
        // Storage permission is requested up front with code 1; onRequestPermissionsResult only
        // shows a toast if it is refused.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
        }
    }

    private void initView() {
        tv_wen_ti_chu_li = findViewById(R.id.tv_wen_ti_chu_li);
        tv_wen_ti_chu_li.setOnClickListener(this);
        recyclerView = findViewById(R.id.recyclerView);
        et_chu_li_yi_jian = findViewById(R.id.et_chu_li_yi_jian);
        tv_chu_li_jie_guo_content = findViewById(R.id.tv_chu_li_jie_guo_content);
        tv_chu_li_jie_guo_content.setOnClickListener(this);
        // Attachments are laid out three per row, with 12 passed to SpaceItemDecoration as the
        // gap.
        mLayoutManager = new GridLayoutManager(this, 3,
                        RecyclerView.VERTICAL, false);
        recyclerView.addItemDecoration(new SpaceItemDecoration(12));
        recyclerView.setLayoutManager(mLayoutManager);
        adapter = new ProjectDetailAdapter(this, 3);
        setAdapterAction();
        recyclerView.setAdapter(adapter);
        // Both lists start empty, so the combined list below has size 0 and gets exactly one empty
        // FileInfo, which setAdapterAction treats as the add cell when its type is 0.
        files =new ArrayList<>();
        imgOrVideo = new ArrayList<>();
        List<FileInfo> list = new ArrayList<>();
        list.addAll(files);
        list.addAll(imgOrVideo);
        // Five is the attachment count below which an add cell is shown; uploadFile and deleteFile
        // use the same limit.
        if (list.size()< 5){
            list.add(new FileInfo());
        }
        adapter.addAll(list, true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_wen_ti_chu_li:
                ToolUtils.closeSoft(this);
                onMidClick();
                break;
            case R.id.tv_chu_li_jie_guo_content:
                ToolUtils.closeSoft(this);
                // The chosen item's label becomes the visible text and its id goes into the view
                // tag; onMidClick reads that tag as the status.
                PopUtils.newIntence().ShowPopList((Activity) mContext, typeList,
                        new ISelectListener() {
                    @Override
                    public void showChoseData(String value, String id) {
                        super.showChoseData(value, id);
                        tv_chu_li_jie_guo_content.setText(value);
                        tv_chu_li_jie_guo_content.setTag(id);
                    }
                });
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Codes 1 and 2 come from initData and showDocument; both only warn on refusal, and after
        // a grant under code 2 the document is not opened until the user taps it again.
        switch (requestCode) {
            case 1:
                // An empty grantResults array is treated the same as a refusal.
                if (grantResults.length <= 0
                        || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    ToastUtil.getInstance(this).showShortToast("你拒绝了权限申请，可能无法下载文件到本地哟！");
                }
                break;
            case 2:
                if (grantResults.length <= 0
                        || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    ToastUtil.getInstance(this).showShortToast("你拒绝了权限申请，可能无法下载文件到本地哟！");
                }
                break;
            // If camera permission is now granted, the camera launches. Otherwise a toast tells the
            // user it was denied.
            case CAMERA_PERMISSION:
                if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                    cameraSavePath = Utils.requestCamera((Activity)mContext);
                } else {
                    ToastUtil.getInstance(this).showShortToast("请手动开启相机权限");
                }
                break;
        }
    }

    @Override
    public void onMidClick() {
        // Department and user ids come from the cached staff info; onMidClick stops if either is 0
        // or below.
        int dealDeptId = CacheTask.getInstance().getMyStaffInfo().getDepartmentId();
        // With no result chosen the tag is null, so the status becomes the empty string and the
        // check below rejects it.
        String problemStatus = tv_chu_li_jie_guo_content.getTag() == null? "" : tv_chu_li_jie_guo_content.getTag().toString();
        int dealUserId = CacheTask.getInstance().getMyStaffInfo().getUserId();
        String processDetail = et_chu_li_yi_jian.getText().toString();
        // The checks run in order and return at the first failure, so only one toast is shown:
        // problem id, account ids, result, then note. A note of only spaces passes, since
        // TextUtils.isEmpty checks length only.
        if (problemId <= 0){
            ToastUtil.getInstance(mContext).showShortToast("问题异常，处理失败");
            return;
        } else if (dealDeptId <= 0 || dealUserId <= 0){
            ToastUtil.getInstance(mContext).showShortToast("账号异常,处理失败。请重新登录重试");
            return;
        } else if (TextUtils.isEmpty(problemStatus)){
            ToastUtil.getInstance(mContext).showShortToast("请选择处理结果");
            return;
        } else if (TextUtils.isEmpty(processDetail)){
            ToastUtil.getInstance(mContext).showShortToast("请输入处理说明");
            return;
        }
        // Attachments are optional; with none, endFiles is just "||".
        String endFiles = setFileParams().toString();
        ProblemTask.getInstance().dealProblem(problemId, dealDeptId, problemStatus, processDetail,
                endFiles, dealUserId, new HttpClientHelper.ResultCallback<DealProblemInfo>() {
            @Override
            public void onSuccess(DealProblemInfo result) {
                ChuuLiActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run()
                    {
                        ToastUtil.getInstance(mContext).showShortToast("处理完成");
                        // The caller gets RESULT_OK together with the same intent that started
                        // this screen, including its problemId extra.
                        ChuuLiActivity.this.setResult(RESULT_OK, ChuuLiActivity.this.getIntent());
                        ((Activity) mContext).finish();
                    }
                });
            }

            @Override
            public void onFail(ZaErrorCode errorCode, String result) {
                ChuuLiActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The failure text from the server is shown exactly as received.
                        ToastUtil.getInstance(mContext).showShortToast(result);
                    }
                });
            }
        });
    }

    @NotNull
    private StringBuffer setFileParams() {
        StringBuffer buffer = new StringBuffer();
        if (files.size() > 0){
            for (int i = 0; i < files.size(); i++){
                // Only the last element gets no trailing comma, so a section never ends with a
                // separator.
                if (i<files.size()-1){
                    buffer.append(files.get(i).getUri()+",");
                }else {
                    buffer.append(files.get(i).getUri());
                }
            }
        }
        // The pipe is appended even when a section is empty, so the result always has exactly two
        // pipes and the sections keep their positions.
        buffer.append("|");
        List<FileInfo> img = new ArrayList<FileInfo>();
        List<FileInfo> video = new ArrayList<FileInfo>();
        for (FileInfo file : imgOrVideo){
            if (file.getType() == 2){
                img.add(file);
            }
            if (file.getType() == 3){
                video.add(file);
            }
        }

        if (img.size() > 0){
            for (int i = 0; i < img.size(); i++){
                if (i< img.size()-1){
                    buffer.append(img.get(i).getUri()+",");
                }else {
                    buffer.append(img.get(i).getUri());
                }
            }
        }
        buffer.append("|");
        if (video.size() > 0){
            for (int i = 0; i < video.size(); i++){
                if (i< video.size()-1){
                    buffer.append(video.get(i).getUri()+",");
                }else {
                    buffer.append(video.get(i).getUri());
                }
            }
        }
        return buffer;
    }


    /**
     * Each label is paired with a status code kept as a string; that code goes into the view tag
     * and is sent to the server unchanged.
     */
    private void setProblemTypeList() {
        typeList.add(new CommonType("完成", "2"));
        typeList.add(new CommonType("驳回", "3"));
        typeList.add(new CommonType("挂起", "5"));
        typeList.add(new CommonType("延期", "6"));
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {

        // All three request codes go through the same steps: get a path, check that the file
        // exists, classify it, then upload it. The camera reads its path from cameraSavePath,
        // while the album and file manager resolve the returned content URI.
        if (requestCode == Utils.REQUEST_CAMERA && resultCode == RESULT_OK) {
            String filePath = cameraSavePath;
            Log.d("拍照返回图片路径:", filePath == null ? "空" : filePath);
            // The camera branch starts the type at 0 and the album and file branches start it at
            // 2, so a file matching no test keeps that start value. isFile is tested first, so a
            // path it accepts becomes type 1 even if it would also pass the image test.
            int fileType = 0;
            if (filePath != null) {
                final File file = new File(filePath);
                // A path whose file does not exist is dropped without a toast or upload.
                if (file.exists()) {
                    if (FileUtils.isFile(ChuuLiActivity.this, filePath)) {
                        fileType = 1;
                    } else if (FileUtils.isImageFile(ChuuLiActivity.this, filePath)) {
                        fileType = 2;
                    } else if (FileUtils.isVideoFile(ChuuLiActivity.this, filePath)
                            || FileUtils.isAudioFile(ChuuLiActivity.this, filePath)) {
                        fileType = 3;
                    }
                    uploadFile(filePath, file, fileType);
                }
            } else {
                ToastUtil.getInstance(mContext).showShortToast("获取失败，请重新拍照");
            }
        } else if (requestCode == Utils.REQUEST_ALBUM && resultCode == RESULT_OK) {
            String filePath = Utils.getRealPathFromUri(this, data.getData());
            Log.d("選擇相冊返回图片路径:", filePath == null ? "空" : filePath);
            int fileType = 2;
            if (filePath != null) {
                final File file = new File(filePath);
                if (file.exists()) {
                    if (FileUtils.isFile(ChuuLiActivity.this, filePath)) {
                        fileType = 1;
                    } else if (FileUtils.isImageFile(ChuuLiActivity.this, filePath)) {
                        fileType = 2;
                    } else if (FileUtils.isVideoFile(ChuuLiActivity.this, filePath)
                            || FileUtils.isAudioFile(ChuuLiActivity.this, filePath)) {
                        fileType = 3;
                    }
                    uploadFile(filePath, file, fileType);
                }
            } else {
                ToastUtil.getInstance(mContext).showShortToast("图片或视频选择失败，请重试");
            }
        } else if (requestCode == Utils.REQUEST_FILE && resultCode == RESULT_OK) {
            String filePath = Utils.getRealPathFromUri(this, data.getData());
            Log.d("选择文件返回路径:", filePath == null ? "空" : filePath);
            int fileType = 2;
            if (filePath != null) {
                final File file = new File(filePath);
                if (file.exists()) {
                    if (FileUtils.isFile(ChuuLiActivity.this, filePath)) {
                        fileType = 1;
                    } else if (FileUtils.isImageFile(ChuuLiActivity.this, filePath)) {
                        fileType = 2;
                    } else if (FileUtils.isVideoFile(ChuuLiActivity.this, filePath)
                            || FileUtils.isAudioFile(ChuuLiActivity.this, filePath)) {
                        fileType = 3;
                    }
                    uploadFile(filePath, file, fileType);
                }
            } else {
                ToastUtil.getInstance(mContext).showShortToast("文件选择失败，请重试");
            }
        }
        // The super call comes after the handling here, so the base class still receives every
        // result, including the ones handled above.
        super.onActivityResult(requestCode, resultCode, data);

    }

  private void setAdapterAction() {
      adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
          @Override
          public void onItemClick(View view, final int position, long
                  itemId) {
              // Taps on the delete icon are told apart by view id; a tap anywhere else in the cell
              // falls to the default branch.
              switch (view.getId()) {
                  case R.id.iv_delete:
                      List<UploadFileInfo> list = new ArrayList<>();
                      UploadFileInfo fileInfo = new UploadFileInfo();
                      // The server file is named only by the file name parsed from the item's
                      // remote URI.
                      fileInfo.setFileName(Utils.parseName(adapter.getItem(position).getUri()));
                      list.add(fileInfo);
                      // The server delete runs first, and the local lists and grid change only
                      // when it succeeds; on failure the attachment stays and the server's message
                      // is shown.
                      ThemeTask.getInstance().deleteServiceFile(list,
                              new SimpleResultCallback<Object>() {
                                  @Override
                                  public void onSuccessOnUiThread(Object o) {
                                      // 根据 type 类型去删除
                                      deleteFile(adapter ,position);
                                  }

                                  @Override
                                  public void onFail(ZaErrorCode errorCode, final String result) {
                                      super.onFail(errorCode, result);
                                      ((Activity)mContext).runOnUiThread(new Runnable() {
                                          @Override
                                          public void run() {
                                              ToastUtil.getInstance(mContext).showShortToast
                                                      (result);
                                          }
                                      });
                                  }
                              });
                      break;
                  default:
                      // Type 0 is the add cell and opens the source picker; types 1, 2 and 3 open
                      // a document viewer, a photo viewer or a player.
                      if (adapter.getItem(position).getType() == 0) {
                          createButtomDialog();
                      } else if (adapter.getItem(position).getType() == 1) {
                          // 显示文件类型
                          showDocument(adapter.getItem(position).getUri());
                      } else if (adapter.getItem(position).getType() == 2) {
                          // 显示图片类型
                          showPictureDialog(adapter.getItem(position).getUri());
                      } else if (adapter.getItem(position).getType() == 3) {
                          // 显示视频或音频类型
                          showVideo(adapter.getItem(position).getLocationUri() == null ?
                                  adapter.getItem(position).getUri() : adapter.getItem
                                  (position).getLocationUri(),
                                  adapter.getItem(position).getName());
                      }
              }
          }
      });
    }

    /**
     * Removes the item at position by matching its remote URI against files (type 1) or imgOrVideo
     * (types 2 and 3), then removes the cell and restores the add cell. For type 1 every entry
     * with that URI is removed; for types 2 and 3 only the first is. For example, deleting one of
     * five attachments leaves four cells ending in type 2, so an empty add cell is appended.
     */
    private void deleteFile(ProjectDetailAdapter adapter ,int position) {
        if (adapter.getItem(position).getType() == 1){
            boolean isDelete = false;
            Iterator<FileInfo> iterator = files.iterator();
            while (iterator.hasNext()) {
                FileInfo fileInfo = iterator.next();
                if (fileInfo.getUri().equals(adapter.getItem(position).getUri())) {
                    iterator.remove();
                    isDelete = true;
                }
            }
            if (isDelete){
                // The grid cell is removed only if a matching entry was found in the backing list,
                // which keeps the grid and the list in step.
                adapter.getItems().remove(position);
            }
            if (adapter.getItems().size() < 5 && adapter.getItem(adapter.getItems()
                    .size() - 1).getType() != 0) {
                adapter.getItems().add(new FileInfo());
            }
        }else if (adapter.getItem(position).getType() == 2||
                adapter.getItem(position).getType() == 3){
            boolean isDelete = false;
            Iterator<FileInfo> iterator = imgOrVideo.iterator();
            while (iterator.hasNext()) {
                FileInfo fileInfo = iterator.next();
                if (fileInfo.getUri().equals(adapter.getItem(position).getUri())) {
                    iterator.remove();
                    isDelete = true;
                    break;
                }
            }
            if (isDelete){
                adapter.getItems().remove(position);
            }

        }

        // For types 2 and 3 this is where the add cell is restored; after the type 1 branch the
        // last cell is already the add cell, so nothing is added twice.
        if (adapter.getItems().size() < 5 && adapter.getItem(adapter.getItems()
                .size() - 1).getType() != 0) {
            adapter.getItems().add(new FileInfo());
        }
        // A full refresh is needed because the adapter's item list was changed directly rather
        // than through its add methods.
        adapter.notifyDataSetChanged();
    }

    /**
     * Offers three sources: camera, album and file manager. The camera option checks permission
     * and, if it is missing, asks with CAMERA_PERMISSION so that onRequestPermissionsResult can
     * launch the camera later. The album and file manager start without a permission check, and
     * every result arrives in onActivityResult.
     */
    private void createButtomDialog() {
        final BottomMenuDialog bottomMenuDialog = new BottomMenuDialog(mContext);
        bottomMenuDialog.setConfirmListener(new View.OnClickListener() {
            @Override
            @TargetApi(Build.VERSION_CODES.M)
            public void onClick(View arg0) {
                // The menu is closed before the next screen starts, so it is not still showing
                // when the user returns.
                if (bottomMenuDialog != null && bottomMenuDialog.isShowing()) {
                    bottomMenuDialog.dismiss();
                }
                if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                    // The returned path must be stored here, because the camera result handler
                    // reads the photo from this field.
                    cameraSavePath = Utils.requestCamera((Activity)mContext);
                } else {
                    ActivityCompat.requestPermissions(ChuuLiActivity.this,
                            new String[]{Manifest.permission.CAMERA}, CAMERA_PERMISSION);

                }
            }
        });
        bottomMenuDialog.setMiddleListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                if (bottomMenuDialog != null && bottomMenuDialog.isShowing()) {
                    bottomMenuDialog.dismiss();
                }
                Utils.selectPicture((Activity)mContext);
            }
        });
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
     * Opening a document needs storage permission; if it is missing, permission is requested with
     * code 2 and nothing opens on this tap. If it is present, FileDisplayActivity opens with the
     * file name parsed from the URL.
     */
    private void showDocument(String strUrl) {
        if (ContextCompat.checkSelfPermission(mContext,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions((Activity) mContext,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
        } else {
            FileDisplayActivity.actionStart(mContext, strUrl, Utils.parseName(strUrl));
        }
    }

    public void showPictureDialog(String imgUrl) {
        Intent intent = new Intent(mContext, PhotoActivity.class);
        intent.putExtra("uri", imgUrl);
        intent.putExtra("file_type", 1);
        mContext.startActivity(intent);
    }

    public void showVideo(String videoUrl, String title) {
        Intent intent = new Intent(mContext, VideoPlayer.class);
        intent.putExtra("uri", videoUrl);
        intent.putExtra("title", title);
        mContext.startActivity(intent);
    }

    /**
     * Shows the loading dialog and uploads the file. On success it records the returned remote URL
     * with the local path and type, adds the record to files or imgOrVideo, and rebuilds the grid.
     * For example, with two documents and two images already present, uploading a video makes
     * five, so no add cell follows. On failure it only closes the dialog and adds nothing.
     */
    private void uploadFile(String filePath,File file ,final int fileType) {
        if (loadingDialog != null && !loadingDialog.isShowing()) {
            loadingDialog.show();
        }
        // A fresh list is built for each upload and filled only inside the success callback.
        final List<FileInfo> curItems = new ArrayList<>();
        ThemeTask.getInstance().uploadFile(file, FileUtils.getMimeTypeByFileType(filePath),
                new SimpleResultCallback<String>() {
            @Override
            public void onSuccessOnUiThread(String strUrl) {
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                FileInfo fileInfo = new FileInfo();
                fileInfo.setType(fileType);
                fileInfo.setName(Utils.parseName(filePath));
                fileInfo.setLocationUri(filePath);
                // Uploaded attachments are marked deletable, so the grid can offer the delete icon
                // that leads to deleteFile.
                fileInfo.setCanDelete(true);
                fileInfo.setUri(strUrl);
                if (fileType == 1){
                    files.add(fileInfo);
                }else {
                    imgOrVideo.add(fileInfo);
                }
                // Documents always come before images and videos in the grid, whatever order they
                // were uploaded in.
                if (files.size()+imgOrVideo.size() < 5){
                    curItems.addAll( files);
                    curItems.addAll( imgOrVideo);
                    curItems.add(new FileInfo());
                }else {
                    curItems.addAll( files);
                    curItems.addAll( imgOrVideo);
                }
                adapter.addAll(curItems, true);
            }

            @Override
            public void onFailOnUiThread(ZaErrorCode errorCode) {
                super.onFailOnUiThread(errorCode);
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }
        });

    }

}
