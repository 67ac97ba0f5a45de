// Stand-in for Baidu's map search SDK (not served here): a geocode answer; the stand-in never has a location.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

public class GeoCodeResult extends SearchResult {

    private LatLng mLocation;

    GeoCodeResult(ERRORNO error, LatLng location) {
        super(error);
        mLocation = location;
    }

    public LatLng getLocation() {
        return mLocation;
    }
}
