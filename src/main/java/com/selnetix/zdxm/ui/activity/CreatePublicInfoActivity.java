/*
 * Screen for writing and publishing a titled rich-text notice: a title field plus a RichEditor web
 * view driven by a toolbar of image buttons. All toolbar buttons go through onClick, which maps
 * each view id to one editor command. The image button opens a picker, and onActivityResult
 * resolves the returned path and hands it to uploadFile. On a successful upload, the remote uri is
 * inserted into the editor as an image. The action bar's middle title leads to onMidClick, which
 * sends the title and the editor's HTML through FeedAndNeedTask and closes the screen on success,
 * while loadingDialog from the base class is shown and dismissed around each upload.
 */
package com.selnetix.zdxm.ui.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.example.lib.lib.FeedAndNeedTask;
import com.example.lib.lib.SimpleResultCallback;
import com.example.lib.lib.ThemeTask;
import com.example.lib.lib.ZaErrorCode;
import com.example.lib.lib.model.FileInfo;
import com.selnetix.zdxm.R;
import com.selnetix.zdxm.utils.FileUtils;
import com.selnetix.zdxm.utils.ToastUtil;
import com.selnetix.zdxm.utils.Utils;

import java.io.File;

import jp.wasabeef.richeditor.RichEditor;

public class CreatePublicInfoActivity extends BaseActivity implements View.OnClickListener {
    private EditText et_biao_ti;
    /**
     * Rich-text editor view; it is assigned in initView and must not be used before that.
     */
    private RichEditor eich_editor;
    private ImageButton action_undo;
    private ImageButton action_redo;
    private ImageButton action_bold;
    private ImageButton action_italic;
    private ImageButton action_subscript;
    private ImageButton action_superscript;
    private ImageButton action_strikethrough;
    private ImageButton action_underline;
    private ImageButton action_heading1;
    private ImageButton action_heading2;
    private ImageButton action_heading3;
    private ImageButton action_heading4;
    private ImageButton action_heading5;
    private ImageButton action_heading6;
    private ImageButton action_txt_color;
    private ImageButton action_bg_color;
    private ImageButton action_indent;
    private ImageButton action_outdent;
    private ImageButton action_align_left;
    private ImageButton action_align_center;
    private ImageButton action_align_right;
    private ImageButton action_blockquote;
    private ImageButton action_insert_bullets;
    private ImageButton action_insert_numbers;
    private ImageButton action_insert_image;
    private ImageButton action_insert_link;
    private ImageButton action_insert_checkbox;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // initView must run before setRichEditor, because setRichEditor reads eich_editor, which
        // is still null until findViewById assigns it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_public_info);
        initView();
        setRichEditor();
    }

    @Override
    protected void onResume() {
        // RichEditor is a WebView, so passing on the activity's resume and pause lets the page's
        // processing and JavaScript run only while the screen is active.
        eich_editor.onResume();
        super.onResume();
    }

    @Override
    protected void onPause() {
        eich_editor.onPause();
        super.onPause();
    }

    private void setRichEditor() {
        // The editor's formatting commands run as JavaScript inside the page, so JavaScript must
        // stay enabled or every toolbar action would do nothing.
        eich_editor.getSettings().setJavaScriptEnabled(true);
        eich_editor.getSettings().setDomStorageEnabled(true);
        eich_editor.getSettings().setSupportMultipleWindows(true);
        eich_editor.getSettings().setLoadWithOverviewMode(true);
        eich_editor.getSettings().setUseWideViewPort(true);
        eich_editor.setWebChromeClient(new WebChromeClient());
        // Sets the editor's content height to 260 through the library's own height setter.
        eich_editor.setEditorHeight(260);
        eich_editor.getSettings().setUseWideViewPort(true);
    }

    private void setSelectImageButton() {

    }

    @Override
    public void onCreateActionBar(ActionBar actionBar) {
        super.onCreateActionBar(actionBar);
        // The option control is hidden and the middle title carries the publish label in the theme
        // color; publishing itself is handled in onMidClick.
        actionBar.setTitle("发布公告");
        actionBar.setOptionVisible(View.GONE);
        actionBar.setMiddleTitle("发布");
        actionBar.setMiddleTextColor(mContext.getResources().getColor(R.color.theme_color));
    }

    public void initView() {
        et_biao_ti = findViewById(R.id.et_biao_ti);
        eich_editor = findViewById(R.id.eich_editor);
        action_undo = findViewById(R.id.action_undo);
        // Each toolbar button registers this activity as its listener, so every tap goes through
        // one switch in onClick; a new button needs both a registration here and a case there.
        action_undo.setOnClickListener(this);
        action_redo = findViewById(R.id.action_redo);
        action_redo.setOnClickListener(this);
        action_bold = findViewById(R.id.action_bold);
        action_bold.setOnClickListener(this);
        action_italic = findViewById(R.id.action_italic);
        action_italic.setOnClickListener(this);
        action_subscript = findViewById(R.id.action_subscript);
        action_subscript.setOnClickListener(this);
        action_superscript = findViewById(R.id.action_superscript);
        action_superscript.setOnClickListener(this);
        action_strikethrough = findViewById(R.id.action_strikethrough);
        action_strikethrough.setOnClickListener(this);
        action_underline = findViewById(R.id.action_underline);
        action_underline.setOnClickListener(this);
        action_heading1 = findViewById(R.id.action_heading1);
        action_heading1.setOnClickListener(this);
        action_heading2 = findViewById(R.id.action_heading2);
        action_heading2.setOnClickListener(this);
        action_heading3 = findViewById(R.id.action_heading3);
        action_heading3.setOnClickListener(this);
        action_heading4 = findViewById(R.id.action_heading4);
        action_heading4.setOnClickListener(this);
        action_heading5 = findViewById(R.id.action_heading5);
        action_heading5.setOnClickListener(this);
        action_heading6 = findViewById(R.id.action_heading6);
        action_heading6.setOnClickListener(this);
        action_txt_color = findViewById(R.id.action_txt_color);
        action_txt_color.setOnClickListener(this);
        action_bg_color = findViewById(R.id.action_bg_color);
        action_bg_color.setOnClickListener(this);
        action_indent = findViewById(R.id.action_indent);
        action_indent.setOnClickListener(this);
        action_outdent = findViewById(R.id.action_outdent);
        action_outdent.setOnClickListener(this);
        action_align_left = findViewById(R.id.action_align_left);
        action_align_left.setOnClickListener(this);
        action_align_center = findViewById(R.id.action_align_center);
        action_align_center.setOnClickListener(this);
        action_align_right = findViewById(R.id.action_align_right);
        action_align_right.setOnClickListener(this);
        action_blockquote = findViewById(R.id.action_blockquote);
        action_blockquote.setOnClickListener(this);
        action_insert_bullets = findViewById(R.id.action_insert_bullets);
        action_insert_bullets.setOnClickListener(this);
        action_insert_numbers = findViewById(R.id.action_insert_numbers);
        action_insert_numbers.setOnClickListener(this);
        action_insert_image = findViewById(R.id.action_insert_image);
        action_insert_image.setOnClickListener(this);
        action_insert_link = findViewById(R.id.action_insert_link);
        action_insert_link.setOnClickListener(this);
        action_insert_checkbox = findViewById(R.id.action_insert_checkbox);
        action_insert_checkbox.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Dispatch is by view id only; an id with no case reaches default and does nothing.
        final int viewId = view.getId();
        switch (viewId) {
            case R.id.action_align_center:
                eich_editor.setAlignCenter();
                break;
            case R.id.action_align_left:
                eich_editor.setAlignLeft();
                break;
            case R.id.action_align_right:
                eich_editor.setAlignRight();
                break;
            case R.id.action_blockquote:
                eich_editor.setBlockquote();
                break;
            case R.id.action_bold:
                eich_editor.setBold();
                break;
            case R.id.action_heading1:
                // Heading buttons pass their level directly, so heading1 to heading6 map to levels
                // 1 to 6.
                eich_editor.setHeading(1);
                break;
            case R.id.action_heading2:
                eich_editor.setHeading(2);
                break;
            case R.id.action_heading3:
                eich_editor.setHeading(3);
                break;
            case R.id.action_heading4:
                eich_editor.setHeading(4);
                break;
            case R.id.action_heading5:
                eich_editor.setHeading(5);
                break;
            case R.id.action_heading6:
                eich_editor.setHeading(6);
                break;
            case R.id.action_indent:
                eich_editor.setIndent();
                break;
            case R.id.action_insert_bullets:
                eich_editor.setBullets();
                break;
            case R.id.action_insert_checkbox:
                eich_editor.insertTodo();
                break;
            case R.id.action_insert_image:
                // Only opens the picker; the chosen file comes back later through
                // onActivityResult, which uploads it and inserts the image.
                Utils.selectPicture((Activity) mContext);

                break;
            case R.id.action_insert_link:
                // The user types the link's address and the text shown for it.
                final EditText href = new EditText(mContext);
                final EditText label = new EditText(mContext);
                href.setHint("链接地址");
                label.setHint("链接文字");
                LinearLayout fields = new LinearLayout(mContext);
                fields.setOrientation(LinearLayout.VERTICAL);
                fields.addView(href);
                fields.addView(label);
                new AlertDialog.Builder(mContext).setTitle("插入链接").setView(fields).setNegativeButton("取消", null)
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Both fields are trimmed and passed with the address first and
                                // the text second; they are not checked, so empty fields insert a
                                // link with empty strings.
                                eich_editor.insertLink(href.getText().toString().trim(), label.getText().toString().trim());
                            }
                        }).show();
                break;
            case R.id.action_insert_numbers:
                eich_editor.setNumbers();
                break;
            case R.id.action_italic:
                eich_editor.setItalic();
                break;
            case R.id.action_outdent:
                eich_editor.setOutdent();
                break;
            case R.id.action_redo:
                eich_editor.redo();
                break;
            case R.id.action_strikethrough:
                eich_editor.setStrikeThrough();
                break;
            case R.id.action_subscript:
                eich_editor.setSubscript();
                break;
            case R.id.action_superscript:
                eich_editor.setSuperscript();
                break;
            case R.id.action_underline:
                eich_editor.setUnderline();
                break;
            case R.id.action_undo:
                eich_editor.undo();
                break;
            default:
                break;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result with RESULT_OK is treated as a picked file, whatever the requestCode;
        // cancelled results are ignored silently.
        if (resultCode == Activity.RESULT_OK) {
            if (data == null) {
                ToastUtil.getInstance(mContext).showShortToast("图片选择失败 信息为空");
                Log.e(TAG, "图片选择失败 信息为空");
            } else {
                // A uri that cannot be resolved to a path gives null, and in that case nothing
                // happens and no message is shown.
                final String url = Utils.getRealPathFromUri(this, data.getData());
                Log.d("選擇相冊返回图片路径:" ,  String.valueOf(url));
                if (url != null) {
                    final File file = new File(url);
                    if (file.exists()) {
                        // The checks run in order and the first match wins. A path that
                        // FileUtils.isFile accepts gets 1 even if it is also an image. An image
                        // gets 2, video or audio gets 3, and anything else keeps the default 2.
                        int typeRemote = 2;
                        if (FileUtils.isFile(mContext, url)) {
                            typeRemote = 1;
                        } else if (FileUtils.isImageFile(mContext, url)) {
                            typeRemote = 2;
                        } else if (FileUtils.isVideoFile(mContext, url) || FileUtils.isAudioFile(mContext, url)) {
                            typeRemote = 3;
                        }
                        // The dialog is shown only if it exists and is not already showing, so the
                        // same guard in uploadFile makes a second show a no-op.
                        if (loadingDialog != null && !loadingDialog.isShowing()) {
                            loadingDialog.show();
                        }
                        // The requestCode is passed on as the last argument.
                        uploadFile(url, file, typeRemote, requestCode);

                    }
                }
            }
        }
    }

    private void uploadFile(final String photoPath, final File file, final int type_remote, final int type) {
        Log.e(TAG, "upload file photoPath==" + photoPath);
        if (loadingDialog != null && !loadingDialog.isShowing()) {
            loadingDialog.show();
        }
        // The MIME type is derived from the local path and sent with the file; the callback
        // receives the remote uri on success or an error code on failure.
        ThemeTask.getInstance().uploadFile(file, FileUtils.getMimeTypeByFileType(photoPath), new SimpleResultCallback<String>() {
            @Override
            public void onSuccessOnUiThread(String uri) {
                Log.e(TAG, "upload file success  path ==  " + uri);
                // Both the success and the failure path dismiss the dialog, so it never stays up
                // after the upload finishes.
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                final FileInfo fileInfo = new FileInfo();
                // Records the upload's type code, local path and remote uri together, with the
                // name parsed from the local path.
                fileInfo.setType(type_remote);
                fileInfo.setName(Utils.parseName(photoPath));
                fileInfo.setCanDelete(true);
                fileInfo.setLocationUri(photoPath);
                fileInfo.setUri(uri);
                // The extra attribute text stretches the image to the editor width
                eich_editor.insertImage(uri + "\" style=\"width:100%;", "alt");
            }

            @Override
            public void onFailOnUiThread(ZaErrorCode errorCode) {
                Log.e(TAG, "upload file fail  path ==  " + photoPath);
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                // The base callback runs first, and then the error's message is shown to the user.
                super.onFailOnUiThread(errorCode);
                ToastUtil.getInstance(mContext).showShortToast(errorCode.getMessage());
            }
        });
    }

    @Override
    public void onMidClick() {
        super.onMidClick();
        String bianhao = "";
        // The title is trimmed before the check, so a title of only spaces, such as "   ", becomes
        // empty and blocks publishing.
        String biao_ti = et_biao_ti.getText().toString().trim();
        if (TextUtils.isEmpty(biao_ti)) {
            ToastUtil.getInstance(mContext).showShortToast("请输入标题");
            return;
        }
        // The body is sent as the editor's current HTML without any check, so only the title is
        // required.
        String txt_content = eich_editor.getHtml();
        // The empty string held in bianhao is passed as the third argument to createPublicInfo.
        FeedAndNeedTask.getInstance().createPublicInfo(biao_ti, txt_content, bianhao, new SimpleResultCallback<Object>() {
            @Override
            public void onSuccessOnUiThread(Object result) {
                ToastUtil.getInstance(mContext).showShortToast("发布成功");
                // Only success closes the screen; on failure the activity stays open with its
                // title and content kept, so the user can try again.
                finish();
            }

            @Override
            public void onFailOnUiThread(ZaErrorCode errorCode) {
                super.onFailOnUiThread(errorCode);
                ToastUtil.getInstance(mContext).showShortToast(errorCode.getMessage());
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
