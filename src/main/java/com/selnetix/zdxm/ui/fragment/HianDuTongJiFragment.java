/*
 * Draws fixed sample data into two StackBarChart02View charts. The data is three axis labels plus
 * three coloured series, each holding one value per label. Both charts receive the same label list
 * and the same series list, then render. initData reads both chart fields, so they need to be set
 * before it runs.
 */
package com.selnetix.zdxm.ui.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selnetix.zdxm.R;
import com.selnetix.zdxm.widget.charsview.StackBarChart02View;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.xclcharts.chart.BarData;

public class HianDuTongJiFragment extends Fragment {
    private StackBarChart02View sbcv_gong_qi_wan_cheng_tong_ji;
    private StackBarChart02View stackBarChart02View;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // initView runs before initData because initData uses the chart fields.
        View view = inflater.inflate(R.layout.fragment_ren_wu_zhuang_tai, container, false);
        initView(view);
        initData();
        return view;
    }

    private void initData() {
        List<String> chartLabels = new ArrayList<>();
        List<BarData> barDatas = new ArrayList<>();
        //轴标签
        chartLabels.add("区文化和旅游局");
        chartLabels.add("张镇");
        chartLabels.add("区人力社保局");

        //数据A
        List<Double> chartData1 = new LinkedList<>();

        // The series values line up with the labels by index. For example, the third label gets 6,
        // 34 and 0 from the three series, so its stack totals 40.
        chartData1.add(4d);
        chartData1.add(0d);
        chartData1.add(6d);

        List<Double> chartData2 = new LinkedList<>();
        chartData2.add(0d);
        chartData2.add(12d);
        chartData2.add(34d);

        List<Double> chartData3 = new LinkedList<>();

        chartData3.add(0d);
        chartData3.add(4d);
        chartData3.add(0d);

        // Each series carries a name, its value list and a fixed colour.
        barDatas.add(new BarData("问题逾期", chartData1, Color.parseColor("#DB0100")));
        barDatas.add(new BarData("问题一般", chartData2, Color.parseColor("#FBB601")));
        barDatas.add(new BarData("问题完成", chartData3, Color.parseColor("#5E8D1D")));

        // Both charts share the same list objects; each receives its labels and data before
        // chartRender is called.
        stackBarChart02View.chartLabels(chartLabels);
        stackBarChart02View.chartDataSet(barDatas);
        sbcv_gong_qi_wan_cheng_tong_ji.chartDataSet(barDatas);
        sbcv_gong_qi_wan_cheng_tong_ji.chartLabels(chartLabels);

        stackBarChart02View.chartRender();
        sbcv_gong_qi_wan_cheng_tong_ji.chartRender();
    }

    private void initView(View view) {

    }
}
