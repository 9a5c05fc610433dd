// Stand-in for Baidu search's GeoCodeResult: the result of an address lookup (GeoCoder only reverse-geocodes here).
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

public class GeoCodeResult extends SearchResult {

    String address;

    public String getAddress() {
        return address;
    }
}
