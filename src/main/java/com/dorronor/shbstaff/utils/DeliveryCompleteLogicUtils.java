/*
 * Carries a delivery order from the rider's confirmation to the server. doDeliveryComplete shows a
 * confirm dialog, and confirming starts a single location fix and a loading spinner.
 * onLocationChanged then calls completeDelivery with the fix, or with Api.lat and Api.lng plus a
 * timestamp when the fix fails. The server may demand a forced completion, which is re-sent with
 * is_forced "1"; a failed request with mobile data on queues the order in the Hawk "cache_list"
 * instead. orderId, lat and lng are fields shared across these asynchronous steps, so a second
 * doDeliveryComplete before the fix arrives overwrites orderId.
 */
package com.dorronor.shbstaff.utils;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.dorronor.shbstaff.R;
import com.dorronor.shbstaff.adapter.RunOrderAdapter;
import com.dorronor.shbstaff.listener.HttpRequestCallback;
import com.dorronor.shbstaff.model.Api;
import com.dorronor.shbstaff.model.Items;
import com.dorronor.shbstaff.model.StaffResponse;
import com.dorronor.shbstaff.widget.BaseApplication;
import com.dorronor.shbstaff.widget.RejectReceivingDialog;
import com.orhanobut.hawk.Hawk;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;

public class DeliveryCompleteLogicUtils implements AMapLocationListener {
    private final Context context;
    Items item;

    public DeliveryCompleteLogicUtils(Context context) {
        this.context = context;
        initGaodeMap();
    }

    /**
     * In-memory copy of the offline queue, reloaded from Hawk before each change. Each map holds
     * cache_order_id, cache_is_forced, cache_lat, cache_lng and cache_time_lzd.
     */
    List<Map<String, String>> cache_list = new ArrayList<>();

    private String orderId;
    private String lat;
    private String lng;
    /**
     * overtime holds epoch seconds taken when the location fix fails and is sent as over_time;
     * cacheTime holds epoch seconds of the moment an order was queued offline.
     */
    private long overtime;
    private long cacheTime;
    RunOrderAdapter runOrderAdapter;

    /**
     * Used from the order list: the adapter and the item are kept so that an offline failure can
     * remove the row and record it in history.
     */
    public void doDeliveryComplete(String order_id, RunOrderAdapter runOrderAdapter, Items item) {
        this.runOrderAdapter = runOrderAdapter;
        this.item = item;
        new RejectReceivingDialog(context).setTitle(context.getString(R.string.确定已经送达了吗))
                .setNegativeButton((v) -> {
                    // Nothing is sent here; the request goes out from onLocationChanged once the
                    // fix arrives.
                    mlocationClient.startLocation();
                    CustomLoadingIndicatorDialog.showProgressDialog(context);
                }).show();
        // Set after show() but read only when the user confirms, so it is already in place when
        // the location callback uses it.
        this.orderId = order_id;
    }

    /**
     * This overload leaves runOrderAdapter and item unset: offline, only the cache entry is kept.
     */
    public void doDeliveryComplete(String order_id) {
        new RejectReceivingDialog(context).setTitle(context.getString(R.string.确定已经送达了吗))
                .setNegativeButton((v) -> {
                    mlocationClient.startLocation();
                    CustomLoadingIndicatorDialog.showProgressDialog(context);
                }).show();
        this.orderId = order_id;
    }


    /**
     * The orderId, lat and lng parameters shadow the fields, so the callback below caches the
     * values passed in rather than the fields.
     */
    public void completeDelivery(final String orderId, String is_forced, String lat, String lng, String over_time) {
        JSONObject object = new JSONObject();
        try {
            object.put("order_id", orderId);
            object.put("is_forced", is_forced);
            object.put("lat", lat);
            object.put("lng", lng);
            object.put("over_time", over_time);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpUtils.httpRequestOrder("staff/waimai/order/finshed", object.toString(),
                new HttpRequestCallback() {
                    @Override
                    public void onSuccess(StaffResponse response) {
                        CustomLoadingIndicatorDialog.dismiss();
                        // A data.is_forced of "1" leads to the force-complete dialog instead of
                        // finishing; any other value, including null, is treated as completed.
                        if ("1".equals(response.data.is_forced)) {
                            showForceCompleteDialog(response.data.order_id);
                        } else {
                            ToastUtil.show(context, R.string.完成配送);
                            // Posted with the tag complete_changed and an empty payload, here and
                            // again after offline caching.
                            EventBus.getDefault().post("", "complete_changed");
                            // A successful completion drops only this order from the offline
                            // cache list; the others still wait to be sent.
                            cache_list = Hawk.get("cache_list", new ArrayList<>());
                            cache_list.removeIf(map -> orderId.equals(map.get("cache_order_id")));
                            Hawk.put("cache_list", cache_list);
                        }
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        CustomLoadingIndicatorDialog.dismiss();
                        // Only code -1 gets offline handling; every other failure just closes the
                        // spinner.
                        if (code == -1) {
                            //数据流量未打开
                            if (!Utils.getMobileDataState(context, null)) {
                                System.out.println("数据流量已关闭");
                                // With mobile data off, the order is neither cached nor removed
                                // from the list.
                                return;
                            }
                            //数据流量已打开
                            else {
                                // Hawk returns null when the key was never stored, hence the
                                // fallback to a new list.
                                cache_list = Hawk.get("cache_list");
                                if (cache_list == null) {
                                    cache_list = new ArrayList<>();
                                }
                                Log.d("test", "" + cache_list.size());
                                Map<String, String> map = new HashMap<>();
                                map.put("cache_order_id", orderId);
                                // Queued entries always carry is_forced "1", whatever value this
                                // request was sent with.
                                map.put("cache_is_forced", "1");
                                map.put("cache_lat", lat);
                                map.put("cache_lng", lng);

                                //                                设置成中国时间
                                SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");//设置日期格式
                                // Formatting the current time in GMT+08 and parsing it back with
                                // the same formatter gives the same instant cut to whole seconds;
                                // for example, 1700000000750 ms becomes 1700000000000, and
                                // dividing by 1000 gives 1700000000 epoch seconds. If parsing
                                // fails, cacheTime keeps its previous value.
                                df.setTimeZone(TimeZone.getTimeZone("GMT+08"));
                                String time = df.format(new Date());
                                long currentTime = 0;
                                try {
                                    currentTime = df.parse(time).getTime();
                                    cacheTime = currentTime / 1000;//这样共有多少  秒   也就是时间戳
                                    Log.v("shijian", String.valueOf(overtime));
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                                map.put("cache_time_lzd", String.valueOf(cacheTime));


//                                存数据
                                cache_list.add(map);
                                Hawk.put("cache_list", cache_list);
                                EventBus.getDefault().post("", "complete_changed");

                                // From the detail screen there is no list row to drop or mark.
                                if (runOrderAdapter != null) {
                                    //订单 直接在界面消失
                                    runOrderAdapter.getDatas().remove(item);
                                    // Redraws after the item is removed locally, before the server
                                    // has recorded the completion.
                                    runOrderAdapter.notifyDataSetChanged();
                                    //增加是否同步标记
                                    List<Items> items = Hawk.get("history_order", new ArrayList<>());
                                    // is_sync marks the history entry as still waiting for upload.
                                    item.is_sync = true;
                                    items.add(item);
                                    Hawk.put("history_order", items);
                                }

                                Toast.makeText(BaseApplication.context, "当前无网络，已将送达信息存在本地", Toast.LENGTH_SHORT).show();
                                return;
                            }
                        }
                    }
                });
    }

    private void showForceCompleteDialog(final String orderId) {
        new RejectReceivingDialog(context).setTitle(context.getString(R.string.当前距用户较远))
                .setNegativeButton(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Re-sends with is_forced "1" using the lat and lng fields, which only a
                        // successful fix sets; after a fallback they hold an earlier fix or null.
                        completeDelivery(orderId, "1", lat, lng, "0");
                    }
                }).show();
    }

    private AMapLocationClient mlocationClient;
    private AMapLocationClientOption mLocationOption;

    private void initGaodeMap() {
        //定位初始化
        mlocationClient = new AMapLocationClient(context);
        mLocationOption = new AMapLocationClientOption();
        //设置定位监听
        mlocationClient.setLocationListener(this);
        //设置定位模式为高精度模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //设置为单次定位
        mLocationOption.setOnceLocationLatest(true);
        //关闭地址获取
        mLocationOption.setNeedAddress(false);
        //设置定位参数
        mlocationClient.setLocationOption(mLocationOption);
    }


    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // Stopped before handling the result, so no further fixes arrive for this order.
        mlocationClient.stopLocation();
        if (null != aMapLocation) {
            if (aMapLocation.getErrorCode() == 0) {
                lat = String.valueOf(aMapLocation.getLatitude());
                lng = String.valueOf(aMapLocation.getLongitude());
                completeDelivery(orderId, "0", lat, lng, "0");
            } else {
                AMapErrorCode.getResult(aMapLocation.getErrorCode());

//                设置成中国时间
                SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");//设置日期格式
                df.setTimeZone(TimeZone.getTimeZone("GMT+08"));
                String time = df.format(new Date());
                long currentTime = 0;
                try {
                    currentTime = df.parse(time).getTime();
                    overtime= currentTime / 1000;//这样共有多少  秒   也就是时间戳
                    Log.v("shijian", String.valueOf(overtime));
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                // On a failed fix the request uses the last position held in Api and a non-zero
                // over_time, while a successful fix always sends "0".
                completeDelivery(orderId, "0", Api.lat + "", Api.lng + "", String.valueOf(overtime));

                //定位失败:
                //errCode等于0代表定位成功，其他的为定位失败
                Log.e("AmapError", "location Error, ErrCode:"
                        + aMapLocation.getErrorCode() + ", errInfo:"
                        + aMapLocation.getErrorInfo());
                // The spinner closes here while completeDelivery is still running; the later
                // dismiss in its callbacks does nothing, because dismiss() ignores a dialog that
                // is already closed.
                CustomLoadingIndicatorDialog.dismiss();
            }
        } else {
            // A null location sends nothing, and the user sees a failure toast.
            ToastUtil.show(context, R.string.定位失败);
            CustomLoadingIndicatorDialog.dismiss();
        }
    }
}
