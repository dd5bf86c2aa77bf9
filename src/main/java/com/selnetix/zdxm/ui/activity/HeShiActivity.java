/*
 * Runs the problem verification screen: it reads the problem id, project name and problem text
 * from the launching intent, lets the user pick a pass/fail result, enter a description and attach
 * files. Each picked file comes from the camera, album or file manager and is uploaded at once.
 * Its returned server URI is kept in files (documents) or imgOrVideo (everything else). The grid
 * adapter is rebuilt from those two lists plus an empty trailing cell that opens the picker.
 * Tapping tv_status runs onMidClick, which validates, packs the URIs with setFileParams, calls
 * checkProblem and on success finishes with RESULT_OK.
 */
package com.selnetix.zdxm.ui.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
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
import android.widget.TextView;

import com.example.lib.lib.CacheTask;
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

//核实问题
public class HeShiActivity extends BaseActivity implements View.OnClickListener{

    private BaseActivity.ActionBar actionBar;
    /**
     * Defaults to 0 when the intent has no "problemId" extra; it is sent unchanged to
     * checkProblem.
     */
    private int problemId;
    private String projectName;
    private String problemContent;
    private TextView tv_suo_shu_xiang_mu_content,tv_xiang_mu_wen_ti_content,tv_he_shi_jie_guo_content,tv_he_shi_miao_shu_content,tv_status;

    private RecyclerView recyclerView;
    private GridLayoutManager mLayoutManager;
    private ProjectDetailAdapter adapter;
    /**
     * Uploaded documents (type 1). Together with imgOrVideo it is the source of truth for
     * attachments, and uploadFile rebuilds the grid from both lists, documents first.
     */
    private List<FileInfo> files=new ArrayList<>();
    /**
     * Every uploaded entry whose type is not 1, so images (2) and video/audio (3) share this list,
     * and setFileParams splits them again by type.
     */
    private List<FileInfo> imgOrVideo=new ArrayList<>();
    /**
     * Request code for the camera permission, kept apart from 1 and 2, which
     * onRequestPermissionsResult uses for the storage requests.
     */
    private static final int CAMERA_PERMISSION = 11;
    /**
     * Set when the camera is launched and read back in onActivityResult, because the photo path is
     * only known when the capture intent starts.
     */
    private String cameraSavePath;
    /**
     * Options for the result popup; the second value of the chosen option becomes the view tag and
     * is sent as checkResult.
     */
    private ArrayList<CommonType> typeList=new ArrayList<>();
    private ProjectInfo projectInfo;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_he_shi);
        problemId=getIntent().getIntExtra("problemId",0);
        projectName=getIntent().getStringExtra("itemName");
        problemContent=getIntent().getStringExtra("problemContent");
        //actionBar设置
        actionBar = new BaseActivity.ActionBar();
        actionBar.setTitle("问题核实");
        actionBar.setOptionVisible(View.INVISIBLE);
        // Order matters: initView creates the adapter and text views that setAdapterListener and
        // initDatas use, so moving it later would cause a NullPointerException.
        setProblemTypeList();
        initView();
        //获取写入外存的权限
        if (ContextCompat.checkSelfPermission(this,  Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // Request code 1 is answered by case 1 of onRequestPermissionsResult, which only shows
            // a toast on denial.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
        }
        setAdapterListener();
        initDatas();
    }

    private void initDatas() {
        tv_suo_shu_xiang_mu_content.setText(projectName);
        tv_xiang_mu_wen_ti_content.setText(problemContent);
        // Seeds the grid with one empty FileInfo, the add cell; deleteFile and uploadFile keep
        // such an empty entry at the end while fewer than five attachments exist.
        FileInfo fileInfo=new FileInfo();
        adapter.addItem(fileInfo);
    }

    private void setAdapterListener() {
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, long itemId) {
                // A tap on the delete icon removes the attachment. Any other tap dispatches on the
                // cell type: 0 opens the source picker, 1 a document viewer, 2 a picture viewer, 3
                // the video player.
                if (view.getId()!=R.id.iv_delete){
                    if (adapter.getItem(position).getType()==0){
                        createButtomDialog();
                    }else if (adapter.getItem(position).getType()==1){
                        showDocument(adapter.getItem(position).getUri());
                    }else if (adapter.getItem(position).getType()==2){
                        showPictureDialog(adapter.getItem(position).getUri());
                    }else if (adapter.getItem(position).getType()==3){
                        // Plays from the local path when one was recorded by uploadFile, falling
                        // back to the server URI otherwise.
                        showVideo(adapter.getItem(position).getLocationUri()==null?adapter.getItem(position).getUri():adapter.getItem(position).getLocationUri(),adapter.getItem(position).getName());
                    }
                }else {
                    // The server is asked to delete by file name only, parsed from the stored URI;
                    // the local lists change only after the server reports success.
                    List<UploadFileInfo> list=new ArrayList<UploadFileInfo>();
                    UploadFileInfo uploadFileInfo=new UploadFileInfo();
                    uploadFileInfo.setFileName(Utils.parseName(adapter.getItem(position).getUri()));
                    list.add(uploadFileInfo);
                    ThemeTask.getInstance().deleteServiceFile(list, new SimpleResultCallback<Object>() {
                        @Override
                        public void onSuccessOnUiThread(Object o) {
                            deleteFile(adapter,position);
                        }

                        @Override
                        public void onFail(ZaErrorCode errorCode, String result) {
                            // onFail is not the UI-thread variant, so the toast is posted to the
                            // UI thread by hand.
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
     * Removes the attachment at position from the matching list by comparing server URIs, and
     * drops the grid cell only if a match was found. It then restores the add cell when fewer than
     * five cells remain and the last one is not empty.
     */
    private void deleteFile(ProjectDetailAdapter adapter,int position) {
        if (adapter.getItem(position).getType() == 1) {
            boolean isChange=false;
            // For documents every entry with an equal URI is removed, while the image/video branch
            // below stops at the first match.
            Iterator<FileInfo> it = files.iterator();
            while (it.hasNext()) {
                FileInfo x = it.next();
                if (x.getUri().equals(adapter.getItem(position).getUri())) {
                    it.remove();
                    isChange = true;
                }
            }
            if (isChange){
                adapter.getItems().remove(position);
            }
            // Example: five attachments and no add cell; deleting one leaves four cells whose last
            // has a nonzero type, so an empty cell is appended, giving five. The same check runs
            // again after the branches, and then sees the empty cell and adds nothing.
            if (adapter.getItems().size() < 5) {
                if (adapter.getItem(adapter.getItems().size() - 1).getType() != 0) {
                    FileInfo fileInfo = new FileInfo();
                    adapter.getItems().add(fileInfo);
                }
            }
        } else if (adapter.getItem(position).getType() == 2 || adapter.getItem(position).getType() == 3) {
            boolean isChange=false;
            Iterator<FileInfo> it = imgOrVideo.iterator();
            while (it.hasNext()) {
                FileInfo x = it.next();
                if (x.getUri().equals(adapter.getItem(position).getUri())) {
                    it.remove();
                    isChange = true;
                    break;
                }
            }
            if (isChange){
                adapter.getItems().remove(position);
            }
        }
        // Covers the image/video branch as well as the document branch above.
        if (adapter.getItems().size() < 5) {
            if (adapter.getItem(adapter.getItems().size() - 1).getType() != 0) {
                FileInfo fileInfo = new FileInfo();
                adapter.getItems().add(fileInfo);
            }
        }
        // The item list was changed directly through getItems(), so the adapter must be told to
        // redraw everything.
        adapter.notifyDataSetChanged();
    }

    private void initView() {
        tv_suo_shu_xiang_mu_content=findViewById(R.id.tv_suo_shu_xiang_mu_content);
        tv_xiang_mu_wen_ti_content=findViewById(R.id.tv_xiang_mu_wen_ti_content);
        tv_he_shi_jie_guo_content=findViewById(R.id.tv_he_shi_jie_guo_content);
        tv_he_shi_miao_shu_content=findViewById(R.id.tv_he_shi_miao_shu_content);
        tv_he_shi_jie_guo_content.setOnClickListener(this);
        tv_status=findViewById(R.id.tv_status);
        tv_status.setOnClickListener(this);

        recyclerView=findViewById(R.id.recyclerView);
        // Three columns, matching the 3 passed to ProjectDetailAdapter.
        mLayoutManager = new GridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false);
        recyclerView.addItemDecoration(new SpaceItemDecoration(12));
        recyclerView.setLayoutManager(mLayoutManager);
        adapter = new ProjectDetailAdapter(this, 3);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_he_shi_jie_guo_content:
                // Closes the soft keyboard so it does not cover the popup list.
                ToolUtils.closeSoft(this);
                PopUtils.newIntence().ShowPopList((Activity) mContext,typeList,new ISelectListener(){
                    @Override
                    public void showChoseData(String title, String id) {
                        super.showChoseData(title, id);
                        // The title is shown and the id goes into the tag; onMidClick later sends
                        // the tag, not the text.
                        tv_he_shi_jie_guo_content.setText(title);
                        tv_he_shi_jie_guo_content.setTag(id);
                    }
                });
                break;
            case R.id.tv_status:
                // tv_status serves as the submit button.
                onMidClick();
                break;
        }
    }

    private void setProblemTypeList() {
        // Ids "1" and "0" are the checkResult values sent for pass and fail.
        typeList.add(new CommonType("通过", "1"));
        typeList.add(new CommonType("不通过", "0"));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case 1:
                // Storage requests 1 and 2 only warn on denial; nothing is retried and no action
                // is resumed after a grant.
                if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    ToastUtil.getInstance(this).showShortToast("你拒绝了权限申请，可能无法下载文件到本地哟！");
                }
                break;
            case 2:
                if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    ToastUtil.getInstance(this).showShortToast("你拒绝了权限申请，可能无法下载文件到本地哟！");
                }
                break;
            // Re-checks the camera permission rather than reading grantResults. If granted, it
            // launches the camera; otherwise the user is told so.
            case CAMERA_PERMISSION:
                if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                    cameraSavePath = Utils.requestCamera((Activity) mContext);
                } else {
                    ToastUtil.getInstance(this).showShortToast("请手动开启相机权限");
                }
                break;
            default:
                break;

        }
    }

    /**
     * 底部dialog选择
     */
    private void createButtomDialog() {
        // Three choices: confirm opens the camera, middle the album, file the file manager. Each
        // one dismisses the dialog before acting.
        final BottomMenuDialog bottomMenuDialog = new BottomMenuDialog(mContext);
        bottomMenuDialog.setConfirmListener(new View.OnClickListener() {
            @Override
            @TargetApi(Build.VERSION_CODES.M)
            public void onClick(View arg0) {
                if (bottomMenuDialog != null && bottomMenuDialog.isShowing()) {
                    bottomMenuDialog.dismiss();
                }
                // With the permission already held, the camera starts now and its save path is
                // kept. Otherwise the request uses CAMERA_PERMISSION and the permission callback
                // starts the camera.
                if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                    cameraSavePath = Utils.requestCamera((Activity) mContext);
                } else {
                    ActivityCompat.requestPermissions(HeShiActivity.this, new String[]{Manifest.permission.CAMERA}, CAMERA_PERMISSION);
                }
            }
        });
        bottomMenuDialog.setMiddleListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (bottomMenuDialog != null && bottomMenuDialog.isShowing()) {
                    bottomMenuDialog.dismiss();
                }
                Utils.selectPicture((Activity) mContext);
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
     * 显示文档
     */
    private void showDocument(String url) {
        // Without storage permission this only asks for it with code 2 and opens nothing, so the
        // user has to tap the document again after granting.
        if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions((Activity) mContext, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
        } else {
            FileDisplayActivity.actionStart(mContext,url,Utils.parseName(url));
        }
    }


    //显示图片
    public void showPictureDialog(String uri){
        Intent itn=new Intent(mContext,PhotoActivity.class);
        itn.putExtra("uri",uri);
        // file_type 1 is passed for pictures opened from this grid.
        itn.putExtra("file_type",1);
        mContext.startActivity(itn);
    }

    public void showVideo(String path,String name){
        Intent itn=new Intent(mContext,VideoPlayer.class);
        itn.putExtra("uri",path);
        itn.putExtra("title",name);
        mContext.startActivity(itn);
    }

    /**
     * Checks run in a fixed order before any network call: a result must be chosen, the
     * description must be non-empty, and the cached user id must be positive. The first failing
     * check shows its toast and returns.
     */
    @Override
    public void onMidClick() {
        if (TextUtils.isEmpty(tv_he_shi_jie_guo_content.getText().toString().trim())){
            ToastUtil.getInstance(mContext).showShortToast("请选择核实结果");
            return;
        }
        // In this class the result text is only set together with its tag in the popup callback,
        // so the empty-text check above keeps getTag() from being null here.
        String checkResult = tv_he_shi_jie_guo_content.getTag().toString();
        String checkDesc=tv_he_shi_miao_shu_content.getText().toString().trim();
        // Read before the description check, so the cached staff info is looked up even when
        // validation fails later.
        int userId = CacheTask.getInstance().getMyStaffInfo().getUserId();
        if (TextUtils.isEmpty(checkDesc)){
            ToastUtil.getInstance(mContext).showShortToast("请输入核实描述");
            return;
        }
        if (userId<=0){
            ToastUtil.getInstance(mContext).showShortToast("账号异常");
            return;
        }
        // Example: one document a, images b and c, no video gives "a|b,c|".
        StringBuffer sb = setFileParams();
        String checkFile=sb.toString();
        ProblemTask.getInstance().checkProblem(this.problemId, checkResult, checkDesc, checkFile, userId, new SimpleResultCallback<DealProblemInfo>() {
            @Override
            public void onSuccessOnUiThread(DealProblemInfo s) {
                ToastUtil.getInstance(mContext).showShortToast("核实成功");
                // Returns the launching intent unchanged with RESULT_OK so the caller can refresh.
                setResult(RESULT_OK,getIntent());
                ((Activity) mContext).finish();
            }
            @Override
            public void onFailOnUiThread(ZaErrorCode errorCode, String result) {
                super.onFailOnUiThread(errorCode, result);
                ToastUtil.getInstance(mContext).showShortToast(result);
            }
        });
    }


    /**
     * 添加文件
     */
    private void uploadFile(final String photoPath,File file,final int fileType) {
        // loadingDialog comes from BaseActivity; it is shown only if it exists and is not already
        // visible, and every outcome dismisses it.
        if (loadingDialog!=null&&!loadingDialog.isShowing()){
            loadingDialog.show();
        }
        // A fresh list each call, so the grid is rebuilt from files and imgOrVideo rather than
        // patched.
        final List<FileInfo> curItems=new ArrayList<>();
        ThemeTask.getInstance().uploadFile(file, FileUtils.getMimeTypeByFileType(photoPath), new SimpleResultCallback<String>() {
            @Override
            public void onSuccessOnUiThread(String s) {
                if (loadingDialog!=null&&loadingDialog.isShowing()){
                    loadingDialog.dismiss();
                }
                // Keeps both the server URI (used for deletion and submission) and the local path
                // (used for video playback).
                FileInfo fileInfo=new FileInfo();
                fileInfo.setType(fileType);
                fileInfo.setName(Utils.parseName(photoPath));
                fileInfo.setLocationUri(photoPath);
                fileInfo.setCanDelete(true);
                fileInfo.setUri(s);
                // Only type 1 goes to files; any other type, including 0, goes to imgOrVideo.
                if (fileType==1){
                    files.add(fileInfo);
                }else {
                    imgOrVideo.add(fileInfo);
                }
                // Example: two documents and two images make four, so the grid gets those four
                // plus an empty add cell. After a fifth upload the total is five and no add cell
                // is appended, which stops further picking.
                if (files.size()+imgOrVideo.size()<5){
                    curItems.addAll(files);
                    curItems.addAll(imgOrVideo);
                    FileInfo fi=new FileInfo();
                    curItems.add(fi);
                }else {
                    curItems.addAll(files);
                    curItems.addAll(imgOrVideo);
                }
                adapter.addAll(curItems,true);
            }

            @Override
            public void onFailOnUiThread(ZaErrorCode errorCode) {
                super.onFailOnUiThread(errorCode);
                if (loadingDialog!=null&&loadingDialog.isShowing()){
                    loadingDialog.dismiss();
                }
            }
        });
    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Handles results from the three sources started by createButtomDialog. Each source
        // resolves a local path, checks that the file exists, picks a type and calls uploadFile.
        String photoPath=null;
        //拍照返回
        if (requestCode == Utils.REQUEST_CAMERA && resultCode == RESULT_OK) {
            photoPath = cameraSavePath;
            Log.d("拍照返回图片路径:", photoPath == null ? "空" : photoPath);
            if (photoPath != null) {
                File file = new File(photoPath);
                if (file.exists()) {
                    // FileUtils checks run in order document, image, then video/audio, and the
                    // first match wins. If none matches, the camera result keeps type 0.
                    int fileType=0;
                    if (FileUtils.isFile(mContext,photoPath)) {
                        fileType=1;
                    }else if (FileUtils.isImageFile(mContext,photoPath)) {
                        fileType=2;
                    }else if (FileUtils.isVideoFile(mContext,photoPath)||FileUtils.isAudioFile(mContext,photoPath)) {
                        fileType=3;
                    }
                    uploadFile(photoPath,file,fileType);
                }
            }
        //相册返回
        } else if (requestCode == Utils.REQUEST_ALBUM && resultCode == RESULT_OK) {
            // Assumes data is non-null for a successful album result.
            photoPath = Utils.getRealPathFromUri(this, data.getData());
            Log.d("選擇相冊返回图片路径:", photoPath == null ? "空" : photoPath);
            if (photoPath != null) {
                File file = new File(photoPath);
                if (file.exists()) {
                    // Album picks default to image (2) when no FileUtils check matches.
                    int fileType=2;
                    if (FileUtils.isFile(mContext,photoPath)) {
                        fileType=1;
                    }else if (FileUtils.isImageFile(mContext,photoPath)) {
                        fileType=2;
                    }else if (FileUtils.isVideoFile(mContext,photoPath)||FileUtils.isAudioFile(mContext,photoPath)) {
                        fileType=3;
                    }
                    uploadFile(photoPath,file,fileType);
                }
            }
        //文件管理器返回
        } else if (requestCode == Utils.REQUEST_FILE && resultCode == RESULT_OK) {
            Uri returnUri = data.getData();
            photoPath=Utils.getRealPathFromUri(this, data.getData());
            Log.d("选择文件返回路径:", photoPath == null ? "空" : photoPath);
            // The file manager path is checked with isEmpty, and failure here alone shows a toast;
            // camera and album failures return silently.
            if (!TextUtils.isEmpty(photoPath)) {
                File file = new File(photoPath);
                if (file.exists()) {
                    int fileType=0;
                    // Initial guess from the URI, which the FileUtils checks below override
                    // whenever one of them matches.
                    if (Utils.isMedia(returnUri)) {
                        fileType=2;
                    } else {
                        fileType=1;
                    }
                    if (FileUtils.isFile(mContext,photoPath)) {
                        fileType=1;
                    }else if (FileUtils.isImageFile(mContext,photoPath)) {
                        fileType=2;
                    }else if (FileUtils.isVideoFile(mContext,photoPath)||FileUtils.isAudioFile(mContext,photoPath)) {
                        fileType=3;
                    }
                    uploadFile(photoPath,file,fileType);
                }
            } else {
                ToastUtil.getInstance(mContext).showShortToast("文件选择失败，请重试");
            }
        }
        // Called for every request code, after this class has handled its own.
        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * Builds the checkFile value: three sections in the order documents, images, videos, separated
     * by "|", each a comma-separated list of server URIs. Entries in imgOrVideo whose type is
     * neither 2 nor 3 are left out.
     */
    @NotNull
    private StringBuffer setFileParams() {
        //文档
        StringBuffer sbFiles=new StringBuffer();
        //图片
        StringBuffer sbImage=new StringBuffer();
        //视频
        StringBuffer sbVideos=new StringBuffer();
        StringBuffer sb=new StringBuffer();
        if (files.size()>0){
            for (int i=0;i<files.size();i++){
                // The comma goes after every element except the last, so there are no trailing
                // commas.
                if (i<files.size()-1){
                    sbFiles.append(files.get(i).getUri()+",");
                }else {
                    sbFiles.append(files.get(i).getUri());
                }
            }
        }
        sb.append(sbFiles.toString());
        // The separator is appended even when a section is empty, so the sections keep fixed
        // positions; with no attachments the result is "||".
        sb.append("|");

        //区分图片视频
        List<FileInfo> img=new ArrayList<>();
        List<FileInfo> video=new ArrayList<>();
        for (FileInfo fileInfo:imgOrVideo){
            if (fileInfo.getType()==2){
                img.add(fileInfo);
            }
            if (fileInfo.getType()==3){
                video.add(fileInfo);
            }
        }

        if (img.size()>0){
            for (int i=0;i<img.size();i++){
                if (i<img.size()-1){
                    sbImage.append(img.get(i).getUri()+",");
                }else {
                    sbImage.append(img.get(i).getUri());
                }
            }
        }
        sb.append(sbImage.toString());
        // Only one separator follows the image section; the video section is last and ends the
        // string.
        sb.append("|");
        if (video.size()>0){
            for (int i=0;i<video.size();i++){
                if (i<video.size()-1){
                    sbVideos.append(video.get(i).getUri()+",");
                }else {
                    sbVideos.append(video.get(i).getUri());
                }
            }
        }
        sb.append(sbVideos.toString());
        return sb;
    }
}
