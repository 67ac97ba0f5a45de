/*
 * A Parcelable pair of an order's id and number, so it can travel inside an Intent. writeToParcel
 * and the Parcel constructor must write and read the two strings in the same order, id first, or
 * the values swap.
 */
package com.syvano.delivery.ctoc.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 多订单运单中的一个订单（随DetailBean放入Intent）
 */
public class OrderNumber implements Parcelable {
    private String id;
    private String orderNumber;

    /**
     * No-argument constructor for building an instance and then filling it through the setters.
     */
    public OrderNumber() {
    }

    protected OrderNumber(Parcel in) {
        id = in.readString();
        orderNumber = in.readString();
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getOrderNumber() {
        return orderNumber;
    }

    public void setOrderNumber(String orderNumber) {
        this.orderNumber = orderNumber;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(orderNumber);
    }

    @Override
    public int describeContents() {
        // Zero because the parcel holds no file descriptors.
        return 0;
    }

    /**
     * Required by Parcelable; Android uses it to rebuild single objects and arrays when the Intent
     * is read.
     */
    public static final Creator<OrderNumber> CREATOR = new Creator<OrderNumber>() {
        @Override
        public OrderNumber createFromParcel(Parcel in) {
            return new OrderNumber(in);
        }

        @Override
        public OrderNumber[] newArray(int size) {
            return new OrderNumber[size];
        }
    };
}
