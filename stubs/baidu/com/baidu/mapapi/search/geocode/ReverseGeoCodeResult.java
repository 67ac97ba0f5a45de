// Stand-in for Baidu's map search SDK (not served here): a reverse geocode answer, part of the listener's contract.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

public class ReverseGeoCodeResult extends SearchResult {

    ReverseGeoCodeResult(ERRORNO error) {
        super(error);
    }
}
