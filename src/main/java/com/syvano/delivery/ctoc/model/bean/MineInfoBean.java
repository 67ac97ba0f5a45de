/*
 * Holds the current user's profile and balance, parsed from a response whose payload sits under
 * data. Only getters exist, so whatever parses it must set the private fields directly. Every
 * value, the two amounts included, arrives as a String.
 */
package com.syvano.delivery.ctoc.model.bean;

/**
 * 我的信息
 */
public class MineInfoBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String id;
        private String username;
        private String realName;
        /**
         * Held as a String, so a check for the approved state compares against "1" as text, not
         * the number 1.
         */
        private String status; // 审核状态，1-已通过
        private String workStatus; // 0-收工 1-开工
        private String siteName;
        private String withdrawable; // 可提现金额
        private String settle; // 冻结金额

        public String getId() {
            return id;
        }

        public String getUsername() {
            return username;
        }

        public String getRealName() {
            return realName;
        }

        public String getStatus() {
            return status;
        }

        public String getWorkStatus() {
            return workStatus;
        }

        public String getSiteName() {
            return siteName;
        }

        public String getWithdrawable() {
            return withdrawable;
        }

        public String getSettle() {
            return settle;
        }
    }
}
