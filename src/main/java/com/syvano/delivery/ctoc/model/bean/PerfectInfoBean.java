/*
 * Result of the profile-completion call, with public fields for the result flag, the failure
 * reason and the nested data.
 */
package com.syvano.delivery.ctoc.model.bean;

/**
 * 完善资料的返回，data.token为新的token
 */
public class PerfectInfoBean {
    public String result;
    public String reason;
    public DataBean data;

    public static class DataBean {
        public String token;
    }
}
