/*
 * Generic id/name list response reused for companies and other pick lists; each DataBean is one
 * option.
 */
package com.syvano.delivery.ctoc.model.bean;

import java.util.List;

/**
 * 可选条目列表（公司、车牌颜色、能源类型）
 */
public class CompanyBean {
    /**
     * Null when the response has no data field, so check before iterating.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String id;
        private String name;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
