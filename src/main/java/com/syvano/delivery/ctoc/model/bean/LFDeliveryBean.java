/*
 * Response for the to-deliver list: a data list of entries that extend OrderBean with sender,
 * receiver, goods and deadline fields. Every field has a getter and setter. Every value,
 * coordinates, counts and flags included, is a string, so each screen parses what it needs, for
 * example Double.parseDouble on sendAddresslat before placing a map point.
 */
package com.syvano.delivery.ctoc.model.bean;

import java.util.List;

/**
 * 待送达列表的返回（LocationFetchActivity用fastjson、LFDeliveryFragment用Gson解析），DataBean继承OrderBean（id、运单号）
 */
public class LFDeliveryBean {
    /**
     * Null when the response has no data field; the setter lets a caller replace the whole list.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean extends OrderBean {
        /**
         * The flag is text: "false".equals(isBoxSite) is false for null, while
         * !Boolean.parseBoolean(null) would be true. The two checks disagree when the field is
         * missing.
         */
        private String isBoxSite; // 是否箱式站点，"false"时可确认送达
        /**
         * When "1", the entry groups several orders whose numbers are in orderNumberList rather
         * than a single orderNumber.
         */
        private String dataType; // 1-多个订单
        private List<OrderNumber> orderNumberList;
        private String orderNumber; // 订单号
        private String billCode; // 运单号
        private String sendMan;
        private String sendPhone;
        private String sendAddressName;
        /**
         * Coordinates are strings; Double.parseDouble throws NullPointerException on null and
         * NumberFormatException on "" or non-numeric text.
         */
        private String sendAddresslat;
        private String sendAddresslng;
        private String collectMan;
        private String collectAddressName;
        private String collectAddresslat;
        private String collectAddresslng;
        private String goods;
        /**
         * A count as text, e.g. "3" gives 3 through Integer.parseInt; null or blank throws.
         */
        private String peice; // 件数
        private String deduct; // 提成
        /**
         * Matches the SimpleDateFormat pattern "yyyy-MM-dd HH:mm", with minute precision and no
         * seconds.
         */
        private String deadlineSignTime; // yyyy-MM-dd HH:mm
        /**
         * Whole minutes as text, e.g. "90" is 1 hour 30 minutes; parse before comparing, since
         * "90" sorts before "120" as a string.
         */
        private String surplusMinutes; // 剩余分钟数
        private String remarks;

        /**
         * Getters and setters below are plain field access with no conversion or checks.
         */
        public String getIsBoxSite() {
            return isBoxSite;
        }

        public void setIsBoxSite(String isBoxSite) {
            this.isBoxSite = isBoxSite;
        }

        public String getDataType() {
            return dataType;
        }

        public void setDataType(String dataType) {
            this.dataType = dataType;
        }

        public List<OrderNumber> getOrderNumberList() {
            return orderNumberList;
        }

        public void setOrderNumberList(List<OrderNumber> orderNumberList) {
            this.orderNumberList = orderNumberList;
        }

        public String getOrderNumber() {
            return orderNumber;
        }

        public void setOrderNumber(String orderNumber) {
            this.orderNumber = orderNumber;
        }

        public String getBillCode() {
            return billCode;
        }

        public void setBillCode(String billCode) {
            this.billCode = billCode;
        }

        public String getSendMan() {
            return sendMan;
        }

        public void setSendMan(String sendMan) {
            this.sendMan = sendMan;
        }

        public String getSendPhone() {
            return sendPhone;
        }

        public void setSendPhone(String sendPhone) {
            this.sendPhone = sendPhone;
        }

        public String getSendAddressName() {
            return sendAddressName;
        }

        public void setSendAddressName(String sendAddressName) {
            this.sendAddressName = sendAddressName;
        }

        public String getSendAddresslat() {
            return sendAddresslat;
        }

        public void setSendAddresslat(String sendAddresslat) {
            this.sendAddresslat = sendAddresslat;
        }

        public String getSendAddresslng() {
            return sendAddresslng;
        }

        public void setSendAddresslng(String sendAddresslng) {
            this.sendAddresslng = sendAddresslng;
        }

        public String getCollectMan() {
            return collectMan;
        }

        public void setCollectMan(String collectMan) {
            this.collectMan = collectMan;
        }

        public String getCollectAddressName() {
            return collectAddressName;
        }

        public void setCollectAddressName(String collectAddressName) {
            this.collectAddressName = collectAddressName;
        }

        public String getCollectAddresslat() {
            return collectAddresslat;
        }

        public void setCollectAddresslat(String collectAddresslat) {
            this.collectAddresslat = collectAddresslat;
        }

        public String getCollectAddresslng() {
            return collectAddresslng;
        }

        public void setCollectAddresslng(String collectAddresslng) {
            this.collectAddresslng = collectAddresslng;
        }

        public String getGoods() {
            return goods;
        }

        public void setGoods(String goods) {
            this.goods = goods;
        }

        public String getPeice() {
            return peice;
        }

        public void setPeice(String peice) {
            this.peice = peice;
        }

        public String getDeduct() {
            return deduct;
        }

        public void setDeduct(String deduct) {
            this.deduct = deduct;
        }

        public String getDeadlineSignTime() {
            return deadlineSignTime;
        }

        public void setDeadlineSignTime(String deadlineSignTime) {
            this.deadlineSignTime = deadlineSignTime;
        }

        public String getSurplusMinutes() {
            return surplusMinutes;
        }

        public void setSurplusMinutes(String surplusMinutes) {
            this.surplusMinutes = surplusMinutes;
        }

        public String getRemarks() {
            return remarks;
        }

        public void setRemarks(String remarks) {
            this.remarks = remarks;
        }
    }
}
