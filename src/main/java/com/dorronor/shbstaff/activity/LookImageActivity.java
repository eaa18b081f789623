/*
 * Full-screen image viewer. It reads a list of image URLs from the launching intent, builds one
 * LookImageFragment per URL and pages through them, showing the current position and the total. An
 * optional start index picks the first page. The activity registers with EventBus when its view is
 * set up and unregisters in onDestroy.
 */
package com.dorronor.shbstaff.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.ButterKnife;

import com.dorronor.shbstaff.R;
import com.dorronor.shbstaff.fragment.LookImageFragment;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;

public class LookImageActivity extends BaseActivity implements View.OnClickListener {

    ViewPager lookImgPager;

    FragmentManager manager;
    FragmentPagerAdapter pagerAdapter;
    /**
     * Kept in step with pics by index: fragment i shows pics.get(i), so getItem and getCount
     * agree.
     */
    List<Fragment> fragments = new ArrayList<>();
    List<String> pics = new ArrayList<>();
    @Override
    public void initView() {
        setContentView(R.layout.activity_look_image);
        // Binds lookImgPager, which initData uses; initData therefore needs this binding done
        // first.
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);

    }

    @Override
    public void initData() {
        super.initData();
        final TextView currentImg = findViewById(R.id.current_img);
        TextView imgCount = findViewById(R.id.img_count);

        // The intent must carry extras with a "pics" list. Without it, getExtras() or pics.size()
        // throws.
        pics = getIntent().getExtras().getStringArrayList("pics");
        manager = getSupportFragmentManager();
        for (int i=0;i<pics.size();i++) {
            Fragment fragment = new LookImageFragment();
            Bundle args = new Bundle();
            args.putString("url", pics.get(i));
            fragment.setArguments(args);
            fragments.add(fragment);
        }
        imgCount.setText(""+pics.size());
        pagerAdapter = new FragmentPagerAdapter(manager) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return pics.size();
            }
        };
        lookImgPager.setAdapter(pagerAdapter);
        // -1 means no start page was given; the pager then opens at index 0 and the counter keeps
        // its layout text. With page 2, the pager opens on the third image and the counter shows
        // 3.
        int page = getIntent().getIntExtra("page", -1);
        if (page != -1){
            lookImgPager.setCurrentItem(page);

            currentImg.setText(""+(page+1));
        }
        lookImgPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The counter is 1-based: position 0 shows 1.
                currentImg.setText(""+(position+1));

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View v) {
        // Any click sent to this activity closes the viewer.
        finish();

    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();//父类方法中finish
        finish();
        // Replaces the default exit animation with a centred fade.
        overridePendingTransition(R.anim.act_fade_in_center,R.anim.act_fade_out_center);
    }
}
