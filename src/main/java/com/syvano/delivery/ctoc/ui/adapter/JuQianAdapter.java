/*
 * Fills one list row per order with the same row layout and binding as CompleteAdapter, plus an
 * exception line. At inflate time the volume row is made visible and its key label gets fixed
 * text, and each bind writes the order's problem reason into its value. Straight-line distances
 * from the current position to the pickup and handover points are shown only after
 * setLocationLatLng has stored a position, and that method then triggers a redraw. The operation
 * button row is hidden once per inflated row, and rows are recycled through a view holder in the
 * view tag.
 */
package com.syvano.delivery.ctoc.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.syvano.delivery.ctoc.model.bean.OrderBean;
import com.syvano.delivery.ctoc.util.SPUtil;
import com.syvano.wxkd.courier.R;

import java.util.List;

public class JuQianAdapter extends BaseAdapter {

    private final Context mContext;
    private final LayoutInflater inflater;
    private final List<OrderBean> mList;
    /**
     * These default to 0 but feed the distance calculation only once isMyLocationInit is true, so
     * the unset (0, 0) point is never measured against.
     */
    private double lat = 0;
    private double lng = 0;
    private boolean isMyLocationInit = false;
    private String status;

    public JuQianAdapter(Context context, List<OrderBean> list) {
        mContext = context;
        mList = list;
        inflater = LayoutInflater.from(mContext);
    }

    /**
     * 设置当前经纬度
     *
     * @param lat 纬度
     * @param lng 经度
     */
    public void setLocationLatLng(double lat, double lng) {
        this.lat = lat;
        this.lng = lng;
        this.isMyLocationInit = true;
        // The flag is set first and then the adapter notifies, so the rebind this causes already
        // sees the new position.
        notifyDataSetChanged();
    }

    private class ViewHolder {

        private TextView mTransportNumTV;
        private TextView mPickupTV;
        private TextView mDistanceTV1;
        private TextView mHandoverTV;
        private TextView mDistanceTV2;
        private TextView mGoodsCountTV;
        private TextView mLimitPickupTimeTV;
        private TextView mLimitHandoverTimeTV;
        private View mVolumeRow;
        private TextView mTransportDistanceTV;
        private TextView mOtherRequestTV;
        private View mOtherRequestRow;
        private View mBtnRow;
        private TextView mVolumeKeyTV;
        private TextView mVolumeTV;//显示异常信息

    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they change when rows are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder = null;

        if (convertView == null) {

            convertView = inflater.inflate(R.layout.item_task_1, parent, false);

            viewHolder = new ViewHolder();

            viewHolder.mTransportNumTV = (TextView) convertView.findViewById(R.id.tv_transport_num);
            viewHolder.mPickupTV = (TextView) convertView.findViewById(R.id.tv_pickup);
            viewHolder.mDistanceTV1 = (TextView) convertView.findViewById(R.id.tv_distance1);
            viewHolder.mHandoverTV = (TextView) convertView.findViewById(R.id.tv_handover);
            viewHolder.mDistanceTV2 = (TextView) convertView.findViewById(R.id.tv_distance2);
            viewHolder.mGoodsCountTV = (TextView) convertView.findViewById(R.id.tv_goods_count);
            viewHolder.mLimitPickupTimeTV = (TextView) convertView.findViewById(R.id.tv_limit_pickup_time);
            viewHolder.mLimitHandoverTimeTV = (TextView) convertView.findViewById(R.id.tv_limit_handover_time);
            viewHolder.mVolumeRow = convertView.findViewById(R.id.volume_row);
            viewHolder.mTransportDistanceTV = (TextView) convertView.findViewById(R.id.tv_transport_distance);
            viewHolder.mOtherRequestTV = (TextView) convertView.findViewById(R.id.tv_other_request);
            viewHolder.mOtherRequestRow = convertView.findViewById(R.id.other_request_row);

            viewHolder.mVolumeKeyTV = (TextView) convertView.findViewById(R.id.tv_volume_key);
            viewHolder.mVolumeTV = (TextView) convertView.findViewById(R.id.tv_volume);

            viewHolder.mBtnRow = convertView.findViewById(R.id.ll_operate);

            // These are set only when a row is inflated, and nothing in getView changes them
            // later. A recycled row therefore keeps the button row hidden, the volume row visible
            // and the fixed key text, and only the value is rebound per order.
            viewHolder.mBtnRow.setVisibility(View.GONE);
            viewHolder.mVolumeRow.setVisibility(View.VISIBLE);//作为异常显示
            viewHolder.mVolumeKeyTV.setText("异常信息：");

            convertView.setTag(viewHolder);

        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        OrderBean item = mList.get(position);

        viewHolder.mTransportNumTV.setText(item.getEwbNo());
        viewHolder.mPickupTV.setText(item.getStartAddress());
        // Written on every bind so that a recycled row never shows the previous order's reason. A
        // null reason shows as empty text.
        viewHolder.mVolumeTV.setText(item.getProblemReason());//作为异常显示

        LatLng latLng = new LatLng(lat, lng);

        // Both coordinates must be non-null, and a location must have been set. Otherwise the
        // distance field is cleared for this row.
        viewHolder.mDistanceTV1.setText("");
        if (isMyLocationInit && (item.getStartLat() != null && item.getStartLng() != null)) {
            try {
                // Any failure while measuring or formatting is only printed, and the distance
                // field stays cleared.
                float distance = AMapUtils.calculateLineDistance(latLng, new LatLng(item.getStartLat(), item.getStartLng()));
                // calculateLineDistance measures the straight line between the two points, and
                // SPUtil.prettyDistance turns that value into display text.
                viewHolder.mDistanceTV1.setText(SPUtil.prettyDistance(distance));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        viewHolder.mHandoverTV.setText(item.getEndAddress());

        // The handover distance follows the same rule, using the order's end coordinates.
        viewHolder.mDistanceTV2.setText("");
        if (isMyLocationInit && (item.getEndLat() != null && item.getEndLng() != null)) {
            try {
                float distance = AMapUtils.calculateLineDistance(latLng, new LatLng(item.getEndLat(), item.getEndLng()));
                viewHolder.mDistanceTV2.setText(SPUtil.prettyDistance(distance));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The empty-string concatenation selects the CharSequence overload of setText. An int
        // argument would be taken as a string resource id.
        viewHolder.mGoodsCountTV.setText(item.getTotalCount() + "");
        // Taken from the order, not from the current position, so it shows even before a location
        // arrives.
        String distanceStr = SPUtil.prettyDistance(item.getDistance());
        viewHolder.mTransportDistanceTV.setText(distanceStr);

        // Visibility is set on both branches because a recycled row may have been showing another
        // order's remark.
        if (TextUtils.isEmpty(item.getRemark())) {
            viewHolder.mOtherRequestRow.setVisibility(View.GONE);
        } else {
            viewHolder.mOtherRequestRow.setVisibility(View.VISIBLE);
            viewHolder.mOtherRequestTV.setText(item.getRemark());
        }

        return convertView;
    }
}
