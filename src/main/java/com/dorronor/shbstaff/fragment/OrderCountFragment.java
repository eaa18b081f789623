/*
 * Shows a staff member's order figures: four counts in text views, plus two line charts, one for a
 * week and one for a month. Creating the view binds the fields, gives both charts the same styling
 * and then starts a single asynchronous request. On a successful reply the callback writes the
 * counts, refills the shared x-label and y-value lists and the month's first and last dates, and
 * only then calls the two chart loaders, which read those lists. Both callbacks return at once if
 * the fragment is no longer added.
 */
package com.dorronor.shbstaff.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.dorronor.shbstaff.R;
import com.dorronor.shbstaff.model.Data;
import com.dorronor.shbstaff.model.Items;
import com.dorronor.shbstaff.model.StaffResponse;
import com.dorronor.shbstaff.utils.HttpUtils;
import com.dorronor.shbstaff.utils.SnackUtils;
import com.dorronor.shbstaff.utils.ToastUtil;
import com.dorronor.shbstaff.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OrderCountFragment extends Fragment {

    @BindView(R.id.line_chart_week)
    LineChart mLineChart;
    @BindView(R.id.line_chart_month)
    LineChart mLineChartMonth;
    @BindView(R.id.tv_today_order)
    TextView tvTodayOrder;
    @BindView(R.id.tv_month_order)
    TextView tvMonthOrder;
    @BindView(R.id.tv_week_order)
    TextView tvWeekOrder;
    @BindView(R.id.tv_total_order)
    TextView tvTotalOrder;


    /**
     * Set true in initView once both charts are styled.
     */
    private boolean isPrepared = false;
    /**
     * Set true by each reply whose error field is "0", before the views are filled.
     */
    private boolean mHasLoadedOnce = false;
    /**
     * Refilled by each successful requestData(), which clears them first.
     */
    private ArrayList<Float> mWeekDataYs = new ArrayList<>(), mMonthDataYs = new ArrayList<>();
    private ArrayList<String> mWeekDataXs = new ArrayList<>(), mMonthDataXs = new ArrayList<>();
    List<Items> items = new ArrayList();
    /**
     * The first and last month keys, each taken from character 5 on, are joined into the month
     * line's legend label. Both stay null until a reply with month keys arrives.
     */
    private String firstDate;
    private String lastDate;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_count, null);
        // Binding must come before initView, since setLineChart works on the bound chart fields.
        ButterKnife.bind(this, view);
        initView(view);
        return view;
    }

    private void initView(View view) {
        setLineChart(mLineChart);
        setLineChart(mLineChartMonth);
        isPrepared = true;
        // The network call starts here, so the response can arrive after the fragment is gone; the
        // callbacks then return without touching it.
        requestData();
    }

    /**
     * Gives both charts the same look. Touch, scaling and double-tap zoom are off, and the x axis
     * sits at the bottom with grid lines. The left axis asks for six labels outside the chart, and
     * the right axis draws its line without labels.
     */
    private void setLineChart(LineChart chart) {

        chart.setBackgroundColor(Color.WHITE);//设置背景颜色
        chart.setDrawGridBackground(true);//设置网格背景是否绘制
        chart.setGridBackgroundColor(Color.WHITE);//设置背景网格的颜色

        //不可以触摸
        chart.setTouchEnabled(false);
        //不可以双击缩放
        chart.setDoubleTapToZoomEnabled(false);
        chart.setScaleEnabled(false);
        chart.setDoubleTapToZoomEnabled(false);
        //关闭最大最小值自动调整
        chart.setAutoScaleMinMaxEnabled(false);

        //获取x轴对象，用于设置显示数据
        XAxis xAxis = chart.getXAxis();
        //设置x轴显示的位置，默认在上部
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        //设置X轴是否显示
        xAxis.setEnabled(true);
        //设置所有关联到X轴的网格线是否显示
        xAxis.setDrawGridLines(true);
        //设置标签之间的间隔
        xAxis.setSpaceBetweenLabels(1);

        Legend mLegend = chart.getLegend();
        mLegend.setTextSize(10f);
        mLegend.setFormSize(14f);//设置标签大小
        //设置底下示例的样式
        mLegend.setForm(Legend.LegendForm.SQUARE);
        // Each setForm call replaces the one before, so the legend keeps the LINE form set last.
        mLegend.setForm(Legend.LegendForm.CIRCLE);
        mLegend.setForm(Legend.LegendForm.LINE);

        //设置左侧Y轴
        YAxis yAxis = chart.getAxisLeft();
        yAxis.setTextSize(14);
        // Asks for six labels; false lets the chart choose nearby values instead of forcing
        // exactly six.
        yAxis.setLabelCount(6, false);

        //设置数值的显示位置
        yAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        //设置右侧Y轴
        YAxis rightAxis = chart.getAxisRight();
        rightAxis.setDrawAxisLine(true);
        //不显示标签
        rightAxis.setDrawLabels(false);

    }

    /**
     * Turns mMonthDataYs into one smooth line without point circles and sets the top of the left
     * axis from the largest value. It expects requestData to have filled both month lists to the
     * same length.
     */
    private void loadLineChartMonthData(LineChart lineChart) {

        //---------------------------------1. 创建LineDataSets集合----------------------------------------
        ArrayList<LineDataSet> ySets = new ArrayList<>();

        //Entry加入到LineDataSet中，就成了一条数据线，一个坐标系中可以有多条数据线
        ArrayList<Entry> mYVals = new ArrayList<>();    //Y轴的值，即就是显示的数据
        int maxValue = 0;

        for (int j = 0; j < mMonthDataYs.size(); j++) {
            Float d = mMonthDataYs.get(j);
            // Math.max gives a float here and the cast truncates it, so values 3.5 and 7.9 leave
            // maxValue at 7.
            maxValue = (int) Math.max(maxValue, d);
            // The x index j pairs each value with the label at the same position in mMonthDataXs.
            mYVals.add(new Entry(d, j));
        }

        // The legend text is firstDate, then a string resource, then lastDate.
        LineDataSet lineDataSet = new LineDataSet(mYVals, firstDate + getString(R.string.到) + lastDate);
        lineDataSet.setLineWidth(2);       //设置线的宽度
        lineDataSet.setCircleSize(3);    //设置值点的圆形的大小
        lineDataSet.setDrawCircles(false);
        //绘制为曲线
        lineDataSet.setDrawCubic(true);
        lineDataSet.setColor(getResources().getColor(R.color.colorTheme));    //设置折线颜色
        lineDataSet.setHighLightColor(Color.RED);
        //不绘制数值，并设置值的颜色
        lineDataSet.setDrawValues(false);
        lineDataSet.setValueTextColor(Color.GREEN);
        lineDataSet.setValueTextSize(14.0f);

        //将IlineDataSet添加到ySets中
        ySets.add(lineDataSet);

        //---------------------------------2. 显示数据体----------------------------------------
        LineData lineData = new LineData(mMonthDataXs, ySets);
        lineChart.setData(lineData);
        YAxis axisLeft = lineChart.getAxisLeft();
        // The top of the axis, above every point: with a maximum of 12, (12/5 + 1) * 6 = 18.
        // Integer division makes the step go up once every 5 units.
        axisLeft.setAxisMaxValue((maxValue / 5 + 1) * 6);
        //设置动画
        lineChart.animateX(6000);
        lineChart.moveViewToY(0, YAxis.AxisDependency.LEFT);
    }

    /**
     * Same steps as the month loader, but over the week lists, with theme-colored circles on each
     * point, straight segments and the fixed legend "dataLine".
     */
    private void loadLineChartData(final LineChart lineChart) {
        //---------------------------------1. 创建LineDataSets集合----------------------------------------
        ArrayList<LineDataSet> ySets = new ArrayList<>();

        //Entry加入到LineDataSet中，就成了一条数据线，一个坐标系中可以有多条数据线
        ArrayList<Entry> mYVals = new ArrayList<>();    //Y轴的值，即就是显示的数据
        int maxValue = 0;
        for (int j = 0; j < mWeekDataYs.size(); j++) {
            Float d = mWeekDataYs.get(j);
            maxValue = (int) Math.max(maxValue, d);
            mYVals.add(new Entry(d, j));
        }

        LineDataSet lineDataSet = new LineDataSet(mYVals, "dataLine");
        lineDataSet.setLineWidth(2);       //设置线的宽度
        lineDataSet.setCircleSize(3);    //设置值点的圆形的大小
        lineDataSet.setCircleColor(getResources().getColor(R.color.colorTheme));
        lineDataSet.setColor(getResources().getColor(R.color.colorTheme));    //设置折线颜色
        lineDataSet.setHighLightColor(Color.RED);
        //不绘制数值，并设置值的颜色
        lineDataSet.setDrawValues(false);
        lineDataSet.setValueTextColor(Color.GREEN);
        lineDataSet.setValueTextSize(14.0f);

        //将IlineDataSet添加到ySets中
        ySets.add(lineDataSet);

        //---------------------------------2. 显示数据体----------------------------------------
        LineData lineData;

        lineData = new LineData(mWeekDataXs, ySets);
        lineChart.setData(lineData);
        YAxis axisLeft = lineChart.getAxisLeft();
        // Same axis top as the month chart: a week maximum of 4 gives (0 + 1) * 6 = 6, and a
        // maximum of 5 gives 12.
        axisLeft.setAxisMaxValue((maxValue / 5 + 1) * 6);
        //设置动画
        lineChart.animateX(6000);
        lineChart.moveViewToY(0, YAxis.AxisDependency.LEFT);

    }

    public void requestData() {

        // Passes an empty JSON object string to HttpUtils.requestData and enqueues the call, so
        // this method returns before any reply arrives.
        HttpUtils.requestData("staff/tongji/order", new JSONObject().toString()).enqueue(new Callback<StaffResponse>() {
            @Override
            public void onResponse(Call<StaffResponse> call, Response<StaffResponse> response) {
                // A reply that arrives after the fragment is gone is dropped.
                if (!isAdded()) {
                    return;
                }
                // Any exception in this block goes to the catch below: a missing body or field, a
                // short key, or a value that does not parse. By then the lists may be cleared and
                // only partly refilled, and the charts are not reloaded.
                try {
                    StaffResponse body = response.body();
                    // Only an error value of "0" counts as success; anything else shows the
                    // server's message instead.
                    if (body.error.equals("0")) {
                        mHasLoadedOnce = true;
                        Data data = body.data;
                        tvTodayOrder.setText(data.today_orders);
                        tvWeekOrder.setText(data.week_orders);
                        tvMonthOrder.setText(data.month_orders);
                        tvTotalOrder.setText(data.total_orders);
                        // Clearing first keeps a repeat request from adding to the previous
                        // reply's points.
                        mWeekDataXs.clear();
                        mWeekDataYs.clear();
                        mMonthDataXs.clear();
                        mMonthDataYs.clear();

                        // Exactly seven week entries are read: fewer keys or values throw, and any
                        // beyond seven are ignored.
                        for (int i = 0; i < 7; i++) {
                            // The label is each key from character 5 on; a key shorter than five
                            // characters throws.
                            String date = body.data.week_arr.key.get(i).substring(5);
                            mWeekDataXs.add(date);
                            mWeekDataYs.add(Float.parseFloat(body.data.week_arr.value.get(i)));
                        }

                        // Runs over the month keys and reads the value at the same index, so the
                        // value list must be at least as long. With no keys, neither date is set
                        // and both keep their earlier values.
                        for (int i = 0; i < body.data.month_arr.key.size(); i++) {
                            if (i == 0) {
                                firstDate = body.data.month_arr.key.get(i).substring(5);
                            }
                            // The last two logs read size-2 and size-3, so they run only when the
                            // month array has three keys or more.
                            if (i == body.data.month_arr.key.size() - 1) {

                                Log.e("123123123", "onResponse1: " + body.data.month_arr.key.get(body.data.month_arr.key.size() - 1).substring(5));
                                if (body.data.month_arr.key.size() >= 3) {
                                    Log.e("123123123", "onResponse2: " + body.data.month_arr.key.get(body.data.month_arr.key.size() - 2).substring(5));
                                    Log.e("123123123", "onResponse3: " + body.data.month_arr.key.get(body.data.month_arr.key.size() - 3).substring(5));
                                }
                                lastDate = body.data.month_arr.key.get(i).substring(5);
                            }
                            // Every month x label is ".", so the month chart's axis carries no
                            // dates; they appear only in the legend.
                            mMonthDataXs.add(".");
                            mMonthDataYs.add(Float.parseFloat(body.data.month_arr.value.get(i)));
                        }
                        // The loaders run only after all four lists are filled, since they read
                        // them.
                        loadLineChartData(mLineChart);
                        loadLineChartMonthData(mLineChartMonth);
                    } else {
                        // The snackbar is anchored to the week chart; the counts and charts keep
                        // what they showed before.
                        SnackUtils.show(mLineChart, body.message, null);
                    }
                } catch (Exception e) {
                    // The fragment is attached here: onResponse returns first when it is not.
                    ToastUtil.show(getActivity(), getString(R.string.出现异常));
                    // After the toast, the exception is handed to Utils.saveCrashInfo2File.
                    Utils.saveCrashInfo2File(e);
                }
            }

            @Override
            public void onFailure(Call<StaffResponse> call, Throwable t) {
                if (!isAdded()) {
                    return;
                }
                // The failure message is shown in a snackbar on the week chart, and the earlier
                // counts and charts stay as they were.
                SnackUtils.show(mLineChart, getString(R.string.网络出了点小问题), null);
            }
        });
    }
}
