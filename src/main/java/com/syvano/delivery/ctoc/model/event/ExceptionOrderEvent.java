/*
 * Message event extending BaseMessageEvent that carries a list of OrderBean objects; the setter
 * stores the caller's list reference as is.
 */
package com.syvano.delivery.ctoc.model.event;

import com.syvano.delivery.ctoc.model.bean.OrderBean;

import java.util.List;

public class ExceptionOrderEvent extends BaseMessageEvent {
    private List<OrderBean> mList;

    public List<OrderBean> getList() {
        return mList;
    }

    public void setList(List<OrderBean> list) {
        mList = list;
    }
}
