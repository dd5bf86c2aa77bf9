/*
 * Fetches per-department schedule counts for the logged-in staff member and draws them as one
 * stacked bar per department, split into overtime, normal and finished segments. A request runs
 * each time the page becomes visible, with the loading dialog shown while it is in flight. A
 * successful reply is stored in mProblemCountInfo, and initData turns it into bar entries on
 * chart1. initView configures chart1 once, covering the axes, the marker and the renderer. After
 * that, initData either builds the single data set the first time or swaps new entries into the
 * existing set. initData also runs from onCreateView, but there it draws only if a reply has
 * already been stored.
 */
package com.selnetix.zdxm.ui.fragment;

import android.graphics.Color;
import android.graphics.RectF;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.example.lib.lib.CacheTask;
import com.example.lib.lib.ProblemTask;
import com.example.lib.lib.SimpleResultCallback;
import com.example.lib.lib.ZaErrorCode;
import com.example.lib.lib.model.DepartMentProblemCountInfo;
import com.example.lib.lib.model.ProblemCountInfo;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.StackedValueFormatter;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.MPPointF;
import com.selnetix.zdxm.R;
import com.selnetix.zdxm.chart.CustomXAxisRenderer;
import com.selnetix.zdxm.chart.GongQiXYMarkerView;
import com.selnetix.zdxm.chart.QuestionValueFormatter;
import com.selnetix.zdxm.utils.ToastUtil;
import com.selnetix.zdxm.utils.ToolUtils;
import com.selnetix.zdxm.widget.LoadingDialog;

import java.util.ArrayList;

/**
 * 工期统计的Fragment
 *
 */

public class GongQiTongJiFragment extends Fragment  implements OnChartValueSelectedListener {
    /**
     * Shown and dismissed around the request only when it is non-null.
     */
    private LoadingDialog loadingDialog;
    /**
     * Reused for each selection so that getBarBounds can write into it without a new allocation.
     */
    private final RectF onValueSelectedRectF = new RectF();
    /**
     * Holds the latest successful reply, and stays null until one arrives; initData draws from it.
     */
    private ProblemCountInfo mProblemCountInfo;
    private BarChart chart1;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_gong_qi_tong_ji, container, false);
        initView(view);
        initData();
        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // super.setUserVisibleHint stores the flag, so this is true exactly when the page becomes
        // visible, and each such change starts a fresh request.
        if (isVisibleToUser && getUserVisibleHint()){
            loadGongQiTongJiData();
        }
    }

    private void loadGongQiTongJiData() {
        // The user id from the cached staff info is sent as a string.
        String staffId = String.valueOf(CacheTask.getInstance().getMyStaffInfo().getUserId());
        if (loadingDialog != null && !loadingDialog.isShowing()) {
            loadingDialog.show();
        }
        ProblemTask.getInstance().getGongQiCountByStatus(staffId, new SimpleResultCallback<ProblemCountInfo>() {
            @Override
            public void onSuccessOnUiThread(ProblemCountInfo response) {
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                // The new reply fully replaces the previous one; a null reply is reported as a
                // failure and leaves the chart as it was.
                mProblemCountInfo = null;
                mProblemCountInfo = response;
                if (mProblemCountInfo == null) {
                    ToastUtil.getInstance(getContext()).showShortToast("获取数据失败");
                } else {
                    initData();
                }
            }

            @Override
            public void onFailOnUiThread(ZaErrorCode zaErrorCode) {
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                ToastUtil.getInstance(getContext()).showShortToast("获取数据失败");
                // The parent callback's failure handling still runs after the dialog is dismissed
                // and the toast is shown.
                super.onFailOnUiThread(zaErrorCode);
            }
        });
    }

    private void initData() {
        // Nothing to draw once the page is gone (its activity finished before the reply).
        if (getContext() == null) {
            return;
        }
        // When there is no reply or the department list is empty, the function returns early and
        // the chart keeps whatever it last showed.
        if (mProblemCountInfo == null || mProblemCountInfo.getDepartMentProblemCountInfos() == null || mProblemCountInfo.getDepartMentProblemCountInfos().size() <= 0){
            return;
        }
        ArrayList<BarEntry> entries = new ArrayList<>();
        for (int i = 0; i < mProblemCountInfo.getDepartMentProblemCountInfos().size(); i++) {
            DepartMentProblemCountInfo departMentProblemCountInfo = mProblemCountInfo.getDepartMentProblemCountInfos().get(i);
            // The bar is placed at x = i, with its stack ordered overtime, normal, finish to match
            // the stack labels and colours. For example, counts of 2, 5 and 3 at index 0 give a
            // bar 10 high at x = 0. The department object is attached as the entry data.
            BarEntry entry = new BarEntry(i, new float[]{departMentProblemCountInfo.getOvertime(), departMentProblemCountInfo.getNormal(), departMentProblemCountInfo.getFinish()}, departMentProblemCountInfo);
            entries.add(entry);
        }
        // On the reuse path only the entries change; the colours, labels and formatter from the
        // first build are kept.
        if (chart1.getData() != null &&
                chart1.getData().getDataSetCount() > 0) {
            BarDataSet set1 = (BarDataSet) chart1.getData().getDataSetByIndex(0);
            set1.setEntries(entries);
            set1.setDrawValues(false);
            // One x-axis label per department; with granularity 1 each bar gets one label.
            chart1.getXAxis().setLabelCount(entries.size());
            chart1.notifyDataSetChanged();
        } else {

            BarDataSet set1 = new BarDataSet(entries, "");
            set1.setDrawIcons(false);
            // This overload takes colour resource ids and resolves them against the context.
            set1.setColors(getColors(),getContext());
            set1.setStackLabels(new String[]{ "工期逾期", "工期正常", "工期完成"});
            set1.setDrawValues(false);
            ArrayList<IBarDataSet> dataSets = new ArrayList<>();
            dataSets.add(set1);
            BarData barData = new BarData(dataSets);
            // The formatter shows each segment separately, with one decimal place, though value
            // text is switched off on the set.
            barData.setValueFormatter(new StackedValueFormatter(false, "",1));
            barData.setValueTextColor(Color.BLACK);
            chart1.getXAxis().setLabelCount(entries.size());
            chart1.setData(barData);
            chart1.invalidate();
        }
    }

    private int[] getColors() {
        // These are resource ids, not colour values; their order lines up with the overtime,
        // normal, finish stack.
        return new int[]{R.color.progress_red,R.color.progress_green,R.color.progress_blue};
    }

    private void initView(View view) {
        chart1 = view.findViewById(R.id.chart1);
        chart1.setOnChartValueSelectedListener(this);
        chart1.setDrawValueAboveBar(true);
        chart1.getDescription().setEnabled(false);
        chart1.setDrawGridBackground(false);
        chart1.setOnChartValueSelectedListener(this);

        chart1.setDrawBarShadow(false);

        chart1.setDrawValueAboveBar(true);

        chart1.getDescription().setEnabled(false);

        chart1.setPinchZoom(false);
        chart1.setDrawGridBackground(false);
        // The x-axis is drawn by a custom renderer that uses the left axis transformer.
        chart1.setXAxisRenderer(new CustomXAxisRenderer(chart1.getViewPortHandler(), chart1.getXAxis(), chart1.getTransformer(YAxis.AxisDependency.LEFT)));
        Legend l = chart1.getLegend();
        l.setEnabled(false);

        // The same formatter instance serves both the axis labels and the marker, so the marker
        // text matches the axis label.
        ValueFormatter xAxisFormatter = new QuestionValueFormatter(chart1);

        XAxis xAxis = chart1.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        xAxis.setGranularity(1f);
        // The text size is converted from dp to pixels before use.
        xAxis.setTextSize(ToolUtils.dip2px(getContext() , 16f));
        xAxis.setDrawLabels(true);
        // This is the initial label count only; initData resets it to the number of bars.
        xAxis.setLabelCount(10);
        xAxis.setValueFormatter(xAxisFormatter);
        GongQiXYMarkerView mv = new GongQiXYMarkerView(getContext(), xAxisFormatter);
        mv.setChartView(chart1);
        chart1.setMarker(mv);
        xAxis.setAvoidFirstLastClipping(false);
        YAxis leftAxis = chart1.getAxisLeft();
        leftAxis.setTextSize(ToolUtils.dip2px(getContext() , 16f));
        YAxis rightAxis = chart1.getAxisRight();
        // Fixes the y-axis at 0 so that the stacked counts start at the baseline.
        leftAxis.setAxisMinimum(0f);
        rightAxis.setEnabled(false);
    }

    @Override
    public void onValueSelected(Entry e, Highlight h) {
        // Selection only logs the bar bounds, the screen position and the visible x range; nothing
        // is drawn or changed.
        if (e == null)
            return;

        RectF bounds = onValueSelectedRectF;
        chart1.getBarBounds((BarEntry) e, bounds);

        MPPointF position = chart1.getPosition(e, YAxis.AxisDependency.LEFT);
        Log.i("bounds", bounds.toString());
        Log.i("position", position.toString());

        Log.i("x-index",
                "low: " + chart1.getLowestVisibleX() + ", high: "
                        + chart1.getHighestVisibleX());

        // getPosition returns a pooled MPPointF, which goes back to the pool here once the logging
        // is done.
        MPPointF.recycleInstance(position);
    }

    @Override
    public void onNothingSelected() {

    }
}
