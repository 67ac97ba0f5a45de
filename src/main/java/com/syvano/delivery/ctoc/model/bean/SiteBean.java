/*
 * List of sites under data, each an id and a site name; data is null when the response lacks it.
 */
package com.syvano.delivery.ctoc.model.bean;

import java.util.List;

/**
 * 网点列表
 */
public class SiteBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String id;
        private String siteName;

        public String getId() {
            return id;
        }

        public String getSiteName() {
            return siteName;
        }
    }
}
