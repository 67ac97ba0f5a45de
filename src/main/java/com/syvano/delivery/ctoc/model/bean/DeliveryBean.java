package com.syvano.delivery.ctoc.model.bean;

/**
 * 待送达列表的返回（LocationDeliveryActivity只判断是否解析成功）
 */
public class DeliveryBean {
}
