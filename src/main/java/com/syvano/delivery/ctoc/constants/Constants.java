/*
 * Holds the server base URL and every endpoint URL built from it. BASE_URL is read once, when the
 * class is initialized, and each Url constant is computed from it at that same moment. So the
 * system property must be set before Constants is first touched; changing it later alters nothing.
 */
package com.syvano.delivery.ctoc.constants;

/**
 * 常量
 */
public class Constants {
    /**
     * 服务器地址，可用系统属性 courier.base.url 指向其他服务器
     */
    public static final String BASE_URL = System.getProperty("courier.base.url", "http://127.0.0.1:8080/");

    /**
     * 接口地址
     */
    public static class Url {
        /**
         * Paths are appended with no separator, so BASE_URL must end with a slash or every
         * endpoint path merges into the port or host.
         */
        public static final String LOGIN = BASE_URL + "oauth/token";
        /**
         * REGISTER_GET_CODE requests the SMS code that REGISTER then submits; RESET_GET_CODE and
         * RESET_PWD pair up the same way.
         */
        public static final String REGISTER_GET_CODE = BASE_URL + "courier/register/code";
        public static final String REGISTER = BASE_URL + "courier/register";
        public static final String RESET_GET_CODE = BASE_URL + "courier/sms/code";
        public static final String RESET_PWD = BASE_URL + "courier/password/reset";
        public static final String MODIFY_PWD = BASE_URL + "courier/password/modify";
        public static final String UNREGISTER = BASE_URL + "courier/unregister";
        public static final String MINE_INFO = BASE_URL + "courier/info";
        public static final String WORK_STATUS = BASE_URL + "courier/work/status";
        public static final String HOMEPAGE_NUM = BASE_URL + "courier/homepage/num";
        /**
         * AUTH is the first submission, the AGAIN endpoints resubmit, and the INFO endpoints read
         * back what was stored.
         */
        public static final String AUTH = BASE_URL + "courier/auth";
        public static final String AUTH_AGAIN = BASE_URL + "courier/auth/again";
        public static final String AUTH_INFO = BASE_URL + "courier/auth/info";
        public static final String AUTH_CAR_AGAIN = BASE_URL + "courier/auth/car/again";
        public static final String AUTH_CAR_INFO = BASE_URL + "courier/auth/car/info";
        /**
         * COMPANY, CITY and SITE return the selectable lists used while filling in authentication.
         */
        public static final String COMPANY = BASE_URL + "company/list";
        public static final String CITY = BASE_URL + "company/city/list";
        public static final String SITE = BASE_URL + "company/site/list";
        public static final String UPLOAD_PHOTO_TOKEN = BASE_URL + "oss/token";
        public static final String ORDER_LIST = BASE_URL + "order/list";
        public static final String ORDER_DETAIL = BASE_URL + "order/detail";
        public static final String ROUTE_DETAILS = BASE_URL + "order/route/detail";
        /**
         * Accept and refuse both act on orders waiting to be collected.
         */
        public static final String WAIT_COLLECT_ACCEPT = BASE_URL + "order/accept";
        public static final String WAIT_COLLECT_REFUSE = BASE_URL + "order/refuse";
        public static final String ROUTE_SIGN = BASE_URL + "order/route/sign";
        public static final String LOCATION_FETCH_DELIVERY_LIST = BASE_URL + "order/handover/list";
        public static final String ARRIVE = BASE_URL + "order/handover/arrive";
        /**
         * An exception report is opened with EXCEPTION_REPORT and closed with
         * EXCEPTION_REPORT_END; EXCEPTION_REASON supplies the selectable reasons.
         */
        public static final String EXCEPTION_REPORT = BASE_URL + "order/exception/report";
        public static final String EXCEPTION_REPORT_END = BASE_URL + "order/exception/report/end";
        public static final String EXCEPTION_REASON = BASE_URL + "order/exception/reason";
        public static final String EXCEPTION_APPEAL = BASE_URL + "order/exception/appeal";
        public static final String APPEAL_LIST = BASE_URL + "order/exception/appeal/list";
        /**
         * Wallet endpoints cover the withdrawal account (read, add, delete), withdrawal requests,
         * the trade history and the frozen-amount list and detail.
         */
        public static final String MY_ACCOUNT = BASE_URL + "wallet/account";
        public static final String ADD_ACCOUNT = BASE_URL + "wallet/account/add";
        public static final String DEL_ACCOUNT = BASE_URL + "wallet/account/delete";
        public static final String APPLY = BASE_URL + "wallet/withdraw/apply";
        public static final String TRADE_LIST = BASE_URL + "wallet/trade/list";
        public static final String FROZEN_LIST = BASE_URL + "wallet/frozen/list";
        public static final String FREEZE_DETAIL = BASE_URL + "wallet/frozen/detail";
    }
}
