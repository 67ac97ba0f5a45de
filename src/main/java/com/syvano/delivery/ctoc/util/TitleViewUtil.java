/*
 * Fills in a title bar in the activity's current layout, which must already contain rl_title,
 * tv_title, iv_left and iv_right, so it is called after setContentView. The short overload makes
 * the left icon finish the activity and hides the right icon by passing 0.
 */
package com.syvano.delivery.ctoc.util;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvano.wxkd.courier.R;

/**
 * 标题栏（layout/include_title）
 */
public class TitleViewUtil {

    /**
     * 左边图标返回上一页，不显示右边图标
     */
    public static void initTitleView(final Activity activity, int titleRes, int bgColorRes, int textColorRes, int leftIconRes) {
        initTitleView(activity, titleRes, bgColorRes, textColorRes, leftIconRes, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        }, 0, null);
    }

    /**
     * @param rightIconRes 为0时不显示右边图标
     */
    public static void initTitleView(Activity activity, int titleRes, int bgColorRes, int textColorRes, int leftIconRes,
                                     View.OnClickListener leftListener, int rightIconRes, View.OnClickListener rightListener) {
        // Colours are passed as resource ids and resolved here, not as ARGB values.
        activity.findViewById(R.id.rl_title).setBackgroundColor(activity.getResources().getColor(bgColorRes));
        TextView tvTitle = activity.findViewById(R.id.tv_title);
        tvTitle.setText(titleRes);
        tvTitle.setTextColor(activity.getResources().getColor(textColorRes));
        ImageView ivLeft = activity.findViewById(R.id.iv_left);
        ivLeft.setImageResource(leftIconRes);
        // Set even when leftListener is null, which replaces any earlier click handler.
        ivLeft.setOnClickListener(leftListener);
        ImageView ivRight = activity.findViewById(R.id.iv_right);
        if (rightIconRes == 0) {
            // Hiding leaves in place any listener set on the right icon earlier.
            ivRight.setVisibility(View.GONE);
        } else {
            ivRight.setVisibility(View.VISIBLE);
            ivRight.setImageResource(rightIconRes);
            ivRight.setOnClickListener(rightListener);
        }
    }
}
