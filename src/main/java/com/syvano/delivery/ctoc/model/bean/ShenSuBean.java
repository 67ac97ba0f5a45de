/*
 * Appeal records under data, each with an id, an order number and an operation type. Only getters
 * exist, so the parser fills the fields directly.
 */
package com.syvano.delivery.ctoc.model.bean;

import java.util.List;

/**
 * 申诉记录
 */
public class ShenSuBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String id;
        private String orderNumber;
        /**
         * Kept as text, so compare against "0" or "1" as Strings.
         */
        private String operateType; // 0-收 1-派

        public String getId() {
            return id;
        }

        public String getOrderNumber() {
            return orderNumber;
        }

        public String getOperateType() {
            return operateType;
        }
    }
}
