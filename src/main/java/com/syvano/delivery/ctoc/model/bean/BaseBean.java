/*
 * Minimal response with only the result and reason strings, for calls that return no data.
 */
package com.syvano.delivery.ctoc.model.bean;

/**
 * 只有结果的返回
 */
public class BaseBean {
    public String result;
    public String reason;
}
