/*
 * Describes one route stop for fastjson: the warehouse name and address, plus the goods lines that
 * belong to that stop, each a RouteDetailBeanGoodsDetail.
 */
package com.syvano.delivery.ctoc.model.bean;

import java.util.List;

/**
 * 站点详情：仓库及该站点的货物（fastjson解析）
 */
public class RouteDetailBean {
    private String startName;
    private String startAddress;
    /**
     * Null, not empty, when the response leaves the list out, so callers must check before
     * iterating.
     */
    private List<RouteDetailBeanGoodsDetail> warehouseGoodsDetailList;

    public String getStartName() {
        return startName;
    }

    public void setStartName(String startName) {
        this.startName = startName;
    }

    public String getStartAddress() {
        return startAddress;
    }

    public void setStartAddress(String startAddress) {
        this.startAddress = startAddress;
    }

    public List<RouteDetailBeanGoodsDetail> getWarehouseGoodsDetailList() {
        return warehouseGoodsDetailList;
    }

    public void setWarehouseGoodsDetailList(List<RouteDetailBeanGoodsDetail> warehouseGoodsDetailList) {
        this.warehouseGoodsDetailList = warehouseGoodsDetailList;
    }
}
