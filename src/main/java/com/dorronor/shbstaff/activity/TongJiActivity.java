/*
 * Shows a statistics screen with two tabs, orders and income, each held by a fragment in the
 * content frame. onClick switches tabs inside one transaction: it hides the other tab's fragment,
 * adds or shows the chosen one, and recolors both tab views. The generated binder fills the view
 * fields in initView, so initData must run after it, since it uses titleName and orderCount.
 */
package com.dorronor.shbstaff.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.ButterKnife;

import com.dorronor.shbstaff.R;
import com.dorronor.shbstaff.fragment.IncomeCountFragment;
import com.dorronor.shbstaff.fragment.OrderCountFragment;

public class TongJiActivity extends BaseActivity {

    ImageView titleBack;
    TextView titleName;
    TextView orderCount;
    TextView incomeCount;
    FrameLayout content;

    /**
     * Each of these is null until its tab is first added or found by tag; onClick uses null to
     * choose between adding the fragment and showing it.
     */
    Fragment incomeFragment;
    Fragment orderFragment;

    FragmentManager manager;

    @Override
    public void initData() {
        super.initData();
        titleName.setText(R.string.统计报表);
        manager = getSupportFragmentManager();
        // A screen made again (turned, say) gets back the tabs it had added.
        incomeFragment = manager.findFragmentByTag("income");
        orderFragment = manager.findFragmentByTag("order");
        // Opens on the orders tab, drawn as chosen in the layout.
        onClick(orderCount);
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_money_count);
        ButterKnife.bind(this);
    }

    public void onClick(View view) {
        // A transaction begins on every click, back included, and is committed at the end even
        // when nothing was added to it.
        FragmentTransaction transaction = manager.beginTransaction();
        switch (view.getId()) {
            case R.id.title_back:
                // The screen closes with an empty transaction still committed below.
                finish();
                break;
            case R.id.income_count:
                // Hides the other fragment, when it exists, on the first add too.
                if (orderFragment != null) {
                    transaction.hide(orderFragment);
                }
                // The fragment is added under the same tag initData searches for, so a rebuilt
                // screen reuses it instead of adding a copy.
                if (incomeFragment == null) {
                    incomeFragment = new IncomeCountFragment();
                    transaction.add(R.id.content,incomeFragment,"income");
                } else {
                    transaction.show(incomeFragment);
                }
                // The chosen tab gets a blue background and white text, and the other gets a white
                // background and black text.
                orderCount.setBackgroundResource(R.drawable.count_left_white_bg);
                incomeCount.setBackgroundResource(R.drawable.count_right_blue_bg);
                orderCount.setTextColor(getResources().getColor(R.color.black));
                incomeCount.setTextColor(getResources().getColor(R.color.white));
                break;
            case R.id.order_count:
                if (incomeFragment != null) {
                    transaction.hide(incomeFragment);
                }
                if (orderFragment == null) {
                    orderFragment = new OrderCountFragment();
                    transaction.add(R.id.content,orderFragment,"order");
                } else {
                    transaction.show(orderFragment);
                }
                incomeCount.setBackgroundResource(R.drawable.count_right_white_bg);
                orderCount.setBackgroundResource(R.drawable.count_left_blue_bg);
                incomeCount.setTextColor(getResources().getColor(R.color.black));
                orderCount.setTextColor(getResources().getColor(R.color.white));
                break;
            default:
                break;
        }
        transaction.commit();
    }
}
