// Stand-in for Baidu's map search SDK (not served here): a geocode request (city and address).
package com.baidu.mapapi.search.geocode;

public class GeoCodeOption {

    private String mCity;
    private String mAddress;

    public GeoCodeOption city(String city) {
        mCity = city;
        return this;
    }

    public GeoCodeOption address(String address) {
        mAddress = address;
        return this;
    }
}
