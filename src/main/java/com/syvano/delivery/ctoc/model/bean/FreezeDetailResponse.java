/*
 * Frozen-amount detail response: result, reason and one DataBean. Every field has a public getter
 * and setter, so fastjson can fill it through bean properties.
 */
package com.syvano.delivery.ctoc.model.bean;

/**
 * 冻结金详情（fastjson解析）
 */
public class FreezeDetailResponse {
    /**
     * result and reason are kept as raw text, so callers compare strings.
     */
    private String result;
    private String reason;
    private DataBean data;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * Amount in fen as text: "500" divided by 100 is 5.00 yuan.
         */
        private String settlePrice; // 单位：分
        /**
         * Compare as text with "0", "1" or "2"; null matches none.
         */
        private String settleStatus; // 0-冻结中 1-已解冻 2-异常
        private String settleTime;
        /**
         * Codes 1 to 3 are commission kinds and 4 is an account freeze, all compared as text.
         */
        private String settleType; // 1-揽件提成 2-派件提成 3-奖励提成 4-账号冻结
        private String orderNumber;
        private String orderTime;
        private String completeTime;

        public String getSettlePrice() {
            return settlePrice;
        }

        public void setSettlePrice(String settlePrice) {
            this.settlePrice = settlePrice;
        }

        public String getSettleStatus() {
            return settleStatus;
        }

        public void setSettleStatus(String settleStatus) {
            this.settleStatus = settleStatus;
        }

        public String getSettleTime() {
            return settleTime;
        }

        public void setSettleTime(String settleTime) {
            this.settleTime = settleTime;
        }

        public String getSettleType() {
            return settleType;
        }

        public void setSettleType(String settleType) {
            this.settleType = settleType;
        }

        public String getOrderNumber() {
            return orderNumber;
        }

        public void setOrderNumber(String orderNumber) {
            this.orderNumber = orderNumber;
        }

        public String getOrderTime() {
            return orderTime;
        }

        public void setOrderTime(String orderTime) {
            this.orderTime = orderTime;
        }

        public String getCompleteTime() {
            return completeTime;
        }

        public void setCompleteTime(String completeTime) {
            this.completeTime = completeTime;
        }
    }
}
