package com.syvano.delivery.ctoc.model.bean;

/**
 * 申诉记录
 */
public class ShenSuBean {

    public static class DataBean {
        private String id;
        private String orderNumber;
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
