package com.syvano.delivery.ctoc.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvano.wxkd.courier.R;

import java.util.List;

/**
 * 顶部标签 + 标签页的Activity基类，子类提供Fragment和标签标题。
 * 各页的Fragment在onCreate中加入，onStart时就建好视图，所以收得到子类onResume中请求并post的列表事件。
 */
public abstract class BaseTabActivity extends BaseActivity {
    protected LinearLayout mTabTop;
    private List<Fragment> mFragments;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_tab);
        mTabTop = (LinearLayout) findViewById(R.id.ll_base_tab_top);

        mFragments = getFragments();
        List<String> titles = getTitles();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (Fragment fragment : mFragments) {
            transaction.add(R.id.fl_base_tab, fragment);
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
                    selectTab(position);
                }
            });
            mTabTop.addView(tvTab, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
        }
        selectTab(0);
    }

    //显示选中的页，选中的标签为蓝色
    private void selectTab(int position) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < mFragments.size(); i++) {
            if (i == position) {
                transaction.show(mFragments.get(i));
            } else {
                transaction.hide(mFragments.get(i));
            }
            ((TextView) mTabTop.getChildAt(i)).setTextColor(getResources().getColor(
                    i == position ? R.color.color_008AF1 : R.color.color_333333));
        }
        transaction.commit();
    }

    protected abstract List<Fragment> getFragments();

    protected abstract List<String> getTitles();
}
