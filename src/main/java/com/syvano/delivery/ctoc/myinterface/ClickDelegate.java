/*
 * Callback for a click that reports the item position, a type code and an order number.
 */
package com.syvano.delivery.ctoc.myinterface;

public interface ClickDelegate {
    void onClick(int position, int type, String orderNum);
}
