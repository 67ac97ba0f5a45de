/*
 * Builds a screen with a row of text tabs above a ViewPager whose pages are the Fragments a
 * subclass returns from getFragments, labeled by getTitles in the same order. onCreate adds every
 * Fragment to the pager's container in one transaction, creates one equal-width tab per title, and
 * installs an adapter that only hands back those already-added Fragments. Tab clicks move the
 * pager, and the pager's page-change listener recolors the tabs, so both paths end in selectTab.
 */
package com.syvano.delivery.ctoc.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvano.wxkd.courier.R;

import java.util.List;

/**
 * 顶部标签 + 可左右滑动的标签页（ViewPager）的Activity基类，子类提供Fragment和标签标题。
 * 各页的Fragment在onCreate中加入ViewPager，onStart时就建好视图，所以收得到子类onResume中请求并post的列表事件；
 * ViewPager只翻页，不建也不销毁Fragment，所以标签栏隐藏时滑动也能到每一页。
 */
public abstract class BaseTabActivity extends BaseActivity {
    /**
     * Holds one TextView per title, indexed like the pages; protected so subclasses can reach the
     * tab row.
     */
    protected LinearLayout mTabTop;
    private ViewPager mViewPager;
    private List<Fragment> mFragments;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_tab);
        mTabTop = (LinearLayout) findViewById(R.id.ll_base_tab_top);
        mViewPager = (ViewPager) findViewById(R.id.vp_base_tab);

        mFragments = getFragments();
        List<String> titles = getTitles();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Every Fragment uses the pager view itself as its container, so its view is placed there
        // by the transaction; the adapter never adds or removes Fragments.
        for (Fragment fragment : mFragments) {
            transaction.add(R.id.vp_base_tab, fragment);
        }
        transaction.commit();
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
            // Width 0 with weight 1 gives each tab an equal share; for example, three titles take
            // one third of the row each.
            mTabTop.addView(tvTab, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
        }
        //页面：各页的视图即Fragment的视图，都留在ViewPager中
        mViewPager.setOffscreenPageLimit(mFragments.size());
        mViewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return mFragments.size();
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                return mFragments.get(position);
            }

            // Empty, so no Fragment is ever detached or removed when its page scrolls out of
            // range.
            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
            }

            // Pages are matched by the Fragment's own view, which works only because the
            // transaction above put that view into the pager.
            @Override
            public boolean isViewFromObject(View view, Object object) {
                return ((Fragment) object).getView() == view;
            }
        });
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }
        });
        // The listener was added after the adapter, so the first page is never reported through it
        // and the first tab must be colored here.
        selectTab(0);
    }

    //选中的标签为蓝色
    private void selectTab(int position) {
        // Recolors every tab each time, so exactly one tab, the one at position, stays
        // highlighted.
        for (int i = 0; i < mTabTop.getChildCount(); i++) {
            ((TextView) mTabTop.getChildAt(i)).setTextColor(getResources().getColor(
                    i == position ? R.color.color_008AF1 : R.color.color_333333));
        }
    }

    protected abstract List<Fragment> getFragments();

    protected abstract List<String> getTitles();
}
