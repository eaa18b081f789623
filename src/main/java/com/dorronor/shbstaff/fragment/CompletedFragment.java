/*
 * Shows a pageable list of orders fetched with status 4, using the same refresh, load-more, filter
 * and placeholder flow as AbnormalFragment. It also keeps mDataList as a copy of the rows, which
 * item clicks read from. Each page-1 reply is merged into a list stored with Hawk under
 * "history_order". When a request fails with code -1, that stored list is shown instead, sorted by
 * order_id in descending order. Every successful reply also posts three counts on EventBus under
 * fixed tags.
 */
package com.dorronor.shbstaff.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.dorronor.shbstaff.R;
import com.dorronor.shbstaff.activity.RunOrderDetailActivity;
import com.dorronor.shbstaff.activity.TakeOutFoodOrderDetailActivity;
import com.dorronor.shbstaff.adapter.RunOrderAdapter;
import com.dorronor.shbstaff.listener.HttpRequestCallback;
import com.dorronor.shbstaff.model.Api;
import com.dorronor.shbstaff.model.Data;
import com.dorronor.shbstaff.model.Items;
import com.dorronor.shbstaff.model.StaffResponse;
import com.dorronor.shbstaff.utils.HttpUtils;
import com.dorronor.shbstaff.utils.ToastUtil;
import com.dorronor.shbstaff.utils.Utils;
import com.lcodecore.tkrefreshlayout.Footer.LoadingView;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.header.SinaRefreshView;
import com.orhanobut.hawk.Hawk;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;

/**
 * 已完成
 */

public class CompletedFragment extends CustomerBaseFragment {
    ListView completedList;
    TwinklingRefreshLayout refreshLayout;
    private RunOrderAdapter runOrderAdapter;
    /**
     * This is the page last asked for: 1 after a refresh, raised by each load-more and lowered
     * again when that load-more fails.
     */
    private int pageNum = 1;
    LinearLayout noData;
    LinearLayout noNet;
    private boolean isPrepared = false;
    /**
     * Filled only by a valid result in onActivityResult and cleared by onInvisible;
     * putFilterCondition reads it on every request.
     */
    private Intent filterConditionData;
    private String date;
    /**
     * Mirrors the adapter rows: it is cleared and refilled on page 1, appended to on later pages,
     * and replaced by the stored list on a code -1 failure.
     */
    private ArrayList<Items> mDataList = new ArrayList<>();

    public String getDate() {
        return date;
    }

    /**
     * Logs the new date, then reloads from page 1; refreshLayout must already be bound, so this
     * needs a created view.
     */
    public void setDate(String date) {
        this.date = date;
        Logger.e(date);
        refreshLayout.startRefresh();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_completed, null);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (!isVisible) {
            return;
        }
        // Only request code 291 with RESULT_OK and non-null data replaces the filter; a cancelled
        // or empty result keeps the previous one.
        if (requestCode == 291 && resultCode == Activity.RESULT_OK) {
            if (null != data) {
                filterConditionData = data;
            }
        }
    }

    @Override
    protected void onInvisible() {
        super.onInvisible();
        filterConditionData = null;
    }

    private void initView() {
        runOrderAdapter = new RunOrderAdapter(getActivity());
        completedList.setAdapter(runOrderAdapter);
        // Uses the same 4 that requestData sends as "status".
        runOrderAdapter.setmStatus(4);
        completedList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // order_id comes from the adapter row but from is read from mDataList at the same
                // position, so both lists must keep the same order; requestData fills them
                // together.
                Items items = runOrderAdapter.getDatas().get(position);
                Intent intent = null;
                if (mDataList.get(position).from.equals("waimai")) {
                    intent = new Intent(getActivity(), TakeOutFoodOrderDetailActivity.class);
                } else if (mDataList.get(position).from.equals("paotui")) {
                    intent = new Intent(getActivity(), RunOrderDetailActivity.class);
                }
                if (intent != null) {
                    intent.putExtra("order_id", items.order_id);
                    intent.putExtra("status", 4);
                    startActivity(intent);
                }
            }
        });
        SinaRefreshView sinaRefreshView = new SinaRefreshView(getActivity());
        sinaRefreshView.setArrowResource(R.mipmap.arrow);
        sinaRefreshView.setTextColor(0xff745d5c);
        refreshLayout.setHeaderView(sinaRefreshView);
        LoadingView loadingView = new LoadingView(getActivity());
        refreshLayout.setBottomView(loadingView);
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                resetData();
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
                // The page is advanced before the request; a failed load-more takes it back.
                pageNum++;
                if (Api.FROM.equals("house")) {
                    requestData("staff/house/order", pageNum);
                } else if (Api.FROM.equals("weixiu")) {
                    requestData("staff/weixiu/order", pageNum);
                } else if (Api.FROM.equals("paotui")) {
                    requestData("staff/paotui/order/index", pageNum);
                }
            }
        });
        // Lets onLoadMore fire when the list reaches its end, not only on a pull-up.
        refreshLayout.setAutoLoadMore(true);
    }

    private void resetData() {
        // Going back to page 1 makes the reply replace the rows and refresh the stored history; an
        // Api.FROM other than the three listed sends no request.
        pageNum = 1;
        if (Api.FROM.equals("house")) {
            requestData("staff/house/order", pageNum);
        } else if (Api.FROM.equals("weixiu")) {
            requestData("staff/weixiu/order", pageNum);
        } else if (Api.FROM.equals("paotui")) {
            requestData("staff/paotui/order/index", pageNum);
        }
    }

    /**
     * page is captured as a final value, so the callback can tell page 1 from a later page even if
     * pageNum has changed since.
     */
    public void requestData(String api, final int page) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("page", page);
            jsonObject.put("status", 4);
            // While date is null, JSONObject.put removes the key, so no "time" is sent.
            jsonObject.put("time", date);
            putFilterCondition(jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpUtils.httpRequest(api, jsonObject.toString(), new HttpRequestCallback() {
            @Override
            public void onSuccess(StaffResponse staffResponse) {
                try {
                    refreshLayout.finishRefreshing();
                    refreshLayout.finishLoadmore();
                    noNet.setVisibility(View.GONE);
                    noData.setVisibility(View.GONE);
                    Data data = staffResponse.data;
                    if (page == 1) {
                        // mDataList is cleared before refilling so it keeps matching the adapter's
                        // page-1 data.
                        mDataList.clear();
                        runOrderAdapter.setDatas(data.items);
                        runOrderAdapter.notifyDataSetChanged();
                        mDataList.addAll(data.items);
                        // Kept for offline, with the deliveries still waiting to be sent.
                        List<Items> history = new ArrayList<>(data.items);
                        // A stored entry survives only if is_sync is set and its order_id is not
                        // already in this page. For example, page [A, B] with stored B and C (both
                        // is_sync) and D (not) gives [A, B, C], and that replaces the stored list.
                        for (Items kept : Hawk.get("history_order", new ArrayList<Items>())) {
                            if (kept.is_sync && history.stream().noneMatch(i -> i.order_id.equals(kept.order_id))) {
                                history.add(kept);
                            }
                        }
                        Hawk.put("history_order", history);
                    } else {
                        runOrderAdapter.appendDatas(data.items);
                        runOrderAdapter.notifyDataSetChanged();
                        mDataList.addAll(data.items);
                    }
                    // total_count is compared as the string "0".
                    if (data.total_count.equals("0")) {
                        noData.setVisibility(View.VISIBLE);
                    }

                    // These posts run on every successful reply, page 1 or later; a null count_obj
                    // throws into the catch below after the list has already been updated.
                    EventBus.getDefault().post(data.count_obj.getWait_qiang(), "tag_grab");
                    EventBus.getDefault().post(data.count_obj.getWait_pei(), "tag_give");
                    EventBus.getDefault().post(data.count_obj.getWait_complete(), "tag_complete");

                } catch (Exception e) {
                    // Any exception shows a toast and is written to the crash file instead of
                    // escaping the callback.
                    ToastUtil.show(getActivity(),getString(R.string.出现异常));
                    Utils.saveCrashInfo2File(e);
                }
            }

            @Override
            public void onFailure(int code, String error) {
                // A failed load-more is asked for again by the next one.
                if (page > 1) {
                    // For example, a failed load-more of page 3 takes pageNum back to 2, so the
                    // next load-more asks for 3 again.
                    pageNum--;
                }
                refreshLayout.finishRefreshing();
                refreshLayout.finishLoadmore();
                // Code -1 (no network) shows the cached history list; any other failure shows the
                // no-network view.
                if (code == -1) {
                    noNet.setVisibility(View.GONE);
                    noData.setVisibility(View.GONE);
                    // Hawk returns the given empty list when nothing has been stored, so with no
                    // saved history the list shows empty with both placeholders hidden.
                    List<Items> history_order = Hawk.get("history_order", new ArrayList<>());
                    // The stored list is sorted by order_id in descending order and shown as the
                    // whole list, whichever page failed.
                    history_order.sort(((Comparator<Items>) (o1, o2) -> o1.order_id.compareTo(o2.order_id)).reversed());
                    // mDataList gets a fresh list and the same rows as the adapter, so item clicks
                    // stay aligned with what is shown.
                    mDataList = new ArrayList<>();
                    runOrderAdapter.setDatas(history_order);
                    runOrderAdapter.notifyDataSetChanged();
                    mDataList.addAll(history_order);
                } else {
                    noNet.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Applies a single filter, in order of precedence: order number as "so", else deal time as
     * "pay_time", else start_EndTime split at "_" into bg_time and end_time.
     */
    private void putFilterCondition(JSONObject jsonObject) throws JSONException {
        Intent intent = filterConditionData;
        if (null == intent) {
            return;
        }
        String orderNum = intent.getStringExtra("orderNum");
        String dealTime = intent.getStringExtra("dealTime");
        String startEndTime = intent.getStringExtra("start_EndTime");
        if (!TextUtils.isEmpty(orderNum)) {
            jsonObject.put("so", orderNum);
            return;
        }
        if (!TextUtils.isEmpty(dealTime)) {
            jsonObject.put("pay_time", dealTime);
            return;
        }
        if (!TextUtils.isEmpty(startEndTime)) {
            String[] split = startEndTime.split("_");
            jsonObject.put("bg_time", split[0]);
            jsonObject.put("end_time", split[1]);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Marks the fragment ready and then tries lazyLoad, so coming back to the screen refreshes
        // it whenever it is visible.
        isPrepared = true;
        lazyLoad();
    }

    @Override
    protected void lazyLoad() {
        if (!isPrepared || !isVisible) {
            return;
        }
        // startRefresh triggers the onRefresh listener set in initView, which calls resetData.
        refreshLayout.startRefresh();
    }
}
