package com.syvano.delivery.ctoc.model.event;

import com.syvano.delivery.ctoc.model.bean.OrderBean;

import java.util.List;

/**
 * 待送达列表。LocationFetchActivity以List<OrderBean>放入，LFDeliveryFragment以
 * List<LFDeliveryBean.DataBean>取出（DataBean继承OrderBean），故取出时按调用方的类型返回。
 */
public class LFDeliveryMessageEvent extends BaseMessageEvent {
    private List<? extends OrderBean> mList;

    @SuppressWarnings("unchecked")
    public <T extends OrderBean> List<T> getList() {
        return (List<T>) mList;
    }

    public void setList(List<? extends OrderBean> list) {
        mList = list;
    }
}
