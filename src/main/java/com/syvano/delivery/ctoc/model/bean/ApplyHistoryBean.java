/*
 * One withdrawal application record. It holds status, withdrawal code, amount, and application and
 * completion times, all as read-only strings.
 */
package com.syvano.delivery.ctoc.model.bean;

/**
 * 提现申请记录
 */
public class ApplyHistoryBean {

    public static class DataBean {
        /**
         * Status is text, so callers match "0", "1" or "2" with equals.
         */
        private String withdrawStatus; // 0-提现中 1-成功 2-失败
        private String withdrawCode;
        /**
         * Amount stays a string in fen: "1250" parsed and divided by 100 gives 12.50 yuan.
         */
        private String withdrawPrice; // 单位：分
        private String withdrawTime;
        private String withdrawEndTime;

        public String getWithdrawStatus() {
            return withdrawStatus;
        }

        public String getWithdrawCode() {
            return withdrawCode;
        }

        public String getWithdrawPrice() {
            return withdrawPrice;
        }

        public String getWithdrawTime() {
            return withdrawTime;
        }

        public String getWithdrawEndTime() {
            return withdrawEndTime;
        }
    }
}
