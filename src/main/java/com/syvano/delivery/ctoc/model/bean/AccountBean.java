/*
 * Parsed withdrawal-account response: a single DataBean with the card type, card number and bank.
 */
package com.syvano.delivery.ctoc.model.bean;

/**
 * 我的提现账户
 */
public class AccountBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * The type is a string code, so compare it as text with "0" or "1", not as a number.
         */
        private String cardType; // 0-银行卡 1-支付宝
        private String bankCard;
        private String bank;

        public String getCardType() {
            return cardType;
        }

        public String getBankCard() {
            return bankCard;
        }

        public String getBank() {
            return bank;
        }
    }
}
