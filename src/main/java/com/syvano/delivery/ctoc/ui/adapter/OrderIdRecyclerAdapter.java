/*
 * Binds an order's route stops into a RecyclerView, one address row per stop with an icon and a
 * distance line. Only the first pickup stop (category 0) and the first delivery stop (category 1)
 * show their icon, while later ones keep the icon's space but hide it. That choice rests on two
 * index fields shared across binds and reset when position 0 is bound, so it depends on rows being
 * bound from the top down. The last stop reads as the terminus, and other stops show the distance
 * to the next stop from getNextDistance, formatted by SPUtil.prettyDistance.
 */
package com.syvano.delivery.ctoc.ui.adapter;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.syvano.delivery.ctoc.model.bean.OrderBeanRouteBean;
import com.syvano.delivery.ctoc.ui.widget.CircleTextView;
import com.syvano.delivery.ctoc.util.LogUtil;
import com.syvano.delivery.ctoc.util.SPUtil;
import com.syvano.wxkd.courier.R;

import java.util.List;

/**
 * 订单站点列表的适配器
 */
public class OrderIdRecyclerAdapter extends RecyclerView.Adapter<OrderIdRecyclerAdapter.ViewHolder>
{

    /**
     * Pickup and delivery icon colours; they are public static and not final, so a change to them
     * affects every instance.
     */
    public static int ICON_BLUE = Color.argb(255, 0, 138, 241);
    public static int ICON_ORANGE = Color.argb(255, 255, 102, 0);

    private List<OrderBeanRouteBean> mList;
    private Context context;

    private double lat;
    private double lng;

    /**
     * Set true by the first setLocationLatLng; until then distanceTo returns 0 without
     * calculating.
     */
    private boolean isMyLocationInit = false;

    private ClipboardManager clipboardManager;
    private ClipData clipData;

    private int firstPickupIndex = -1;   // 用于标记第一次接货点的位置，因为我们只在第一个接货点上显示一个“取”字，其他接货点“取”字隐藏
    private int firstHandoverIndex = -1;        // 原理同上

    public OrderIdRecyclerAdapter(Context context, List<OrderBeanRouteBean> list)
    {
        this.context = context;
        mList = list;
        clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
    }

    /**
     * Records the current location, enables distanceTo and rebinds every row.
     */
    public void setLocationLatLng(double lat, double lng)
    {
        this.lat = lat;
        this.lng = lng;
        isMyLocationInit = true;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View view = LayoutInflater.from(context).inflate(R.layout.item_order_details_addr, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, @SuppressLint("RecyclerView") int position)
    {
        OrderBeanRouteBean orderBean = mList.get(position);

        // The two markers outlive each bind, so they are cleared whenever the top row is bound and
        // the first pickup and delivery rows are found afresh from there.
        if (position == 0)
        {
            firstPickupIndex = -1;
            firstHandoverIndex = -1;
        }

        switch (orderBean.getCategory())
        {
            case 0:     // 接货点
                // Shows the icon when no pickup row is recorded yet or this is the recorded row,
                // so binding the same row again keeps its icon. Example: categories [0, 0, 1, 1]
                // bound in order give icons on rows 0 and 2 only.
                if (firstPickupIndex == -1 || firstPickupIndex == position)
                {
                    firstPickupIndex = position;
                    holder.mIconIV.setVisibility(View.VISIBLE);
                    holder.mIconIV.setText("取");
                    holder.mIconIV.setBackColor(ICON_BLUE);
                }
                else
                {
                    // INVISIBLE keeps the icon's space, so the address stays in the same place as
                    // on rows that show an icon.
                    holder.mIconIV.setVisibility(View.INVISIBLE);
                }
                break;
            case 1:     // 送货点
                LogUtil.e("position = " + position + ", firstHandoverIndex = " + firstHandoverIndex);
                // Same rule as for pickups, applied to the delivery index: only the first
                // category-1 row, or the row already recorded, shows the icon.
                if (firstHandoverIndex == -1 || firstHandoverIndex == position)
                {
                    firstHandoverIndex = position;
                    holder.mIconIV.setVisibility(View.VISIBLE);
                    holder.mIconIV.setText("送");
                    holder.mIconIV.setBackColor(ICON_ORANGE);
                }
                else
                {
                    holder.mIconIV.setVisibility(View.INVISIBLE);
                }
                LogUtil.e(", firstHandoverIndex = " + firstHandoverIndex);
                break;
        }

        holder.mAddressTV.setText(orderBean.getStartAddress());
        // Checked before the first-stop case, so a list with one stop shows the terminus text on
        // row 0.
        if (position == mList.size() - 1)   // 最后一个站点，显示（终点站）
        {
            holder.mDistanceTV.setText("（终点站）");
        }
        else if (position == 0) // 第一个站点
        {
            // The distance text for the first stop is set only when both start coordinates are
            // non-null, and cleared otherwise.
            if (orderBean.getStartLat() != null && orderBean.getStartLng() != null)
            {
                distanceTo(orderBean.getStartLat(), orderBean.getStartLng());
                // Like the middle stops, the first stop's text comes from getNextDistance, not
                // from the current location.
                String distanceStr = ("离下一站：" + SPUtil.prettyDistance(orderBean.getNextDistance()));
                holder.mDistanceTV.setText(distanceStr);
            }
            else
            {
                // Cleared so a recycled holder does not show another stop's distance.
                holder.mDistanceTV.setText("");
            }
        }
        else
        {
            holder.mDistanceTV.setText("离下一站：" + SPUtil.prettyDistance(orderBean.getNextDistance()));
        }
    }

    /**
     * Returns 0 before a location is set; otherwise the straight-line distance from
     * AMapUtils.calculateLineDistance between the stored location and the given point, or 0 if
     * that call throws.
     */
    private double distanceTo(double toLat, double toLng)
    {
        if (!isMyLocationInit)
            return 0;
        LatLng myLatLng = new LatLng(lat, lng);
        LatLng toLatLng = new LatLng(toLat, toLng);
        double distance = 0;
        try
        {
            distance = AMapUtils.calculateLineDistance(myLatLng, toLatLng);  // 计算当前位置到该站点的距离
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return distance;
    }

    @Override
    public int getItemCount()
    {
        LogUtil.d("getItemCount orderIdList.size() = " + mList.size());
        // The count follows the list given to the constructor.
        return mList.size();
    }

    /**
     * Looks up the icon, address and distance views once per holder, so binding only sets their
     * contents.
     */
    public class ViewHolder extends RecyclerView.ViewHolder
    {
        private CircleTextView mIconIV;     // "取"或者"送"图标
        private TextView mAddressTV;
        private TextView mDistanceTV;

        public ViewHolder(View view)
        {
            super(view);
            mIconIV = (CircleTextView) view.findViewById(R.id.iv_pickup);
            mAddressTV = (TextView) view.findViewById(R.id.tv_pickup);
            mDistanceTV = (TextView) view.findViewById(R.id.tv_distance);
        }
    }
}
