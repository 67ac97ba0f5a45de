/*
 * Frozen-amount list response: result, reason and a list of entries. Each entry holds status,
 * amount, order number, start and end times and type, all as strings with getters only.
 */
package com.syvano.delivery.ctoc.model.bean;

import java.util.List;

/**
 * 冻结金列表
 */
public class FrozenBean {
    private String result;
    private String reason;
    /**
     * Null when absent, so check before iterating.
     */
    private List<DataBean> data;

    public String getResult() {
        return result;
    }

    public String getReason() {
        return reason;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String id;
        private String settleStatus; // 0-冻结中 1-已解冻 2-异常
        /**
         * Fen as text, e.g. "2000" is 20.00 yuan after dividing by 100.
         */
        private String settlePrice; // 单位：分
        private String orderNumber;
        private String settleTime;
        /**
         * Both times are plain strings; this class applies no format or ordering check.
         */
        private String settleEndTime;
        private String settleType;

        public String getId() {
            return id;
        }

        public String getSettleStatus() {
            return settleStatus;
        }

        public String getSettlePrice() {
            return settlePrice;
        }

        public String getOrderNumber() {
            return orderNumber;
        }

        public String getSettleTime() {
            return settleTime;
        }

        public String getSettleEndTime() {
            return settleEndTime;
        }

        public String getSettleType() {
            return settleType;
        }
    }
}
