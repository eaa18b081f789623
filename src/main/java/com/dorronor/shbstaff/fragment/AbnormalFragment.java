/*
 * Shows a pageable list of orders fetched with status 5, backed by a RunOrderAdapter inside a
 * TwinklingRefreshLayout. A pull-to-refresh calls resetData for page 1, and a load-more raises
 * pageNum first. Both pick the endpoint from Api.FROM and go through requestData. requestData
 * builds the JSON body, adds any filter handed back through onActivityResult, and replaces or
 * appends the adapter data when the reply arrives. The no-data and no-net placeholders follow each
 * reply, and tapping one hides it and starts a new refresh; the first refresh waits until onResume
 * has run and the fragment is visible.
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
import butterknife.Unbinder;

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

import org.json.JSONException;
import org.json.JSONObject;

public class AbnormalFragment extends CustomerBaseFragment {
    ListView completedList;
    TwinklingRefreshLayout refreshLayout;
    private RunOrderAdapter runOrderAdapter;
    /**
     * This is the page last asked for: 1 after a refresh, raised by each load-more and lowered
     * again when that load-more fails.
     */
    private int pageNum = 1;
    private Unbinder unbinder;
    LinearLayout noData;
    LinearLayout noNet;
    /**
     * Set in onResume; lazyLoad starts no refresh until this is true.
     */
    private boolean isPrepared = false;
    /**
     * Holds the result Intent of the filter screen; putFilterCondition reads it on every request
     * until onInvisible clears it.
     */
    private Intent filterConditionData;
    /**
     * Sent as the "time" field of each request; while it is null, JSONObject.put removes the key,
     * so the body has no "time" at all.
     */
    private String date;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_completed, null);
        // The Unbinder is kept so onDestroyView can release the bound views.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
    }

    private void initView() {
        runOrderAdapter = new RunOrderAdapter(getActivity());
        completedList.setAdapter(runOrderAdapter);
        // Uses the same 5 that requestData sends as "status".
        runOrderAdapter.setmStatus(5);
        completedList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions index the adapter's own data, which requestData replaces or extends; a
                // row whose from is neither "waimai" nor "paotui" opens nothing.
                Items items = runOrderAdapter.getDatas().get(position);
                Intent intent = null;
                if (items.from.equals("waimai")) {
                    intent = new Intent(getActivity(), TakeOutFoodOrderDetailActivity.class);
                } else if (items.from.equals("paotui")) {
                    intent = new Intent(getActivity(), RunOrderDetailActivity.class);
                }
                if (intent != null) {
                    intent.putExtra("order_id", items.order_id);
                    intent.putExtra("status", 5);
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

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are ignored while the fragment is not visible, and onInvisible clears any stored
        // filter, so a filter only applies while the fragment is shown.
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

    private void resetData() {
        // Going back to page 1 makes the reply replace the adapter data instead of appending to
        // it; an Api.FROM other than the three listed sends no request.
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
     * page is captured as a final value, so the callback can tell page 1 (replace) from a later
     * page (append) even if pageNum changes meanwhile. A JSONException only skips the remaining
     * fields; the request is still sent.
     */
    public void requestData(String api, final int page) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("page", page);
            jsonObject.put("status", 5);
            jsonObject.put("time", date);
            putFilterCondition(jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpUtils.httpRequest(api, jsonObject.toString(), new HttpRequestCallback() {
            @Override
            public void onSuccess(StaffResponse staffResponse) {
                // The reply may come after onDestroyView has cleared the views.
                if (refreshLayout == null) {
                    return;
                }
                try {
                    refreshLayout.finishRefreshing();
                    refreshLayout.finishLoadmore();
                    // Both placeholders are hidden first, so any success clears an earlier no-net
                    // state, and no-data comes back only when total_count is the string "0".
                    noNet.setVisibility(View.GONE);
                    noData.setVisibility(View.GONE);
                    Data data = staffResponse.data;
                    if (page == 1) {
                        runOrderAdapter.setDatas(data.items);
                        runOrderAdapter.notifyDataSetChanged();
                    } else {
                        runOrderAdapter.appendDatas(data.items);
                        runOrderAdapter.notifyDataSetChanged();
                    }
                    if (data.total_count.equals("0")) {
                        noData.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    ToastUtil.show(getActivity(),getString(R.string.出现异常));
                    Utils.saveCrashInfo2File(e);
                }
            }

            @Override
            public void onFailure(int code, String error) {
                // A failed load-more is asked for again by the next one.
                if (page > 1) {
                    // For example, onLoadMore raises pageNum from 2 to 3; if page 3 fails it drops
                    // back to 2, and the next load-more asks for 3 again.
                    pageNum--;
                }
                if (refreshLayout == null) {
                    return;
                }
                refreshLayout.finishRefreshing();
                refreshLayout.finishLoadmore();
                // Only the no-net view is shown; the list keeps whatever rows it already had.
                noNet.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Applies a single filter, in order of precedence: the order number as "so", else the deal
     * time as "pay_time", else a start/end range. For example, start_EndTime "A_B" becomes bg_time
     * "A" and end_time "B".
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

    /**
     * Changing the date reloads from page 1; refreshLayout must already be bound, so this needs a
     * created view.
     */
    public void setDate(String date) {
        this.date = date;
        refreshLayout.startRefresh();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this the bound fields are null, and a second call would throw from the unbinder.
        unbinder.unbind();
    }

    public void onViewClicked(View view) {
        // Tapping either placeholder hides it and restarts loading; the null check covers a click
        // that arrives after unbind.
        switch (view.getId()) {
            case R.id.no_data:
                noData.setVisibility(View.GONE);
                break;
            case R.id.no_net:
                noNet.setVisibility(View.GONE);
                break;
        }
        if (refreshLayout != null) {
            refreshLayout.startRefresh();
        }
    }
}
