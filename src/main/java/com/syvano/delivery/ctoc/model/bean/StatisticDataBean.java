/*
 * Chart data in public fields: the result flag and reason, then one series per DataBean holding a
 * title and its points.
 */
package com.syvano.delivery.ctoc.model.bean;

import java.util.List;

/**
 * 统计数据：每个DataBean是一条曲线，info.title为标题，data为各点
 */
public class StatisticDataBean {
    public String result;
    public String reason;
    public List<DataBean> data;

    public static class DataBean {
        public InfoBean info;
        public List<Data> data;
    }

    public static class InfoBean {
        public String title;
    }

    /**
     * 一个点，x为横轴标签（日期），y为数值；按x排序
     */
    public static class Data implements Comparable<Data> {
        public String x;
        public String y;

        @Override
        public int compareTo(Data o) {
            // Plain String order, so "10" sorts before "9" unless the labels share a fixed width;
            // a null x throws NullPointerException.
            return x.compareTo(o.x);
        }
    }
}
