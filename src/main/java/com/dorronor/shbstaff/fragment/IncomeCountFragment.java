/*
 * Shows a staff member's income as four money figures and two line charts, one for a week and one
 * for a month. onCreateView binds the views and styles both charts with setLineChart; then
 * requestData posts an empty JSON object to the statistics endpoint. On a reply with error "0",
 * the callback fills the text views and rebuilds the four label and value lists and the first and
 * last month dates. Only then does it draw the charts, because both load methods read those
 * fields. Failures and error replies are shown as a snackbar or toast.
 */
package com.dorronor.shbstaff.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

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
import com.dorronor.shbstaff.model.StaffResponse;
import com.dorronor.shbstaff.utils.HttpUtils;
import com.dorronor.shbstaff.utils.SnackUtils;
import com.dorronor.shbstaff.utils.ToastUtil;
import com.dorronor.shbstaff.utils.Utils;

import java.util.ArrayList;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class IncomeCountFragment extends Fragment  {

    // Views are bound by IncomeCountFragment$$ViewBinder
    LineChart mLineChart;
    LineChart mLineChartMonth;


    TextView incomeTodayMoney;
    TextView incomeMonthMoney;
    TextView incomeWeekMoney;
    TextView incomeTotalMoney;


    /**
     * Week chart values and x labels, filled together by index in onResponse; entry i pairs the
     * value at i with the label at i.
     */
    private ArrayList<Float> mWeekDataYs = new ArrayList<>();
    private ArrayList<String> mWeekDataXs = new ArrayList<>();


    /**
     * Month chart values and labels; every label is a "." placeholder, so dates appear only in the
     * legend through firstDate and lastDate.
     */
    private ArrayList<Float> mMonthDataYs = new ArrayList<>();
    private ArrayList<String> mMonthDataXs = new ArrayList<>();


    private boolean isPrepared = false;
    private boolean mHasLoadedOnce = false;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_incomecount, null);
        ButterKnife.bind(this, view);
        // Runs on every view creation, so each new view styles the charts and fetches the data
        // again before the asynchronous reply sets their data.
        initView(view);
        return view;
    }



    private void initView(View view) {

        setLineChart(mLineChart);
        setLineChart(mLineChartMonth);
        isPrepared = true;
        requestData();
    }

    /**
     * Builds one data set from mMonthDataYs with x index i for each value, labelled with the date
     * range, and sets it on the chart with x labels from mMonthDataXs; for example, 30 month
     * entries give points at indices 0 to 29 under 30 dot labels.
     */
    private void loadLineChartMonthData(LineChart lineChart) {
        ArrayList<LineDataSet> lineDataSets = new ArrayList<>();
        ArrayList<Entry> entries = new ArrayList<>();
        for (int i = 0; i < mMonthDataYs.size(); i++) {
            entries.add(new Entry(mMonthDataYs.get(i), i));
        }

        // onResponse must set firstDate and lastDate before this call; string concatenation shows
        // a null one as the text null.
        LineDataSet tempSet = new LineDataSet(entries, firstDate + getString(R.string.到) + lastDate);
        tempSet.setLineWidth(2f);//线条宽度
        tempSet.setCircleSize(3f);//圆圈大小
        tempSet.setDrawCircles(false);//画圈，默认true
        tempSet.setDrawCubic(true);//曲线默认false;
        tempSet.setColor(getResources().getColor(R.color.colorTheme));//线条颜色
        tempSet.setHighLightColor(Color.RED);//点击触发的线条颜色
        tempSet.setDrawValues(false);//ture时：在线的每个点上显示数值
        tempSet.setValueTextColor(Color.GREEN);//数值颜色
        tempSet.setValueTextSize(14f);//数值字号
        lineDataSets.add(tempSet);

        LineData lineData = new LineData(mMonthDataXs, lineDataSets);
        lineChart.setData(lineData);

        // Animates along the x axis over 6000 milliseconds each time data is loaded.
        lineChart.animateX(6000);//立即执行的动画,x轴
        // Allows the whole left-axis value range to be visible, then moves the view to y value 0
        // on the left axis.
        lineChart.setVisibleYRangeMaximum(Float.MAX_VALUE, YAxis.AxisDependency.LEFT);
        lineChart.moveViewToY(0, YAxis.AxisDependency.LEFT);

    }

    /**
     * Applies the shared look to a chart before it has data: white background; touch, double-tap
     * zoom and scaling off; x labels at the bottom; six left-axis labels outside the chart;
     * right-axis labels hidden.
     */
    private void setLineChart(LineChart lineChart) {
        lineChart.setBackgroundColor(Color.WHITE);
        lineChart.setDrawGridBackground(true);
        lineChart.setGridBackgroundColor(Color.WHITE);

        lineChart.setTouchEnabled(false);  //禁止触摸
        lineChart.setDoubleTapToZoomEnabled(false);//禁止双击放大
        lineChart.setScaleEnabled(false);//禁止伸缩 缩放
        lineChart.setDoubleTapToZoomEnabled(false);
        lineChart.setAutoScaleMinMaxEnabled(false); //关闭自动缩放

        XAxis xAxis = lineChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setEnabled(true);
        xAxis.setDrawGridLines(true);
        xAxis.setSpaceBetweenLabels(1);//间距


        Legend mLegend = lineChart.getLegend();
        mLegend.setTextSize(10f);
        mLegend.setFormSize(14f);

        mLegend.setForm(Legend.LegendForm.SQUARE);
        mLegend.setForm(Legend.LegendForm.CIRCLE);
        mLegend.setForm(Legend.LegendForm.LINE);

        YAxis leftAxis = lineChart.getAxisLeft();
        leftAxis.setTextSize(14f);
        leftAxis.setLabelCount(6, false);
        leftAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);

        YAxis rightAxis = lineChart.getAxisRight();
        rightAxis.setDrawAxisLine(true);
        rightAxis.setDrawLabels(false);


    }


    /**
     * Built the same way as the month chart but from the week lists, with circles drawn at each
     * point and a fixed legend label.
     */
    private void loadLineChartData(final LineChart lineChart) {
        ArrayList<LineDataSet> lineDataSets = new ArrayList<>();
        ArrayList<Entry> entries = new ArrayList<>();
        for (int i = 0; i < mWeekDataYs.size(); i++) {
            entries.add(new Entry(mWeekDataYs.get(i), i));
        }

        LineDataSet tempSet = new LineDataSet(entries, "dataLine");
        tempSet.setLineWidth(2f);//线条宽度
        tempSet.setCircleSize(3f);//圆圈大小
        tempSet.setCircleColor(getResources().getColor(R.color.colorTheme));//圆心颜色
        tempSet.setColor(getResources().getColor(R.color.colorTheme));//线条颜色
        tempSet.setHighLightColor(Color.RED);//点击触发的线条颜色
        tempSet.setDrawValues(false);//ture时：在线的每个点上显示数值
        tempSet.setValueTextColor(Color.GREEN);//数值颜色
        tempSet.setValueTextSize(14f);//数值字号

        lineDataSets.add(tempSet);

        LineData lineData = new LineData(mWeekDataXs, lineDataSets);
        lineChart.setData(lineData);

        lineChart.animateX(6000);//立即执行的动画,x轴
        lineChart.setVisibleYRangeMaximum(Float.MAX_VALUE, YAxis.AxisDependency.LEFT);
        lineChart.moveViewToY(0, YAxis.AxisDependency.LEFT);

    }


    /**
     * Sends an empty JSON object as the body and handles the reply on the callback; any exception
     * inside a successful callback is caught and shown as a toast.
     */
    public void requestData() {

        JSONObject data = new JSONObject();
        String jsonData = data.toString();

        Call<StaffResponse> call = HttpUtils.requestData("staff/tongji/amount", jsonData);
        call.enqueue(new Callback<StaffResponse>() {
            @Override
            public void onResponse(Call<StaffResponse> call, Response<StaffResponse> response) {
                // A reply that arrives after the fragment is gone is dropped.
                if (!isAdded())
                    return;
                try {
                    // Retrofit gives a null body for an unsuccessful HTTP status; the dereference
                    // on the next line then throws and lands in the catch below.
                    StaffResponse staffResponse = response.body();

                    // An error field of "0" marks success; any other value shows the server's
                    // message in a snackbar anchored on the week chart.
                    if (staffResponse.error.equals("0")) {
                        mHasLoadedOnce = true;
                        Data sourceData = staffResponse.data;

                        incomeTodayMoney.setText(sourceData.today_save);
                        incomeWeekMoney.setText(sourceData.week_save);
                        incomeMonthMoney.setText(sourceData.month_save);
                        incomeTotalMoney.setText(sourceData.total_save);
                        mWeekDataXs.clear();
                        mWeekDataYs.clear();
                        mMonthDataXs.clear();
                        mMonthDataYs.clear();

                        // Reads exactly seven week entries: a reply with fewer throws an index
                        // error that the catch handles, and extra entries are ignored.
                        // substring(5) drops the first five characters of each key to form the
                        // label.
                        for (int i = 0; i < 7; i++) {
                            String date = staffResponse.data.week_detail.key.get(i);
                            mWeekDataXs.add(date.substring(5));
                            mWeekDataYs.add(Float.parseFloat(staffResponse.data.week_detail.value.get(i)));
                        }

                        // The lists are cleared above, so calling requestData again replaces the
                        // points on both charts instead of adding to them.
                        for (int i = 0; i < staffResponse.data.month_detail.key.size(); i++) {

                            // The first and last month keys, shortened the same way, become the
                            // legend range; with one key both take it, and with none they keep
                            // their earlier values.
                            if (i == 0)
                                firstDate = staffResponse.data.month_detail.key.get(i).substring(5);
                            if (i == staffResponse.data.month_detail.key.size() - 1)
                                lastDate = staffResponse.data.month_detail.key.get(i).substring(5);

                            mMonthDataXs.add(".");
                            mMonthDataYs.add(Float.parseFloat(staffResponse.data.month_detail.value.get(i)));
                        }

                        loadLineChartData(mLineChart);
                        loadLineChartMonthData(mLineChartMonth);

                    } else {
                        SnackUtils.show(mLineChart, staffResponse.message, null);
                    }


                } catch (Exception e) {
                    // getActivity() and getString need the fragment attached, which onResponse
                    // checked first.
                    ToastUtil.show(getActivity(), getString(R.string.出现异常));
                    Utils.saveCrashInfo2File(e);
                }
            }

            @Override
            public void onFailure(Call<StaffResponse> call, Throwable t) {
                if (!isAdded())
                    return;
                // Network-level failures show a fixed message rather than one from the server.
                SnackUtils.show(mLineChart, getString(R.string.网络出了点小问题), null);
            }
        });


    }

    /**
     * Legend bounds for the month chart, written in onResponse and read by loadLineChartMonthData.
     */
    private String firstDate;
    private String lastDate;
}
