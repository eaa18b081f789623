/*
 * Shows a paged, pull-to-refresh list of orders requested with status 2 and lets staff act on each
 * row. onResume marks the fragment prepared, and lazyLoad starts a refresh when it is also
 * visible; a refresh asks for page 1 and replaces the list, while load-more asks for the next page
 * and appends. Row actions from the adapter pass through a confirm dialog in showDialog to
 * setChange, whose success restarts the refresh. Event bus messages tagged pending_changed and
 * network_connected, and taps on the empty-state panels, also restart it. Bound views become null
 * in onDestroyView, so network and event callbacks test refreshLayout before touching views.
 */
package com.dorronor.shbstaff.fragment;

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
import com.dorronor.shbstaff.activity.ChangeOrderReasonActivity;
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
import com.dorronor.shbstaff.utils.SnackUtils;
import com.dorronor.shbstaff.utils.ToastUtil;
import com.dorronor.shbstaff.utils.Utils;
import com.dorronor.shbstaff.widget.RejectReceivingDialog;
import com.dorronor.shbstaff.widget.SetMoneyDialog;
import com.dorronor.shbstaff.widget.ZhuanpaiTypeDialog;
import com.lcodecore.tkrefreshlayout.Footer.LoadingView;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.header.SinaRefreshView;
import com.orhanobut.logger.Logger;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class WaitPendingFragment extends CustomerBaseFragment {
    /**
     * These four views are assigned by the generated binder in onCreateView and become null again
     * when the unbinder runs.
     */
    ListView waitReceivingList;
    LinearLayout noData;
    LinearLayout noNet;
    TwinklingRefreshLayout refreshLayout;
    View view;

    RunOrderAdapter runOrderAdapter;
    /**
     * Last page asked for: set to 1 by a refresh, raised by load-more, and lowered again when a
     * later page fails.
     */
    int pageNum = 1;
    /**
     * Row last acted on through the adapter's change listener; reassigned at the start of every
     * change callback.
     */
    Items item;
    /**
     * Stays false until the first onResume, so a lazyLoad call that comes before it does nothing,
     * whatever the base class's isVisible flag says.
     */
    private boolean isPrepared = false;
    private Unbinder unbinder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating with a null parent means the root view's layout params are not taken from
        // container.
        view = inflater.inflate(R.layout.fragment_order, null);
        unbinder = ButterKnife.bind(this, view);
        // Registration makes the tagged subscriber methods below receive posts; it is undone in
        // onDestroy, not in onDestroyView.
        EventBus.getDefault().register(this);
        initView();
        return view;
    }

    @Override
    protected void lazyLoad() {
        if (isPrepared && isVisible) {
            // Starting the refresh runs the onRefresh listener set in initView, which calls
            // resetData and loads page 1.
            refreshLayout.startRefresh();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        isPrepared = true;
        lazyLoad();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void resetData() {
        pageNum = 1;
        // Page 1 goes to the index endpoint, as load-more does; with page 1, requestData replaces
        // the adapter data instead of appending.
        requestData("staff/paotui/order/index", 1);
    }

    private void showCancelOrder(final String orderId) {
        // Only the reason screen is opened here, with the order id under the "shippingId" extra;
        // no request is sent from this method.
        Intent intent = new Intent(getContext(), ChangeOrderReasonActivity.class);
        intent.putExtra("shippingId", orderId);
        startActivity(intent);
    }

    /**
     * Sends order_id and reason to the given endpoint. If the body cannot be built, the JSON
     * exception is only printed and the request goes out with whatever fields were put.
     */
    private void requestCancelOrder(String api, final String order_id, String reason) {
        JSONObject object = new JSONObject();
        try {
            object.put("order_id", order_id);
            object.put("reason", reason);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Call<StaffResponse> call = HttpUtils.requestData(api, object.toString());
        call.enqueue(new Callback<StaffResponse>() {
            @Override
            public void onResponse(Call<StaffResponse> call, Response<StaffResponse> response) {
                try {
                    StaffResponse staffResponse = response.body();
                    // An error value of "0" means success. A null body throws here, and the catch
                    // below shows the error toast.
                    if (staffResponse.error.equals("0")) {
                        // Both tags are posted with an empty message, so this fragment's own
                        // pendingChanged handler shows no snackbar but still refreshes.
                        EventBus.getDefault().post("", "pending_changed");
                        EventBus.getDefault().post("", "complete_changed");
                        SnackUtils.show(waitReceivingList, getString(R.string.取消成功), null);
                        refreshLayout.startRefresh();
                    } else {
                        SnackUtils.show(waitReceivingList, staffResponse.message, null);
                    }
                } catch (Exception e) {
                    ToastUtil.show(getActivity(), getString(R.string.出现异常));
                    Utils.saveCrashInfo2File(e);
                }
            }

            @Override
            public void onFailure(Call<StaffResponse> call, Throwable t) {
                SnackUtils.show(waitReceivingList, getString(R.string.网络出了点小问题), null);
            }
        });
    }

    private void initView() {
        runOrderAdapter = new RunOrderAdapter(getActivity());
        // Status 2 matches the status that requestData sends, so the adapter draws rows for this
        // same stage.
        runOrderAdapter.setmStatus(2);
        waitReceivingList.setAdapter(runOrderAdapter);

        runOrderAdapter.setChangeListener(new RunOrderAdapter.OnChangeListener() {
            @Override
            public void change(String type, int position) {
                // The position indexes the adapter's current data. Action types are distinct
                // strings, so at most one of the three separate if chains below acts on a call.
                item = runOrderAdapter.getDatas().get(position);
                if ("hasInStore".equals(type)) {
                    setChange("staff/waimai/order/toshop", item.order_id, "hasInStore");
                }
                if ("cancle".equals(type)) {
                    showCancelOrder(item.order_id);
                } else if ("send".equals(type)) {
                    if ("waimai".equals(item.from)) {
                        showDialog(getString(R.string.确定要开始送餐吗), item.order_id, "send");
                    } else {
                        showDialog(getString(R.string.确定要开始取货吗), item.order_id, "send");
                    }
                } else if ("send_complete".equals(type)) {
                    showDialog(getString(R.string.确定已经送达了吗), item.order_id, "send_complete");
                } else if ("run_to_do".equals(type)) {
                    // Example: from "paotui" with type "ele" gives the picked-up prompt, and
                    // confirming calls the paotui pei endpoint. A paotui type that is in none of
                    // these lists shows no dialog.
                    if (item.from.equals("paotui")) {
                        if ("song".equals(item.type) || "bang".equals(item.type) || "shop".equals(item.type) || "qu".equals(item.type) || "kuaidi".equals(item.type)) {
                            showDialog(getString(R.string.确定取货吗), item.order_id, "run_to_do");
                        } else if ("mai".equals(item.type)) {
                            showDialog(getString(R.string.确定取货吗), item.order_id, "run_to_do");
                        } else if ("ele".equals(item.type) || "meituan".equals(item.type) || "own".equals(item.type)) {
                            showDialog(getString(R.string.确定已取餐吗), item.order_id, "run_to_do");
                        }
                    } else {
                        showDialog(getString(R.string.确定要开始服务吗), item.order_id, "run_to_do");
                    }
                } else if ("run_done".equals(type)) {
                    // Every type except the three delivery groups gets the finished-service
                    // prompt; each branch confirms to the same paotui finished endpoint.
                    if ("song".equals(item.type)) {
                        showDialog(getString(R.string.确定已经送达了吗), item.order_id, "run_done");
                    } else if ("buy".equals(item.type)) {
                        showDialog(getString(R.string.确定已经送达了吗), item.order_id, "run_done");
                    } else if ("ele".equals(item.type) || "meituan".equals(item.type) || "own".equals(item.type)) {
                        showDialog(getString(R.string.确定已经送达了吗), item.order_id, "run_done");
                    } else {
                        showDialog(getString(R.string.确定已经完成服务了吗), item.order_id, "run_done");
                    }
                }
                if ("zhuanpai".equals(type)) {
                    showZhuanpaiDialog(item);
                } else if ("quxiao_zhuanpai".equals(type)) {
                    setChange("staff/waimai/order/cancel_transfer", item.order_id, "quxiao_zhuanpai");
                }
            }
        });

        waitReceivingList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Takeout orders open the takeout detail screen, and all others open the run-order
                // detail with a FragmentFrom marker; both receive status 2 and the order id.
                Items item = runOrderAdapter.getDatas().get(position);
                Intent intent = new Intent();
                if ("waimai".equals(item.from)) {
                    intent.setClass(getActivity(), TakeOutFoodOrderDetailActivity.class);
                    intent.putExtra("status", 2);
                } else {
                    intent.setClass(getActivity(), RunOrderDetailActivity.class);
                    intent.putExtra("status", 2);
                    intent.putExtra("FragmentFrom", "WaitPendingFragment");
                }
                intent.putExtra("order_id", item.order_id);
                startActivity(intent);
            }
        });

        //下拉刷新上拉加载上拉刷新的头部设置
        SinaRefreshView sinaRefreshView = new SinaRefreshView(getActivity());
        sinaRefreshView.setArrowResource(R.mipmap.arrow);
        // ARGB literal: fully opaque alpha followed by the RGB text color of the refresh header.
        sinaRefreshView.setTextColor(0xff745d5c);
        refreshLayout.setHeaderView(sinaRefreshView);
        LoadingView loadingView = new LoadingView(getActivity());
        //设置上拉加载自定义样式
        refreshLayout.setBottomView(loadingView);
        //下拉刷新和上拉加载监听
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(final TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                resetData();
            }

            @Override
            public void onLoadMore(final TwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
                // The page count goes up before the request is sent and is undone if the request
                // fails, so the next load-more asks for that page again.
                pageNum++;
                requestData("staff/paotui/order/index", pageNum);
            }
        });
        //自动加载
        refreshLayout.setAutoLoadMore(true);
    }

    private void showZhuanpaiDialog(Items item) {
        ZhuanpaiTypeDialog dialog = new ZhuanpaiTypeDialog(getContext());
        // The dialog reports the chosen option as an int type compared against the dialog's own
        // constant.
        dialog.setOnItemClickListener((type) -> {
            // Choosing a rider opens target selection for a transfer; any other choice goes to the
            // reason screen, just as a cancel does.
            if (type == ZhuanpaiTypeDialog.TYPE_CHOOSE_RIDER) {
                startActivity(SelectTargetActivity.buildIntent(getContext(), item.order_id));
            } else {
                Intent intent = new Intent(getContext(), ChangeOrderReasonActivity.class);
                intent.putExtra("shippingId", item.order_id);
                startActivity(intent);
            }
        });
        dialog.show();
    }


    /**
     * Body is {"page": page, "status": 2}. The final page argument, not the field, decides replace
     * or append, so a reply still handles the page it asked for even if pageNum has changed since.
     */
    public void requestData(String api, final int page) {
        JSONObject object = new JSONObject();
        try {
            object.put("page", page);
            object.put("status", 2);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpUtils.httpRequest(api, object.toString(), new HttpRequestCallback() {
            @Override
            public void onSuccess(StaffResponse staffResponse) {
                // The reply may come after onDestroyView has cleared the views.
                if (refreshLayout == null) {
                    return;
                }
                try {
                    // One callback serves both gestures, so both indicators are stopped whichever
                    // one started the request.
                    refreshLayout.finishRefreshing();
                    refreshLayout.finishLoadmore();
                    // Both empty panels are hidden first so a state left from an earlier reply
                    // does not stay on screen.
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
                    // Each count goes out under its own tag for other subscribers.
                    EventBus.getDefault().post(data.count_obj.getWait_qiang(), "tag_grab");
                    EventBus.getDefault().post(data.count_obj.getWait_pei(), "tag_give");
                    EventBus.getDefault().post(data.count_obj.getWait_complete(), "tag_complete");
                    // The total is compared as text. The panel appears over an empty list only
                    // when the server reports "0".
                    if (data.total_count.equals("0")) {
                        noData.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    ToastUtil.show(getActivity(), getString(R.string.出现异常));
                    Utils.saveCrashInfo2File(e);
                }
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                Logger.e("7");
                Logger.e(msg);
                // A failure posts "0" as the pending count.
                EventBus.getDefault().post("0", "pending_count");
                // Example: a load-more that raised pageNum from 2 to 3 and failed sets it back to
                // 2. A failed page 1 is left alone, so pageNum never drops below 1.
                if (page > 1) {
                    pageNum--;
                }
                if (refreshLayout == null) {
                    return;
                }
                refreshLayout.finishRefreshing();
                refreshLayout.finishLoadmore();
                // The no-net panel appears even when rows are already listed.
                noNet.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Sends only order_id to the given endpoint behind a global progress dialog. On success it
     * restarts the list refresh and shows a toast chosen by type; a type with no branch below only
     * refreshes.
     */
    public void setChange(String api, String order_id, final String type) {
        JSONObject object = new JSONObject();
        try {
            object.put("order_id", order_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String json = object.toString();
        CustomLoadingIndicatorDialog.showProgressDialog(getActivity());
        HttpUtils.httpRequest(api, json, new HttpRequestCallback() {
            @Override
            public void onSuccess(StaffResponse staffResponse) {
                // Dismissed before the view check so the progress dialog closes even when the
                // screen is gone.
                CustomLoadingIndicatorDialog.dismiss();
                // The user may have left the screen before the reply.
                if (refreshLayout == null) {
                    return;
                }
                refreshLayout.startRefresh();
                if ("receive".equals(type)) {
                    ToastUtil.show(getActivity(), R.string.接单成功);
                } else if ("send".equals(type)) {
                    ToastUtil.show(getActivity(), getString(R.string.开始取货));
                } else if ("send_complete".equals(type)) {
                    ToastUtil.show(getActivity(), R.string.完成配送);
                } else if ("run_do".equals(type)) {
                    ToastUtil.show(getActivity(), R.string.开始服务);
                } else if ("run_done".equals(type)) {
                    ToastUtil.show(getActivity(), R.string.完成服务);
                } else if ("hasInStore".equals(type)) {
                    ToastUtil.show(getActivity(), R.string.已到店);
                } else if ("jujie".equals(type)) {
                    ToastUtil.show(getContext(), R.string.拒接成功);
                } else if ("quxiao_zhuanpai".equals(type)) {
                    ToastUtil.show(getContext(), R.string.取消成功);
                }
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                // A failure only closes the progress dialog; nothing is shown and the list is not
                // refreshed.
                CustomLoadingIndicatorDialog.dismiss();
            }
        });
    }

    public void showSetMoneyDialog(final String orderId, final String type) {
        final SetMoneyDialog dialog = new SetMoneyDialog(getActivity());
        dialog.setNegativeButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The entered text is trimmed and sent as a string in jiesuan_price.
                String money = dialog.inputMoney.getText().toString().trim();
                setMoney("staff/paotui/order/setprice", orderId, money, type);
            }
        })
                .show();
    }

    /**
     * Success gives only a toast and does not refresh the list.
     */
    public void setMoney(String api, String order_id, String money, final String type) {
        JSONObject object = new JSONObject();
        try {
            object.put("order_id", order_id);
            object.put("jiesuan_price", money);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String json = object.toString();
        CustomLoadingIndicatorDialog.showProgressDialog(getActivity());
        HttpUtils.httpRequest(api, json, new HttpRequestCallback() {
            @Override
            public void onSuccess(StaffResponse staffResponse) {
                CustomLoadingIndicatorDialog.dismiss();
                ToastUtil.show(getActivity(), getString(R.string.设定总额成功));
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                CustomLoadingIndicatorDialog.dismiss();
            }
        });
    }

    public void showDialog(String title, final String orderId, final String type) {
        // The dialog's negative button is the confirm action here. Type picks the endpoint: send
        // and send_complete go to waimai pei and finshed, and run_to_do and run_done go to paotui
        // pei and finished. Any other type makes the button do nothing.
        new RejectReceivingDialog(getActivity())
                .setTitle(title)
                .setNegativeButton(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if ("send".equals(type)) {
                            setChange("staff/waimai/order/pei", orderId, "send");
                        } else if ("send_complete".equals(type)) {
                            setChange("staff/waimai/order/finshed", orderId, "send_complete");
                        } else if ("run_to_do".equals(type)) {
                            setChange("staff/paotui/order/pei", orderId, "run_to_do");
                        } else if ("run_done".equals(type)) {
                            setChange("staff/paotui/order/finished", orderId, "run_done");
                        }
                    }
                })
                .show();
    }

    @Subscriber(tag = "pending_changed")
    private void pendingChanged(String message) {
        if (!TextUtils.isEmpty(message))
            SnackUtils.show(waitReceivingList, message, null);
        if (refreshLayout != null) {
            refreshLayout.startRefresh();
        }
    }

    @Subscriber(tag = "network_connected")
    private void netWorkConnected(boolean isConnected) {
        if (isConnected) {
            if (refreshLayout != null) {
                refreshLayout.startRefresh();
            }
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // This nulls every bound view; callbacks from requests still in flight check
        // refreshLayout first.
        unbinder.unbind();
    }

    /**
     * Reached through the binder's debounced listeners. The tapped panel is hidden and then the
     * list reloads; an id outside the switch still reloads.
     */
    public void onViewClicked(View view) {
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
