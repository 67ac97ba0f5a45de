/*
 * A PopupWindow that wraps its content and shows below an anchor View, either centred on it or
 * right-aligned with it. The horizontal offset uses a width given beforehand through setmWidth,
 * because a WRAP_CONTENT popup has no measured width before it is shown. getWrapHeight sums the
 * row heights of a ListView's adapter so that content can be sized.
 */
package com.syvano.delivery.ctoc.ui.widget.brokerbubblewindow;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

/**
 * 气泡弹窗：显示在锚点View的下方
 */
public class BubblePopupWindow extends PopupWindow {

    private int mWidth; // 弹窗宽度(px)，用于计算水平偏移
    private int mSize;  // 弹窗中的条目数（高度由内容决定，这里只作记录）

    public BubblePopupWindow(Context context) {
        super(context);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // A background drawable lets outside touches dismiss the popup, and a transparent one
        // leaves the bubble's own shape visible.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setFocusable(true);
        setOutsideTouchable(true);
    }

    public void setmWidth(int width) {
        mWidth = width;
    }

    public void setSize(int size) {
        mSize = size;
    }

    public void setBubbleView(View view) {
        setContentView(view);
    }

    /**
     * 显示在锚点正下方，水平居中
     */
    public void showAtBottom(View anchor) {
        // Example: anchor 300 px wide and mWidth 200 give an x offset of 50, so the two centres
        // line up; with mWidth left at 0 the popup starts at the anchor's middle.
        showAsDropDown(anchor, (anchor.getWidth() - mWidth) / 2, 0);
    }

    /**
     * 显示在锚点下方，右边与锚点右边对齐
     */
    public void showAtBottomRight(View anchor) {
        // With the same sizes the offset is 100, which aligns both right edges; a popup wider than
        // the anchor gets a negative offset and extends to the left.
        showAsDropDown(anchor, anchor.getWidth() - mWidth, 0);
    }

    /**
     * 按ListView各行内容计算的总高度(px)，含分割线
     */
    public static int getWrapHeight(Context context, View parent, ListView listView) {
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null) {
            return 0;
        }
        int height = 0;
        int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        for (int i = 0; i < adapter.getCount(); i++) {
            View item = adapter.getView(i, null, listView);
            // Measured with no constraint, so each row reports its natural height; every row is
            // built fresh from the adapter with no recycled view.
            item.measure(spec, spec);
            height += item.getMeasuredHeight();
        }
        // Dividers sit only between rows: three 48 px rows with a 2 px divider give 144 + 2 × 2 =
        // 148, and an empty adapter gives 0.
        return height + listView.getDividerHeight() * Math.max(adapter.getCount() - 1, 0);
    }
}
