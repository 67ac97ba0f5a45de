/*
 * Merges route goods details into one display row per order. A row gets its order id first.
 * addBean then accepts only details for that order and turns each one into a name/count pair, and
 * addCountBean merges these by goods name. getGoodsDesc and getAllGoodsCount read the merged list,
 * and mChecked holds the row's selection.
 */
package com.syvano.delivery.ctoc.model.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 同一订单的货物合并为一行：地址、收件人，以及各货物的名称和件数
 */
public class CombinedGoodsBean {
    /**
     * Must be set before addBean is called; while it is null every detail is rejected.
     */
    private String mOrderId;
    private String mOrderAddress;
    private String mReceiveMan;
    private String mReceivePhone;
    private List<GoodsCountBean> mCountBeans = new ArrayList<>();
    private boolean mChecked;

    public void setOrderId(String orderId) {
        mOrderId = orderId;
    }

    public String getOrderAddress() {
        return mOrderAddress;
    }

    public void setOrderAddress(String orderAddress) {
        mOrderAddress = orderAddress;
    }

    public String getReceiveMan() {
        return mReceiveMan;
    }

    public void setReceiveMan(String receiveMan) {
        mReceiveMan = receiveMan;
    }

    public String getReceivePhone() {
        return mReceivePhone;
    }

    public void setReceivePhone(String receivePhone) {
        mReceivePhone = receivePhone;
    }

    public boolean isChecked() {
        return mChecked;
    }

    public void setChecked(boolean checked) {
        mChecked = checked;
    }

    /**
     * 同名货物累加件数，否则新增一种货物
     */
    public void addCountBean(GoodsCountBean countBean) {
        for (GoodsCountBean bean : mCountBeans) {
            // The name comparison handles null, so two null-named goods merge into one entry too.
            if (bean.mGoodsName == null ? countBean.mGoodsName == null : bean.mGoodsName.equals(countBean.mGoodsName)) {
                // Example: "shirt" x2 then "shirt" x3 leaves one entry with count 5.
                bean.mCount += countBean.mCount;
                return;
            }
        }
        // The passed object itself is stored, so later merges change that caller's object's count.
        mCountBeans.add(countBean);
    }

    /**
     * 属于同一订单的明细并入本行并返回true，否则返回false
     */
    public boolean addBean(RouteDetailBeanGoodsDetail detail) {
        // A null order id on the detail makes equals false, so that detail is rejected as well.
        if (mOrderId == null || !mOrderId.equals(detail.getOrderId())) {
            return false;
        }
        GoodsCountBean countBean = new GoodsCountBean();
        countBean.setGoodsName(detail.getGoodsName());
        countBean.setCount(detail.getNumber());
        addCountBean(countBean);
        return true;
    }

    /**
     * 货物名称，多种时用顿号隔开，如"衣服、鞋子"
     */
    public String getGoodsDesc() {
        StringBuilder sb = new StringBuilder();
        for (GoodsCountBean bean : mCountBeans) {
            if (sb.length() > 0) {
                sb.append("、");
            }
            // Each name is separated by "、"; a null name appends the text "null", and an empty
            // list yields "".
            sb.append(bean.mGoodsName);
        }
        return sb.toString();
    }

    /**
     * 所有货物的总件数
     */
    public int getAllGoodsCount() {
        // Sums the merged counts; an empty list gives 0.
        int count = 0;
        for (GoodsCountBean bean : mCountBeans) {
            count += bean.mCount;
        }
        return count;
    }

    public static class GoodsCountBean {
        private String mGoodsName;
        private int mCount;

        public void setGoodsName(String goodsName) {
            mGoodsName = goodsName;
        }

        public void setCount(int count) {
            mCount = count;
        }
    }
}
