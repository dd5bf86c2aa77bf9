/*
 * Shows a live camera stream for a task and sends pan, tilt and zoom commands to the video
 * platform that serves it. onCreate picks the camera to play from the two device lists passed in
 * the intent. getVideoData logs in, getStreamAddress asks for the stream, and setVideoAddress
 * hands its RTMP address to the player. The login token, the platform base URL and the chosen
 * device are kept in fields and reused later by camera moves, video switching and stopping the
 * stream. The camera can be switched from a drop-down menu, and the round direction pad and zoom
 * buttons control the camera only while the video is playing.
 */
package com.selnetix.zdxm.ui.activity;

import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.welnorel.rep.dlroundmenuview.DLRoundMenuView;
import com.example.lib.lib.ProjectTask;
import com.example.lib.lib.SimpleResultCallback;
import com.example.lib.lib.ZaErrorCode;
import com.example.lib.lib.model.VideoDeviceInfo;
import com.example.lib.lib.model.VideoLoginInfo;
import com.example.lib.lib.model.VideoStreamAddress;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;
import com.shuyu.gsyvideoplayer.listener.LockClickListener;
import com.shuyu.gsyvideoplayer.model.VideoOptionModel;
import com.shuyu.gsyvideoplayer.player.IjkPlayerManager;
import com.shuyu.gsyvideoplayer.utils.Debuger;
import com.shuyu.gsyvideoplayer.utils.GSYVideoType;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;
import com.selnetix.zdxm.R;
import com.selnetix.zdxm.utils.ToastUtil;
import com.selnetix.zdxm.video.SampleCoverVideo;
import com.selnetix.zdxm.widget.popmenu.VideoDropPopMenu;

import java.util.ArrayList;
import java.util.List;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * Activity hosting the player and the camera controls; it also receives the zoom clicks from the
 * two layout buttons.
 */
public class ProjectVideoActivity extends BaseActivity implements View.OnClickListener {

	//视频相关
	private DLRoundMenuView dlRoundMenuView;
	/**
	 * Drop-down list of cameras, built once in setMenuPop from getMenuList.
	 */
	private VideoDropPopMenu mDropPopMenu;
	private SampleCoverVideo gsy_video;//视频播放控件
	private LinearLayout ll_fang_da;//放大
	private LinearLayout ll_suo_xiao;
	//是否已开始播放
	private boolean isPlay;
	/**
	 * Set by onPause and cleared by onResume, so onConfigurationChanged ignores rotations while
	 * the activity is paused.
	 */
	private boolean isPause;
	private OrientationUtils orientationUtils;
	private GSYVideoOptionBuilder gsyVideoOption;
	private String mCoverOriginUrl;
	private int mDefaultRes;
	/**
	 * Null until a login succeeds; the menu and stopVideo use null here to mean "not logged in",
	 * and its token is sent on every later request.
	 */
	private VideoLoginInfo mVideoLoginInfo;
	private VideoStreamAddress mVideoStreamAddress;
	private String BaseUrl; // 请求地址前缀
	/**
	 * Keeps its value between calls, so a device whose dictValue has fewer than three fields
	 * reuses the host of the previous device, or video_server on first use.
	 */
	private String httpIpAndPort =""; // 实时视频通道地址

	//入参
	private List<VideoDeviceInfo> realVideo; //视频信息实例 -- 实时视频
	/**
	 * If both lists contain online devices, cameras from this list take precedence when the
	 * starting camera is chosen and when the menu is filled.
	 */
	private List<VideoDeviceInfo> yingJiVideo; //视频信息实例 -- 应急视频

	//当前正在播放的视频
	private VideoDeviceInfo curPlayVideo;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_project_video);

		//取出实时视频列表和应急视频列表
		realVideo = getIntent().getParcelableArrayListExtra("realVideo");
		// Either extra may be missing or empty; the loops below check for both cases.
		yingJiVideo = getIntent().getParcelableArrayListExtra("yingJiVideo");

		// The last device whose lineon is "1" wins, and the next loop over the emergency list runs
		// afterwards, so an online emergency camera replaces any live one.
		if (realVideo != null && realVideo.size() > 0){
			for (VideoDeviceInfo videoDeviceInfo : realVideo){
				if ("1".equals(videoDeviceInfo.getLineon())){
					curPlayVideo = videoDeviceInfo;
				}
			}
		}

		if (yingJiVideo != null && yingJiVideo.size() > 0){
			for (VideoDeviceInfo videoDeviceInfo : yingJiVideo){
				if ("1".equals(videoDeviceInfo.getLineon())){
					curPlayVideo = videoDeviceInfo;
				}
			}
		}

		// The views must be looked up before initVideo configures the player and before the login,
		// whose callbacks touch the player.
		initView();
		initVideo();
		setMenuPop();

		getVideoData();

	}


	/**
	 * 登录视频平台
	 */
	private void getVideoData() {

		//参数
		String user = "";
		String password = "";

		// Without an online device nothing is requested, so mVideoLoginInfo stays null and a later
		// menu pick retries the whole login.
		if (curPlayVideo == null){
			ToastUtil.getInstance(mContext).showShortToast("当前没有在线的视频");
			return;
		}

		String[] data = new String[0];
		if (curPlayVideo != null){
			// dictValue holds host, user and password separated by "|"; for example "h|u|p" splits
			// into three fields and gives host h, user u and password p.
			data = curPlayVideo.getDictValue().split("\\|");
		}

		// With fewer than three fields only a toast is shown. Login still runs against the video_server
		// setting with empty credentials.
		if (data.length < 3){
			ToastUtil.getInstance(mContext).showShortToast("获取视频地址失败");
		}else{
			httpIpAndPort = data[0];
			user=data[1];
			password=data[2];
		}
		if (TextUtils.isEmpty(httpIpAndPort)) {
			httpIpAndPort = getString(R.string.video_server);
		}
		// 拼接登录地址
		String btnHttp = "https://" + httpIpAndPort;

		BaseUrl = btnHttp;
		btnHttp = btnHttp + "/api/v1/login";

		// The dialog stays up across login and stream start, and is dismissed only in their
		// terminal callbacks.
		if (loadingDialog != null && !loadingDialog.isShowing()) {
			loadingDialog.show();
		}

		ProjectTask.getInstance().loginVideo(btnHttp, user, password, new SimpleResultCallback<VideoLoginInfo>() {
			@Override
			public void onSuccessOnUiThread(VideoLoginInfo videoLoginInfo) {
				// A null result counts as a failure; only a non-null login goes on to request the
				// stream.
				ProjectVideoActivity.this.mVideoLoginInfo = videoLoginInfo;
				if (mVideoLoginInfo != null){
					//拿到视频地址
					getStreamAddress();
				} else{
					ToastUtil.getInstance(mContext).showShortToast("获取视频登录地址失败");
					if (loadingDialog != null && loadingDialog.isShowing()) {
						loadingDialog.dismiss();
					}
				}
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
	 * 获取视频地址
	 */
	private void getStreamAddress() {
		// Uses video_server as a fallback in case BaseUrl is empty; getVideoData normally sets it
		// before logging in.
		String url = "https://" + getString(R.string.video_server) + "/api/v1/stream/start";//流地址
		if (!TextUtils.isEmpty(BaseUrl)){
			url = BaseUrl + "/api/v1/stream/start";
		}
		// Needs a finished login and a chosen device; both callers guarantee this.
		String token = mVideoLoginInfo.getToken();
		String serial = curPlayVideo.getDeviceNo();//视频
		String code = curPlayVideo.getChannelNo();//摄像头号码

		ProjectTask.getInstance().getStreamAddress(url, serial, code, token, new SimpleResultCallback<VideoStreamAddress>() {
			@Override
			public void onSuccessOnUiThread(VideoStreamAddress videoStreamAddress) {
				if (loadingDialog != null && loadingDialog.isShowing()) {
					loadingDialog.dismiss();
				}
				// A null stream address closes the dialog without any message and leaves the
				// player as it was.
				mVideoStreamAddress = videoStreamAddress;
				if (mVideoStreamAddress == null){
					return;
				}
					//设置播放地址
					setVideoAddress();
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
	 * 视频切换
	 */
	private void setVideoAddress() {
		// On first load it also fetches a snapshot from the platform as the cover image, with
		// BaseUrl filled in if needed. While a video is playing, only the source is replaced.
		if (!gsy_video.getCurrentPlayer().isInPlayingState()) {
			if (BaseUrl == null) {
				BaseUrl = "https://" + getString(R.string.video_server);
			}
			gsy_video.loadCoverImage(BaseUrl + mVideoStreamAddress.getSnapURL(), R.drawable.default_video_background);
			gsy_video.setUp(mVideoStreamAddress.getRTMP(), false, null);
		} else{//切换视频源时重新设置播放地址
			gsy_video.setUp(mVideoStreamAddress.getRTMP(), false, null);
		}
	}

	/**
	 * 设置menu pop
	 */
	private void setMenuPop() {
		// The popup uses white styling and icons. Picking an item switches cameras, either through
		// a new login or by reusing the current token.
		mDropPopMenu = new VideoDropPopMenu(mContext);
		mDropPopMenu.setBackgroundResource(R.drawable.bg_drop_pop_menu_white_shap);
		mDropPopMenu.setTriangleIndicatorViewColor(Color.WHITE);// 指示器view颜色
		mDropPopMenu.setItemTextColor(Color.BLACK);//条目文字颜色
		mDropPopMenu.setIsShowIcon(true);
		mDropPopMenu.setOnItemClickListener(new VideoDropPopMenu.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long id, VideoDeviceInfo menuItem) {
				//切换视频
				curPlayVideo = menuItem;
				// curPlayVideo must be assigned first, since getStreamAddress reads the serial and
				// channel from it. Without a finished login the picked video logs in first.
				if (mVideoLoginInfo == null) {
					getVideoData();
				} else {
					getStreamAddress();
				}
				// Marks only the picked item; other entries are left as they were.
				menuItem.setSelect(true);

			}
		});
		mDropPopMenu.setMenuList(getMenuList());
	}

	public void onClickPopWhite(View baseView) {
		onClickPopWhite(baseView, -1);

	}

	/**
	 * Shows the popup anchored to baseView only when there is at least one camera to list.
	 */
	public void onClickPopWhite(View baseView, int position) {
		//Pop
		if (getMenuList().size() > 0) {
			mDropPopMenu.show(baseView);
		}
	}

	/**
	 * Returns a fresh copy instead of the intent lists. When the emergency list is non-empty it
	 * replaces the live list, so the menu never mixes the two.
	 */
	private List<VideoDeviceInfo> getMenuList(){
		List<VideoDeviceInfo> menuList = new ArrayList<>();
		if (realVideo != null && realVideo.size() > 0){
			menuList = new ArrayList<>(realVideo);
		}
		if (yingJiVideo != null && yingJiVideo.size() > 0){
			menuList = new ArrayList<>(yingJiVideo);
		}
		return menuList;
	}



	//初始化视频控件信息
	private void initVideo() {
		// Rotation stays disabled until onPrepared, so the screen cannot turn before a frame has
		// been decoded.
		IjkPlayerManager.setLogLevel(IjkMediaPlayer.IJK_LOG_SILENT);//屏蔽日志

		//内置封面可参考SampleCoverVideo
		gsy_video.getBackButton().setVisibility(View.GONE);
		gsy_video.getTitleTextView().setVisibility(View.GONE);
		//设置旋转（横屏竖屏）
		orientationUtils = new OrientationUtils(this, gsy_video);
		orientationUtils.setEnable(false);
		gsyVideoOption = new GSYVideoOptionBuilder();
		// Auto-rotation and touch gestures are switched off; fullscreen comes only from the
		// buttons and menus wired below.
		gsyVideoOption.setNeedShowWifiTip(true)
				.setIsTouchWiget(false)
				.setIsTouchWigetFull(false)
				.setRotateViewAuto(false)
				.setLockLand(false)
				.setAutoFullWithSize(true)
				.setShowFullAnimation(false)
				.setNeedLockFull(true)
				.setCacheWithPlay(false)
				.setStartAfterPrepared(true)
				.setVideoAllCallBack(new GSYSampleCallBack() {
					@Override
					public void onPrepared(String url, Object... objects) {
						super.onPrepared(url, objects);
						//开始播放了才能旋转和全屏
						orientationUtils.setEnable(true);
						isPlay = true;
					}

					@Override
					public void onQuitFullscreen(String url, Object... objects) {
						super.onQuitFullscreen(url, objects);
						// objects[0] and objects[1] are read unconditionally here, so the library
						// must supply both when leaving fullscreen.
						Debuger.printfError("***** onQuitFullscreen **** " + objects[0]);//title
						Debuger.printfError("***** onQuitFullscreen **** " + objects[1]);//当前非全屏player
						if (orientationUtils != null) {
							orientationUtils.backToProtVideo();
						}
					}
				}).setLockClickListener(new LockClickListener() {
			@Override
			public void onClick(View view, boolean lock) {
				// Locking the fullscreen view freezes orientation handling, and unlocking it turns
				// rotation back on.
				if (orientationUtils != null) {
					//配合下方的onConfigurationChanged
					orientationUtils.setEnable(!lock);
				}
			}
		}).build(gsy_video);

		// The fullscreen button rotates to landscape first, then opens the fullscreen window with
		// the action bar and status bar hidden.
		gsy_video.getFullscreenButton().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//直接横屏
				orientationUtils.resolveByClick();
				//第一个true是否需要隐藏actionbar，第二个true是否需要隐藏statusbar
				gsy_video.startWindowFullscreen(mContext, true, true);
			}
		});

		List<VideoOptionModel> list = new ArrayList<>();
		// These IJK options are set on the shared GSYVideoManager instance, so they apply to every
		// player created afterwards, not just to this view.
		VideoOptionModel videoOptionModel = new VideoOptionModel(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "protocol_whitelist", "rtmp,crypto,file,http,https,tcp,tls,udp");//视频协议
		list.add(videoOptionModel);
		videoOptionModel = new VideoOptionModel(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "rtsp_transport", "tcp");//开启tcp协议
		list.add(videoOptionModel);

		videoOptionModel = new VideoOptionModel(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec", "0");
		list.add(videoOptionModel);


		videoOptionModel = new VideoOptionModel(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "rtsp_flags", "prefer_tcp");
		list.add(videoOptionModel);

		videoOptionModel = new VideoOptionModel(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "allowed_media_types", "video");     //根据媒体类型来配置
		list.add(videoOptionModel);

		videoOptionModel = new VideoOptionModel(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "buffer_size", 1316);
		list.add(videoOptionModel);

		videoOptionModel = new VideoOptionModel(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "infbuf", 1);  // 无限读
		list.add(videoOptionModel);

		videoOptionModel = new VideoOptionModel(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "analyzemaxduration", 100);
		list.add(videoOptionModel);

		videoOptionModel = new VideoOptionModel(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "probesize", 10240);
		list.add(videoOptionModel);

		videoOptionModel = new VideoOptionModel(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "flush_packets", 1);
		list.add(videoOptionModel);

		videoOptionModel = new VideoOptionModel(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "framedrop", 5); // 丢帧
		list.add(videoOptionModel);

		videoOptionModel = new VideoOptionModel(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "start-on-prepared", 0);
		list.add(videoOptionModel);

		videoOptionModel = new VideoOptionModel(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "http-detect-range-support", 0);
		list.add(videoOptionModel);

		videoOptionModel = new VideoOptionModel(IjkMediaPlayer.OPT_CATEGORY_CODEC, "skip_loop_filter", 8);
		list.add(videoOptionModel);

		videoOptionModel = new VideoOptionModel(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "packet-buffering", 0);
		list.add(videoOptionModel);

		GSYVideoManager.instance().setOptionModelList(list);

		//设置自定义放大缩小按钮
		gsy_video.setOnclickListener(new OnclickListener() {
			@Override
			public void onclick(View view) {
				// The player's own zoom icons map to dirCode 4 (zoom in) and 5 (zoom out), the
				// same codes as the layout buttons.
				switch (view.getId()) {
					case R.id.iv_fang_da:
						//放大
						moveCamera(4, false);
						break;
					case R.id.iv_suo_xiao:
						moveCamera(5, false);
						break;
				}
			}
		});

		//设置自定义菜单点击监听
		gsy_video.setOnMenuClickListener(new OnMenuClickListener() {
			@Override
			public void onMenuClick(int index) {
				//全屏
				if (index == -1) {
					if (!gsy_video.isIfCurrentIsFullscreen()) {
						//直接横屏
						orientationUtils.resolveByClick();
						//第一个true是否需要隐藏actionbar，第二个true是否需要隐藏statusbar
						gsy_video.startWindowFullscreen(mContext, true, true);
					}
				} else if (index > -1) {
					moveCamera(index, false);
				}
			}
		});

	}

	/**
	 * 初始化视图
	 */
	private void initView() {

		ll_fang_da = findViewById(R.id.ll_fang_da);
		ll_fang_da.setOnClickListener(this);
		ll_suo_xiao = findViewById(R.id.ll_suo_xiao);
		ll_suo_xiao.setOnClickListener(this);
		gsy_video = findViewById(R.id.gsy_video);

		dlRoundMenuView = findViewById(R.id.dl_rmv);
		dlRoundMenuView.setCoreMenuSelectedBackgroundColor(Color.WHITE);
		//设置当前播放器的画面比例
		GSYVideoType.setShowType(GSYVideoType.SCREEN_MATCH_FULL);

		dlRoundMenuView.setOnMenuClickListener(new com.welnorel.rep.dlroundmenuview.Interface.OnMenuClickListener() {
			@Override
			public void OnMenuClick(int index) {
				//全屏
				if (index == -1) {

					// The centre of the round pad opens fullscreen without calling resolveByClick,
					// so unlike the player's own menu it does not force landscape first.
					if (!gsy_video.isIfCurrentIsFullscreen()) {
						//直接横屏
						gsy_video.startWindowFullscreen(mContext, true, true);
					}

					return;
				}

				if (index > -1) {
					moveCamera(index, false);
				}

			}
		});


	}

	// 云台方向控制接口，成功后再发送停止指令
	private void moveCamera(int dirCode, boolean isStop){
		// The token, base URL and device are read below without null checks, so this playing check
		// is the only guard.
		if (!gsy_video.isInPlayingState()) {
			ToastUtil.getInstance(mContext).showShortToast("暂未播放视频");
			return;
		}
		String url = BaseUrl+"/api/v1/control/ptz";
		String token = mVideoLoginInfo.getToken();
		String serial = curPlayVideo.getDeviceNo();
		String code = curPlayVideo.getChannelNo();

		String command = "";
		switch (dirCode){
			case 0:
				//上
				command = "up";
				break;
			case 1:
				//右
				command = "right";
				break;
			case 2:
				//下
				command = "down";
				break;
			case 3:
				//左
				command = "left";
				break;
			case 4:
				//放大
				command = "zoomin";
				break;
			case 5:
				//缩小
				command = "zoomout";
				break;
		}

		//end状态
		if (isStop){
			command = "stop";
		}

		// The dialog stays open through both the move and the stop request. It closes after the
		// stop succeeds or when either request fails.
		if (loadingDialog != null && !loadingDialog.isShowing()) {
			loadingDialog.show();
		}

		ProjectTask.getInstance().moveCamera(url, serial, code, command, token, new SimpleResultCallback<Object>() {
			@Override
			public void onSuccessOnUiThread(Object o) {

				if (isStop){
					if (loadingDialog != null && loadingDialog.isShowing()) {
						loadingDialog.dismiss();
					}

					ToastUtil.getInstance(mContext).showShortToast("操作成功，请耐心等待");
				}

				if (!isStop){
					moveCamera(dirCode, true);
				}

				return;
			}

			@Override
			public void onFailOnUiThread(ZaErrorCode errorCode) {

				if (loadingDialog != null && loadingDialog.isShowing()) {
					loadingDialog.dismiss();
				}

				super.onFailOnUiThread(errorCode);
			}
		});

	}

	//回调按钮
	public interface OnclickListener {
		void onclick(View view);
	}

	//回调方向
	public interface OnMenuClickListener {
		void onMenuClick(int position);
	}


	@Override
	public void onBackPressed() {
		// If backFromWindowFull reports that fullscreen was closed, the back press ends there.
		// Otherwise the stream is stopped on the server and the activity finishes.
		if (orientationUtils != null) {
			orientationUtils.backToProtVideo();
		}
		if (GSYVideoManager.backFromWindowFull(this)) {
			return;
		}
		stopVideo();
		super.onBackPressed();
	}

	/**
	 * 停止播放视频
	 */
	private void stopVideo() {
		// Nothing is started without a login, so there is nothing to stop. The request is sent
		// without a callback, and its result is ignored.
		if (mVideoLoginInfo == null) {
			return;
		}
		String url = BaseUrl + "/api/v1/stream/stop";
		String serial = curPlayVideo.getDeviceNo();//视频

		String code = curPlayVideo.getChannelNo();//摄像头号码
		String token = mVideoLoginInfo.getToken();

		if (TextUtils.isEmpty(url)) {
			return;
		}
		if (TextUtils.isEmpty(serial)) {
			return;
		}
		if (TextUtils.isEmpty(token)) {
			return;
		}

		ProjectTask.getInstance().stopVideo(url, serial, code, token, null);
	}

	@Override
	protected void onPause() {
		// The current player may be the fullscreen window rather than the embedded view, so both
		// pause and resume go through getCurrentPlayer.
		gsy_video.getCurrentPlayer().onVideoPause();
		super.onPause();
		isPause = true;

	}

	@Override
	protected void onResume() {
		gsy_video.getCurrentPlayer().onVideoResume(false);
		super.onResume();
		isPause = false;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The player is released only if it ever reached onPrepared; isPlay is never cleared
		// afterwards.
		if (isPlay) {
			gsy_video.getCurrentPlayer().release();
		}
		if (orientationUtils != null) {
			orientationUtils.releaseListener();
		}

	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		//如果旋转了就全屏
		if (isPlay && !isPause) {
			gsy_video.onConfigurationChanged(this, newConfig, orientationUtils, true, true);
		}
	}


	@Override
	public void onCreateActionBar(ActionBar actionBar) {
		super.onCreateActionBar(actionBar);
		actionBar.setTitle("任务视频");
		actionBar.setOptionDrawable(mContext.getResources().getDrawable(R.drawable.nav_icon_pop_video_default));
	}

	@Override
	public void onOptionClick() {
		super.onOptionClick();
		// The action bar's option icon anchors the camera popup.
		onClickPopWhite(getOptionImgBtn());
	}



	@Override
	public void onClick(View v) {

		// The layout containers and the player's icons share the same zoom codes, 4 for zoom in
		// and 5 for zoom out.
		switch (v.getId()) {

			case R.id.ll_fang_da: // 放大
			case R.id.iv_fang_da: // 放大
				moveCamera(4, false);
				break;
			case R.id.ll_suo_xiao: // 缩小
			case R.id.iv_suo_xiao: // 缩小
				moveCamera(5, false);
				break;

		}
	}

	@Override
	public void onBackClick() {
		super.onBackClick();
	}
}
