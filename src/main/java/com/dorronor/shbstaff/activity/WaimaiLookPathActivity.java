/*
 * Shows a route map for one order, together with the pickup and delivery points of related orders
 * fetched from the server. init reads the current order, its status, type and endpoints from the
 * intent extras, then sets up the map with this activity as its location source. The map starts
 * the location client through activate. Each successful fix in onLocationChanged clears the map,
 * fills the header texts, calls requestAllRoute and stops locating, so one fix drives one pass.
 * The response goes to setMarkers, which draws lines, asks for an asynchronous ride route for this
 * order and places labelled markers; onRideRouteSearched draws that route. The sheet opened from
 * iv_go passes one endpoint to an external map app, chosen by order type and status.
 */
package com.dorronor.shbstaff.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RidePath;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.dorronor.shbstaff.R;
import com.dorronor.shbstaff.listener.HttpRequestCallback;
import com.dorronor.shbstaff.model.Items;
import com.dorronor.shbstaff.model.StaffResponse;
import com.dorronor.shbstaff.overlay.RideRouteOverlay;
import com.dorronor.shbstaff.utils.AMapUtil;
import com.dorronor.shbstaff.utils.HttpUtils;
import com.dorronor.shbstaff.utils.SnackUtils;
import com.dorronor.shbstaff.utils.ToastUtil;
import com.dorronor.shbstaff.utils.Utils;
import com.orhanobut.logger.Logger;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class WaimaiLookPathActivity extends BaseActivity implements RouteSearch.OnRouteSearchListener, View.OnClickListener, AMapLocationListener,
        LocationSource, AMap.OnCameraChangeListener {
    ImageView titleBack;
    TextView tvShopName;
    TextView tvAdder;
    private Context mContext;
    private MapView mapView;
    private AMap aMap;
    private String addr;
    /**
     * The line colour chosen for the order currently being drawn in setMarkers.
     */
    private int color_temp;
    private double endLat;
    private double endLng;
    private RouteSearch.FromAndTo fromAndTo;
    private LatLonPoint mEndPoint;
    private LatLonPoint mOEndPoint;
    private MyLocationStyle myLocationStyle;
    LocationSource.OnLocationChangedListener mListener;
    AMapLocationClient mlocationClient;
    public AMapLocationClientOption mLocationOption = null;
    /**
     * This starts as "-1", but init overwrites it with the "order_status" extra, which can be
     * null; every comparison is written as "3".equals(orderStatus), so a null status matches
     * nothing.
     */
    String orderStatus = "-1";
    String orderId = "-1";
    private RouteSearch.FromAndTo myAndFrom;
    boolean useMoveToLocationWithMapMode = true;
    private ProgressDialog progDialog = null;// 搜索时进度条
    private int ROUTE_TYPE_RIDE = 4;
    private RouteSearch mRouteSearch;
    private RideRouteResult mRideRouteResult;
    private String staff_id;
    private String order_id;
    private String order_type;
    private String PAOTUI = "paotui";
    private String WAIMAI = "waimai";
    private String o_addr;
    private double oEndLat;
    private double oEndLng;
    /**
     * The opaque colour used for the ride route of this screen's own order.
     */
    private int color_deliver = Color.argb(255, 255, 102, 0);
    /**
     * The grey colour used for the straight dashed lines of every other order.
     */
    private int color_undeliver = Color.argb(255, 185, 181, 178);
    private boolean isDottedLine = false;//设置是否是虚线
    /**
     * Index 0 backs the first navigation button and index 1 the second; the install checks in
     * showDialog use these package names.
     */
    public static String[] mapPaks = {"com.autonavi.minimap", "com.baidu.BaiduMap"};
    /**
     * Stays 0 until setMarkers finds this screen's order with complete coordinates; while both
     * stay 0, the camera falls back to the location fix.
     */
    private double locationLng = 0;
    private double locationLat = 0;
    /**
     * Set on each successful fix in onLocationChanged. It is read as the camera fallback in
     * setMarkers and as the start point for the second map app.
     */
    private LatLonPoint point;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The flag is set before setContentView, so the layout is laid out fullscreen from the
        // start.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_house_look_path);
        // This fills titleBack, tvShopName and tvAdder, which onLocationChanged and the request
        // callbacks write to.
        ButterKnife.bind(this);
        mContext = this;
        mapView = findViewById(R.id.map);
        // The MapView must receive onCreate before getMap is called in init; the other lifecycle
        // overrides forward their events for the same reason.
        mapView.onCreate(savedInstanceState);
        init();
    }

    private void init() {
        // Any extra that is absent leaves a string field null, while a coordinate falls back to
        // -1.
        orderStatus = getIntent().getStringExtra("order_status");
        o_addr = getIntent().getStringExtra("o_addr");
        addr = getIntent().getStringExtra("addr");
        staff_id = getIntent().getStringExtra("staff_id");
        order_id = getIntent().getStringExtra("order_id");
        order_type = getIntent().getStringExtra("type");
        endLat = getIntent().getDoubleExtra("lat", -1);
        endLng = getIntent().getDoubleExtra("lng", -1);
        oEndLat = getIntent().getDoubleExtra("o_lat", -1);
        oEndLng = getIntent().getDoubleExtra("o_lng", -1);
        Logger.e("orderStatus=" + orderStatus + ",staff_id=" + staff_id + ",order_type=" + order_type +
                ",o_addr=" + o_addr + ",addr=" + addr + ",endLat=" + endLat + ",endLng=" + endLng
                + ",oEndLat=" + oEndLat + ",oEndLng=" + oEndLng);
        // The delivery point is always built, but the pickup point only when both pickup
        // coordinates are nonzero; otherwise mOEndPoint stays null, and the pickup-based
        // navigation branches read it.
        mEndPoint = getLatLonPoint(endLat, endLng);
        if (oEndLat != 0 && oEndLng != 0) {
            mOEndPoint = getLatLonPoint(oEndLat, oEndLng);
        }

        // aMap is null on the first pass, so the location source, UI controls and location style
        // are configured once per map.
        if (aMap == null) {
            aMap = mapView.getMap();
            // With a location source set and my-location enabled, the map calls activate, which
            // starts the location client that feeds onLocationChanged.
            aMap.setLocationSource(this);
            aMap.getUiSettings().setMyLocationButtonEnabled(false);
            aMap.getUiSettings().setZoomControlsEnabled(false);
            aMap.setMyLocationEnabled(true);
            //自定义系统定位小蓝点
            myLocationStyle = new MyLocationStyle();
            // The location marker rotates with the device heading, and the accuracy circle is made
            // invisible through transparent stroke and fill.
            myLocationStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_LOCATION_ROTATE);
            myLocationStyle.strokeColor(Color.TRANSPARENT);//设置圆形的边框颜色
            myLocationStyle.radiusFillColor(Color.TRANSPARENT);//设置圆形的填充颜色
            aMap.setMyLocationStyle(myLocationStyle);
        }
        aMap.clear();
        // One RouteSearch instance is reused by every searchRoute call, and its results come back
        // to onRideRouteSearched.
        mRouteSearch = new RouteSearch(this);
        mRouteSearch.setRouteSearchListener(this);
    }

    /**
     * Posts {"order_id": order_id} to the given relative url; JSONObject.put with a String key
     * only throws for a null key, so the catch is not reached here.
     */
    private void requestAllRoute(final String url) {
        JSONObject params = new JSONObject();
        try {
            params.put("order_id", order_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpUtils.httpRequest(url, params.toString(), new HttpRequestCallback() {
            @Override
            public void onSuccess(StaffResponse result) {
                try {
                    // An error of "0" means the items can be drawn; any other value shows the
                    // server's message in a snackbar anchored on tvShopName.
                    if (result.error.equals("0")) {
                        List<Items> item = result.data.items;
                        setMarkers(item);
                    } else {
                        SnackUtils.show(tvShopName, result.message, null);
                    }
                } catch (Exception e) {
                    ToastUtil.show(getApplicationContext(), getString(R.string.出现异常));
                    Utils.saveCrashInfo2File(e);
                }
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                SnackUtils.show(tvShopName, getString(R.string.网络出了点小问题), null);
            }
        });
    }

    /**
     * For each item, a complete pickup and delivery pair is connected, then the item's points are
     * collected. Collecting into maps keyed by position means that when two items share an equal
     * position, the later item's label replaces the earlier one and only one marker is drawn
     * there. All delivery markers are then added, then all pickup markers, and the camera moves
     * last.
     */
    public void setMarkers(List<Items> item) {
        HashMap<LatLng, String> pickupMarkers = new HashMap<>();
        HashMap<LatLng, String> deliveryMarkers = new HashMap<>();
        for (int i = 0; i < item.size(); i++) {
            Items items = item.get(i);
            LatLng pickupLatLng = setLatLng(items.o_lat, items.o_lng);//取
            LatLng deliveryLatLng = setLatLng(items.lat, items.lng);//送
            // Only an order whose pickup and delivery points both have nonzero coordinates gets a
            // line.
            if (items.o_lat != 0 && items.o_lng != 0 && items.lat != 0 && items.lng != 0) {
                // This screen's order gets the coloured solid style and an asynchronous ride
                // route; it also records its pickup point as the camera target. Every other order
                // gets an immediate straight dashed grey line from pickup to delivery, 15 pixels
                // wide.
                if (items.order_id.equals(order_id)) {
                    color_temp = color_deliver;
                    isDottedLine = false;
                    locationLat = items.o_lat;
                    locationLng = items.o_lng;
                    // The route search is asynchronous, so the route is drawn later in
                    // onRideRouteSearched, normally after changeCamera below has started.
                    searchRoute(new LatLonPoint(items.o_lat, items.o_lng), new LatLonPoint(items.lat, items.lng));
                } else {
                    color_temp = color_undeliver;
                    isDottedLine = true;
                    aMap.addPolyline(new PolylineOptions().add(pickupLatLng, deliveryLatLng)
                            .width(15).setDottedLine(isDottedLine).color(color_temp));
                }
            }
            //去程地图marker点
            pickupMarkers.put(setLatLng(items.o_lat, items.o_lng), items.day_num_label);
            //送程地图marker点
            deliveryMarkers.put(setLatLng(items.lat, items.lng), items.day_num_label);
        }
        //送程地图marker点
        for (Map.Entry<LatLng, String> entrys : deliveryMarkers.entrySet()) {
            setMarkerView(entrys.getKey(), R.mipmap.icon_song, entrys.getValue());
        }
        //去程地图marker点
        for (Map.Entry<LatLng, String> entryqs : pickupMarkers.entrySet()) {
            setMarkerView(entryqs.getKey(), R.mipmap.icon_qu, entryqs.getValue());
        }
        if (locationLat == 0 && locationLng == 0) {
            // This branch is taken when no item matched this order with complete coordinates. For
            // example, if this order came back with lat 0, locationLat and locationLng stay 0 and
            // the camera centres on the device fix in point.
            changeCamera(point.getLatitude(), point.getLongitude());
        } else {
            changeCamera(locationLat, locationLng);
        }

    }

    private void searchRoute(LatLonPoint mStartPoint, LatLonPoint mEndPoint) {
        // A ride query from pickup to delivery, using the default ride mode.
        RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(mStartPoint, mEndPoint);
        RouteSearch.RideRouteQuery query = new RouteSearch.RideRouteQuery(
                fromAndTo);
        mRouteSearch.calculateRideRouteAsyn(query);
    }

    private LatLng setLatLng(double lat, double lng) {
        return new LatLng(lat, lng);
    }

    public LatLonPoint getLatLonPoint(double lat, double lng) {
        return new LatLonPoint(lat, lng);
    }


    @Override
    public void initView() {

    }

    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        if (mListener != null && amapLocation != null) {
            // Only a fix with error code 0 is used; a failed fix is logged with its code and info,
            // and the map is left unchanged.
            if (amapLocation != null && amapLocation.getErrorCode() == 0) {
                // Clearing removes everything drawn for the previous fix, including lines, markers
                // and route, so a manual relocate redraws from scratch.
                aMap.clear();
                point = new LatLonPoint(amapLocation.getLatitude(), amapLocation.getLongitude());
                setMarker(point, R.mipmap.icon_map, null);
                aMap.setOnCameraChangeListener(this);
                String address = amapLocation.getAddress();
                String street = amapLocation.getStreet();
                String aoiName = amapLocation.getAoiName();
                // The area-of-interest name is shown when present; otherwise the street name is
                // shown.
                if (TextUtils.isEmpty(aoiName)) {
                    tvShopName.setText(street);
                } else {
                    tvShopName.setText(aoiName);
                }
                tvAdder.setText(address);
                // Markers and lines are fetched only after a fix, because setMarkers may need
                // point for its camera fallback.
                requestAllRoute("staff/waimai/order/allroute");
                // Locating stops after the first good fix, so each startLocation, whether from
                // activate or iv_location, leads to exactly one server request and one redraw.
                mlocationClient.stopLocation();
            } else {
                String errText = "定位失败," + amapLocation.getErrorCode() + ": " + amapLocation.getErrorInfo();
                Log.e("errText", "onLocationChanged: " + errText);
            }
        }
    }

    /*地图状态改变*/
    @Override
    public void onCameraChange(CameraPosition cameraPosition) {
    }

    /*地图状态改变结束*/
    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
    }

    private void changeCamera(double lat, double lng) {
        // Centres on the given point at zoom 18, with a 30° tilt and a 30° bearing, and animates
        // there over 1000 ms.
        CameraUpdate mCameraUpdate = CameraUpdateFactory.newCameraPosition(new CameraPosition(
                setLatLng(lat, lng), 18F, 30f, 30f));
        aMap.animateCamera(mCameraUpdate, 1000, null);
    }

    /**
     * 添加取货点和终点marker
     */
    private void setfromandtoMarker() {
        // The pickup marker is added only when init built mOEndPoint, while the end marker is
        // always added.
        if (mOEndPoint != null) {
            setMarker(mOEndPoint, R.mipmap.amap_shop, null);
        }
        setMarker(mEndPoint, R.mipmap.amap_end, null);
    }

    /**
     * 往地图上添加marker
     */
    private void setMarker(LatLonPoint latlonPoint, int drawid, String snippet) {
        setMarker(AMapUtil.convertToLatLng(latlonPoint), drawid, snippet);
    }

    /**
     * 往地图上添加marker
     */
    private void setMarker(LatLng latlng, int drawid, String snippet) {

        // Markers are centred on their position through the 0.5, 0.5 anchor rather than pinned at
        // the bottom, and the user can drag them.
        aMap.addMarker(new MarkerOptions()
                .position(latlng)
                .icon(BitmapDescriptorFactory.fromResource(drawid))
                .snippet(snippet)
                //设置marker可拖拽
                .draggable(true)
                .anchor(0.5f, 0.5f));
    }

    /**
     * 往地图上添加marker
     */
    private void setMarkerView(LatLng latLng, int drawid, String snippet) {
        Log.e("setMarkerView", "setMarkerView: " + snippet + "--->latitude:" + latLng.latitude + "--->longitude:" + latLng.longitude);
        // The intent's exact coordinates are compared with ==, so a label is shown only on markers
        // at this order's own pickup or delivery point. For example, with o_lat 30.1 and o_lng
        // 120.2, an item at 30.1, 120.2 shows its day_num_label, while one at 30.1, 120.3 shows
        // only the icon.
        if (oEndLat == latLng.latitude && oEndLng == latLng.longitude) {
            aMap.addMarker(new MarkerOptions()
                    .position(latLng)
                    .icon(BitmapDescriptorFactory.fromView(
                            getMyView(snippet, drawid, true)))
                    .draggable(true)
                    .anchor(0.5f, 0.5f));
        } else if (endLat == latLng.latitude && endLng == latLng.longitude) {
            aMap.addMarker(new MarkerOptions()
                    .position(latLng)
                    .icon(BitmapDescriptorFactory.fromView(
                            getMyView(snippet, drawid, true)))
                    .draggable(true)
                    .anchor(0.5f, 0.5f));
        } else {
            aMap.addMarker(new MarkerOptions()
                    .position(latLng)
                    .icon(BitmapDescriptorFactory.fromView(
                            getMyView(snippet, drawid, false)))
                    .draggable(true)
                    .anchor(0.5f, 0.5f));
        }

    }

    protected View getMyView(String label, int iconId, boolean isShow) {
        // A fresh view is inflated for each marker, because BitmapDescriptorFactory.fromView turns
        // it into a bitmap, so later changes to the view would not reach the map.
        View mView = LayoutInflater.from(this).inflate(R.layout.layout_qu_marker, null);
        TextView markerText = mView.findViewById(R.id.tv_marker);
        ImageView markerIcon = mView.findViewById(R.id.iv_marker);
        // GONE rather than INVISIBLE, so a marker without a label keeps only the icon's size.
        if (isShow) markerText.setVisibility(View.VISIBLE);
        else {
            markerText.setVisibility(View.GONE);
        }
        markerText.setText(label);
        markerIcon.setImageResource(iconId);
        return mView;
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
        useMoveToLocationWithMapMode = true;
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
        // Releasing the location client on pause means that, after resuming, iv_location shows the
        // wait toast until the map calls activate again.
        deactivate();
        useMoveToLocationWithMapMode = false;
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }

    @Override
    public void onBusRouteSearched(BusRouteResult result, int errorCode) {

    }

    @Override
    public void onDriveRouteSearched(DriveRouteResult driveRouteResult, int errorCode) {
    }

    @Override
    public void onWalkRouteSearched(WalkRouteResult walkRouteResult, int errorCode) {

    }


    @Override
    public void onRideRouteSearched(RideRouteResult result, int errorCode) {
        // Any open progress dialog is dismissed before the result is checked, on both success and
        // failure paths.
        dismissProgressDialog();
        // Only code 1000 with at least one path draws a route; any other code, a null result or a
        // null path list shows no_result, and an empty path list shows nothing.
        if (errorCode == 1000) {
            if (result != null && result.getPaths() != null) {
                if (result.getPaths().size() > 0) {
                    mRideRouteResult = result;
                    // Only the first returned path is drawn.
                    final RidePath ridePath = mRideRouteResult.getPaths()
                            .get(0);
                    RideRouteOverlay rideRouteOverlay = new RideRouteOverlay(
                            this, aMap, ridePath,
                            mRideRouteResult.getStartPos(),
                            mRideRouteResult.getTargetPos());
                    rideRouteOverlay.removeFromMap();
                    // The overlay is drawn and the camera is then fitted to it, which re-frames
                    // the view that setMarkers chose.
                    rideRouteOverlay.addToMap();
                    rideRouteOverlay.zoomToSpan();

                    // Casting truncates; for example, a distance of 1234.6 becomes 1234. The
                    // formatted text is only logged.
                    int dis = (int) ridePath.getDistance();
                    int dur = (int) ridePath.getDuration();
                    String des = AMapUtil.getFriendlyTime(this, dur) + "(" + AMapUtil.getFriendlyLength(dis) + ")";
                    Logger.e("des" + des);
                } else if (result != null && result.getPaths() == null)

                {
                    ToastUtil.show(mContext, R.string.no_result);
                }

            } else {
                ToastUtil.show(mContext, R.string.no_result);
            }
        } else {
            ToastUtil.show(mContext, R.string.no_result);
        }
    }


    /**
     * 显示进度框
     */
    private void showProgressDialog() {
        // The dialog is created once and reused, and its style and message are applied again on
        // each show.
        if (progDialog == null)
            progDialog = new ProgressDialog(this);
        progDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progDialog.setIndeterminate(false);
        progDialog.setCancelable(true);
        progDialog.setMessage(getString(R.string.正在搜索));
        progDialog.show();
    }

    /**
     * 隐藏进度框
     */
    private void dismissProgressDialog() {
        if (progDialog != null) {
            progDialog.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_location:
                // mlocationClient is null before the first activate and after deactivate, so the
                // click then only shows a wait toast.
                if (mlocationClient != null) {
                    mlocationClient.startLocation();
                } else {
                    ToastUtil.show(mContext, R.string.请稍等);
                }
                break;
            case R.id.iv_go:
                showDialog();
                break;
            default:
                break;
        }
    }

    public void showDialog() {
        final BottomSheetDialog dialog = new BottomSheetDialog(mContext);
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.bottomsheet_navigation_dialog, null);
        TextView tv_gaode = inflate.findViewById(R.id.tv_gaode);
        TextView tv_baidu = inflate.findViewById(R.id.tv_baidu);
        TextView tv_cancle = inflate.findViewById(R.id.tv_cancle);

        tv_gaode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For the first app, WAIMAI orders with status "3" go to the delivery point.
                // Status "1", or "2" with a non-empty staff_id, goes to the pickup point. PAOTUI
                // orders use only "1" for pickup and "3" for delivery. Any other combination
                // launches nothing, but the dialog still closes. An exception during launch is
                // printed, and the dialog closes as well.
                if (AMapUtil.isInstallByRead(WaimaiLookPathActivity.this, mapPaks[0])) {
                    try {
                        if (WAIMAI.equals(order_type)) {
                            if ("3".equals(orderStatus)) {
                                AMapUtil.getGaoDeMapUri(mContext, "" + mEndPoint.getLatitude(), "" + mEndPoint.getLongitude(), addr);
                            } else if ("1".equals(orderStatus) || ("2".equals(orderStatus) && !TextUtils.isEmpty(staff_id))) {
                                AMapUtil.getGaoDeMapUri(mContext, "" + mOEndPoint.getLatitude(), "" + mOEndPoint.getLongitude(), o_addr);
                            }
                        } else if (PAOTUI.equals(order_type)) {
                            if ("3".equals(orderStatus)) {
                                AMapUtil.getGaoDeMapUri(mContext, "" + mEndPoint.getLatitude(), "" + mEndPoint.getLongitude(), addr);
                            } else if ("1".equals(orderStatus)) {
                                AMapUtil.getGaoDeMapUri(mContext, "" + mOEndPoint.getLatitude(), "" + mOEndPoint.getLongitude(), o_addr);
                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    android.widget.Toast.makeText(mContext, R.string.您尚未安装高德地图, android.widget.Toast.LENGTH_LONG).show();
                    Uri uri = Uri.parse("market://details?id=" + "com.autonavi.minimap");
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                }
                dialog.dismiss();
            }
        });
        tv_baidu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AMapUtil.isInstallByRead(WaimaiLookPathActivity.this, mapPaks[1])) {
                    try {
                        if (WAIMAI.equals(order_type)) {
                            if ("3".equals(orderStatus)) {
                                // The start is the device fix converted by gaoDeToBaidu, with
                                // index 0 used as latitude and index 1 as longitude. The
                                // destination is passed as the raw intent coordinates, without
                                // conversion.
                                AMapUtil.getBaiduMapUri(mContext, "" + AMapUtil.gaoDeToBaidu(point.getLatitude(), point.getLongitude())[0], "" + AMapUtil.gaoDeToBaidu(point.getLatitude(), point.getLongitude())[1],
                                        "" + endLat, "" + endLng, addr);
                            } else if ("1".equals(orderStatus) || ("2".equals(orderStatus) && !TextUtils.isEmpty(staff_id))) {
                                AMapUtil.getBaiduMapUri(mContext, "" + AMapUtil.gaoDeToBaidu(point.getLatitude(), point.getLongitude())[0], "" + AMapUtil.gaoDeToBaidu(point.getLatitude(), point.getLongitude())[1],
                                        "" + oEndLat, "" + oEndLng, o_addr);
                            }
                        } else if (PAOTUI.equals(order_type)) {
                            if ("3".equals(orderStatus)) {
                                AMapUtil.getBaiduMapUri(mContext, "" + AMapUtil.gaoDeToBaidu(point.getLatitude(), point.getLongitude())[0], "" + AMapUtil.gaoDeToBaidu(point.getLatitude(), point.getLongitude())[1],
                                        "" + endLat, "" + endLng, addr);
                            } else if ("1".equals(orderStatus)) {
                                AMapUtil.getBaiduMapUri(mContext, "" + AMapUtil.gaoDeToBaidu(point.getLatitude(), point.getLongitude())[0], "" + AMapUtil.gaoDeToBaidu(point.getLatitude(), point.getLongitude())[1],
                                        "" + oEndLat, "" + oEndLng, o_addr);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    android.widget.Toast.makeText(mContext, R.string.您尚未安装百度地图, android.widget.Toast.LENGTH_LONG).show();
                    Uri uri = Uri.parse("market://details?id=" + "com.baidu.BaiduMap");
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                }
                dialog.dismiss();
            }
        });
        tv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // The sheet is built fresh on each iv_go click, so its listeners always read the current
        // field values.
        dialog.setContentView(inflate);
        dialog.show();
    }

    /**
     * 激活定位
     */
    @Override
    public void activate(LocationSource.OnLocationChangedListener listener) {
        // The listener is replaced on every call, but the client and its options are created only
        // when the client is null, which happens the first time and after each deactivate.
        mListener = listener;
        if (mlocationClient == null) {
            mlocationClient = new AMapLocationClient(this);
            mLocationOption = new AMapLocationClientOption();
        }
        mlocationClient.setLocationListener(this);
        // Addresses are requested because onLocationChanged fills tvShopName and tvAdder from the
        // fix.
        mLocationOption.setNeedAddress(true);
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        mlocationClient.setLocationOption(mLocationOption);
        mlocationClient.startLocation();
    }

    /**
     * 停止定位
     */
    @Override
    public void deactivate() {
        // Clearing mListener makes onLocationChanged ignore any late fix. Destroying and nulling
        // the client makes the next activate build a new client and new options.
        mListener = null;
        if (mlocationClient != null) {
            mlocationClient.stopLocation();
            mlocationClient.onDestroy();
        }
        mlocationClient = null;
    }
}
