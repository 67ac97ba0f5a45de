/*
 * Holds one order's detail under data: sender and receiver names, phones, addresses and
 * coordinates, goods, piece count, commission, remarks, the exception reason and four milestone
 * times. Every field is a String with only a getter. The parser must therefore set the private
 * fields directly, and callers convert any numbers themselves.
 */
package com.syvano.delivery.ctoc.model.bean;

/**
 * 订单详情（HttpUtil接口）
 */
public class OrderDetailBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String orderNumber; // 订单号
        private String billCode; // 运单号
        private String orderStatusName;
        private String sendMan;
        private String sendPhone;
        private String sendAddressName;
        /**
         * Coordinates arrive as text. They can go straight into jump2BMap's String parameters, but
         * must be parsed before numeric use such as building a LatLng. An empty or null value must
         * be checked first.
         */
        private String sendAddresslat;
        private String sendAddresslng;
        private String collectMan;
        private String collectPhone;
        private String collectAddressName;
        private String collectAddresslat;
        private String collectAddresslng;
        private String goods;
        /**
         * The field name is spelled peice, so a parser that maps by field name fills it only from
         * a key spelled the same way; renaming the field would leave it null.
         */
        private String peice; // 件数
        private String deduct; // 提成
        private String remarks;
        private String exceptionReason;
        /**
         * This time and the three below are kept as the text the server sends, and are null when
         * the response omits them.
         */
        private String takeTime; // 接单时间
        private String collectTime; // 取件时间
        private String exceptionTime; // 异常时间
        private String arriveTime; // 送达时间

        public String getOrderNumber() {
            return orderNumber;
        }

        public String getBillCode() {
            return billCode;
        }

        public String getOrderStatusName() {
            return orderStatusName;
        }

        public String getSendMan() {
            return sendMan;
        }

        public String getSendPhone() {
            return sendPhone;
        }

        public String getSendAddressName() {
            return sendAddressName;
        }

        public String getSendAddresslat() {
            return sendAddresslat;
        }

        public String getSendAddresslng() {
            return sendAddresslng;
        }

        public String getCollectMan() {
            return collectMan;
        }

        public String getCollectPhone() {
            return collectPhone;
        }

        public String getCollectAddressName() {
            return collectAddressName;
        }

        public String getCollectAddresslat() {
            return collectAddresslat;
        }

        public String getCollectAddresslng() {
            return collectAddresslng;
        }

        public String getGoods() {
            return goods;
        }

        public String getPeice() {
            return peice;
        }

        public String getDeduct() {
            return deduct;
        }

        public String getRemarks() {
            return remarks;
        }

        public String getExceptionReason() {
            return exceptionReason;
        }

        public String getTakeTime() {
            return takeTime;
        }

        public String getCollectTime() {
            return collectTime;
        }

        public String getExceptionTime() {
            return exceptionTime;
        }

        public String getArriveTime() {
            return arriveTime;
        }
    }
}
