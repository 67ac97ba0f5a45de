/*
 * Event carrying appeal entries. setList stores the list itself, so sender and receiver share one
 * List object.
 */
package com.syvano.delivery.ctoc.model.event;

import com.syvano.delivery.ctoc.model.bean.ShenSuBean;

import java.util.List;

/**
 * 申诉列表
 */
public class ShenSuMessageEvent extends BaseMessageEvent {
    private List<ShenSuBean.DataBean> mList;

    public List<ShenSuBean.DataBean> getList() {
        return mList;
    }

    public void setList(List<ShenSuBean.DataBean> list) {
        mList = list;
    }
}
