/*
 * A share option holding only its public name.
 */
package com.syvano.delivery.ctoc.model.bean;

/**
 * 分享方式
 */
public class ShareItem {
    public String name;
}
