/*
 * Wraps a waybill list response whose OrderBean entries sit under rows; rows stays null when the
 * field is missing.
 */
package com.syvano.delivery.ctoc.model.bean;

import java.util.List;

/**
 * 运单列表的返回（fastjson解析）
 */
public class OrderBeanWrap {
    private List<OrderBean> rows;

    public List<OrderBean> getRows() {
        return rows;
    }

    public void setRows(List<OrderBean> rows) {
        this.rows = rows;
    }
}
