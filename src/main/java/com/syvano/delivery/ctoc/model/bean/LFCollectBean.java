package com.syvano.delivery.ctoc.model.bean;

/**
 * 待取货列表的返回（fastjson解析，只用于打印）
 */
public class LFCollectBean {
}
