/*
 * A list adapter for LFDeliveryBean.DataBean pickup tasks. Each row shows the fee, sender, pickup
 * and delivery addresses, the courier's distance to both ends, goods and piece tags, remarks and
 * remaining time. The coordinates arrive as strings and are parsed on every bind against the
 * courier position given to the constructor or later to setLocationLatLng, which also redraws. The
 * confirm button reports clicks to OnInnerButtonClickListener as (BUTTON_CONFIRM, position).
 */
package com.syvano.delivery.ctoc.ui.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.syvano.delivery.ctoc.model.bean.LFDeliveryBean;
import com.syvano.delivery.ctoc.util.LogUtil;
import com.syvano.delivery.ctoc.util.SPUtil;
import com.syvano.delivery.ctoc.util.TimeUtil;
import com.syvano.wxkd.courier.R;

import java.util.List;

/**
 *
 *   揽件任务列表adapter
 *
 */
public class LFDeliveryAdapter extends SimpleBaseAdapter<LFDeliveryBean.DataBean> {
    private final Context mContext;
    private LayoutInflater inflater;
    /**
     * getView reads from this field; setmList replaces it without notifying.
     */
    private List<LFDeliveryBean.DataBean> mList;
    private double lat;
    /**
     * Courier position. There is no "location set" flag, so distances always use whatever values
     * were passed last.
     */
    private double lng;

    public void setLocationLatLng(double lat, double lng) {
        this.lat = lat;
        this.lng = lng;
        LogUtil.d("set location:("+lat+","+lng+")");
        notifyDataSetChanged();
    }

    public LFDeliveryAdapter(Context context, @NonNull List<LFDeliveryBean.DataBean> list,double lat,double lng){
        super(list);
        mContext=context;
        this.inflater = LayoutInflater.from(context);
        mList=list;
        this.lat=lat;
        this.lng=lng;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Views are looked up once per inflated row and reused from the tag; each field below is
        // reset on every bind so recycled rows do not keep earlier data.
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_task_4, parent, false);
            holder = new ViewHolder();
            holder.mTVFee = convertView.findViewById(R.id.tv_fee);
            holder.mTVTaskTips = convertView.findViewById(R.id.tv_task_tips);
            holder.mTVOrigin = convertView.findViewById(R.id.tv_origin);
            holder.mTVTerminus = convertView.findViewById(R.id.tv_terminus);
            holder.mTVDistanceOrigin = convertView.findViewById(R.id.tv_distance_origin);
            holder.mTVDistanceTerminus = convertView.findViewById(R.id.tv_distance_terminus);
            holder.mTVTag1 = convertView.findViewById(R.id.tv_tag_1);
            holder.mTVTag2 = convertView.findViewById(R.id.tv_tag_2);
            holder.mTVRemarks = convertView.findViewById(R.id.tv_remarks);
            holder.mBtnConfirm = convertView.findViewById(R.id.btn_confirm);
            holder.mTvSenderName = convertView.findViewById(R.id.tv_sender_name);
            holder.mTvGoodsNum = convertView.findViewById(R.id.tv_goods_num);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        LFDeliveryBean.DataBean lpt=mList.get(position);
        // Only dataType "1" shows the goods count; a null order number list counts as 0.
        if(lpt.getDataType().equals("1")){
            holder.mTvGoodsNum.setVisibility(View.VISIBLE);
            //要揽件的订单数组
            if(lpt.getOrderNumberList()!=null){
                // The count is the size of the order number list, formatted into the
                // text_goods_num string.
                holder.mTvGoodsNum.setText(mContext.getString(R.string.text_goods_num,""+lpt.getOrderNumberList().size()));
            }else{
                holder.mTvGoodsNum.setText(mContext.getString(R.string.text_goods_num,"0"));
            }
        }else{
            holder.mTvGoodsNum.setVisibility(View.GONE);
        }

        // Only the exact string "false" shows the confirm button; any other value, such as "False"
        // or "true", hides it.
        if(lpt.getIsBoxSite().equals("false")){
            holder.mBtnConfirm.setVisibility(View.VISIBLE);
        }else{
            holder.mBtnConfirm.setVisibility(View.GONE);
        }
        holder.mTvSenderName.setText(mContext.getString(R.string.text_sender_name,lpt.getSendMan()));
        // The fee is prefixed with ￥, so a deduct of 12.5 shows as "￥12.5".
        String deduct="￥"+lpt.getDeduct();
        holder.mTVFee.setText(deduct);

        String sendAddressName = lpt.getSendAddressName();
        holder.mTVOrigin.setText(mContext.getString(R.string.text_pickup_address,sendAddressName));

        String collectAddressName = lpt.getCollectAddressName();
        holder.mTVTerminus.setText(mContext.getString(R.string.text_delivery_address,collectAddressName));


        String collect_addresslat = lpt.getCollectAddresslat();
        String collect_addresslng = lpt.getCollectAddresslng();
        String send_addresslat = lpt.getSendAddresslat();
        String send_addresslng = lpt.getSendAddresslng();
        // Rebuilt on every bind from the current fields, so a setLocationLatLng call takes effect
        // on the next redraw.
        LatLng locationLatLng = new LatLng(lat, lng);
        LogUtil.d("locationLatLng="+locationLatLng);
        // All four coordinate strings must be non-empty. If any is missing, or fails
        // Double.valueOf inside the try, the distance views stay empty.
        holder.mTVDistanceOrigin.setText("");
        holder.mTVDistanceTerminus.setText("");
        if(!TextUtils.isEmpty(send_addresslat)&&!TextUtils.isEmpty(send_addresslng)&&!TextUtils.isEmpty(collect_addresslat)&&!TextUtils.isEmpty(collect_addresslng)){
            try {
                //计算距离
                double send_latitude=Double.valueOf(send_addresslat);
                double send_longitude=Double.valueOf(send_addresslng);
                double collect_latitude=Double.valueOf(collect_addresslat);
                double collect_longitude=Double.valueOf(collect_addresslng);

                LatLng send_latLng= new LatLng(send_latitude, send_longitude);
                LatLng collect_latLng= new LatLng(collect_latitude, collect_longitude);
                // The origin distance runs from the sender's point to the courier, and the
                // terminus distance from the courier to the collect point.
                float origin_distance = AMapUtils.calculateLineDistance(send_latLng, locationLatLng);
                float terminus_distance=AMapUtils.calculateLineDistance(locationLatLng, collect_latLng);

                LogUtil.d("origin_distance="+origin_distance+",terminus_distance="+terminus_distance);

                holder.mTVDistanceOrigin.setText(SPUtil.prettyDistance(origin_distance));
                holder.mTVDistanceTerminus.setText(SPUtil.prettyDistance(terminus_distance));
            }catch (Exception e){
                e.printStackTrace();
            }
        }

        // Both tags are prefixed with #; for example, a piece count of 3 gives "#3件".
        String goods="#"+lpt.getGoods();
        holder.mTVTag1.setText(goods);

        String peice="#"+lpt.getPeice()+"件";
        holder.mTVTag2.setText(peice);

        String remarks=lpt.getRemarks();
        if(TextUtils.isEmpty(remarks)){
            holder.mTVRemarks.setVisibility(View.GONE);
        }else{
            holder.mTVRemarks.setVisibility(View.VISIBLE);
        }
        // The text is set even when the view is hidden, so a recycled row never keeps an earlier
        // remark.
        holder.mTVRemarks.setText(remarks);

        String surplusMinutes=lpt.getSurplusMinutes();
        if(TextUtils.isEmpty(surplusMinutes)){
            holder.mTVTaskTips.setVisibility(View.INVISIBLE);
        }else {
            holder.mTVTaskTips.setVisibility(View.VISIBLE);
            // surplusMinutes must be a whole number, because parseLong here sits outside any try
            // block.
            long minutes = Long.parseLong(surplusMinutes); //剩余分钟数
            String timeInterval = TimeUtil.getTimeInterval(minutes);
            holder.mTVTaskTips.setText(timeInterval);
            // The cutoff is 300 minutes: 301 draws in color_A4A4A4 and 300 or fewer in
            // color_FE9A24.
            if(minutes>5*60){
                holder.mTVTaskTips.setTextColor(mContext.getResources().getColor(R.color.color_A4A4A4));
            }else {
                holder.mTVTaskTips.setTextColor(mContext.getResources().getColor(R.color.color_FE9A24));
            }
        }

        // The listener is attached on every bind with this row's captured position, even when the
        // button is hidden.
        holder.mBtnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onInnerButtonClickListener!=null){
                    onInnerButtonClickListener.onClick(ItemButtonType.BUTTON_CONFIRM,position);
                }
            }
        });
        return convertView;
    }


    /**
     * Only swaps the reference; call notifyDataSetChanged afterwards to redraw.
     */
    public void setmList(List<LFDeliveryBean.DataBean> mList) {
        this.mList = mList;
    }

    private OnInnerButtonClickListener onInnerButtonClickListener;
    public void setOnInnerButtonClickListener(OnInnerButtonClickListener onInnerButtonClickListener){
        this.onInnerButtonClickListener=onInnerButtonClickListener;
    }
    /**
     * Identifies which inner button was pressed; BUTTON_CONFIRM is its only value.
     */
    public enum ItemButtonType{
        BUTTON_CONFIRM
    }
    public interface OnInnerButtonClickListener{
        void onClick(ItemButtonType buttonType,int position);
    }


    /**
     * Holds one row's views so getView can skip findViewById on recycled rows.
     */
    private class ViewHolder{

        private TextView mTVFee;
        private TextView mTVTaskTips;
        private TextView mTVOrigin;
        private TextView mTVTerminus;
        private TextView mTVDistanceOrigin;
        private TextView mTVDistanceTerminus;
        private TextView mTVTag1;
        private TextView mTVTag2;
        private TextView mTVRemarks;
        private Button mBtnConfirm;
        private TextView mTvSenderName;
        private TextView mTvGoodsNum;
    }

}
