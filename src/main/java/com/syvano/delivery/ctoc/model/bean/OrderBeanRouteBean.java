/*
 * One stop on a waybill's route, filled by fastjson through its setters: the stop's kind, its
 * completion status, its address and coordinates, and the distance onward to the next stop.
 */
package com.syvano.delivery.ctoc.model.bean;

/**
 * 运单途经站点（fastjson解析）
 */
public class OrderBeanRouteBean {
    private Long id;
    /**
     * Primitive, so a missing category reads as 0, the pickup value.
     */
    private int category; // 0-取货点 1-送货点
    /**
     * A missing status reads as 0, which is not the completed value 1.
     */
    private int status; // 1-已完成
    private String startAddress;
    private Double startLat;
    private Double startLng;
    /**
     * Boxed Double in metres; null when the response omits it.
     */
    private Double nextDistance; // 到下一站的距离，米

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getCategory() {
        return category;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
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

    public Double getNextDistance() {
        return nextDistance;
    }

    public void setNextDistance(Double nextDistance) {
        this.nextDistance = nextDistance;
    }
}
