/*
 * Lists orders waiting to be picked up, each row showing the waybill number, start and end
 * addresses, goods count, volume, transport distance, remark and two buttons. Once
 * setLocationLatLng has been called, each row also shows the straight-line distance from that
 * location to the order's start point. A tap on either button recolours both buttons at once and
 * reports to the listener 100 ms later through the adapter's Handler, passing which button it was,
 * both button views and the row position. Whether the refuse button is shown is fixed at
 * construction and applied when each row view is inflated.
 */
package com.syvano.delivery.ctoc.ui.adapter;

import android.content.Context;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.syvano.delivery.ctoc.model.bean.OrderBean;
import com.syvano.delivery.ctoc.util.SPUtil;
import com.syvano.wxkd.courier.R;

import java.util.List;

/**
 * 接货列表适配器
 */
public class WFCollectAdapter extends SimpleBaseAdapter<OrderBean>
{
    private List<OrderBean> mList;
    private LayoutInflater inflater;
    /**
     * Current position; distances use it only once isMyLocationInit is true, so the values given
     * to the constructor never feed a distance on their own.
     */
    private double lat, lng;
    private boolean isMyLocationInit = false;
    /**
     * Made with the no-argument constructor, so it posts to the looper of the thread that creates
     * the adapter.
     */
    private Handler sHandler = new Handler();
    private OnInnerButtonClickListener onInnerButtonClickListener;
    /**
     * Read only when a row view is first inflated, so it holds for every row for the life of the
     * adapter.
     */
    private boolean mCanRefuse = false;
    private final Context mContext;

    // canRefuse：拒绝按钮是否可用，不可用时隐藏拒绝按钮并显示“抢单”
    public WFCollectAdapter(Context context, @NonNull List<OrderBean> list, double lat, double lng, boolean canRefuse) {
        super(list);
        inflater = LayoutInflater.from(context);
        mContext = context;
        mList = list;
        this.lat = lat;
        this.lng = lng;
        mCanRefuse = canRefuse;
    }

    /**
     * Stores the location, turns on distance display and rebinds every row.
     */
    public void setLocationLatLng(double lat, double lng)
    {
        this.lat = lat;
        this.lng = lng;
        isMyLocationInit = true;
        notifyDataSetChanged();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_task_1, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.mTransportNumTV = (TextView) convertView.findViewById(R.id.tv_transport_num);
            viewHolder.mPickupTV = (TextView) convertView.findViewById(R.id.tv_pickup);
            viewHolder.mDistanceTV1 = (TextView) convertView.findViewById(R.id.tv_distance1);
            viewHolder.mHandoverTV = (TextView) convertView.findViewById(R.id.tv_handover);
            viewHolder.mDistanceTV2 = (TextView) convertView.findViewById(R.id.tv_distance2);
            viewHolder.mGoodsCountTV = (TextView) convertView.findViewById(R.id.tv_goods_count);
            viewHolder.mVolumeTV = (TextView) convertView.findViewById(R.id.tv_volume);
            viewHolder.mLimitPickupTimeTV = (TextView) convertView.findViewById(R.id.tv_limit_pickup_time);
            viewHolder.mLimitHandoverTimeTV = (TextView) convertView.findViewById(R.id.tv_limit_handover_time);
            viewHolder.mTransportDistanceTV = (TextView) convertView.findViewById(R.id.tv_transport_distance);
            viewHolder.mOtherRequestTV = (TextView) convertView.findViewById(R.id.tv_other_request);
            viewHolder.mOtherRequestRow = convertView.findViewById(R.id.other_request_row);
            viewHolder.mBtnRefuse = (Button) convertView.findViewById(R.id.btn_refuse);
            viewHolder.mBtnAccept = (Button) convertView.findViewById(R.id.btn_accept);
            // Applied only at inflation; since mCanRefuse never changes, recycled rows already
            // carry these settings.
            if (!mCanRefuse)
            {
                viewHolder.mBtnRefuse.setVisibility(View.INVISIBLE);
                viewHolder.mBtnAccept.setText("抢单");
            }
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final OrderBean orderBean = mList.get(position);
        viewHolder.mTransportNumTV.setText(orderBean.getEwbNo());
        viewHolder.mPickupTV.setText(orderBean.getStartAddress());
        // Built on every bind, even when no distance ends up shown.
        LatLng myLatLng = new LatLng(lat, lng);
        // The current distance is set only after a location is known and both start coordinates
        // are present. Otherwise the text is cleared, so a recycled view shows no other order's.
        viewHolder.mDistanceTV1.setText("");
        if (isMyLocationInit && orderBean.getStartLat() != null && orderBean.getStartLng() != null)
        {
            try
            {
                // Example: with a location set and both start coordinates present, the result is
                // formatted by SPUtil.prettyDistance after the prefix; if the call throws, the
                // text stays as the empty string set above.
                float distance = AMapUtils.calculateLineDistance(myLatLng, new LatLng(orderBean.getStartLat(),
                        orderBean.getStartLng()));
                viewHolder.mDistanceTV1.setText("当前距离：" + SPUtil.prettyDistance(distance));   // 当前位置到接货点的距离
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        viewHolder.mHandoverTV.setText(orderBean.getEndAddress());
        // The end address is always labelled as the terminus.
        viewHolder.mDistanceTV2.setText("（终点站）");
        // Joining with an empty string makes the count a String, since TextView.setText with an
        // int would be read as a string resource id.
        viewHolder.mGoodsCountTV.setText("" + orderBean.getTotalCount());
        viewHolder.mVolumeTV.setText(orderBean.getTotalVol() + "m³");

        viewHolder.mTransportDistanceTV.setText(SPUtil.prettyDistance(orderBean.getDistance()));
        if (TextUtils.isEmpty(orderBean.getRemark()))
        {
            // INVISIBLE keeps the remark row's space, unlike the GONE used in
            // LocationDeliveryAdapter, so rows keep the same height either way.
            viewHolder.mOtherRequestRow.setVisibility(View.INVISIBLE);
        }
        else
        {
            viewHolder.mOtherRequestRow.setVisibility(View.VISIBLE);
            viewHolder.mOtherRequestTV.setText(orderBean.getRemark());
        }


        // 按钮点击处理
        final View leftButton = viewHolder.mBtnRefuse;
        // Final copies so the anonymous listeners can reach this row's two buttons.
        final View rightButton = viewHolder.mBtnAccept;
        // A new listener replaces the old one on every bind, so a click on a recycled view reports
        // the position it was bound to last.
        viewHolder.mBtnRefuse.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Highlights the tapped button and resets the other before the delayed task, so
                // the listener runs 100 ms after the new backgrounds are set.
                leftButton.setBackgroundResource(R.drawable.amap_navi_traffic_on);
                rightButton.setBackgroundResource(R.drawable.amap_navi_v4_fromto_prefer_checkbox_selector);
                sHandler.postDelayed(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        // Read when the delayed task runs, so a listener set or cleared during the
                        // 100 ms is the one used.
                        if (onInnerButtonClickListener != null)
                        {
                            onInnerButtonClickListener.onClick(ItemButtonPosition.BUTTON_LEFT, leftButton,
                                    rightButton, position);
                        }
                    }
                }, 100);
            }
        });
        viewHolder.mBtnAccept.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Mirror of the refuse case: the accept button is highlighted and the refuse
                // button reset.
                rightButton.setBackgroundResource(R.drawable.amap_navi_traffic_on);
                leftButton.setBackgroundResource(R.drawable.amap_navi_v4_fromto_prefer_checkbox_selector);
                sHandler.postDelayed(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        if (onInnerButtonClickListener != null)
                        {
                            onInnerButtonClickListener.onClick(ItemButtonPosition.BUTTON_RIGHT, leftButton,
                                    rightButton, position);
                        }
                    }
                }, 100);
            }
        });

        return convertView;
    }


    /**
     * Stores the single listener used by every row's buttons; with none set, taps only change the
     * backgrounds.
     */
    public void setOnInnerButtonClickListener(OnInnerButtonClickListener onInnerButtonClickListener)
    {
        this.onInnerButtonClickListener = onInnerButtonClickListener;
    }

    private class ViewHolder
    {
        private TextView mTransportNumTV;
        private TextView mPickupTV;
        private TextView mDistanceTV1;

        private TextView mHandoverTV;
        private TextView mDistanceTV2;
        private TextView mGoodsCountTV;
        private TextView mVolumeTV;
        private TextView mLimitPickupTimeTV;
        private TextView mLimitHandoverTimeTV;
        private TextView mTransportDistanceTV;
        private TextView mOtherRequestTV;
        private View mOtherRequestRow;
        private Button mBtnRefuse;
        private Button mBtnAccept;
    }

    /**
     * Tells the listener which button was tapped: BUTTON_LEFT for the refuse button, BUTTON_RIGHT
     * for the accept button.
     */
    public enum ItemButtonPosition
    {BUTTON_LEFT, BUTTON_RIGHT}

    public interface OnInnerButtonClickListener
    {
        /**
         * Receives both button views, whose backgrounds have just been changed, and the row
         * position captured when the row was bound.
         */
        void onClick(ItemButtonPosition position, View leftButton, View rightButton, int itemPosition);
    }

}
