/*
 * A RecyclerView adapter for the route stops of one task, where mSection identifies that task to
 * click handlers. Each stop shows its address, a round tag, an optional confirm button and a
 * distance line. When showTag is set, the tag appears only on the first pickup stop ("取") and the
 * first handover stop ("送"). firstPickupIndex and firstHandoverIndex are cleared when position 0
 * binds and then filled as later rows bind, so the tags depend on rows binding in order from the
 * top. Clicks reach the ClickDelegate as (section, position, action).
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
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.syvano.delivery.ctoc.model.bean.OrderBeanRouteBean;
import com.syvano.delivery.ctoc.myinterface.ClickDelegate;
import com.syvano.delivery.ctoc.ui.widget.CircleTextView;
import com.syvano.delivery.ctoc.util.LogUtil;
import com.syvano.delivery.ctoc.util.SPUtil;
import com.syvano.wxkd.courier.R;

import java.util.List;

/**
 *
 *   揽件任务里面的地址列表adapter
 */
public class LFCollectAdapterSon extends RecyclerView.Adapter<LFCollectAdapterSon.ViewHolder> {

    /**
     * Tag colours for pickup and handover stops. They are public static so LFCollectAdapter can
     * reuse the blue.
     */
    public static int ICON_BLUE = Color.argb(255, 0, 138, 241); // 0x008AF1
    public static int ICON_ORANGE = Color.argb(255, 255, 102, 0);   // 0xff6600

    private Context context;

    private List<OrderBeanRouteBean> mList;

    /**
     * Index of this task in the parent list; it is passed as the first argument of every delegate
     * call so the receiver knows which task the stop belongs to.
     */
    private  int mSection;
    private ClipboardManager clipboardManager;
    private ClipData clipData;


    //当前位置经纬度
    private double lat;
    private double lng;
    private boolean isMyLocationInit = false;

    /**
     * Positions of the first category-0 and category-1 stops found during the current pass; -1
     * means none has been seen yet.
     */
    private int firstPickupIndex=-1;
    private int firstHandoverIndex=-1;

    private boolean mShowTag;
    /**
     * Selects which confirm buttons appear: 1 shows them on pickup stops, 2 on the other stops,
     * and any other value hides them all.
     */
    private int mOperations;

    /**
     * Replaces the position and redraws; both constructors already mark the location as set.
     */
    public void setLocationLatLng(double lat, double lng) {
        this.lat = lat;
        this.lng = lng;
        isMyLocationInit = true;
        notifyDataSetChanged();
    }


    //取货类型是否在是第一条,最后一条设置显示角标
    public LFCollectAdapterSon(Context context,List<OrderBeanRouteBean>list,int section,boolean showTag,int operations){
        // Passes 0,0 as the position; the full constructor still sets isMyLocationInit to true.
        this(context,list,section,showTag,operations,0,0);
    }

    //取货类型是否在是第一条,最后一条设置显示角标
    public LFCollectAdapterSon(Context context,List<OrderBeanRouteBean>list,int section,boolean showTag,int operations,double lat,double lng){
        this.lat=lat;
        this.lng=lng;
        isMyLocationInit=true;
        this.context = context;
        this.mList=list;
        mSection=section;
        mShowTag=showTag;
        mOperations=operations;
        // The clipboard service is looked up from the context, so the context must be non-null.
        clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
    }

    //自定义的ViewHolder，持有每个Item的的所有界面元素
    public class ViewHolder extends RecyclerView.ViewHolder {
        private CircleTextView mRoundTag;
        private TextView mAddressTV;
        private TextView mDistanceTV;
        private LinearLayout mDistanceBtn;
        private Button mPickupBtn;

        public ViewHolder(View view){
            super(view);
            mRoundTag=view.findViewById(R.id.round_tag);
            mAddressTV = view.findViewById(R.id.tv_pickup);
            mDistanceTV = view.findViewById(R.id.tv_distance);
            mDistanceBtn = view.findViewById(R.id.btn_distance);
            mPickupBtn =  view.findViewById(R.id.btn_pickup);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.item_task_3_son, parent, false);
        return new ViewHolder(view);
    }


    @Override
    public void onBindViewHolder(LFCollectAdapterSon.ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        // Binding position 0 starts a new pass. For stops [pickup, pickup, handover]: position 0
        // sets firstPickupIndex to 0 and shows 取; position 1 finds index 0 and hides its tag;
        // position 2 sets firstHandoverIndex to 2 and shows 送.
        if(position==0){
            firstPickupIndex=-1;
            firstHandoverIndex=-1;
        }

        final OrderBeanRouteBean ts=mList.get(position);

        if(mShowTag){
            if(ts.getCategory()==0){
                // The equality check lets the same row keep its tag when it is bound again without
                // a pass from position 0.
                if(firstPickupIndex==-1||firstPickupIndex==position){
                    firstPickupIndex=position;
                    holder.mRoundTag.setVisibility(View.VISIBLE);
                    holder.mRoundTag.setText("取");
                    holder.mRoundTag.setBackColor(ICON_BLUE);
                }else {
                    holder.mRoundTag.setVisibility(View.INVISIBLE);
                }
            }else if(ts.getCategory()==1){
                if(firstHandoverIndex==-1||firstHandoverIndex==position){
                    firstHandoverIndex=position;
                    holder.mRoundTag.setVisibility(View.VISIBLE);
                    holder.mRoundTag.setText("送");
                    holder.mRoundTag.setBackColor(ICON_ORANGE);
                }else {
                    holder.mRoundTag.setVisibility(View.INVISIBLE);
                }
            }
        }else{
            holder.mRoundTag.setVisibility(View.INVISIBLE);
        }

        holder.mAddressTV.setText(ts.getStartAddress());
        // Any category other than 0 is treated as a handover, for both the label and the button
        // rule.
        String pickupText=(ts.getCategory() == 0)?"取货":"送达";
        // For example, a category-0 stop with mOperations 1 shows "确认取货", and a category-1 stop
        // under the same mode hides the button.
        boolean showPickupBtn=(ts.getCategory() == 0 ? mOperations == 1 :
                mOperations == 2);
        if(showPickupBtn){
            holder.mPickupBtn.setVisibility(View.VISIBLE);
            holder.mPickupBtn.setText("确认"+pickupText);
            // Status 1 marks a confirmed stop: the button is drawn as selected and its click
            // returns early.
            holder.mPickupBtn.setSelected(ts.getStatus() == 1);
            holder.mPickupBtn.setTag(position);
            holder.mPickupBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the row index from the tag set at bind time rather than from the
                    // captured variable.
                    int position = (int)v.getTag();
                    if(ts.getStatus() == 1) {
                        return;
                    }

                    if(mClickDelegate!=null){
                        String action=(ts.getCategory() == 0)?"pickup":"handover";
                        // The delegate receives the section, the stop index and "pickup" or
                        // "handover".
                        mClickDelegate.onClick(mSection,position,action);
                    }
                }
            });
        }else{
            holder.mPickupBtn.setVisibility(View.INVISIBLE);
        }




        // The last row is checked first, so a one-stop list shows the terminus text, not the
        // position-0 branch.
        if(position==mList.size()-1) {
            //终点站
            holder.mDistanceTV.setText("（终点站）");
        }else if(position==0){
            // The first row gets its next-stop text only when both coordinates are non-null, and
            // an empty text otherwise.
            if(ts.getStartLat()!=null&&ts.getStartLng()!=null){
                distanceTo(ts.getStartLat(),ts.getStartLng());
                String text="离下一站："+SPUtil.prettyDistance(ts.getNextDistance());
                holder.mDistanceTV.setText(text);
            }else{
                holder.mDistanceTV.setText("");
            }
        }else {
            // Middle rows show the stop's stored next distance without checking coordinates.
            holder.mDistanceTV.setText("离下一站："+ SPUtil.prettyDistance(ts.getNextDistance()));
        }

        holder.mDistanceBtn.setTag(position);
        holder.mDistanceBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = (int)v.getTag();
                if(mClickDelegate!=null){
                    mClickDelegate.onClick(mSection,position,"navigate");
                }
            }
        });
    }

    /**
     * Straight-line distance from the stored position to the given point through AMapUtils; it
     * returns 0 if the position is not marked as set or the call throws.
     */
    private double distanceTo(double lat2,double lng2){
        if(!isMyLocationInit){
            return 0;
        }
        LatLng locationLatLng = new LatLng(lat, lng);
        LatLng latLng = new LatLng(lat2, lng2);
        double distance = 0;
        try {
            distance = AMapUtils.calculateLineDistance(locationLatLng, latLng);
        }catch (Exception e){
            e.printStackTrace();
        }
        return distance;
    }


    @Override
    public int getItemCount() {
        // Logs the list size every time the RecyclerView asks for the count.
        LogUtil.d("getItemCount orderIdList.size() = " + mList.size());
        return mList.size();
    }



    //点击回调
    private ClickDelegate mClickDelegate;

    /**
     * A null delegate makes every click a no-op.
     */
    public void setClickDelegate(ClickDelegate mClickDelegate){
        this.mClickDelegate=mClickDelegate;
    }

}
