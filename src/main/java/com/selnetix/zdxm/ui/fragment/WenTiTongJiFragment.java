/*
 * Shows a stacked bar chart of problem counts per department for the current user. Each time the
 * page becomes visible, a loading dialog is shown and a request goes to ProblemTask. A successful
 * reply goes to initData, which builds one bar per department with three stacked values. It then
 * either creates the chart data or swaps the new entries into the existing set. Failures and null
 * replies close the dialog and show a toast. initView, run from onCreateView, sets up the chart,
 * axes, marker and x-axis renderer. onValueSelected logs the tapped bar's bounds and screen
 * position.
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
import com.selnetix.zdxm.chart.QuestionValueFormatter;
import com.selnetix.zdxm.chart.XYMarkerView;
import com.selnetix.zdxm.utils.ToastUtil;
import com.selnetix.zdxm.utils.ToolUtils;
import com.selnetix.zdxm.widget.LoadingDialog;

import java.util.ArrayList;

/**
 * description:问题统计
 */

public class WenTiTongJiFragment extends Fragment implements OnChartValueSelectedListener {

    /**
     * barChart is bound in initView. The RectF is reused on every tap so no rectangle is allocated
     * per selection.
     */
    private BarChart barChart;
    private ProblemCountInfo mProblemCountInfo;
    private final RectF onValueSelectedRectF = new RectF();
    private LoadingDialog loadingDialog;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The dialog exists only from onCreate on. If setUserVisibleHint runs earlier, the load
        // finds loadingDialog null and proceeds without a dialog.
        loadingDialog = LoadingDialog.create(getContext());
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        Log.d(getClass().getSimpleName(), "set user visible   isVisibleToUser" + isVisibleToUser);
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            loadWenTiTongJiData();
        }
    }

    private void loadWenTiTongJiData() {
        // ProblemTask takes the user id as a String, so the cached int id is converted first.
        String userId = String.valueOf(CacheTask.getInstance().getMyStaffInfo().getUserId());
        // The show is skipped if the dialog is already up, so overlapping loads from quick page
        // switches share one dialog. The first reply to arrive dismisses it.
        if (loadingDialog != null && !loadingDialog.isShowing()) {
            loadingDialog.show();
        }
        ProblemTask.getInstance().getProblemCountByStatus(userId, new SimpleResultCallback<ProblemCountInfo>() {
            @Override
            public void onSuccessOnUiThread(ProblemCountInfo problemCountInfo) {
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                mProblemCountInfo = null;
                mProblemCountInfo = problemCountInfo;
                // A null reply is handled like a failure: a toast is shown and the chart keeps its
                // previous bars.
                if (problemCountInfo == null) {
                    ToastUtil.getInstance(getContext()).showShortToast("获取数据失败");
                    return;
                }
                initData(problemCountInfo);
            }

            @Override
            public void onFailOnUiThread(ZaErrorCode errorCode) {
                // On failure the steps run in order: close the dialog, show the toast, then let
                // the base callback run.
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                ToastUtil.getInstance(getContext()).showShortToast("获取数据失败");
                super.onFailOnUiThread(errorCode);
            }
        });
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Log.d(getClass().getSimpleName(), "oncreateView");
        // The inflated layout must contain the chart1 view that initView looks up.
        View view = inflater.inflate(R.layout.fragment_shi_shi_tong_ji, container, false);
        initView(view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    private void initData() {
        initData(null);
    }

    /**
     * Example: two departments, with counts of overtime 2, normal 5, finish 1 and overtime 0,
     * normal 3, finish 4. These produce entries at x=0 with stack {2,5,1} and x=1 with stack
     * {0,3,4}, giving bars of height 8 and 7.
     */
    private void initData(ProblemCountInfo problemCountInfo) {
        this.mProblemCountInfo = problemCountInfo;
        Log.d(getClass().getSimpleName(), mProblemCountInfo.toString());

        Log.d(getClass().getSimpleName(), "" + (mProblemCountInfo == null || mProblemCountInfo.getDepartMentProblemCountInfos() == null || mProblemCountInfo.getDepartMentProblemCountInfos().size() <= 0));

        Log.d(getClass().getSimpleName(), "wen ti tong ji init");
        // Nothing to draw once the page is gone (its activity finished before the reply).
        if (getContext() == null) {
            return;
        }
        // A null reply, a null list or an empty list shows a toast and leaves the chart as it was.
        if (mProblemCountInfo == null || mProblemCountInfo.getDepartMentProblemCountInfos() == null || mProblemCountInfo.getDepartMentProblemCountInfos().size() <= 0) {
            ToastUtil.getInstance(getContext()).showShortToast("暂无数据");
            return;
        }
        ArrayList<BarEntry> values = new ArrayList<>();
        DepartMentProblemCountInfo departMentProblemCountInfo;
        // The x value is the list index, so bars appear in list order. Each department object is
        // attached as its entry's data.
        for (int i = 0; i < mProblemCountInfo.getDepartMentProblemCountInfos().size(); i++) {
            departMentProblemCountInfo = mProblemCountInfo.getDepartMentProblemCountInfos().get(i);
            values.add(new BarEntry(
                    i,//x
                    new float[]{departMentProblemCountInfo.getOvertime(), departMentProblemCountInfo.getNormal(), departMentProblemCountInfo.getFinish()},//y
                    departMentProblemCountInfo
            ));
        }

        // The data set is created only on the first draw. Later draws reuse set 0 and keep its
        // colours and stack labels.
        if (barChart.getData() == null || barChart.getData().getDataSetCount() <= 0) {
            Log.e(getClass().getSimpleName(), "create new BarData");
            BarDataSet set1;
            set1 = new BarDataSet(values, "");
            set1.setDrawIcons(false);
            // The stack labels follow the float array order: overtime, normal, finish. The label
            // count equals the number of bars so that each bar gets one x label.
            set1.setColors(getColors(), getContext());
            set1.setStackLabels(new String[]{"问题逾期", "问题一般", "问题完成"});
            set1.setDrawValues(false);
            ArrayList<IBarDataSet> dataSets = new ArrayList<>();
            dataSets.add(set1);
            BarData data = new BarData(dataSets);
            // StackedValueFormatter(false, "", 1) formats each stack segment on its own, with no
            // suffix and one decimal.
            data.setValueFormatter(new StackedValueFormatter(false, "", 1));
            data.setValueTextColor(Color.BLACK);
            barChart.getXAxis().setLabelCount(values.size());
            barChart.setData(data);
            barChart.invalidate();
        } else {
            BarDataSet set1;
            // The data set at index 0 is the single BarDataSet created above. Its entries are
            // replaced, and notifyDataSetChanged makes the chart recompute its ranges.
            set1 = (BarDataSet) barChart.getData().getDataSetByIndex(0);
            set1.setEntries(values);
            set1.setDrawValues(false);
            barChart.notifyDataSetChanged();
            Log.d(getClass().getSimpleName(), "barchart data == null  " + (barChart.getData() == null) + "bar chart deta setCount == " + barChart.getData().getDataSetCount());

        }

    }


    /**
     * Runs once per new view. It sets up the chart, axes, marker and renderer before any data is
     * set.
     */
    private void initView(View view) {

        barChart = view.findViewById(R.id.chart1);
        barChart.setOnChartValueSelectedListener(this);
        barChart.setDrawValueAboveBar(true);

        barChart.getDescription().setEnabled(false);

        barChart.setDrawGridBackground(false);
        barChart.setOnChartValueSelectedListener(this);
        barChart.setDrawBarShadow(false);
        barChart.setDrawValueAboveBar(true);
        barChart.getDescription().setEnabled(false);
        barChart.setPinchZoom(false);
        barChart.setDrawGridBackground(false);
        // The custom x-axis renderer is given the chart's viewport and left-axis transformer, so
        // it maps x values to pixels the same way the bars do.
        barChart.setXAxisRenderer(new CustomXAxisRenderer(barChart.getViewPortHandler(), barChart.getXAxis(), barChart.getTransformer(YAxis.AxisDependency.LEFT)));
        Legend l = barChart.getLegend();
        l.setEnabled(false);

        final ValueFormatter xAxisFormatter = new QuestionValueFormatter(barChart);
        XAxis xAxis = barChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        // 16 dp is converted to pixels through ToolUtils before it is used as the label text size.
        xAxis.setTextSize(ToolUtils.dip2px(getContext(), 16));
        // Granularity 1 keeps labels on whole x values, which are the department indices used in
        // initData.
        xAxis.setGranularity(1f);
        xAxis.setLabelCount(10);
        xAxis.setDrawLabels(true);
        xAxis.setValueFormatter(xAxisFormatter);

        // The marker shares the x-axis formatter, so its text uses the same formatter as the axis
        // labels.
        XYMarkerView mv = new XYMarkerView(getContext(), xAxisFormatter);
        mv.setChartView(barChart); // For bounds control
        barChart.setMarker(mv); // Set the marker to the chart

        xAxis.setAvoidFirstLastClipping(false);
        YAxis leftAxis = barChart.getAxisLeft();
        leftAxis.setTextSize(ToolUtils.dip2px(getContext(), 16));
        YAxis rightAxis = barChart.getAxisRight();
        // The left axis starts at 0 so that bars rise from the baseline. The right axis is hidden.
        leftAxis.setAxisMinimum(0);
        rightAxis.setEnabled(false);
    }

    /**
     * These are colour resource ids, not colour values, which is why initData passes a Context to
     * setColors to resolve them. Red, yellow and green line up with the overtime, normal and
     * finish segments.
     */
    private int[] getColors() {

        // have as many colors as stack-values per entry
        return new int[]{R.color.progress_red, R.color.progress_yello, R.color.progress_green};
    }

    /**
     * The cast holds because the chart's only data set contains BarEntry objects. getBarBounds
     * fills the reused RectF, and getPosition gives the entry's point in pixels. That point comes
     * from a pool and is handed back with recycleInstance after logging.
     */
    @Override
    public void onValueSelected(Entry e, Highlight h) {

        if (e == null)
            return;

        RectF bounds = onValueSelectedRectF;
        barChart.getBarBounds((BarEntry) e, bounds);
        MPPointF position = barChart.getPosition(e, YAxis.AxisDependency.LEFT);

        Log.i("bounds", bounds.toString());
        Log.i("position", position.toString());

        Log.i("x-index",
                "low: " + barChart.getLowestVisibleX() + ", high: "
                        + barChart.getHighestVisibleX());

        MPPointF.recycleInstance(position);
    }

    /**
     * Clearing a selection needs no action, since selecting a bar only logs values.
     */
    @Override
    public void onNothingSelected() {

    }

}
