/*
 * Checks text against fixed patterns; null or empty input is rejected before any matching.
 */
package com.syvano.delivery.ctoc.util;

import android.text.TextUtils;

/**
 * 正则校验
 */
public class RegularUtil {
    /**
     * A 1, then a digit from 3 to 9, then nine digits: 11 digits in all.
     */
    private static final String REGEX_PHONE = "^1[3-9]\\d{9}$";
    /**
     * Six digits not starting with 0, a year from 18xx to 20xx, month 01 to 12, day 01 to 31,
     * three digits, then a digit or X/x.
     */
    private static final String REGEX_ID_CARD = "^[1-9]\\d{5}(18|19|20)\\d{2}(0[1-9]|1[0-2])(0[1-9]|[12]\\d|3[01])\\d{3}[0-9Xx]$";

    /**
     * 手机号：1开头的11位数字
     */
    public static boolean isPhone(String phone) {
        return !TextUtils.isEmpty(phone) && phone.matches(REGEX_PHONE);
    }

    /**
     * 18位身份证号
     */
    public static boolean isIDCard(String idCard) {
        return !TextUtils.isEmpty(idCard) && idCard.matches(REGEX_ID_CARD);
    }
}
