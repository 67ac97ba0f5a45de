/*
 * Shows refusal reasons by name and marks the one whose id equals the id given to setClickId with
 * a different background and a visible check image, while the other rows get the plain background
 * and a hidden check. The same list goes to SimpleBaseAdapter through super(list) and is kept here
 * for getView.
 */
package com.syvano.delivery.ctoc.ui.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvano.delivery.ctoc.model.bean.RefuseBean;
import com.syvano.wxkd.courier.R;

import java.util.List;

public class RefuseListAdapter extends SimpleBaseAdapter<RefuseBean.DataBean> {
    private LayoutInflater inflater;
    private List<RefuseBean.DataBean> mList;
    /**
     * Selected reason id; null until setClickId is called.
     */
    private String id;

    public RefuseListAdapter(Context context, @NonNull List<RefuseBean.DataBean> list) {
        super(list);
        inflater = LayoutInflater.from(context);
        mList = list;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_refuse, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.mTVName = (TextView) convertView.findViewById(R.id.tv_refuse_reason);
            viewHolder.mIVGou = (ImageView) convertView.findViewById(R.id.iv_gou);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        RefuseBean.DataBean dataBean = mList.get(position);
        viewHolder.mTVName.setText(dataBean.getName());
        // With no id set (null or empty), the background and check image are left as the inflated
        // or recycled view already has them.
        if (!TextUtils.isEmpty(id)) {
            // The equals call is made on the stored id, so a reason whose getId is null counts as
            // not selected.
            if (id.equals(dataBean.getId())) {
                viewHolder.mTVName.setBackground(convertView.getResources()
                        .getDrawable(R.drawable.amap_navi_preference_highway_preferred_white));
                viewHolder.mIVGou.setVisibility(View.VISIBLE);
            } else {
                viewHolder.mTVName.setBackground(convertView.getResources()
                        .getDrawable(R.drawable.amap_navi_route_icon_input_add));
                viewHolder.mIVGou.setVisibility(View.INVISIBLE);
            }
        }
        return convertView;
    }

    /**
     * Stores the id only; rows show the new selection after the caller calls notifyDataSetChanged.
     */
    public void setClickId(String id) {
        this.id = id;
    }

    private class ViewHolder {
        TextView mTVName;
        public ImageView mIVGou;
    }
}
