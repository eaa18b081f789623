/*
 * Shows a paged list of orders fetched from "staff/paotui/order/index" with status 3: a pull-down
 * reloads page 1 and reaching the bottom appends the next page. Every reload goes through the
 * refresh listener set in initView, started by startRefresh from resume, network reconnection,
 * "complete_changed" events, placeholder taps and successful order changes. Each fetch posts a
 * count under "tag_complete" and switches the no-data and no-network placeholders. Adapter
 * callbacks open confirmation or price dialogs whose buttons send order changes to the server, and
 * row taps open a detail screen. Views are bound in onCreateView and nulled in onDestroyView,
 * while EventBus stays registered until onDestroy, which is why callbacks check refreshLayout for
 * null.
 */
package com.dorronor.shbstaff.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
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
import com.dorronor.shbstaff.utils.CustomLoadingIndicatorDialog;
import com.dorronor.shbstaff.utils.DeliveryCompleteLogicUtils;
import com.dorronor.shbstaff.utils.HttpUtils;
import com.dorronor.shbstaff.utils.SnackUtils;
import com.dorronor.shbstaff.utils.ToastUtil;
import com.dorronor.shbstaff.utils.Utils;
import com.dorronor.shbstaff.widget.RejectReceivingDialog;
import com.dorronor.shbstaff.widget.SetMoneyDialog;
import com.lcodecore.tkrefreshlayout.Footer.LoadingView;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.header.SinaRefreshView;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class OrderCompleteFragment extends CustomerBaseFragment {

    ListView waitReceivingList;
    LinearLayout noData;
    LinearLayout noNet;
    TwinklingRefreshLayout refreshLayout;
    View view;
    RunOrderAdapter runOrderAdapter;
    /**
     * Holds the order picked by the latest adapter callback; row taps use their own local instead.
     */
    Items item;
    /**
     * This is the page that will be requested next. onLoadMore raises it before the request and
     * resetData sets it back to 1. A failed load-more rolls it back, so the following load-more
     * asks for the same page again.
     */
    int pageNum = 1;

    /**
     * Becomes true on the first onResume; lazyLoad refuses to load before then.
     */
    private boolean isPrepared = false;
    private Unbinder unbinder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_order, null);
        // Binding must happen before initView, which uses the bound list and refresh layout.
        unbinder = ButterKnife.bind(this, view);
        // Registration outlives the views: it is only undone in onDestroy, so subscriber methods
        // can run after onDestroyView has nulled the fields.
        EventBus.getDefault().register(this);
        initView();
        return view;
    }

    /**
     * Going back to page 1 makes the success callback replace the adapter data instead of
     * appending to it.
     */
    private void resetData() {
        pageNum = 1;
        requestData("staff/paotui/order/index", pageNum);
    }

    @Override
    protected void lazyLoad() {
        // Needs both the inherited isVisible flag and a completed onResume; startRefresh then
        // drives the refresh listener, which calls resetData.
        if (!isVisible || !isPrepared) {
            return;
        }
        refreshLayout.startRefresh();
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

    private void initView() {
        runOrderAdapter = new RunOrderAdapter(getActivity());
        // The same status value 3 is sent in every list request by requestData.
        runOrderAdapter.setmStatus(3);
        waitReceivingList.setAdapter(runOrderAdapter);
        runOrderAdapter.setChangeListener(new RunOrderAdapter.OnChangeListener() {
            @Override
            public void change(String type, int position) {
                // The position indexes the adapter's current data, so it must match the list the
                // adapter is showing.
                item = runOrderAdapter.getDatas().get(position);
                Log.e("run_done", "change: "+type );
                Log.e("run_done", "item: "+item.type );
                if ("send_complete".equals(type)) {
                    // Delivery completion from the list goes through DeliveryCompleteLogicUtils,
                    // not through this fragment's completeDelivery.
                    new DeliveryCompleteLogicUtils(getContext()).doDeliveryComplete(item.order_id, runOrderAdapter, item);
                } else if ("run_done".equals(type)) {
                    // Every branch here asks for "run_done"; only the dialog title changes: song,
                    // mai, ele, meituan and own share one title, paidui, chongwu and seat share a
                    // second, and any other type gets a third.
                    if ("song".equals(item.type)) {
                        showDialog(getString(R.string.确定已经送达了吗), item.order_id, "run_done");
                    } else if("mai".equals(item.type)){
                        showDialog(getString(R.string.确定已经送达了吗), item.order_id, "run_done");
                    } else if ("paidui".equals(item.type)) {
                        showDialog(getString(R.string.确定已经结束了吗), item.order_id, "run_done");

                    } else if ("chongwu".equals(item.type)) {
                        showDialog(getString(R.string.确定已经结束了吗), item.order_id, "run_done");

                    } else if ("seat".equals(item.type)) {
                        showDialog(getString(R.string.确定已经结束了吗), item.order_id, "run_done");

                    } else if ("ele".equals(item.type)||"meituan".equals(item.type)||"own".equals(item.type)){
                        showDialog(getString(R.string.确定已经送达了吗), item.order_id, "run_done");
                    } else {
                        showDialog(getString(R.string.确定已经完成服务了吗), item.order_id, "run_done");
                    }
                }
                else if  ("run_set_money".equals(type)) {
                    // Opens the price dialog; the entered amount is sent by setMoney.
                    showSetMoneyDialog(item.order_id, "run_set_money");

                }
            }
        });
        // The lambda parameters and the local item shadow the fragment's view and item fields.
        waitReceivingList.setOnItemClickListener((parent, view, position, id) -> {
            Items item = runOrderAdapter.getDatas().get(position);
            Intent intent = new Intent();
            //判断是外卖还是跑腿
            if ("waimai".equals(item.from)) {//外卖
                intent.setClass(getActivity(), TakeOutFoodOrderDetailActivity.class);
            } else {//跑腿
                intent.setClass(getActivity(), RunOrderDetailActivity.class);
                // Only the non-waimai detail screen receives the "FragmentFrom" extra; both
                // receive order_id.
                intent.putExtra("FragmentFrom", "OrderCompleteFragment");
            }
            intent.putExtra("order_id", item.order_id);
            startActivity(intent);
        });
        SinaRefreshView headerView = new SinaRefreshView(getActivity());
        headerView.setArrowResource(R.mipmap.arrow);
        headerView.setTextColor(0xff745D5C);
        refreshLayout.setHeaderView(headerView);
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
                // The page is raised before the request, so the callback sees the new number;
                // onFailure lowers it again when the request fails.
                pageNum += 1;
                requestData("staff/paotui/order/index", pageNum);
            }
        });
        // Loading more starts by itself when the list reaches the bottom, without a pull-up
        // gesture.
        refreshLayout.setAutoLoadMore(true);
    }

    /**
     * Sends {"page": page, "status": 3}. Page 1 replaces the adapter data and higher pages append
     * to it. Example: with pages 1 and 2 loaded, pageNum is 2; reaching the bottom raises it to 3
     * and asks for page 3, and if that fails it drops back to 2, so the next load-more asks for
     * page 3 again.
     */
    public void requestData(String api, final int page) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("page", page);
            jsonObject.put("status", 3);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpUtils.httpRequest(api, jsonObject.toString(), new HttpRequestCallback() {
            @Override
            public void onSuccess(StaffResponse resp) {
                // The reply may come after onDestroyView has cleared the views.
                if (refreshLayout == null) {
                    return;
                }
                try {
                    // Both animations are finished because the callback cannot tell whether a
                    // refresh or a load-more started the request.
                    refreshLayout.finishRefreshing();
                    refreshLayout.finishLoadmore();
                    noNet.setVisibility(View.GONE);
                    noData.setVisibility(View.GONE);
                    Data datas = resp.data;
                    if (page == 1) {
                        runOrderAdapter.setDatas(datas.items);
                        runOrderAdapter.notifyDataSetChanged();
                    } else {
                        runOrderAdapter.appendDatas(datas.items);
                        runOrderAdapter.notifyDataSetChanged();
                    }
                    // Posts the server's wait_complete count under "tag_complete" on every
                    // success; onFailure posts "0" under the same tag.
                    EventBus.getDefault().post(datas.count_obj.getWait_complete(), "tag_complete");
                    // total_count arrives as a string, and only an exact "0" shows the no-data
                    // placeholder over the list.
                    if (datas.total_count.equals("0")) {
                        noData.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    // Any exception while reading the reply or updating the list, for example a
                    // missing data object, ends here with a toast and a saved crash report instead
                    // of a crash.
                    ToastUtil.show(getActivity(), getString(R.string.出现异常));
                    Utils.saveCrashInfo2File(e);
                }
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                // The count is posted before the null check, so it is reset even when the views
                // are gone.
                EventBus.getDefault().post("0", "tag_complete");
                // A failed load-more is asked for again by the next one.
                if (page > 1) {
                    pageNum--;
                }
                if (refreshLayout == null) {
                    return;
                }
                refreshLayout.finishRefreshing();
                refreshLayout.finishLoadmore();
                noNet.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Sends only the order id to the given endpoint, showing a progress dialog that both callbacks
     * dismiss. On success it reloads the list and shows a toast chosen by type; a type matching no
     * branch shows no toast.
     */
    public void setChange(String api, final String orderId, final String type) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("order_id", orderId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String jsonRoot = jsonObject.toString();
        CustomLoadingIndicatorDialog.showProgressDialog(getActivity());
        HttpUtils.httpRequest(api, jsonRoot, new HttpRequestCallback() {
            @Override
            public void onSuccess(StaffResponse resp) {
                CustomLoadingIndicatorDialog.dismiss();
                // The user may have left the screen before the reply.
                if (refreshLayout == null) {
                    return;
                }
                refreshLayout.startRefresh();
                if ("receive".equals(type)) {
                    ToastUtil.show(getActivity(), R.string.接单成功);
                } else if ("send".equals(type)) {
                    ToastUtil.show(getActivity(), R.string.开始配送);
                } else if ("send_complete".equals(type)) {
                    ToastUtil.show(getActivity(), R.string.完成配送);
                } else if ("run_do".equals(type)) {
                    ToastUtil.show(getActivity(), R.string.开始服务);
                }else if ("run_done".equals(type)) {
                    ToastUtil.show(getActivity(), R.string.完成服务);
                }
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                CustomLoadingIndicatorDialog.dismiss();
            }
        });
    }

    /**
     * The confirm button is attached through setNegativeButton; it reads the trimmed text of the
     * dialog's input and sends it as the price, even when that text is empty.
     */
    public void showSetMoneyDialog(final String orderId, final String type) {
        final SetMoneyDialog dialog = new SetMoneyDialog(getActivity());
        dialog.setNegativeButton(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String price = dialog.inputMoney.getText().toString().trim();
                        setMoney( "staff/paotui/order/setprice", orderId, price, type);
                    }
                }).show();


    }

    /**
     * Posts the order id and the amount as "jiesuan_price". Unlike setChange, success only shows a
     * toast and does not reload the list.
     */
    public void setMoney(String api, String order_id, String money, final String type) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("order_id", order_id);
            jsonObject.put("jiesuan_price", money);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String jsonRoot = jsonObject.toString();
        CustomLoadingIndicatorDialog.showProgressDialog(getActivity());
        HttpUtils.httpRequest(api, jsonRoot, new HttpRequestCallback() {
            @Override
            public void onSuccess(StaffResponse resp) {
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
        Log.e("run_done", "type.type: "+type );
        new RejectReceivingDialog(getActivity()).setTitle(title)
                .setNegativeButton(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if ("run_to_do".equals(type)) {
                            setChange("staff/paotui/order/startwork", orderId, "run_to_do");
                        } else if ("run_done".equals(type)) {
                            setChange("staff/paotui/order/finished", orderId, "run_done");
                        } else if ("send_complete".equals(type)) {
                            completeDelivery(orderId, "0");
                        }
                    }
                }).show();
    }

    /**
     * 完成配送
     *
     * @param orderId
     */
    private void completeDelivery(String orderId, String isForced) {
        // Sends the order id, the forced flag and the coordinates held in Api.lat and Api.lng to
        // the waimai completion endpoint.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("order_id", orderId);
            jsonObject.put("is_forced", isForced);
            jsonObject.put("lat", Api.lat);
            jsonObject.put("lng", Api.lng);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String jsonRoot = jsonObject.toString();
        CustomLoadingIndicatorDialog.showProgressDialog(getActivity());
        HttpUtils.httpRequest("staff/waimai/order/finshed", jsonRoot, new HttpRequestCallback() {
            @Override
            public void onSuccess(StaffResponse resp) {
                CustomLoadingIndicatorDialog.dismiss();
                refreshLayout.startRefresh();
                // When the server answers with is_forced "1", the order is not finished yet and
                // the user is asked to force it; confirming calls this method again with "1". Any
                // other answer shows the completion toast.
                if ("1".equals(resp.data.is_forced)) {
                    showForceCompleteDialog(resp.data.order_id);
                } else {
                    ToastUtil.show(getActivity(), R.string.完成配送);
                }

            }

            @Override
            public void onFailure(int errorCode, String msg) {
                CustomLoadingIndicatorDialog.dismiss();
            }
        });
    }

    /**
     * Confirming repeats the completion request for the order id from the server reply, this time
     * with is_forced "1".
     */
    private void showForceCompleteDialog(final String orderId) {
        new RejectReceivingDialog(getActivity()).setTitle(getString(R.string.当前距用户较远))
                .setNegativeButton(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                completeDelivery(orderId, "1");
                            }
                        }).show();
    }

    @Subscriber(tag = "network_connected")
    private void netWorkConnected(boolean isConnected) {
        // Only a reconnect triggers a reload; a lost connection is ignored, so the placeholders
        // keep their last state.
        if (isConnected) {
            if (refreshLayout != null) {
                refreshLayout.startRefresh();
            }
        }
    }

    @Subscriber(tag = "complete_changed")
    private void orderChanged(String hint) {
        // A non-empty hint is shown in a snackbar anchored on the list before the reload.
        if (!TextUtils.isEmpty(hint)) {
            SnackUtils.show(waitReceivingList, hint, null);
        }
        if (refreshLayout != null) {
            refreshLayout.startRefresh();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound fields that the callbacks check with refreshLayout == null; a second
        // unbind on the same unbinder would throw.
        unbinder.unbind();
    }

    /**
     * Tapping either placeholder hides it and reloads. A failed reload brings noNet back.
     */
    public void onViewClicked(View view) {
        // Only the two placeholder ids hide a view; any other view just reloads.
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
