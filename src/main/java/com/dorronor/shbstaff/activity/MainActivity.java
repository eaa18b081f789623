/*
 * Hosts five order-list fragments in one ViewPager whose tabs take their titles from TITLES, and
 * shows the filter button only on the two history pages. When it starts and whenever a new intent
 * arrives, the intent's "type" extra picks the page. While alive it is registered on EventBus:
 * count events rewrite the first three tab titles, and a network event resends deliveries kept in
 * Hawk under "cache_list". upData runs an app version check on request, and the static instance
 * points at the live activity until it is destroyed.
 */
package com.dorronor.shbstaff.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.dorronor.shbstaff.BuildConfig;
import com.dorronor.shbstaff.R;
import com.dorronor.shbstaff.fragment.AbnormalFragment;
import com.dorronor.shbstaff.fragment.CompletedFragment;
import com.dorronor.shbstaff.fragment.OrderCompleteFragment;
import com.dorronor.shbstaff.fragment.WaitPendingFragment;
import com.dorronor.shbstaff.fragment.WaitReceivingFragment;
import com.dorronor.shbstaff.listener.HttpRequestCallback;
import com.dorronor.shbstaff.model.Data;
import com.dorronor.shbstaff.model.StaffResponse;
import com.dorronor.shbstaff.utils.HttpUtils;
import com.dorronor.shbstaff.utils.PermissionsUtils;
import com.dorronor.shbstaff.utils.ToastUtil;
import com.dorronor.shbstaff.utils.Utils;
import com.google.android.material.tabs.TabLayout;
import com.orhanobut.hawk.Hawk;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Home: the five order lists in tabs, the counts the lists post on their tabs, and the way to the
 * other screens.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Set in initView and cleared in onDestroy only if it still points at this activity, so a
     * newer MainActivity created before the old one is destroyed keeps its reference.
     */
    public static MainActivity instance;
    /**
     * Indexed like fragments; showCount uses these as the bare titles it adds counts to.
     */
    private static final String[] TITLES = {"新订单", "待取货", "配送中", "已完成", "异常"};
    /**
     * Made once per activity and handed to the adapter by index; the page listener and the filter
     * click use the same array to find the fragment on screen.
     */
    private final Fragment[] fragments = {new WaitReceivingFragment(), new WaitPendingFragment(),
            new OrderCompleteFragment(), new CompletedFragment(), new AbnormalFragment()};
    private TabLayout tabs;
    private ViewPager viewPager;

    @Override
    public void initView() {
        instance = this;
        setContentView(R.layout.activity_main);
        tabs = findViewById(R.id.tabs);
        viewPager = findViewById(R.id.view_pager);
        // A limit equal to the page count (5) puts every other page within range, so none is torn
        // down when the user swipes away from it.
        viewPager.setOffscreenPageLimit(fragments.length);
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                return fragments[position];
            }

            @Override
            public int getCount() {
                return fragments.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return TITLES[position];
            }
        });
        // Builds one tab per page from getPageTitle, so tab i shows TITLES[i] until showCount
        // changes it.
        tabs.setupWithViewPager(viewPager);
        final View filter = findViewById(R.id.main_filter);
        // onPageSelected runs only when the page changes, not for the page shown at start.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Only the history lists (已完成, 异常) take a filter.
                filter.setVisibility(fragments[position] instanceof CompletedFragment
                        || fragments[position] instanceof AbnormalFragment ? View.VISIBLE : View.GONE);
            }
        });
        // All five header buttons go to the same onClick switch.
        for (int id : new int[]{R.id.main_filter, R.id.main_message, R.id.main_tongji, R.id.main_setting, R.id.main_user}) {
            findViewById(id).setOnClickListener(this);
        }
    }

    @Override
    public void initData() {
        super.initData();
        // Registered before any event can matter and unregistered in onDestroy; the count tags and
        // network_connected reach only a registered instance.
        EventBus.getDefault().register(this);
        showTab(getIntent());
        // The push dialogs are overlay windows.
        if (!PermissionsUtils.canUseOverlays(this)) {
            // Checked in every onCreate, so the system overlay settings screen for this package
            // opens on each start until the permission is granted.
            startActivity(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName())));
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent is not called, so getIntent() still returns the intent that first started the
        // activity.
        showTab(intent);
    }

    /**
     * A push's "newOrder" opens the new orders, a grabbed dispatched order ("paiOrder") the ones to pick up.
     */
    private void showTab(Intent intent) {
        // A missing or unknown type leaves the current page as it is.
        String type = intent.getStringExtra("type");
        if ("newOrder".equals(type)) {
            viewPager.setCurrentItem(0);
        } else if ("paiOrder".equals(type)) {
            viewPager.setCurrentItem(1);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.main_filter:
                // Started from the shown list: its onActivityResult (291) keeps the filter, and
                // its onResume reloads with it.
                fragments[viewPager.getCurrentItem()].startActivityForResult(new Intent(this, FilterActivity.class), 291);
                break;
            case R.id.main_message:
                startActivity(new Intent(this, MessageActivity.class));
                break;
            case R.id.main_tongji:
                startActivity(new Intent(this, TongJiActivity.class));
                break;
            case R.id.main_setting:
                startActivity(new Intent(this, SettingActivity.class));
                break;
            case R.id.main_user:
                startActivity(new Intent(this, UserManagerActivity.class));
                break;
        }
    }

    /**
     * Tags tag_grab, tag_give and tag_complete map to tabs 0, 1 and 2; the 已完成 and 异常 tabs never
     * get a count.
     */
    @Subscriber(tag = "tag_grab")
    private void grabCount(String count) {
        showCount(0, count);
    }

    @Subscriber(tag = "tag_give")
    private void giveCount(String count) {
        showCount(1, count);
    }

    @Subscriber(tag = "tag_complete")
    private void completeCount(String count) {
        showCount(2, count);
    }

    /**
     * Example: tab 0 with "3" becomes "新订单(3)"; with "0", "" or null it goes back to "新订单".
     */
    private void showCount(int tab, String count) {
        boolean none = TextUtils.isEmpty(count) || "0".equals(count);
        tabs.getTabAt(tab).setText(none ? TITLES[tab] : TITLES[tab] + "(" + count + ")");
    }

    /**
     * Sends the deliveries kept while offline (DeliveryCompleteLogicUtils), dropping each one the server took.
     */
    @Subscriber(tag = "network_connected")
    private void sendCachedDeliveries(boolean connected) {
        // An empty list is the default when nothing was ever cached, so the loop then does
        // nothing.
        List<Map<String, String>> cached = Hawk.get("cache_list", new ArrayList<>());
        // Each cached delivery gets its own request at once; the loop does not wait for any
        // answer.
        for (final Map<String, String> delivery : cached) {
            JSONObject object = new JSONObject();
            try {
                object.put("order_id", delivery.get("cache_order_id"));
                object.put("is_forced", delivery.get("cache_is_forced"));
                object.put("lat", delivery.get("cache_lat"));
                object.put("lng", delivery.get("cache_lng"));
                object.put("over_time", delivery.get("cache_time_lzd"));
            } catch (JSONException e) {
                Utils.saveCrashInfo2File(e);
            }
            HttpUtils.httpRequestOrder("staff/waimai/order/finshed", object.toString(), new HttpRequestCallback() {
                @Override
                public void onSuccess(StaffResponse response) {
                    // The list is read again from Hawk instead of using cached, so several
                    // successes arriving in any order each remove their own entry from what is
                    // stored now; Map.remove matches by equal entries.
                    List<Map<String, String>> left = Hawk.get("cache_list", new ArrayList<>());
                    left.remove(delivery);
                    Hawk.put("cache_list", left);
                    EventBus.getDefault().post("", "complete_changed");
                }

                // A failed send keeps the entry, so the next network_connected event tries it
                // again.
                @Override
                public void onFailure(int code, String msg) {
                }
            });
        }
    }

    public static Intent getToOrderDetailIntent(Context context, String order_id, String from) {
        // Only "waimai" opens the takeout detail; any other value, null included, opens the run
        // order detail.
        Intent intent = new Intent(context, "waimai".equals(from) ? TakeOutFoodOrderDetailActivity.class : RunOrderDetailActivity.class);
        intent.putExtra("order_id", order_id);
        return intent;
    }

    /**
     * Asks the server for the current app version and offers a newer one; with force it also
     * says when there is none.
     */
    public void upData(final Context context, final boolean force) {
        // The request body is empty; the result comes back on the Retrofit callback.
        HttpUtils.requestData("staff/data/version", "").enqueue(new Callback<StaffResponse>() {
            @Override
            public void onResponse(Call<StaffResponse> call, Response<StaffResponse> response) {
                StaffResponse body = response.body();
                // A missing body, an error other than "0" or no data ends the check silently, even
                // when force is set.
                if (body == null || !"0".equals(body.error) || body.data == null) {
                    return;
                }
                Data data = body.data;
                if (isNewer(data.apk_staff_version, BuildConfig.VERSION_NAME)) {
                    // A forced update ("1") makes the dialog impossible to cancel and gives it no
                    // "以后再说" button; the download button opens the APK URL with ACTION_VIEW.
                    boolean forced = "1".equals(data.apk_staff_force_update);
                    AlertDialog.Builder builder = new AlertDialog.Builder(context)
                            .setTitle("发现新版本 " + data.apk_staff_version)
                            .setMessage(data.apk_staff_intro)
                            .setCancelable(!forced)
                            .setPositiveButton("下载", (dialog, which) -> context.startActivity(
                                    new Intent(Intent.ACTION_VIEW, Uri.parse(data.apk_staff_download))));
                    if (!forced) {
                        builder.setNegativeButton("以后再说", null);
                    }
                    builder.show();
                } else if (force) {
                    ToastUtil.show(context, "已是最新版本");
                }
            }

            @Override
            public void onFailure(Call<StaffResponse> call, Throwable t) {
                // Without force the check stays silent on network failure.
                if (force) {
                    ToastUtil.show(context, getString(R.string.网络出了点小问题));
                }
            }
        });
    }

    /**
     * Compares dotted versions part by part as numbers.
     */
    static boolean isNewer(String version, String current) {
        // An empty or null server version never counts as newer.
        if (TextUtils.isEmpty(version)) {
            return false;
        }
        String[] a = version.split("\\.");
        String[] b = current.split("\\.");
        // The shorter version is padded with 0, so "2.0" against "2" compares 2=2, then 0=0, and
        // returns false.
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            long x = i < a.length ? Utils.parseInt(a[i]) : 0;
            long y = i < b.length ? Utils.parseInt(b[i]) : 0;
            // The first differing part decides: "1.10.0" against "1.9" gives 1=1, then 10>9, so it
            // is newer; a plain string compare would call it older.
            if (x != y) {
                return x > y;
            }
        }
        return false;
    }

    @Override
    protected void onDestroy() {
        // Unregistered before super so no event reaches an activity that is being destroyed.
        EventBus.getDefault().unregister(this);
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }
}
