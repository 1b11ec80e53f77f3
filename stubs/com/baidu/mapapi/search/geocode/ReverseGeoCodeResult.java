package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

/** Stand-in for the Baidu map SDK (no map service here): the address of a point; with no address data the address is the point's own coordinates and the city is unknown (""), written from how this app calls it. */
public class ReverseGeoCodeResult extends SearchResult {

    public static class AddressComponent {
        public String city = "";
    }

    private final LatLng location;
    private final AddressComponent addressDetail = new AddressComponent();

    ReverseGeoCodeResult(LatLng location) {
        this.location = location;
        if (location == null) error = ERRORNO.RESULT_NOT_FOUND;
    }

    public String getAddress() {
        return location == null ? null
                : String.format(java.util.Locale.US, "%.6f,%.6f", location.latitude, location.longitude);
    }

    public AddressComponent getAddressDetail() {
        return addressDetail;
    }
}
