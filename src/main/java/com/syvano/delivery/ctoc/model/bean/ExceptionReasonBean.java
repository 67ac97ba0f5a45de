/*
 * List of exception reasons; each entry has only a display name, and data is null when absent.
 */
package com.syvano.delivery.ctoc.model.bean;

import java.util.List;

/**
 * 异常原因列表
 */
public class ExceptionReasonBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String name;

        public String getName() {
            return name;
        }
    }
}
