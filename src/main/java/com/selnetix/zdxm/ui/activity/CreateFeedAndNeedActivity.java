/*
 * A form screen that creates a new supply or demand entry, or edits one passed in through the
 * intent, and lets the user attach documents, pictures and videos. onCreate reads the intent,
 * fixes the supply-or-demand mode from the title and builds the views; when an entry is given, its
 * values are copied into the fields and the date and status rows are shown. Pressing the action
 * bar's middle button runs CreateSupply, which checks the fields in order and calls the create or
 * update task depending on whether an entry was passed in. Attachments go from a bottom menu
 * through permission checks, a camera or picker, onActivityResult and uploadFile, which stores
 * each uploaded item in files or imgOrVideo and rebuilds the three-column grid from those two
 * lists.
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
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.lib.lib.CacheTask;
import com.example.lib.lib.FeedAndNeedTask;
import com.example.lib.lib.SimpleResultCallback;
import com.example.lib.lib.ThemeTask;
import com.example.lib.lib.ZaErrorCode;
import com.example.lib.lib.model.FeedAndNeedInfo;
import com.example.lib.lib.model.FileInfo;
import com.example.lib.lib.model.SupplyInfo;
import com.example.lib.lib.model.UploadFileInfo;
import com.selnetix.zdxm.R;
import com.selnetix.zdxm.adapter.BaseRecyclerAdapter;
import com.selnetix.zdxm.adapter.ProjectDetailAdapter;
import com.selnetix.zdxm.bean.CommonType;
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
 * The activity registers itself as the click listener on the picker text views; mContext,
 * loadingDialog and the onMidClick hook are inherited from BaseActivity.
 */
public class CreateFeedAndNeedActivity extends BaseActivity implements View.OnClickListener{

	private static final int CREATE_GONG_JI = 0;
	private static final int CREATE_XU_QIU = 1;
	private ActionBar actionBar;
	private String    title=null;
	private TextView  tv_xu_qiu_fen_lei,tv_xu_qiu_miao_shu,tv_xu_qiu_fen_lei_content,tv_suo_shu_xiang_mu_content;
	private RecyclerView recyclerView;
	
	
	//paramter
	private int type = 0;    //0：供给 1：需求
	private String projectName;
	private int projectId;
	private TextView tv_tian_bao_shi_jian_content, tv_zheng_yong_qing_kuang_content;
	/**
	 * Null means create mode; non-null makes initView fill the form and onMidClick submit an
	 * update.
	 */
	private FeedAndNeedInfo feedAndNeedInfo;
	private ArrayList<CommonType> xu_qiu_fen_leiList = new ArrayList<>();
	private ArrayList<CommonType> gong_ji_type_leiList = new ArrayList<>();
	private ArrayList<CommonType> state_type_list = new ArrayList<>();
	private RelativeLayout rl_zheng_yong_qing_kuang;
	private RelativeLayout rl_tian_bao_shi_jian;
	private ProjectDetailAdapter createProblemAdapter;
	/**
	 * The combined size of files and imgOrVideo decides whether the grid ends in an add tile,
	 * which is shown only below five attachments.
	 */
	private List<FileInfo> files = new ArrayList<>();// 已上传的文件
	private List<FileInfo> imgOrVideo = new ArrayList<>();// 已上传的图片或视频
	/**
	 * Path returned by Utils.requestCamera when the camera is launched; the camera branch of
	 * onActivityResult reads it back instead of taking a path from the result intent.
	 */
	private String cameraSavePath;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_create_feed_and_need);
		title = getIntent().getStringExtra("title");
		feedAndNeedInfo = (FeedAndNeedInfo) getIntent().getSerializableExtra("feedAndNeedInfo");

		// The middle title set below acts as the submit button, handled by onMidClick.
		actionBar = new ActionBar();
		if(!TextUtils.isEmpty(title)){
			actionBar.setTitle(title);
		}
		actionBar.setMiddleTitle("提交");
		actionBar.setOptionVisible(View.INVISIBLE);
		// Only the supply titles "新建供给" and "编辑供给信息" keep type 0; any other title, including a
		// missing one, makes this a demand form.
		if(!"新建供给".equals(title) && !"编辑供给信息".equals(title)){
			type = 1;
		}
		// type must be final before this call, because initView picks the category hint and the
		// row labels from it.
		initView();

		// The three picker lists are only read when a popup opens on a click, so filling them
		// after initView is enough.
		setPopWinDowList();


	}

	/**
	 * Each CommonType pairs a shown label with the code stored as the view tag when chosen; the
	 * category codes 0, 1 and 2 match the ones setData maps back to labels.
	 */
	private void setPopWinDowList() {
		xu_qiu_fen_leiList.add(new CommonType("人员","0"));
		xu_qiu_fen_leiList.add(new CommonType("材料","1"));
		xu_qiu_fen_leiList.add(new CommonType("设备","2"));

		gong_ji_type_leiList.add(new CommonType("供给","0"));
		gong_ji_type_leiList.add(new CommonType("需求","1"));

		state_type_list.add(new CommonType("未领取","0"));
		state_type_list.add(new CommonType("领取","1"));



	}

	private void initView(){
		tv_xu_qiu_fen_lei = findViewById(R.id.tv_xu_qiu_fen_lei);
		tv_xu_qiu_miao_shu = findViewById(R.id.tv_xu_qiu_miao_shu);
		rl_zheng_yong_qing_kuang = findViewById(R.id.rl_zheng_yong_qing_kuang);
		rl_tian_bao_shi_jian = findViewById(R.id.rl_tian_bao_shi_jian);
		tv_xu_qiu_fen_lei_content = findViewById(R.id.tv_xu_qiu_fen_lei_content);
		tv_tian_bao_shi_jian_content = findViewById(R.id.tv_tian_bao_shi_jian_content);
		tv_zheng_yong_qing_kuang_content = findViewById(R.id.tv_zheng_yong_qing_kuang_content);
		tv_suo_shu_xiang_mu_content = findViewById(R.id.tv_suo_shu_xiang_mu_content);
		tv_suo_shu_xiang_mu_content.setOnClickListener(this);
		tv_xu_qiu_fen_lei_content.setOnClickListener(this);
		tv_xu_qiu_fen_lei_content.setHint(type==0 ? "请选择供给分类" : "请选择需求分类");
		tv_zheng_yong_qing_kuang_content.setOnClickListener(this);
		recyclerView = findViewById( R.id.recyclerView );
		createProblemAdapter = new ProjectDetailAdapter(this,3);
		recyclerView.addItemDecoration(new SpaceItemDecoration( 12 ));// 格子间距

		recyclerView.setLayoutManager( new GridLayoutManager(this, 3) ); // 每行3列
		recyclerView.setAdapter( createProblemAdapter );

		// At this point files and imgOrVideo are still empty, so the grid starts with a single
		// cell, the blank add tile.
		List<FileInfo> items = new ArrayList<>();
		// The blank FileInfo appended while fewer than five attachments exist is the add tile;
		// three attachments give four cells, five give five cells and no add tile.
		if(files.size()+imgOrVideo.size()<5){
			items.addAll(files);
			items.addAll(imgOrVideo);
			items.add(new FileInfo());
		}else{
			items.addAll(files);
			items.addAll(imgOrVideo);
		}
		createProblemAdapter.addAll(items,true);
		setAdapter();
		if(type==0){
			tv_xu_qiu_fen_lei.setText("供给分类：");
			tv_xu_qiu_miao_shu.setText("供给描述：");
		}else{
			tv_xu_qiu_fen_lei.setText("需求分类：");
			tv_xu_qiu_miao_shu.setText("需求描述：");
		}

		// Edit mode only: the fill date and status rows become visible and setData fills the form.
		if(feedAndNeedInfo !=null){
			rl_tian_bao_shi_jian.setVisibility(View.VISIBLE);
			rl_zheng_yong_qing_kuang.setVisibility(View.VISIBLE);
			setData();
		}
	}

	/**
	 * 设置点击事件
	 */
	private void setAdapter() {
		createProblemAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(View view, final int position, long itemId) {
				// Taps outside the delete icon open the item according to its type, with type 0
				// opening the add menu; the delete icon first removes the file on the server.
				if(view.getId()!=R.id.iv_delete){
					if(createProblemAdapter.getItems().get(position).getType()==0){ //添加
						createButtomDialog(false);
					}else if(createProblemAdapter.getItem(position).getType() ==1){ // 文件
						showDocument(createProblemAdapter.getItem(position).getUri(),createProblemAdapter.getItem(position).getName());
					}else if(createProblemAdapter.getItems().get(position).getType()==2){ //图片
						// The local path is preferred when present, so a just-uploaded picture
						// opens from the device; items with only a remote URL use that.
						showPictureDialog(createProblemAdapter.getItem(position).getLocationUri()==null ? createProblemAdapter.getItem(position).getUri() : createProblemAdapter.getItem(position).getLocationUri());
					}else if(createProblemAdapter.getItem(position).getType() == 3){ // 视频
						showVideo(createProblemAdapter.getItem(position).getLocationUri()==null ? createProblemAdapter.getItem(position).getUri() : createProblemAdapter.getItem(position).getLocationUri(),createProblemAdapter.getItem(position).getName());
					}
				}else{
					List<UploadFileInfo> list = new ArrayList<>();
					UploadFileInfo fileInfo = new UploadFileInfo();
					// The server file name is parsed from the item's remote uri, not from its
					// local path.
					fileInfo.setFileName( Utils.parseName(createProblemAdapter.getItem(position).getUri()));
					list.add( fileInfo );
					ThemeTask.getInstance().deleteServiceFile( list, new SimpleResultCallback<Object>() {
						@Override
						public void onSuccessOnUiThread(Object o) {
							// The grid changes only after the server confirms the delete, using
							// the position captured at tap time.
							deleteFile(createProblemAdapter,position);
						}

						@Override
						public void onFail(ZaErrorCode errorCode, String result) {
							super.onFail( errorCode, result );
							((Activity)mContext).runOnUiThread( new Runnable() {
								@Override
								public void run() {
									ToastUtil.getInstance( mContext ).showShortToast( result );
								}
							} );
						}
					} );
				}

			}
		});
	}

	/**
	 * Maps the stored kind code to its label; any code other than 0, 1 or 2 leaves the label
	 * empty, and CreateSupply then refuses to submit until a category is picked again.
	 */
	private void setData() {
		String type_string = "";
		switch (feedAndNeedInfo.getSupplyKind()){
			case "0":
				type_string = "人员";
				break;
			case "1":
				type_string = "材料";
				break;
			case "2":
				type_string = "设备";
				break;
		}
		tv_xu_qiu_fen_lei_content.setText(type_string);
		// The raw code goes in the tag, which is what CreateSupply submits; the text is only for
		// display.
		tv_xu_qiu_fen_lei_content.setTag(feedAndNeedInfo.getSupplyKind());
		tv_tian_bao_shi_jian_content.setText(feedAndNeedInfo.getCreateDt());
		// Status code 0 shows as 未领取 and any other value as 已领取, while the code itself is kept in
		// the tag.
		tv_zheng_yong_qing_kuang_content.setText(feedAndNeedInfo.getSupplyResult().equals("0") ? "未领取" : "已领取");
		tv_zheng_yong_qing_kuang_content.setTag(feedAndNeedInfo.getSupplyResult());
		((TextView) findViewById(R.id.et_xu_qiu_miao_shu)).setText(feedAndNeedInfo.getSupplyDesc());
		((TextView) findViewById(R.id.et_shi_gong_dan_wei)).setText(feedAndNeedInfo.getWorkUnit());
		((TextView) findViewById(R.id.et_lian_xi_ren)).setText(feedAndNeedInfo.getContact());
		((TextView) findViewById(R.id.et_dian_hua)).setText(feedAndNeedInfo.getMobilePhone());
		((TextView) findViewById(R.id.et_you_xiao_qi)).setText(feedAndNeedInfo.getSupplyPeriod());

	}

	/**
	 * Reads every field, checks them in a fixed order and stops at the first empty one with a
	 * toast, so one press shows at most one message. With isCreate true it calls createSupple;
	 * otherwise it also requires a status and calls updateSupple with the existing entry's id. The
	 * two task calls take the same values in different positional orders, so argument order must
	 * be kept when editing either.
	 */
	public void CreateSupply(boolean isCreate){

		String supplyKind = "";
		String supplyDesc = text(R.id.et_xu_qiu_miao_shu);
		String workUnit = text(R.id.et_shi_gong_dan_wei);
		String contact = text(R.id.et_lian_xi_ren);
		String mobilePhone = text(R.id.et_dian_hua);
		String supplyPeriod = text(R.id.et_you_xiao_qi);
		String supplyResult = "";
		// The tag is read only when the label has text, since setData and the popup set both
		// together; choosing 材料 gives supplyKind "1".
		if(!TextUtils.isEmpty(tv_xu_qiu_fen_lei_content.getText().toString().trim())){
			supplyKind = tv_xu_qiu_fen_lei_content.getTag().toString();
		}
		
		// type 0 or 1 becomes the string "0" or "1".
		String supplyType  = type+"";  //0：供给 1: 需求
		int submitId = CacheTask.getInstance().getMyStaffInfo().getUserId();
		// Status is collected only in edit mode; in create mode supplyResult stays empty and is
		// not sent.
		if(feedAndNeedInfo != null && !TextUtils.isEmpty(tv_zheng_yong_qing_kuang_content.getText().toString())){
			supplyResult = tv_zheng_yong_qing_kuang_content.getTag().toString();//状态
		}
		
		
		if(TextUtils.isEmpty(supplyKind)){
			ToastUtil.getInstance(mContext).showShortToast(type==0 ? "请选择供给分类" : "请选择需求分类");
			return;
		}
		if(TextUtils.isEmpty(supplyDesc)){
			ToastUtil.getInstance(mContext).showShortToast(type==0 ? "请选择供给描述" : "请输入需求描述");
			return;
		}
		if(TextUtils.isEmpty(workUnit)){
			ToastUtil.getInstance(mContext).showShortToast("请输入施工单位");
			return;
		}
		if(TextUtils.isEmpty(contact)){
			ToastUtil.getInstance(mContext).showShortToast("请输入联系人");
			return;
		}
		if(TextUtils.isEmpty(mobilePhone)){
			ToastUtil.getInstance(mContext).showShortToast("请输入联系方式");
			return;
		}
		if(TextUtils.isEmpty(supplyPeriod)){
			ToastUtil.getInstance(mContext).showShortToast("请输入有效期");
			return;
		}

		if(isCreate){
			FeedAndNeedTask.getInstance().createSupple( supplyKind,supplyType ,supplyDesc,workUnit,contact ,mobilePhone,submitId,supplyPeriod, new SimpleResultCallback<SupplyInfo>() {
				@Override
				public void onSuccessOnUiThread(SupplyInfo supplyEntity) {
					ToastUtil.getInstance(mContext).showShortToast("新建成功");
					((Activity)mContext).finish();
				}

				@Override
				public void onFailOnUiThread(ZaErrorCode errorCode, String result) {
					super.onFailOnUiThread(errorCode, result);
					ToastUtil.getInstance(mContext).showShortToast(result);
				}
			} );
		}else{
			// A status is required only when updating.
			if(TextUtils.isEmpty(supplyResult)){
				ToastUtil.getInstance(mContext).showShortToast("请选择状态");
				return;
			}
			FeedAndNeedTask.getInstance().updateSupple( feedAndNeedInfo.getSupplyId(),supplyType ,supplyKind,supplyDesc,contact ,mobilePhone,supplyResult,supplyPeriod,workUnit, new SimpleResultCallback<Object>() {
				@Override
				public void onSuccessOnUiThread(Object supplyEntity) {
					ToastUtil.getInstance(mContext).showShortToast("提交成功");
					((Activity)mContext).finish();
				}

				@Override
				public void onFailOnUiThread(ZaErrorCode errorCode, String result) {
					super.onFailOnUiThread(errorCode, result);
				}
			} );
		}
	}

	/**
	 * Returns trimmed text, so whitespace-only input counts as empty in the checks of
	 * CreateSupply.
	 */
	private String text(int id) {
		return ((TextView) findViewById(id)).getText().toString().trim();
	}

	@Override
	public void onMidClick() {
		// No passed-in entry means create; otherwise the same form submits as an update.
		CreateSupply(feedAndNeedInfo == null);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()){
			case R.id.tv_tian_bao_shi_jian_content:

				PopUtils.newIntence().ShowPopList((Activity) mContext,gong_ji_type_leiList,new ISelectListener(){
					@Override
					public void showChoseData(String str, String tag) {
						super.showChoseData(str, tag);
						tv_tian_bao_shi_jian_content.setText(str);
						tv_tian_bao_shi_jian_content.setTag(tag);
					}
				});

				break;
			case R.id.tv_zheng_yong_qing_kuang_content:
				// Status picker: its tag becomes "0" or "1", the value CreateSupply submits as
				// supplyResult.
				PopUtils.newIntence().ShowPopList((Activity) mContext,state_type_list,new ISelectListener(){
					@Override
					public void showChoseData(String str, String tag) {
						super.showChoseData(str, tag);
						tv_zheng_yong_qing_kuang_content.setText(str);
						tv_zheng_yong_qing_kuang_content.setTag(tag);
					}
				});
				break;
			case R.id.tv_xu_qiu_fen_lei_content:

				// Category picker, using the same list in supply and demand mode; the chosen code
				// replaces the tag read by CreateSupply.
				PopUtils.newIntence().ShowPopList((Activity) mContext,xu_qiu_fen_leiList,new ISelectListener(){
					@Override
					public void showChoseData(String str, String tag) {
						super.showChoseData(str, tag);
						tv_xu_qiu_fen_lei_content.setText(str);
						tv_xu_qiu_fen_lei_content.setTag(tag);
					}
				});

				break;
			case R.id.tv_suo_shu_xiang_mu_content:

				// Opens the project picker with request code 10000; onActivityResult stores the
				// chosen project name and id.
				Intent intent = new Intent(mContext,ZFProjectActivity.class);
				intent.putExtra("isNeed",true);
				startActivityForResult(intent,10000);
				break;
		}
	}

	/**
	 * 删除文件
	 */
	private void deleteFile(ProjectDetailAdapter adapter,int position){
		// Items are matched by remote uri; a document removes every match in files, while a
		// picture or video stops at the first match in imgOrVideo. The adapter row is removed only
		// when a match was found.
		if(adapter.getItem(position).getType()==1){
			boolean isHave = false;
			for (Iterator<FileInfo> iterator = files.iterator(); iterator.hasNext(); ) {
				FileInfo fileInfo = iterator.next();
				if(fileInfo.getUri().equals(adapter.getItem(position).getUri())){

					iterator.remove();
					isHave = true;
				}
			}
			if(isHave){
				adapter.getItems().remove(position);
			}
			// After a removal the add tile returns if there is room; five attachments with no add
			// tile become four plus a new add tile.
			if(adapter.getItems().size()<5 && adapter.getItem(adapter.getItems().size()-1).getType()!=0){
				adapter.getItems().add(new FileInfo());
			}
		}else if(adapter.getItem(position).getType()==2 || adapter.getItem(position).getType()==3){
			boolean isHave = false;
			for (Iterator<FileInfo> iterator = imgOrVideo.iterator(); iterator.hasNext(); ) {
				FileInfo fileInfo = iterator.next();
				if( fileInfo.getUri().equals(adapter.getItem(position).getUri())){

					iterator.remove();
					isHave = true;
					break;
				}
			}
			if(isHave){
				adapter.getItems().remove(position);
			}
		}
		// The same check runs for all types; after a document removal the last cell is already the
		// add tile, so no second one is added.
		if(adapter.getItems().size()<5 && adapter.getItem(adapter.getItems().size()-1).getType()!=0){
			adapter.getItems().add(new FileInfo());
		}
		adapter.notifyDataSetChanged();//刷新视图
	}

	/**
	 * 显示拍照、从相册选择、选择文件页面
	 */
	private void createButtomDialog(final boolean isChuli) {
		// isChuli selects the request codes and is passed on to the Utils launchers; the only call
		// here passes false, so codes 3, 4 and 6 guard storage and 5 guards the camera.
		final BottomMenuDialog bottomMenuDialog = new BottomMenuDialog(mContext);
		bottomMenuDialog.setConfirmListener( new View.OnClickListener() {
			@TargetApi(Build.VERSION_CODES.M)
			@Override
			public void onClick(View view) {
				if(bottomMenuDialog!=null && bottomMenuDialog.isShowing()){
					bottomMenuDialog.dismiss();
				}
				// Storage permission is checked first; if it has to be requested, this tap does
				// nothing more and the user must choose again. Camera permission is then checked
				// on its own.
				if(requestPermission(isChuli?31:3)){
					if(ContextCompat.checkSelfPermission(mContext, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED){
						// The returned path is kept for the camera branch of onActivityResult.
						cameraSavePath = Utils.requestCamera((Activity) mContext,isChuli);
					}else{
						ActivityCompat.requestPermissions(CreateFeedAndNeedActivity.this, new String[]{Manifest.permission.CAMERA}, isChuli?31:5);
					}
				}

			}
		} );
		bottomMenuDialog.setMiddleListener( new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if(bottomMenuDialog!=null && bottomMenuDialog.isShowing()){
					bottomMenuDialog.dismiss();
				}
				if(requestPermission(isChuli?32:4)){
					Utils.selectPicture((Activity) mContext,isChuli);
				}
			}
		} );
		bottomMenuDialog.setFileListener( new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if(bottomMenuDialog!=null && bottomMenuDialog.isShowing()){
					bottomMenuDialog.dismiss();
				}
				if(requestPermission(isChuli?33:6)){
					Utils.openFileManager((Activity)mContext,isChuli);
				}

			}
		} );
		bottomMenuDialog.show();
	}

	/**
	 * 显示文档
	 */
	private void showDocument(String uri,String fileName) {
		// Opening a document also needs storage permission; without it the prompt appears and
		// nothing opens on this tap.
		if(requestPermission(2)){
			FileDisplayActivity.actionStart(mContext,uri,fileName);
		}
	}

	/**
	 * 是否有获取外部存储的权限
	 */
	private boolean requestPermission(int requestCode){
		// Returns true only when storage write permission is already granted; otherwise the system
		// prompt starts asynchronously and false is returned at once.
		if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE)
				!= PackageManager.PERMISSION_GRANTED) {
			// 第一次进来会得到false,然后弹出去提示框,这时候返回false
			ActivityCompat.requestPermissions((Activity) mContext, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, requestCode);
			return false;
		}else{
			return true;
		}
	}



	/**
	 * 显示图片
	 */
	public void showPictureDialog(String uri){
		Intent intent = new Intent(mContext, PhotoActivity.class);
		intent.putExtra("file_type", 1);
		intent.putExtra("uri", uri);
		mContext.startActivity(intent);
	}
	/**
	 * 播放视频
	 */
	public void showVideo(String uri,String title){
		Intent intent = new Intent(mContext, VideoPlayer.class);
		intent.putExtra( "uri",uri );
		intent.putExtra("title",title);
		mContext.startActivity( intent );

	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Only the camera codes 5 and 31 resume by themselves after the prompt, opening the camera
		// or telling the user it was denied.
		if(requestCode==5 || requestCode==31){
			// Permission is re-checked rather than read from grantResults, and the request code
			// itself is handed to Utils.requestCamera.
			if(ContextCompat.checkSelfPermission(mContext,Manifest.permission.CAMERA)== PackageManager.PERMISSION_GRANTED){
				cameraSavePath = Utils.requestCamera((Activity) mContext,requestCode);
			}else{
				ToastUtil.getInstance(mContext).showShortToast("请手动开启相机权限");

			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
		// The project result is stored and the method returns early, so super.onActivityResult is
		// not called for it; a missing name keeps the previous one, while a missing id becomes 0.
		if(requestCode == 10000 && resultCode == RESULT_OK){
			String pName = data.getStringExtra("projectName");
			int pId = data.getIntExtra("projectId",0) ;
			if(pName!=null){
				this.projectName = pName;
			}
			this.projectId = pId;
			return;

		}else if((requestCode==Utils.REQUEST_CAMERA || requestCode ==31)&& resultCode==RESULT_OK){ // 相机回调
			// The path saved when the camera was launched is used, since this branch reads nothing
			// from the result intent.
			String photoPath = cameraSavePath;
			Log.d("拍照返回图片路径:",photoPath==null ? "空":photoPath);
			if(photoPath!=null){
				File file = new File(photoPath);
				if(file.exists()){
					// Checks run in the order document, image, then video or audio, and the first
					// match wins; audio counts as type 3, and if none matches fileType stays 0.
					int fileType = 0;
					if(FileUtils.isFile(mContext,photoPath)){ //文件
						fileType = 1;
					}else if(FileUtils.isImageFile(mContext,photoPath)) { //图片
						fileType = 2;
					}else if(FileUtils.isVideoFile(mContext,photoPath) || FileUtils.isAudioFile(mContext,photoPath)){ //视频
						fileType = 3;
					}
					uploadFile(photoPath,file,fileType);
				}
			}
		}else if((requestCode==Utils.REQUEST_ALBUM || requestCode ==32)&& resultCode==RESULT_OK){
			String photoPath = Utils.getRealPathFromUri(this,data.getData());
			Log.d("選擇相冊返回图片路径:",photoPath==null ? "空":photoPath);
			if(photoPath!=null){
				File file = new File(photoPath);
				if(file.exists()){
					// Album picks default to picture type 2 before the same checks run.
					int fileType = 2;
					if(FileUtils.isFile(mContext,photoPath)){ //文件
						fileType = 1;
					}else if(FileUtils.isImageFile(mContext,photoPath)) { //图片
						fileType = 2;
					}else if(FileUtils.isVideoFile(mContext,photoPath) || FileUtils.isAudioFile(mContext,photoPath)){ //视频
						fileType = 3;
					}
					uploadFile(photoPath,file,fileType);
				}
			}
		}else if((requestCode==Utils.REQUEST_FILE || requestCode==33) && resultCode==RESULT_OK){
			String photoPath = Utils.getRealPathFromUri(this,data.getData());
			Log.d("选择文件返回路径:",photoPath==null ? "空":photoPath);
			// Unlike the camera and album branches, an empty path here shows a retry toast instead
			// of being ignored.
			if(!TextUtils.isEmpty(photoPath)){
				File file = new File(photoPath);
				if(file.exists()){
					int fileType;
					// This first guess from the content uri is overridden by any matching path
					// check below.
					if(Utils.isMedia(data.getData())){
						fileType = 2;
					}else{
						fileType = 1;
					}
					if(FileUtils.isFile(mContext,photoPath)){ //文件
						fileType = 1;
					}else if(FileUtils.isImageFile(mContext,photoPath)) { //图片
						fileType = 2;
					}else if(FileUtils.isVideoFile(mContext,photoPath) || FileUtils.isAudioFile(mContext,photoPath)){ //视频
						fileType = 3;
					}
					uploadFile(photoPath,file,fileType);
				}
			}else{
				ToastUtil.getInstance(mContext).showShortToast("文件选择失败，请重试");
			}

		}

		super.onActivityResult(requestCode, resultCode, data);
	}
	/**
	 * Shows the loading dialog, uploads the file with a MIME type derived from its path, and on
	 * success rebuilds the whole grid from files and imgOrVideo.
	 */
	private void uploadFile(final String photoPath, File file, final int fileType) {
		final List<FileInfo> curItems = new ArrayList<>();
		if(loadingDialog != null && !loadingDialog.isShowing()){
			loadingDialog.show();
		}
		ThemeTask.getInstance().uploadFile( file, FileUtils.getMimeTypeByFileType(photoPath), new SimpleResultCallback<String>() {
			@Override
			public void onSuccessOnUiThread(String url) {
				if(loadingDialog != null && loadingDialog.isShowing()){
					loadingDialog.dismiss();
				}
				FileInfo fileInfo = new FileInfo();
				fileInfo.setType(fileType);
				fileInfo.setName(Utils.parseName(photoPath));
				// The remote url becomes uri, used for server delete and for matching, while the
				// local path is kept in locationUri for viewing.
				fileInfo.setLocationUri(photoPath);
				fileInfo.setCanDelete(true);
				fileInfo.setUri(url);
				if(fileType==1){
					files.add(fileInfo);
				}else{
					imgOrVideo.add(fileInfo);
				}
				// Documents are always listed before pictures and videos, whatever the upload
				// order; uploading a picture and then a document gives document, picture, add
				// tile.
				if(files.size()+imgOrVideo.size()<5){
					curItems.addAll(files);
					curItems.addAll(imgOrVideo);
					curItems.add(new FileInfo());
				}else{
					curItems.addAll(files);
					curItems.addAll(imgOrVideo);

				}
				createProblemAdapter.addAll(curItems,true);
			}

			@Override
			public void onFailOnUiThread(ZaErrorCode errorCode) {
				super.onFailOnUiThread(errorCode);
				if(loadingDialog != null && loadingDialog.isShowing()){
					loadingDialog.dismiss();
				}
				// The failure toast shows the error code's message and the grid is left unchanged.
				ToastUtil.getInstance(mContext).showShortToast( errorCode.getMessage() );
			}
		} );
	}


}
