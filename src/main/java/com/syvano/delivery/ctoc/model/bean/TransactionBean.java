/*
 * A transaction list response with result, reason and entries under data. Only getters exist, so
 * the parser sets the fields directly.
 */
package com.syvano.delivery.ctoc.model.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 交易明细列表
 */
public class TransactionBean {
    private String result;
    private String reason;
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

    /**
     * 放入Intent传给详情页
     */
    public static class DataBean implements Serializable {
        private String id;
        /**
         * Text, so compare against "1" or "2" as Strings.
         */
        private String tradeType; // 1-入账 2-出账
        private String tradeTime;
        /**
         * Held as a String in fen, so "1250" means 12.50 and must be divided by 100 before
         * display.
         */
        private String tradePrice; // 单位：分

        public String getId() {
            return id;
        }

        public String getTradeType() {
            return tradeType;
        }

        public String getTradeTime() {
            return tradeTime;
        }

        public String getTradePrice() {
            return tradePrice;
        }
    }
}
