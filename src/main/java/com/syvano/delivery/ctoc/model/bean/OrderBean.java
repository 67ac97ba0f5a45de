/*
 * Models one waybill as fastjson fills it through the public setters: start and end addresses with
 * coordinates, cargo count and volume, distance, remarks, an exception reason and the ordered list
 * of route stops. Coordinates and measures are boxed Double, so each is null when the response
 * omits it, while totalCount falls back to 0.
 */
package com.syvano.delivery.ctoc.model.bean;

import java.util.List;

/**
 * 运单（fastjson解析）
 */
public class OrderBean {
    private String id;
    private String ewbNo; // 运单号
    private String startAddress;
    /**
     * Boxed, so a missing coordinate stays null; unboxing it into a double without a check throws
     * NullPointerException.
     */
    private Double startLat;
    private Double startLng;
    private String endAddress;
    private Double endLat;
    private Double endLng;
    /**
     * Primitive int, so an absent value reads as 0 rather than null.
     */
    private int totalCount; // 货物件数
    /**
     * Boxed like the coordinates: null when not sent, and must be checked before arithmetic.
     */
    private Double totalVol; // 体积，m³
    private Double distance; // 运输距离，米
    private String remark;
    private String problemReason; // 异常原因
    /**
     * Stops in the order the response lists them; null, not empty, when the field is missing, so
     * check before iterating.
     */
    private List<OrderBeanRouteBean> routeList;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getEwbNo() {
        return ewbNo;
    }

    public void setEwbNo(String ewbNo) {
        this.ewbNo = ewbNo;
    }

    public String getStartAddress() {
        return startAddress;
    }

    public void setStartAddress(String startAddress) {
        this.startAddress = startAddress;
    }

    public Double getStartLat() {
        return startLat;
    }

    public void setStartLat(Double startLat) {
        this.startLat = startLat;
    }

    public Double getStartLng() {
        return startLng;
    }

    public void setStartLng(Double startLng) {
        this.startLng = startLng;
    }

    public String getEndAddress() {
        return endAddress;
    }

    public void setEndAddress(String endAddress) {
        this.endAddress = endAddress;
    }

    public Double getEndLat() {
        return endLat;
    }

    public void setEndLat(Double endLat) {
        this.endLat = endLat;
    }

    public Double getEndLng() {
        return endLng;
    }

    public void setEndLng(Double endLng) {
        this.endLng = endLng;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public Double getTotalVol() {
        return totalVol;
    }

    public void setTotalVol(Double totalVol) {
        this.totalVol = totalVol;
    }

    public Double getDistance() {
        return distance;
    }

    public void setDistance(Double distance) {
        this.distance = distance;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getProblemReason() {
        return problemReason;
    }

    public void setProblemReason(String problemReason) {
        this.problemReason = problemReason;
    }

    public List<OrderBeanRouteBean> getRouteList() {
        return routeList;
    }

    public void setRouteList(List<OrderBeanRouteBean> routeList) {
        this.routeList = routeList;
    }
}
