/*
 * Shows the route between a merchant and a customer on a Google map for one delivery order, and
 * lets the staff member move the order forward. onCreate reads the order id, staff id and
 * coordinates from the launching intent, sets up the bottom button from the staff id and order
 * status, and requests the map. onMapReady then fetches directions, draws the first route and
 * places two markers. Tapping the button sends one of three order requests, chosen by the same
 * staff id and status checks. On success it posts EventBus events, returns RESULT_OK and finishes.
 * A spinner opened in onCreate is closed by either outcome of the directions request.
 */
package com.dorronor.shbstaff.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.finalteam.okhttpfinal.BaseHttpRequestCallback;
import cn.finalteam.okhttpfinal.HttpRequest;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.maps.android.PolyUtil;
import com.dorronor.shbstaff.R;
import com.dorronor.shbstaff.model.LoadResponse;
import com.dorronor.shbstaff.model.RouteInfos;
import com.dorronor.shbstaff.model.StaffResponse;
import com.dorronor.shbstaff.utils.HttpUtils;
import com.dorronor.shbstaff.utils.SnackUtils;
import com.dorronor.shbstaff.utils.ToastUtil;
import com.dorronor.shbstaff.utils.Utils;
import com.dorronor.shbstaff.widget.RejectReceivingDialog;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class WaimaiLookPathActivityGMS extends BaseActivity implements OnMapReadyCallback {
    /**
     * 0x77 << 24 is 0x77000000. Subtracting it from Color.BLUE (0xFF0000FF) gives 0x880000FF: the
     * same blue with alpha lowered from 0xFF to 0x88.
     */
    private static final int ALPHA_ADJUSTMENT = 0x77 << 24;
    @BindView(R.id.title_back)
    ImageView titleBack;
    @BindView(R.id.title_name)
    TextView titleName;
    @BindView(R.id.money_label)
    TextView moneyLabel;
    @BindView(R.id.order_money)
    TextView orderMoney;
    @BindView(R.id.money_layout)
    LinearLayout moneyLayout;
    @BindView(R.id.receiving)
    TextView receiving;
    @BindView(R.id.title_right)
    TextView titleRight;

    /**
     * Filled only when the directions request returns status "OK".
     */
    private List<LatLng> decodedPath;//路线坐标点集合

    private double endLat;

    private double endLng;

    private double oEndLat;

    private double oEndLng;

    /**
     * Overwritten from the intent in init and compared against "1", "2" and "3" to pick both the
     * button text and the action it triggers.
     */
    String orderStatus = "-1";

    String orderId = "-1";

    private LatLng clientLatLng;

    private LatLng merchantLatLng;

    private GoogleMap mMap;

    private ProgressDialog progDialog = null;

    /**
     * A staff id of "0" hides the right title action and makes the button call the
     * "staff/waimai/order/qiang" endpoint directly.
     */
    String staffId = "";

    @Override
    public void initView() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_waimai_look_path_gms);
        ButterKnife.bind(this);
        // Obtain the SupportMapFragment and get notified when the map is ready to be used.
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.google_map);
        // onMapReady reads clientLatLng and merchantLatLng, which init sets later in this same
        // onCreate call.
        mapFragment.getMapAsync(this);
        orderId = getIntent().getStringExtra("order_id");
        staffId = getIntent().getStringExtra("staff_id");
        moneyLabel.setText(R.string.配送费);
        // The dialog stays up until the route request answers or fails.
        showProgressDialog();
        init();
    }

    private void init() {
        orderStatus = getIntent().getStringExtra("order_status");
        // A missing coordinate extra defaults to -1, so an absent pair gives a LatLng of (-1, -1).
        endLat = getIntent().getDoubleExtra("lat", -1);
        endLng = getIntent().getDoubleExtra("lng", -1);
        clientLatLng = new LatLng(endLat, endLng);
        oEndLat = getIntent().getDoubleExtra("o_lat", -1);
        oEndLng = getIntent().getDoubleExtra("o_lng", -1);
        merchantLatLng = new LatLng(oEndLat, oEndLng);
        // The "money" extra is appended to the currency string as is, with no number formatting.
        orderMoney.setText(getString(R.string.rmb) + getIntent().getStringExtra("money"));
        titleName.setText(R.string.查看路线);
        Log.d("112233", staffId);
        Log.d("112233", orderStatus);
        // With staff id "0", the button shows R.string.接单 and the right action is hidden. Statuses
        // "1"/"2" and "3" each set their own text and show the right action. Any other status
        // hides the amount row and right action, shows the intent's "label" text and disables the
        // button.
        if (staffId.equals("0")) {
            titleRight.setVisibility(View.GONE);
            receiving.setText(R.string.接单);
        } else {
            if (orderStatus.equals("1") || orderStatus.equals("2")) {
                receiving.setText(R.string.开始配送);
                showCancel();
            } else if (orderStatus.equals("3")) {
                receiving.setText(R.string.已送达);
                showCancel();
            } else {
                titleRight.setVisibility(View.GONE);
                moneyLayout.setVisibility(View.GONE);
                receiving.setText(getIntent().getStringExtra("label"));
                reverseText();
            }
        }
    }

    private void reverseText() {
        // Disabling the button means onClick is never reached for the statuses that lead here.
        receiving.setEnabled(false);
        receiving.setTextColor(getResources().getColor(R.color.gray));
    }

    private void showCancel() {
        titleRight.setVisibility(View.VISIBLE);
        titleRight.setBackgroundDrawable(getResources().getDrawable(R.drawable.title_right_bg));
    }

    private void showProgressDialog() {
        // The dialog is created once and reused if shown again.
        if (progDialog == null)
            progDialog = new ProgressDialog(this);
        progDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progDialog.setIndeterminate(false);
        // Cancelable, so the user can close the spinner before the route arrives; the later
        // dismiss call then finds it already closed.
        progDialog.setCancelable(true);
        progDialog.setMessage(getString(R.string.正在搜索));
        progDialog.show();
    }

    @OnClick({R.id.title_back, R.id.receiving, R.id.title_right})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_back:
                finish();
                break;
            case R.id.receiving:
                // Mirrors the checks in init. Staff id "0" takes the order at once, while statuses
                // "1"/"2" and "3" ask for confirmation first. Any other status falls through
                // without a request.
                if (staffId.equals("0")) {
                    requestOrderWork("staff/waimai/order/qiang", orderId);
                } else {
                    if (orderStatus.equals("1") || orderStatus.equals("2")) {
                        showDialog(getString(R.string.确定开始配送了吗));
                    } else if (orderStatus.equals("3")) {
                        showDialog(getString(R.string.确定已经送达了吗));
                    }
                }
                break;
            case R.id.title_right:
                showCancelOrder();
                break;
        }
    }

    private void showDialog(final String title) {
        RejectReceivingDialog dialog = new RejectReceivingDialog(this);
        // The negative button confirms the action. A title containing the R.string.配送 text calls
        // the "pei" endpoint, and any other title calls "finshed", so the endpoint is chosen by
        // the dialog's text.
        dialog.setTitle(title).setNegativeButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (title.contains(getString(R.string.配送))) {
                    requestOrderWork("staff/waimai/order/pei", orderId);
                } else {
                    requestOrderWork("staff/waimai/order/finshed", orderId);
                }
            }
        }).show();
    }

    /**
     * Posts {"order_id": id} to the given endpoint asynchronously. The same api string later picks
     * which events and result follow a success.
     */
    private void requestOrderWork(final String api, String order_id) {
        JSONObject object = new JSONObject();
        try {
            object.put("order_id", order_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpUtils.requestData(api, object.toString()).enqueue(new Callback<StaffResponse>() {
            @Override
            public void onResponse(Call<StaffResponse> call, Response<StaffResponse> response) {
                StaffResponse body = response.body();
                // A response with no body, such as an HTTP error, is shown like a network failure.
                if (body == null) {
                    SnackUtils.show(receiving, getString(R.string.网络出了点小问题), null);
                } else if (body.error.equals("0")) {
                    // Each endpoint posts its own EventBus events under the "pending_changed" tag,
                    // plus "complete_changed" or "receiving_success". It also sets the result
                    // label the caller reads from the "type" extra.
                    switch (api) {
                        case "staff/waimai/order/pei":
                            EventBus.getDefault().post(getString(R.string.开始配送), "pending_changed");
                            setResult(getString(R.string.开始配送));
                            break;
                        case "staff/waimai/order/finshed":
                            EventBus.getDefault().post(getString(R.string.已送达), "pending_changed");
                            setResult(getString(R.string.已送达));
                            EventBus.getDefault().post("", "complete_changed");
                            break;
                        case "staff/waimai/order/qiang":
                            EventBus.getDefault().post(true, "receiving_success");
                            EventBus.getDefault().post("", "pending_changed");
                            setResult(getString(R.string.接单成功));
                            break;
                    }
                    finish();
                } else {
                    // The server's message is shown in a snackbar anchored on the button, and the
                    // activity stays open so the action can be tried again.
                    SnackUtils.show(receiving, body.message, null);
                }
            }

            @Override
            public void onFailure(Call<StaffResponse> call, Throwable t) {
                SnackUtils.show(receiving, getString(R.string.网络出了点小问题), null);
            }
        });
    }

    /**
     * Wraps the label in a "type" extra, sets RESULT_OK and finishes, so each success branch both
     * reports back and closes the screen.
     */
    private void setResult(String type) {
        Intent intent = new Intent();
        intent.putExtra("type", type);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Opens the reason screen with the order id under "shippingId". This activity stays open
     * beneath it, and its result is not read here.
     */
    private void showCancelOrder() {
        Intent intent = new Intent(this, ChangeOrderReasonActivity.class);
        intent.putExtra("shippingId", orderId);
        startActivity(intent);
    }

    /**
     * Sends the order id and reason to the given endpoint. On error "0" it posts pending and
     * complete events, returns RESULT_OK with a "type" extra and finishes.
     */
    private void requestCancelOrder(String api, final String order_id, String reason) {
        JSONObject object = new JSONObject();
        try {
            object.put("order_id", order_id);
            object.put("reason", reason);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpUtils.requestData(api, object.toString()).enqueue(new Callback<StaffResponse>() {
            @Override
            public void onResponse(Call<StaffResponse> call, Response<StaffResponse> response) {
                // Any exception in the handler, including a null body from an HTTP error, shows a
                // toast and writes crash info to a file instead of propagating.
                try {
                    StaffResponse body = response.body();
                    if (body.error.equals("0")) {
                        EventBus.getDefault().post(getString(R.string.取消成功), "pending_changed");
                        EventBus.getDefault().post("", "complete_changed");
                        Intent intent = new Intent();
                        intent.putExtra("type", getString(R.string.取消成功));
                        setResult(RESULT_OK, intent);
                        finish();
                    } else {
                        SnackUtils.show(receiving, body.message, null);
                    }
                } catch (Exception e) {
                    ToastUtil.show(getApplicationContext(), getString(R.string.出现异常));
                    Utils.saveCrashInfo2File(e);
                }
            }

            @Override
            public void onFailure(Call<StaffResponse> call, Throwable t) {
                SnackUtils.show(receiving, getString(R.string.网络出了点小问题), null);
            }
        });
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        googleMap.getUiSettings().setZoomControlsEnabled(true);
        // The directions URL is built from the customer and merchant points. The request is
        // asynchronous, so the two markers below are added before the route line arrives.
        HttpRequest.get(Utils.getDirectionsUrl(clientLatLng, merchantLatLng), new BaseHttpRequestCallback<LoadResponse>() {
            @Override
            protected void onSuccess(LoadResponse loadResponse) {
                super.onSuccess(loadResponse);
                // Only the first route's overview polyline is drawn. Any other status, such as no
                // route found, closes the spinner and says there is no result.
                if (loadResponse.status.equals("OK")) {
                    // Reaching routes.get(0) only under status "OK" relies on that status coming
                    // with at least one route.
                    RouteInfos.Polyline p = loadResponse.routes.get(0).overview_polyline;
                    decodedPath = PolyUtil.decode(p.points);
                    mMap.addPolyline(new PolylineOptions().addAll(decodedPath).color(Color.BLUE - ALPHA_ADJUSTMENT));
                    // The camera centres on the merchant at zoom level 17 rather than fitting the
                    // whole route.
                    mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(merchantLatLng, 17));
                    dismissProgressDialog();
                } else {
                    dismissProgressDialog();
                    ToastUtil.show(WaimaiLookPathActivityGMS.this, R.string.no_result);
                }
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                // On failure the spinner is closed and the library's error message is shown as a
                // long toast.
                super.onFailure(errorCode, msg);
                Log.e("encode", "msg: " + msg);
                dismissProgressDialog();
                Toast.makeText(WaimaiLookPathActivityGMS.this, msg, Toast.LENGTH_LONG).show();
            }
        });
        mMap.addMarker(new MarkerOptions().position(merchantLatLng).title(getString(R.string.商家)).icon(BitmapDescriptorFactory.fromResource(R.mipmap.amap_shop)));
        mMap.addMarker(new MarkerOptions().position(clientLatLng).title(getString(R.string.客户)).icon(BitmapDescriptorFactory.fromResource(R.mipmap.amap_end)));
    }

    private void dismissProgressDialog() {
        // progDialog is set in onCreate before any request starts, so this check only matters if
        // the method runs earlier.
        if (progDialog != null) {
            progDialog.dismiss();
        }
    }
}
