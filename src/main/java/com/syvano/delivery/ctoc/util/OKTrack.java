/*
 * Caller-defined tag passed unchanged through OKHttpUtil to its OKCallback.
 */
package com.syvano.delivery.ctoc.util;

public class OKTrack {
    public int id;
    public int type;
    public Object payload;
}
