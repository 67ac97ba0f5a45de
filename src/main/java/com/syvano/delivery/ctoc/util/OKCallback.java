/*
 * Receives the outcome of an OKHttpUtil post, delivered through its Handler.
 */
package com.syvano.delivery.ctoc.util;

public interface OKCallback{
    void onOKSuccess(String resCode, OKTrack track);
    void onOKWrong(String resCode, OKTrack track);
    void onOKFailed(String resCode, OKTrack track);
}
