/*
 * Carries one HTTP outcome: OKHttpUtil uses callback, track and realObj; OKRXHttpUtil uses
 * httpCode, realStr, resultCode and msg.
 */
package com.syvano.delivery.ctoc.util;

import java.net.HttpURLConnection;

public class OKMessageModel {
    public OKCallback callback;
    public OKTrack track;
    public Object realObj;
    public int httpCode;
    public String realStr;

    public int resultCode = -1;
    public String msg = "";

    public static final int RES_CODE_OK = 0;
    public static final int HTTP_CODE_OK = HttpURLConnection.HTTP_OK;
}
