package com.syvano.delivery.ctoc.model.event;

import com.syvano.delivery.ctoc.model.bean.OrderBean;

import java.util.List;

/**
 * Carries a list of orders; the list reference is stored as given, never copied.
 */
public class ExceptionOrderEvent extends BaseMessageEvent {
    private List<OrderBean> mList;

    public List<OrderBean> getmList() {
        return mList;
    }

    public void setmList(List<OrderBean> mList) {
        this.mList = mList;
    }
}
