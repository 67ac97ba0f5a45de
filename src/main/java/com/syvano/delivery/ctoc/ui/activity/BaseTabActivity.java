package com.syvano.delivery.ctoc.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvano.wxkd.courier.R;

import java.util.List;

/**
 * 顶部标签 + ViewPager 的Activity基类，子类提供Fragment和标签标题
 */
public abstract class BaseTabActivity extends BaseActivity {
    protected LinearLayout mTabTop;
    private ViewPager mViewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_tab);
        mTabTop = (LinearLayout) findViewById(R.id.ll_base_tab_top);
        mViewPager = (ViewPager) findViewById(R.id.vp_base_tab);

        final List<Fragment> fragments = getFragments();
        List<String> titles = getTitles();
        mViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }
        });
        //标签：点击切换页面
        for (int i = 0; i < titles.size(); i++) {
            final int position = i;
            TextView tvTab = new TextView(this);
            tvTab.setText(titles.get(i));
            tvTab.setGravity(Gravity.CENTER);
            tvTab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mViewPager.setCurrentItem(position);
                }
            });
            mTabTop.addView(tvTab, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
        }
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }
        });
        selectTab(0);
    }

    //选中的标签为蓝色
    private void selectTab(int position) {
        for (int i = 0; i < mTabTop.getChildCount(); i++) {
            ((TextView) mTabTop.getChildAt(i)).setTextColor(getResources().getColor(
                    i == position ? R.color.color_008AF1 : R.color.color_333333));
        }
    }

    protected abstract List<Fragment> getFragments();

    protected abstract List<String> getTitles();
}
