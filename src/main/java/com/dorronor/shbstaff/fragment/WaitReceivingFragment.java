/*
 * Shows orders waiting to be taken in a pull-to-refresh list, loading them page by page from the
 * "staff/paotui/order/index" path with status 1. Pull-down, resuming while visible, the
 * "new_order" event, a reconnect event and a tap on either placeholder all lead to a page-1 load
 * that replaces the adapter's data. Load-more appends the next page tracked in pageNum. Row
 * buttons post the order id to an action path through setChange, and a successful action starts a
 * fresh refresh, while the zhuanpai button opens a dialog instead. After each successful load the
 * three counts are posted on EventBus, and the EventBus registration made in onCreateView is
 * paired with unregister in onDestroy.
 */
package com.dorronor.shbstaff.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.dorronor.shbstaff.R;
import com.dorronor.shbstaff.activity.ChangeOrderReasonActivity;
import com.dorronor.shbstaff.activity.MainActivity;
import com.dorronor.shbstaff.activity.RunOrderDetailActivity;
import com.dorronor.shbstaff.activity.SelectTargetActivity;
import com.dorronor.shbstaff.activity.TakeOutFoodOrderDetailActivity;
import com.dorronor.shbstaff.adapter.RunOrderAdapter;
import com.dorronor.shbstaff.listener.HttpRequestCallback;
import com.dorronor.shbstaff.model.Data;
import com.dorronor.shbstaff.model.Items;
import com.dorronor.shbstaff.model.StaffResponse;
import com.dorronor.shbstaff.utils.CustomLoadingIndicatorDialog;
import com.dorronor.shbstaff.utils.HttpUtils;
import com.dorronor.shbstaff.utils.ToastUtil;
import com.dorronor.shbstaff.utils.Utils;
import com.dorronor.shbstaff.widget.ZhuanpaiTypeDialog;
import com.lcodecore.tkrefreshlayout.Footer.LoadingView;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.header.SinaRefreshView;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 待接单
 */
public class WaitReceivingFragment extends CustomerBaseFragment {

    // Bound by WaitReceivingFragment$$ViewBinder
    ListView waitReceivingList;
    /**
     * noData and noNet are cleared at the start of every successful response; a failed load shows
     * noNet.
     */
    LinearLayout noData;
    LinearLayout noNet;
    TwinklingRefreshLayout refreshLayout;


    /**
     * Page of the latest list request: resetData sets it to 1 and onLoadMore raises it before
     * requesting, so two load-mores after a refresh ask for pages 2 and then 3.
     */
    int pageNum = 1;
    private RunOrderAdapter runOrderAdapter;
    /**
     * Set only in onResume, so lazyLoad does nothing until the fragment has resumed at least once.
     */
    private boolean isPrepared = false;
    View view;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated before binding so ButterKnife can find the bound views, and initView needs
        // those fields set.
        view = inflater.inflate(R.layout.fragment_order, null);
        ButterKnife.bind(this, view);
        // Registration makes the @Subscriber methods below receive events, and onDestroy undoes
        // it.
        EventBus.getDefault().register(this);
        initView();
        return view;
    }


    @Override
    public void onResume() {
        super.onResume();
        isPrepared=true;
        lazyLoad();
    }

    private void resetData() {
        pageNum = 1;
        requestData("staff/paotui/order/index", 1);
    }

    private void initView() {
        runOrderAdapter = new RunOrderAdapter(getActivity());
        // Uses the same status value 1 that every list request sends in its body.
        runOrderAdapter.setmStatus(1);
        waitReceivingList.setAdapter(runOrderAdapter);
        runOrderAdapter.setChangeListener(new RunOrderAdapter.OnChangeListener() {
            @Override
            public void change(String flag, int position) {
                // The adapter reports a row position and a flag, and the flag picks the server
                // path and is passed on so setChange can choose its toast. Both receive flags
                // share the qiang path, and order_cancel and jujie share the cancel path.
                final Items items = runOrderAdapter.getDatas().get(position);
                if ("receive".equals(flag)) { // 抢单
                    setChange("staff/waimai/order/qiang", items.order_id, "receive");
                } else if ("run_receive".equals(flag)) {
                    setChange("staff/waimai/order/qiang", items.order_id, "run_receive");
                } else if ("order_cancel".equals(flag)) { // 弃单
                    setChange("staff/waimai/order/cancel", items.order_id, "order_cancel");
                } else if ("jujie".equals(flag)) {
                    setChange("staff/waimai/order/cancel", items.order_id, "jujie");
                } else if ("zhuanpai".equals(flag)) {
                    // No request is sent for this flag; the dialog decides which screen opens.
                    showZhuanpaiDialog(items);
                } else if ("quxiao_zhuanpai".equals(flag)) {
                    setChange("staff/waimai/order/cancel_transfer", items.order_id, "quxiao_zhuanpai");
                }
            }
        });
        waitReceivingList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                final Items items = runOrderAdapter.getDatas().get(i);
                Intent intent = new Intent();
                // Orders whose from is "waimai" open the takeout detail screen, and any other
                // source opens the run order detail with status 1; both receive order_id.
                if ("waimai".equals(items.from)) {
                    intent.setClass(getActivity(), TakeOutFoodOrderDetailActivity.class);
                } else {
                    intent.setClass(getActivity(), RunOrderDetailActivity.class);
                    intent.putExtra("status", 1);
                }
                intent.putExtra("order_id", items.order_id);
                startActivity(intent);
            }
        });
        //设置刷新属性
        SinaRefreshView headerView = new SinaRefreshView(getActivity());
        //指定下拉时箭头的方向
        headerView.setArrowResource(R.mipmap.arrow);
        //设置下拉刷新文本颜色
        headerView.setTextColor(0xff745D5C);
        //设置头部样式
        refreshLayout.setHeaderView(headerView);
        // Footer shown while load-more fetches the next page.
        LoadingView loadingView = new LoadingView(getActivity());
        refreshLayout.setBottomView(loadingView);
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(final TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                // A pull-down always restarts from page 1 and replaces the whole list.
                resetData();
            }

            @Override
            public void onLoadMore(final TwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
                // Incremented before the request and rolled back on failure, so a failed
                // load-more asks for that page again on the next attempt.
                pageNum++;
                // Load-more posts to the same index path as the full refresh.
                requestData("staff/paotui/order/index", pageNum);
            }
        });
        // Turns on the layout's automatic load-more, which drives onLoadMore above.
        refreshLayout.setAutoLoadMore(true);
    }

    /**
     * 显示转派选择对话框
     */
    private void showZhuanpaiDialog(final Items items) {
        final ZhuanpaiTypeDialog dialog = new ZhuanpaiTypeDialog(getContext());
        dialog.setOnItemClickListener(type -> {
            // Choosing a rider opens target selection; every other choice opens the reason screen
            // with the order id as shippingId.
            if (type == ZhuanpaiTypeDialog.TYPE_CHOOSE_RIDER) {
                startActivity(SelectTargetActivity.buildIntent(getContext(), items.order_id));
            } else {
                Intent intent = new Intent(getContext(), ChangeOrderReasonActivity.class);
                intent.putExtra("shippingId", items.order_id);
                startActivity(intent);
            }
        });
        dialog.show();
    }

    @Override
    protected void lazyLoad() {
        // Both conditions must hold; isVisible is not declared here and comes from the base class.
        if (!isPrepared||!isVisible) {
            return;
        }
        // Starting the refresh leads to onRefresh above, which reloads page 1.
        refreshLayout.startRefresh();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public void requestData(String url, final int pageIndex) {
        JSONObject jsonObject = new JSONObject();
        try {
            // Page and the fixed status form the whole body; the second page, for example, sends
            // {"page":2,"status":1}.
            jsonObject.put("page", pageIndex);
            jsonObject.put("status", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String postData = jsonObject.toString();
        HttpUtils.httpRequest(url, postData, new HttpRequestCallback() {
            @Override
            public void onSuccess(StaffResponse response) {
                try {
                    // Both finish calls run whichever gesture started the load, so the header and
                    // the footer both stop.
                    refreshLayout.finishRefreshing();
                    refreshLayout.finishLoadmore();
                    noNet.setVisibility(View.GONE);
                    noData.setVisibility(View.GONE);
                    Data data = response.data;
                    // Refresh and load-more share this callback: page 1 replaces the list, and any
                    // later page appends to it.
                    if (pageIndex == 1) {
                        runOrderAdapter.setDatas(data.items);
                        runOrderAdapter.notifyDataSetChanged();
                    } else {
                        runOrderAdapter.appendDatas(data.items);
                        runOrderAdapter.notifyDataSetChanged();
                    }
                    // total_count arrives as a string, and "0" shows the empty placeholder over
                    // the freshly replaced list.
                    if (data.total_count.equals("0")) {
                        noData.setVisibility(View.VISIBLE);
                    }
                    // Each count goes out under its own tag, so subscribers elsewhere receive the
                    // wait_qiang, wait_pei and wait_complete counts separately.
                    EventBus.getDefault().post(data.count_obj.getWait_qiang(), "tag_grab");
                    EventBus.getDefault().post(data.count_obj.getWait_pei(), "tag_give");
                    EventBus.getDefault().post(data.count_obj.getWait_complete(), "tag_complete");
                    MainActivity.instance.upData(MainActivity.instance, false);
                } catch (Exception e) {
                    ToastUtil.show(getActivity(), getString(R.string.出现异常));
                    Utils.saveCrashInfo2File(e);
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int code, String body) {
                // Page-1 loads come from resetData and never raised pageNum, so only later pages
                // are rolled back.
                if (pageIndex > 1) {
                    pageNum--;
                }
                refreshLayout.finishRefreshing();
                refreshLayout.finishLoadmore();
                // noData keeps whatever state it had; only the network placeholder is shown.
                noNet.setVisibility(View.VISIBLE);
            }
        });
    }

    public void setChange(String url, String order_id, final String flag) {
        JSONObject jsonObject = new JSONObject();
        try {
            // Only the order id is posted, so the url alone selects the action.
            jsonObject.put("order_id", order_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String postData = jsonObject.toString();
        // The progress dialog is dismissed in both callbacks.
        CustomLoadingIndicatorDialog.showProgressDialog(getActivity());
        HttpUtils.httpRequest(url, postData, new HttpRequestCallback() {
            @Override
            public void onSuccess(StaffResponse data) {
                CustomLoadingIndicatorDialog.dismiss();
                // After any successful action the list is reloaded from page 1, so it reflects the
                // change.
                refreshLayout.startRefresh();
                // The flag only selects the toast, so a flag with no branch here still refreshes
                // but shows no message.
                if ("receive".equals(flag)) {
                    ToastUtil.show(getActivity(), getString(R.string.抢单成功));
                } else if ("run_receive".equals(flag)) {
                    ToastUtil.show(getActivity(), getString(R.string.抢单成功));
                } else if ("order_cancel".equals(flag)) {
                    ToastUtil.show(getActivity(), R.string.弃单成功);
                } else if ("paotui_order_cancel".equals(flag)) {
                    ToastUtil.show(getActivity(), R.string.弃单成功);
                } else if ("jujie".equals(flag)) {
                    ToastUtil.show(getContext(), R.string.拒接成功);
                } else if ("quxiao_zhuanpai".equals(flag)) {
                    ToastUtil.show(getContext(), R.string.取消成功);
                }
            }

            @Override
            public void onFailure(int code, String body) {
                // On failure only the dialog closes; no message and no refresh follow.
                CustomLoadingIndicatorDialog.dismiss();
            }
        });
    }

    /**
     * Any "new_order" event reloads page 1, and the string payload is ignored.
     */
    @Subscriber(tag = "new_order")
    private void newOrder(String str) {
        resetData();
    }

    @Subscriber(tag = "network_connected")
    private void netWorkConnected(boolean isConnected) {
        // A false value does nothing, so only a true value triggers a page-1 reload.
        if (isConnected) {
            resetData();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

    }

    public void onViewClicked(View view) {
        // Tapping a placeholder hides it before the refresh below reloads the list.
        switch (view.getId()) {
            case R.id.no_data:
                noData.setVisibility(View.GONE);
                break;
            case R.id.no_net:
                noNet.setVisibility(View.GONE);
                break;
        }
        // The refresh also starts for any other view id passed in, not just the two placeholders.
        if (refreshLayout != null) {
            refreshLayout.startRefresh();
        }
    }
}
