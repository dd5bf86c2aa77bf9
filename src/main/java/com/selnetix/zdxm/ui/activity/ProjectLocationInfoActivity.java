/*
 * Shows one project on a Baidu satellite map. onCreate needs a ProjectDetailInfo parcelable under
 * "projectInfo"; without it the screen toasts and closes. Two requests then start. A district
 * search draws boundary lines and fits the view to them, and its callback then draws the project
 * area and runs initData, which fills the text and places the project marker. In parallel
 * getDeviceLocation fetches recorded devices and adds a marker for each. So the labels stay blank
 * until the district search answers. onDestroy releases the search and the map view.
 */
package com.selnetix.zdxm.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolygonOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.map.Stroke;
import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.district.DistrictResult;
import com.baidu.mapapi.search.district.DistrictSearch;
import com.baidu.mapapi.search.district.DistrictSearchOption;
import com.baidu.mapapi.search.district.OnGetDistricSearchResultListener;
import com.example.lib.lib.ProjectTask;
import com.example.lib.lib.SimpleResultCallback;
import com.example.lib.lib.ZaErrorCode;
import com.example.lib.lib.model.CurLocationInfo;
import com.example.lib.lib.model.ProjectDetailInfo;
import com.example.lib.lib.model.RecordDeviceInfo;
import com.selnetix.zdxm.R;
import com.selnetix.zdxm.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

//项目位置页面
public class ProjectLocationInfoActivity extends BaseActivity {
    ActionBar actionBar; //头部实体类
    private ProjectDetailInfo projectDetailInfo; //接收项目详情实体类

    private TextureMapView tmap_view_project_location; //地图控件
    //数据显示分别代表  项目名称展示 任务地点展示 ，主责单位展示
    private TextView tv_project_name, tv_xiang_mu_di_dian, tv_ze_ren_dan_wei;

    /**
     * Replaced by the response list in getDeviceLocation, then read by setMarkers.
     */
    private List<RecordDeviceInfo> recordDeviceInfos; //设备信息实体类集合
    private List<CurLocationInfo> itemArea = new ArrayList<>(); //当前区域信息实体类集合

    private DistrictSearch mDistrictSearch; //行政区域搜索  百度api
    private OnGetDistricSearchResultListener listener; //行政区域搜索  百度api监听器

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_project_location_info);
        actionBar = new ActionBar();
        actionBar.setOptionVisible(View.INVISIBLE);//隐藏头部提交按钮
        projectDetailInfo = getIntent().getParcelableExtra("projectInfo");
        recordDeviceInfos = new ArrayList<>();
        // Every later step reads projectDetailInfo without a null check, so the screen stops here
        // if it is missing.
        if (projectDetailInfo == null) {
            ToastUtil.getInstance(mContext).showShortToast("数据异常");
            finish();
            return;
        }
        actionBar.setTitle("位置");
        initView();
//获取行政区域边界信息
        setMapDistrict();
        getDeviceLocation();
    }

    //设置底图信息
    private void setMapInfo() {
//当项目详情里的 项目边线集合不为空 并且 集合长度不小于1 时候
        if (projectDetailInfo.getItemArea() != null) {
            if (projectDetailInfo.getItemArea().size() < 1) {
                return;
            }
//转换成百度api 提供的点
            List<LatLng> latLngList = new ArrayList<LatLng>();
            for (CurLocationInfo curLocationInfo : projectDetailInfo.getItemArea()) {
                LatLng latLng = new LatLng(curLocationInfo.getLat(), curLocationInfo.getLng());
                latLngList.add(latLng);
            }
//如果边线点为2个点时候  形成边线
            if (latLngList.size() > 1 && latLngList.size() <= 2) {
                List<LatLng> points = new ArrayList<LatLng>();
                points.addAll(latLngList); //添加边线点
                //定义折线覆盖物
                OverlayOptions mOverlayOptions = new PolylineOptions()
                        .width(10)
                        .color(0xAAFF0000)
                        .points(points);
                // 添加覆盖物至地图
                tmap_view_project_location.getMap().addOverlay(mOverlayOptions);
            }
//如果边线点大于2  则画出多边形
            if (latLngList.size() > 2) {
                List<LatLng> points = new ArrayList<LatLng>();
                points.addAll(latLngList);
                //定义多边形描边覆盖物
                OverlayOptions mPolygonOptions = new PolygonOptions()
                        .points(points)
                        .fillColor(mContext.getResources().getColor(R.color.map_content_color))//填充颜色
                        .stroke(new Stroke(5, mContext.getResources().getColor(R.color.map_bian_kuang_color)));//轮廓
                // 在地图上添加多边形描边Option，用于显示
                tmap_view_project_location.getMap().addOverlay(mPolygonOptions);
            }
        }
    }

    //设置项目地点数据
    private void initData() {
        //标题添加
        tv_project_name.setText(projectDetailInfo.getItemName());
//主责单位获取
        String dutyunitstr = "";
        // Joins the unit names with commas and no trailing comma. Example: A, B, C gives "A,B,C".
        // A null or empty list leaves only the "主责单位：" prefix.
        if (projectDetailInfo.getDutyUnit() != null && projectDetailInfo.getDutyUnit().size() > 0) {
            for (int i = 0; i < projectDetailInfo.getDutyUnit().size(); i++) {
                if (i >= projectDetailInfo.getDutyUnit().size() - 1) {
                    dutyunitstr = dutyunitstr + projectDetailInfo.getDutyUnit().get(i).getDepartName();
                } else {
                    dutyunitstr = dutyunitstr + projectDetailInfo.getDutyUnit().get(i).getDepartName() + ",";
                }
            }
        }
//设置主责单位字符串
        tv_ze_ren_dan_wei.setText("主责单位：" + dutyunitstr);
        tv_xiang_mu_di_dian.setText("任务地点：" + projectDetailInfo.getItemLocation());
//地图设置缩放级别
        tmap_view_project_location.getMap().setMapStatus(MapStatusUpdateFactory.zoomTo(14f));
//地图设置类型
        tmap_view_project_location.getMap().setMapType(BaiduMap.MAP_TYPE_SATELLITE);
//纬度为空时返回
        if (TextUtils.isEmpty(projectDetailInfo.getItemLat()))
            return;
//经度为空时返回
        if (TextUtils.isEmpty(projectDetailInfo.getItemLng()))
            return;
//将纬度和经度转化为double类型
        double lat = Double.parseDouble(projectDetailInfo.getItemLat());
        double lng = Double.parseDouble(projectDetailInfo.getItemLng());
//项目所在的点
        LatLng GEO_BEIJING = new LatLng(lat, lng);
        BitmapDescriptor bitmap = null;
        BitmapDescriptor location_tip = BitmapDescriptorFactory.fromResource(R.drawable.location_tip); //没用到
//根据事件等级  设置 底图点 图标

        if (projectDetailInfo.getIssueLevel().equals("0") || projectDetailInfo.getIssueLevel().equals("5")) {
            bitmap = BitmapDescriptorFactory.fromResource(R.drawable.location_yanzhong);
        } else if (projectDetailInfo.getIssueLevel().equals("1")) {
            bitmap = BitmapDescriptorFactory.fromResource(R.drawable.location_progress);
        } else if (projectDetailInfo.getIssueLevel().equals("2")) {
            bitmap = BitmapDescriptorFactory.fromResource(R.drawable.location_green);
        } else {
            bitmap = BitmapDescriptorFactory.fromResource(R.drawable.location_green);
        }
// 百度地图api        构建地图点图标
        option = new MarkerOptions()
                .position(GEO_BEIJING)//设置位置
                .draggable(true) //设置是否可拖拽
                .perspective(true)//是否是近大远小 地图视角
                .icon(bitmap);//图标
// 百度地图api         将设置好的图标 添加进底图上
        tmap_view_project_location.getMap().addOverlay(option);
//将地图中心移动到该点
        tmap_view_project_location.getMap().setMapStatus(MapStatusUpdateFactory.newLatLng(GEO_BEIJING));
    }

    /**
     * 获取行政区域边界信息
     */
    private void setMapDistrict() {
//百度地图api 初始化行政区域搜索
        mDistrictSearch = DistrictSearch.newInstance();
//百度地图api 设置搜索结果监听
        listener = new OnGetDistricSearchResultListener() {
            // Called once the district search answers, with or without an error.
            public void onGetDistrictResult(DistrictResult result) {
                // 获取行政区域边界信息
//结果不为空 且没有错误时候
                if (result != null && result.error == SearchResult.ERRORNO.NO_ERROR
                        && result.error == SearchResult.ERRORNO.NO_ERROR) {

                    List<List<LatLng>> lists = result.getPolylines(); //返回结果中的边界线段
                    // Returning here also skips setMapInfo and initData, so the project area,
                    // marker and labels are not drawn in this case.
                    if (lists == null) {
                        return;
                    }
//百度地图api ，创建范围的构建类对象
                    LatLngBounds.Builder builder = new LatLngBounds.Builder();
                    for (List<LatLng> polyline : lists) {
//画线，叠加在图形上
                        OverlayOptions ooPolyline11 = new PolylineOptions().width(10)
                                .points(polyline).color(mContext.getResources().getColor(R.color.color_yello));
                        tmap_view_project_location.getMap().addOverlay(ooPolyline11);
//          百度地图api        给构建类对象添加点构成集合
                        for (LatLng latLng : polyline) {
                            builder.include(latLng);   //添加上去
                        }
                    }
//百度地图api          将地图显示范围调整到包含全部边界点
                    tmap_view_project_location.getMap().setMapStatus(MapStatusUpdateFactory.newLatLngBounds(builder.build()));
                }
                // These run even when the result is null or has an error, as long as the early
                // return above was not taken.
                setMapInfo();
                initData();
            }
        };
//百度地图api  将监听器绑定在搜索上
        mDistrictSearch.setOnDistrictSearchListener(listener);

//        设置城市
        mDistrictSearch.searchDistrict(new DistrictSearchOption().cityName("北京市").districtName("顺义区"));
    }

    private void initView() {
        tmap_view_project_location = findViewById(R.id.tmap_view_project_location);

        tv_project_name = findViewById(R.id.tv_project_name);
        tv_xiang_mu_di_dian = findViewById(R.id.tv_xiang_mu_di_dian);
        tv_ze_ren_dan_wei = findViewById(R.id.tv_ze_ren_dan_wei);

    }

    OverlayOptions option;
    String projectId;
    String title;

    String projectName;

    /**
     * 获取设备位置
     */
    private void getDeviceLocation() {
        // "1" is passed to getRecordDevice as the search title for every project.
        String searchTitle = "1";
        ProjectTask.getInstance().getRecordDevice(searchTitle, new SimpleResultCallback<List<RecordDeviceInfo>>() {
            @Override
            public void onSuccessOnUiThread(List<RecordDeviceInfo> recordDeviceInfo) {
                // A null response is stored as is; setMarkers then returns without drawing.
                recordDeviceInfos = recordDeviceInfo;
                setMarkers();
            }

            @Override
            public void onFailOnUiThread(ZaErrorCode errorCode) {
                super.onFailOnUiThread(errorCode);
                // A failure only shows a toast; the project drawing is unaffected.
                ToastUtil.getInstance(mContext).showShortToast(errorCode.getMessage());
            }
        });
    }

    /**
     * 设置设备标记
     */
    private void setMarkers() {
        if (recordDeviceInfos == null)
            return;
        for (RecordDeviceInfo recordDeviceInfo : recordDeviceInfos) {
            // Empty coordinates are set to "0" on the device object itself, so such a device gets
            // a marker at latitude 0, longitude 0.
            if (TextUtils.isEmpty(recordDeviceInfo.getDefLocationLat())) {
                recordDeviceInfo.setDefLocationLat("0");
            }
            if (TextUtils.isEmpty(recordDeviceInfo.getDefLocationLon())) {
                recordDeviceInfo.setDefLocationLon("0");
            }
            double lat = Double.parseDouble(recordDeviceInfo.getDefLocationLat());
            double lng = Double.parseDouble(recordDeviceInfo.getDefLocationLon());
            LatLng point = new LatLng(lat, lng);
            OverlayOptions option;
            BitmapDescriptor bitmap = null;
            // 构建Marker图标
            BitmapDescriptor location_tip = BitmapDescriptorFactory.fromResource(R.drawable.location_tip);
            // 构建MarkerOption，用于在地图上添加Marker
//根据事件等级  设置 底图点 图标
            if (projectDetailInfo.getIssueLevel().equals("0")) {

                bitmap = BitmapDescriptorFactory.fromResource(R.drawable.location_yanzhong);
            } else if (projectDetailInfo.getIssueLevel().equals("1")) {
                bitmap = BitmapDescriptorFactory.fromResource(R.drawable.location_progress);
            } else if (projectDetailInfo.getIssueLevel().equals("2")) {
                bitmap = BitmapDescriptorFactory.fromResource(R.drawable.location_green);
            } else {
                bitmap = BitmapDescriptorFactory.fromResource(R.drawable.location_green);
            }

            // Unlike the project marker, device markers are not set draggable.
            option = new MarkerOptions()
                    .position(point)
                    .perspective(true)
                    .icon(bitmap);
            tmap_view_project_location.getMap().addOverlay(option);
        }
    }


    @Override
    protected void onDestroy() {
        // The search is destroyed and its listener dropped before the map view, so a late search
        // result cannot draw on a destroyed map.
        if (mDistrictSearch != null) {
            mDistrictSearch.destroy();
        }
        listener = null;
        if (tmap_view_project_location != null) {
            tmap_view_project_location.onDestroy();
        }
        super.onDestroy();
    }
}
