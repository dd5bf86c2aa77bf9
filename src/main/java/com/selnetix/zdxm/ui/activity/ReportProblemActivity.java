/*
 * Collects a problem report and sends it through ProblemTask.createProblem. Two attachment grids
 * share initGrid, showFiles, deleteFile and uploadFile, and each grid works on its own pair of
 * lists, one for documents and one for images or videos. A picked file appears as a tile only
 * after it has been uploaded, and a tile is removed only after the server file is deleted. The
 * request code tells which grid a pick belongs to. The chosen project, issue type and deal way are
 * kept in projectId and in two TextView tags, and onMidClick checks them before sending.
 */
package com.selnetix.zdxm.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.lib.lib.CacheTask;
import com.example.lib.lib.ProblemTask;
import com.example.lib.lib.SimpleResultCallback;
import com.example.lib.lib.ThemeTask;
import com.example.lib.lib.ZaErrorCode;
import com.example.lib.lib.model.FileInfo;
import com.example.lib.lib.model.ProblemDetailInfo;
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
import java.util.List;

/**
 * 问题上报: task, issue type, description, problem attachments and deal way. A problem handled by
 * the reporter (deal way "0") also carries its handling attachments. Each grid holds at most 5.
 * Problem attachments use request codes 5/4/6 (camera/album/file), handling ones 31/32/33.
 */
public class ReportProblemActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Request code of the project picker; onActivityResult handles it before the attachment codes,
     * which matters because it is above 30 and would otherwise look like a handling-attachment
     * code.
     */
    private static final int SELECT_PROJECT = 10000;
    private TextView tv_suo_shu_xiang_mu_content, tv_wen_ti_fen_lei_content, tv_chu_li_fang_shi_content;
    private EditText et_wen_ti_miao_shu;
    private LinearLayout ll_chu_li_fu_jian;
    private ProjectDetailAdapter createProblemAdapter, chuLiAdapter;
    private List<FileInfo> files = new ArrayList<>();// 已上传的问题文件
    private List<FileInfo> imgOrVideo = new ArrayList<>();// 已上传的问题图片或视频
    private List<FileInfo> chuLiFiles = new ArrayList<>();// 已上传的处理文件
    private List<FileInfo> chuLiImgOrVideo = new ArrayList<>();// 已上传的处理图片或视频
    private ArrayList<CommonType> issueTypeList = new ArrayList<>();
    private ArrayList<CommonType> dealWayList = new ArrayList<>();
    /**
     * Stays 0 until the project picker returns, and onMidClick refuses to send while it is not
     * positive.
     */
    private int projectId;
    /**
     * Path of the photo the camera is writing; one field serves both grids, since the request
     * code, not this path, tells onActivityResult which grid the photo joins.
     */
    private String cameraSavePath;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report_problem);
        String title = getIntent().getStringExtra("title");
        actionBar = new ActionBar();
        actionBar.setTitle(TextUtils.isEmpty(title) ? "问题上报" : title);
        actionBar.setMiddleTitle("提交");
        actionBar.setOptionVisible(View.INVISIBLE);
        // When a choice is picked its id becomes the view's tag, and that id is what gets sent;
        // the names are only shown.
        issueTypeList.add(new CommonType("安全问题", "0"));
        issueTypeList.add(new CommonType("进度问题", "1"));
        issueTypeList.add(new CommonType("需求问题", "2"));
        dealWayList.add(new CommonType("自行处理", "0"));
        dealWayList.add(new CommonType("上报", "1"));
        tv_suo_shu_xiang_mu_content = findViewById(R.id.tv_suo_shu_xiang_mu_content);
        tv_wen_ti_fen_lei_content = findViewById(R.id.tv_wen_ti_fen_lei_content);
        tv_chu_li_fang_shi_content = findViewById(R.id.tv_chu_li_fang_shi_content);
        et_wen_ti_miao_shu = findViewById(R.id.et_wen_ti_miao_shu);
        ll_chu_li_fu_jian = findViewById(R.id.ll_chu_li_fu_jian);
        tv_suo_shu_xiang_mu_content.setOnClickListener(this);
        tv_wen_ti_fen_lei_content.setOnClickListener(this);
        tv_chu_li_fang_shi_content.setOnClickListener(this);
        // Each grid gets its own lists, and isChuli tells initGrid which request codes its add
        // tile uses.
        createProblemAdapter = initGrid(R.id.recyclerView, files, imgOrVideo, false);
        chuLiAdapter = initGrid(R.id.rv_chu_li_fu_jian, chuLiFiles, chuLiImgOrVideo, true);
    }

    private ProjectDetailAdapter initGrid(int id, final List<FileInfo> docs, final List<FileInfo> media, final boolean isChuli) {
        RecyclerView recyclerView = findViewById(id);
        final ProjectDetailAdapter adapter = new ProjectDetailAdapter(this, 3);
        recyclerView.addItemDecoration(new SpaceItemDecoration(12));
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerView.setAdapter(adapter);
        showFiles(adapter, docs, media);
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, long itemId) {
                FileInfo item = adapter.getItem(position);
                // Images and videos open from the local copy when this device picked them, else
                // from the server uri; documents always use the server uri.
                String local = item.getLocationUri() == null ? item.getUri() : item.getLocationUri();
                // A tap on the tile's delete icon is told apart by the clicked view's id, before
                // the tile's type is looked at.
                if (view.getId() == R.id.iv_delete) {
                    deleteFile(adapter, docs, media, item);
                } else if (item.getType() == 0) {
                    createButtomDialog(isChuli);
                } else if (item.getType() == 1) {
                    FileDisplayActivity.actionStart(mContext, item.getUri(), item.getName());
                } else if (item.getType() == 2) {
                    Intent intent = new Intent(mContext, PhotoActivity.class);
                    intent.putExtra("file_type", 1);
                    intent.putExtra("uri", local);
                    startActivity(intent);
                } else if (item.getType() == 3) {
                    Intent intent = new Intent(mContext, VideoPlayer.class);
                    intent.putExtra("uri", local);
                    intent.putExtra("title", item.getName());
                    startActivity(intent);
                }
            }
        });
        return adapter;
    }

    /**
     * Documents first, then images and videos, plus the add tile while there are fewer than 5.
     */
    private void showFiles(ProjectDetailAdapter adapter, List<FileInfo> docs, List<FileInfo> media) {
        // A new list is built, so the add tile never enters the caller's docs or media. Example: 3
        // documents and 1 image make 4 items plus the add tile; with 5 files there is no add tile,
        // so no further pick can start from that grid.
        List<FileInfo> items = new ArrayList<>(docs);
        items.addAll(media);
        if (items.size() < 5) {
            items.add(new FileInfo());
        }
        adapter.addAll(items, true);
    }

    /**
     * The tile leaves the grid only after the server has deleted the file.
     */
    private void deleteFile(final ProjectDetailAdapter adapter, final List<FileInfo> docs, final List<FileInfo> media, final FileInfo item) {
        List<UploadFileInfo> list = new ArrayList<>();
        UploadFileInfo fileInfo = new UploadFileInfo();
        // Only the file name parsed from the tile's server uri is sent.
        fileInfo.setFileName(Utils.parseName(item.getUri()));
        list.add(fileInfo);
        ThemeTask.getInstance().deleteServiceFile(list, new SimpleResultCallback<Object>() {
            @Override
            public void onSuccessOnUiThread(Object o) {
                // The item is in only one of the two lists; remove on the other returns false and
                // leaves it unchanged.
                docs.remove(item);
                media.remove(item);
                showFiles(adapter, docs, media);
            }

            @Override
            public void onFailOnUiThread(ZaErrorCode errorCode, String result) {
                // On failure the tile stays and the server's message is shown.
                ToastUtil.getInstance(mContext).showShortToast(result);
            }
        });
    }

    private void createButtomDialog(final boolean isChuli) {
        final BottomMenuDialog bottomMenuDialog = new BottomMenuDialog(mContext);
        bottomMenuDialog.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomMenuDialog.dismiss();
                // Without camera permission the camera opens from onRequestPermissionsResult.
                if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                    // The same request code later selects the grid in onActivityResult: 5 for
                    // problem files, 31 for handling files.
                    cameraSavePath = Utils.requestCamera((Activity) mContext, isChuli ? 31 : 5);
                } else {
                    // The request code doubles as the grid marker, so onRequestPermissionsResult
                    // can open the camera for the right grid.
                    ActivityCompat.requestPermissions(ReportProblemActivity.this, new String[]{Manifest.permission.CAMERA}, isChuli ? 31 : 5);
                }
            }
        });
        bottomMenuDialog.setMiddleListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomMenuDialog.dismiss();
                // 32 and 33 mark the handling grid; any code above 30 makes onActivityResult
                // upload into it.
                Utils.selectPicture((Activity) mContext, isChuli ? 32 : 4);
            }
        });
        bottomMenuDialog.setFileListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomMenuDialog.dismiss();
                Utils.openFileManager((Activity) mContext, isChuli ? 33 : 6);
            }
        });
        bottomMenuDialog.show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if ((requestCode == 5 || requestCode == 31) && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // Passing requestCode through keeps the grid choice: a grant for 31 opens the camera
            // with 31, so the photo joins the handling grid. A denial does nothing.
            cameraSavePath = Utils.requestCamera((Activity) mContext, requestCode);
        }
    }

    @Override
    public void onClick(View v) {
        // The keyboard is hidden first so it does not cover the picker or pop list.
        ToolUtils.closeSoft(this);
        switch (v.getId()) {
            case R.id.tv_suo_shu_xiang_mu_content:
                Intent intent = new Intent(mContext, ZFProjectActivity.class);
                intent.putExtra("isNeed", true);
                startActivityForResult(intent, SELECT_PROJECT);
                break;
            case R.id.tv_wen_ti_fen_lei_content:
                PopUtils.newIntence().ShowPopList((Activity) mContext, issueTypeList, new ISelectListener() {
                    @Override
                    public void showChoseData(String str, String tag) {
                        // The shown text is the name and the tag holds the id, which onMidClick
                        // reads back.
                        tv_wen_ti_fen_lei_content.setText(str);
                        tv_wen_ti_fen_lei_content.setTag(tag);
                    }
                });
                break;
            case R.id.tv_chu_li_fang_shi_content:
                PopUtils.newIntence().ShowPopList((Activity) mContext, dealWayList, new ISelectListener() {
                    @Override
                    public void showChoseData(String str, String tag) {
                        tv_chu_li_fang_shi_content.setText(str);
                        tv_chu_li_fang_shi_content.setTag(tag);
                        // Only a problem handled by the reporter has handling attachments.
                        ll_chu_li_fu_jian.setVisibility("0".equals(tag) ? View.VISIBLE : View.GONE);
                    }
                });
                break;
        }
    }

    @Override
    public void onMidClick() {
        ToolUtils.closeSoft(this);
        // Tags are null until a choice is made; null becomes an empty string, which fails the
        // checks below.
        String issueType = tv_wen_ti_fen_lei_content.getTag() == null ? "" : tv_wen_ti_fen_lei_content.getTag().toString();
        String dealWay = tv_chu_li_fang_shi_content.getTag() == null ? "" : tv_chu_li_fang_shi_content.getTag().toString();
        String problemDesc = et_wen_ti_miao_shu.getText().toString().trim();
        int uploadId = CacheTask.getInstance().getMyStaffInfo().getUserId();
        // The checks run in screen order and stop at the first failure, so each tap shows at most
        // one toast.
        if (projectId <= 0) {
            ToastUtil.getInstance(mContext).showShortToast("请选择所属任务");
            return;
        } else if (TextUtils.isEmpty(issueType)) {
            ToastUtil.getInstance(mContext).showShortToast("请选择问题分类");
            return;
        } else if (TextUtils.isEmpty(problemDesc)) {
            ToastUtil.getInstance(mContext).showShortToast("请输入问题描述");
            return;
        } else if (TextUtils.isEmpty(dealWay)) {
            ToastUtil.getInstance(mContext).showShortToast("请选择处理方式");
            return;
        } else if (uploadId <= 0) {
            ToastUtil.getInstance(mContext).showShortToast("账号异常，请重新登录");
            return;
        }
        String issueFile = Utils.setFileParams(files, imgOrVideo).toString();
        // Handling files are sent only for deal way 0; for 上报 the empty "||" value is sent
        // instead, even if handling files were uploaded before the deal way was changed.
        String chuliFiles = "0".equals(dealWay) ? Utils.setFileParams(chuLiFiles, chuLiImgOrVideo).toString() : "||";
        // Both callbacks dismiss the dialog, so a reply of either kind unblocks the screen.
        loadingDialog.show();
        // The location is not taken on this screen, so 0/0 is sent.
        ProblemTask.getInstance().createProblem(projectId, issueType, problemDesc, uploadId, 0, 0,
                issueFile, chuliFiles, dealWay, new SimpleResultCallback<ProblemDetailInfo>() {
            @Override
            public void onSuccessOnUiThread(ProblemDetailInfo result) {
                loadingDialog.dismiss();
                ToastUtil.getInstance(mContext).showShortToast("上报成功");
                finish();
            }

            @Override
            public void onFailOnUiThread(ZaErrorCode errorCode, String result) {
                loadingDialog.dismiss();
                ToastUtil.getInstance(mContext).showShortToast(result);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled camera, album, file or project pick is ignored, leaving everything as it
        // was.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == SELECT_PROJECT && data != null) {
            projectId = data.getIntExtra("projectId", 0);
            tv_suo_shu_xiang_mu_content.setText(data.getStringExtra("projectName"));
            return;
        }
        String path = null;
        if (requestCode == Utils.REQUEST_CAMERA || requestCode == 31) {
            // The camera result uses the path saved when the camera was opened, not the returned
            // intent, which is why data is not checked here.
            path = cameraSavePath;
        } else if ((requestCode == Utils.REQUEST_ALBUM || requestCode == 32 || requestCode == Utils.REQUEST_FILE || requestCode == 33) && data != null) {
            // Album and file picks need the returned Uri, resolved to a file path so the file can
            // be checked and uploaded.
            path = Utils.getRealPathFromUri(this, data.getData());
        } else {
            // Any other request code is not an attachment pick.
            return;
        }
        // A path that resolves to nothing or to a missing file is reported instead of uploaded.
        if (TextUtils.isEmpty(path) || !new File(path).exists()) {
            ToastUtil.getInstance(mContext).showShortToast("文件选择失败，请重试");
            return;
        }
        // Images are the default: documents become 1, video and audio 3, and anything else stays
        // 2.
        int fileType = 2;
        if (FileUtils.isFile(mContext, path)) {
            fileType = 1;
        } else if (FileUtils.isVideoFile(mContext, path) || FileUtils.isAudioFile(mContext, path)) {
            fileType = 3;
        }
        // Codes 31 to 33 are above 30, so they go to the handling grid, while 4, 5 and 6 go to the
        // problem grid; SELECT_PROJECT has already returned above.
        uploadFile(path, fileType, requestCode > 30);
    }

    /**
     * The tile is added only after the server returns the file's URL.
     */
    private void uploadFile(final String path, final int fileType, final boolean isChuli) {
        loadingDialog.show();
        ThemeTask.getInstance().uploadFile(new File(path), FileUtils.getMimeTypeByFileType(path), new SimpleResultCallback<String>() {
            @Override
            public void onSuccessOnUiThread(String url) {
                loadingDialog.dismiss();
                FileInfo fileInfo = new FileInfo();
                // Both the local path and the server url are kept: deleteFile uses the url, and
                // initGrid opens media from the local path.
                fileInfo.setType(fileType);
                fileInfo.setName(Utils.parseName(path));
                fileInfo.setLocationUri(path);
                fileInfo.setCanDelete(true);
                fileInfo.setUri(url);
                List<FileInfo> docs = isChuli ? chuLiFiles : files;
                List<FileInfo> media = isChuli ? chuLiImgOrVideo : imgOrVideo;
                (fileType == 1 ? docs : media).add(fileInfo);
                showFiles(isChuli ? chuLiAdapter : createProblemAdapter, docs, media);
            }

            @Override
            public void onFailOnUiThread(ZaErrorCode errorCode) {
                loadingDialog.dismiss();
                // Nothing is added on failure, so a grid only gains tiles for files the server has
                // accepted.
                ToastUtil.getInstance(mContext).showShortToast("上传失败，请重试");
            }
        });
    }
}
