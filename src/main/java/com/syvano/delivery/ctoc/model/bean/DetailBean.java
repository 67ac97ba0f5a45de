/*
 * Carries a waybill's detail between screens as a Parcelable. The Parcel constructor and
 * writeToParcel handle every field in the same fixed order: strings, the order-number list, more
 * strings, six doubles, then the rest as strings. CREATOR rebuilds instances from that stream.
 * Adding, removing or reordering a field needs the same change in both methods, or every later
 * field is read from the wrong position.
 */
package com.syvano.delivery.ctoc.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 运单详情，放入Intent传给下一个页面
 */
public class DetailBean implements Parcelable {
    private String id;
    private String dataType;
    /**
     * Parceled with writeTypedList and read with createTypedArrayList using OrderNumber.CREATOR; a
     * null list is written as null and read back as null, an empty one as empty.
     */
    private List<OrderNumber> orderNumberList;
    private String sendMan;
    private String sendPhone;
    private String sendAddressName;
    private String originAddr;
    private String terminusAddr;
    private String collectMan;
    private String collectPhone;
    private String collectAddressName;
    /**
     * The six coordinates are primitives that default to 0.0 when unset, unlike the string fields
     * which default to null, so a receiver cannot tell an unset coordinate from a real 0.0.
     */
    private double originLat;
    private double originLng;
    private double terminusLat;
    private double terminusLng;
    private double locationLat;
    private double locationLng;
    /**
     * Distances travel as strings, so any unit or formatting is kept exactly as set.
     */
    private String originDistance;
    private String terminusDistance;
    private String originType;
    private String terminusType;
    private String originStatus;
    private String tag1;
    private String tag2;
    private String require;
    private String remarks;
    private String fee;
    private String orderNo;
    private String expressNo;
    private String receiver;

    /**
     * Used when building the bean through setters before putting it into an Intent.
     */
    public DetailBean() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; Parcel has no field names, so
     * position is the only key.
     */
    protected DetailBean(Parcel in) {
        id = in.readString();
        dataType = in.readString();
        // The list comes third, matching the writeTypedList call.
        orderNumberList = in.createTypedArrayList(OrderNumber.CREATOR);
        sendMan = in.readString();
        sendPhone = in.readString();
        sendAddressName = in.readString();
        originAddr = in.readString();
        terminusAddr = in.readString();
        collectMan = in.readString();
        collectPhone = in.readString();
        collectAddressName = in.readString();
        // The doubles begin here, after the nine leading strings and the list, and must stay in
        // the same six-slot order as the writeDouble block.
        originLat = in.readDouble();
        originLng = in.readDouble();
        terminusLat = in.readDouble();
        terminusLng = in.readDouble();
        locationLat = in.readDouble();
        locationLng = in.readDouble();
        // After the doubles, the remaining strings run from originDistance to receiver, as in
        // writeToParcel.
        originDistance = in.readString();
        terminusDistance = in.readString();
        originType = in.readString();
        terminusType = in.readString();
        originStatus = in.readString();
        tag1 = in.readString();
        tag2 = in.readString();
        require = in.readString();
        remarks = in.readString();
        fee = in.readString();
        orderNo = in.readString();
        expressNo = in.readString();
        receiver = in.readString();
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDataType() {
        return dataType;
    }

    public void setDataType(String dataType) {
        this.dataType = dataType;
    }

    public List<OrderNumber> getOrderNumberList() {
        return orderNumberList;
    }

    public void setOrderNumberList(List<OrderNumber> orderNumberList) {
        this.orderNumberList = orderNumberList;
    }

    public String getSendMan() {
        return sendMan;
    }

    public void setSendMan(String sendMan) {
        this.sendMan = sendMan;
    }

    public String getSendPhone() {
        return sendPhone;
    }

    public void setSendPhone(String sendPhone) {
        this.sendPhone = sendPhone;
    }

    public void setSendAddressName(String sendAddressName) {
        this.sendAddressName = sendAddressName;
    }

    public String getOriginAddr() {
        return originAddr;
    }

    public void setOriginAddr(String originAddr) {
        this.originAddr = originAddr;
    }

    public void setTerminusAddr(String terminusAddr) {
        this.terminusAddr = terminusAddr;
    }

    public String getCollectMan() {
        return collectMan;
    }

    public String getCollectPhone() {
        return collectPhone;
    }

    public String getCollectAddressName() {
        return collectAddressName;
    }

    public void setCollectAddressName(String collectAddressName) {
        this.collectAddressName = collectAddressName;
    }

    public void setOriginLat(double originLat) {
        this.originLat = originLat;
    }

    public void setOriginLng(double originLng) {
        this.originLng = originLng;
    }

    public void setTerminusLat(double terminusLat) {
        this.terminusLat = terminusLat;
    }

    public void setTerminusLng(double terminusLng) {
        this.terminusLng = terminusLng;
    }

    public void setLocationLat(double locationLat) {
        this.locationLat = locationLat;
    }

    public void setLocationLng(double locationLng) {
        this.locationLng = locationLng;
    }

    public void setOriginDistance(String originDistance) {
        this.originDistance = originDistance;
    }

    public void setTerminusDistance(String terminusDistance) {
        this.terminusDistance = terminusDistance;
    }

    public void setOriginType(String originType) {
        this.originType = originType;
    }

    public void setTerminusType(String terminusType) {
        this.terminusType = terminusType;
    }

    public void setOriginStatus(String originStatus) {
        this.originStatus = originStatus;
    }

    public void setTag1(String tag1) {
        this.tag1 = tag1;
    }

    public void setTag2(String tag2) {
        this.tag2 = tag2;
    }

    public void setRequire(String require) {
        this.require = require;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public void setFee(String fee) {
        this.fee = fee;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setExpressNo(String expressNo) {
        this.expressNo = expressNo;
    }

    public void setReceiver(String receiver) {
        this.receiver = receiver;
    }

    /**
     * flags are ignored; every field is written on each call, null strings included, and Parcel
     * preserves those nulls.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(dataType);
        // Writing the list third keeps the layout aligned with createTypedArrayList in the
        // constructor.
        dest.writeTypedList(orderNumberList);
        dest.writeString(sendMan);
        dest.writeString(sendPhone);
        dest.writeString(sendAddressName);
        dest.writeString(originAddr);
        dest.writeString(terminusAddr);
        dest.writeString(collectMan);
        dest.writeString(collectPhone);
        dest.writeString(collectAddressName);
        // These six writeDouble calls must stay level with the six readDouble calls in the
        // constructor.
        dest.writeDouble(originLat);
        dest.writeDouble(originLng);
        dest.writeDouble(terminusLat);
        dest.writeDouble(terminusLng);
        dest.writeDouble(locationLat);
        dest.writeDouble(locationLng);
        dest.writeString(originDistance);
        dest.writeString(terminusDistance);
        dest.writeString(originType);
        dest.writeString(terminusType);
        dest.writeString(originStatus);
        dest.writeString(tag1);
        dest.writeString(tag2);
        dest.writeString(require);
        dest.writeString(remarks);
        dest.writeString(fee);
        dest.writeString(orderNo);
        dest.writeString(expressNo);
        dest.writeString(receiver);
    }

    @Override
    public int describeContents() {
        // 0 means the parcel holds no file descriptors.
        return 0;
    }

    /**
     * Android finds this public static CREATOR when it unparcels a DetailBean; newArray returns an
     * array of nulls of the given size.
     */
    public static final Creator<DetailBean> CREATOR = new Creator<DetailBean>() {
        @Override
        public DetailBean createFromParcel(Parcel in) {
            return new DetailBean(in);
        }

        @Override
        public DetailBean[] newArray(int size) {
            return new DetailBean[size];
        }
    };
}
