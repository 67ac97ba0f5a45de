/*
 * One goods line at a stop, filled by fastjson through its setters: the owning order's id and
 * address, the goods name, its quantity and the receiver's name and phone.
 */
package com.syvano.delivery.ctoc.model.bean;

/**
 * 站点的一条货物明细（fastjson解析）
 */
public class RouteDetailBeanGoodsDetail {
    private String orderId;
    private String orderAddress;
    private String goodsName;
    /**
     * Primitive int, so a missing quantity reads as 0.
     */
    private int number;
    private String receiveMan;
    /**
     * Kept as a String, so leading zeros and symbols in the number survive.
     */
    private String receivePhone;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getOrderAddress() {
        return orderAddress;
    }

    public void setOrderAddress(String orderAddress) {
        this.orderAddress = orderAddress;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public String getReceiveMan() {
        return receiveMan;
    }

    public void setReceiveMan(String receiveMan) {
        this.receiveMan = receiveMan;
    }

    public String getReceivePhone() {
        return receivePhone;
    }

    public void setReceivePhone(String receivePhone) {
        this.receivePhone = receivePhone;
    }
}
