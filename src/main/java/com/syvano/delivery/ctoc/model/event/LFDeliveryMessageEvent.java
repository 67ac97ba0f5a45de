/*
 * Event carrying a list of LFDeliveryBean.DataBean entries. setList stores the given reference, so
 * later changes by the sender show in the receiver.
 */
package com.syvano.delivery.ctoc.model.event;

import com.syvano.delivery.ctoc.model.bean.LFDeliveryBean;

import java.util.List;

/**
 * 待送达列表
 */
public class LFDeliveryMessageEvent extends BaseMessageEvent {
    private List<LFDeliveryBean.DataBean> mList;

    public List<LFDeliveryBean.DataBean> getList() {
        return mList;
    }

    public void setList(List<LFDeliveryBean.DataBean> list) {
        mList = list;
    }
}
