/*
 * Stand-in for the App42 SDK and its cloud, which no registry here serves: only the members that
 * this app calls.
 */
package com.shephertz.app42.paas.sdk.android.storage;

import java.math.BigDecimal;

/**
 * A point stored with a JSON document.
 */
public class GeoTag {

    private BigDecimal lat;
    private BigDecimal lng;

    public BigDecimal getLat() {
        return lat;
    }

    public void setLat(BigDecimal lat) {
        this.lat = lat;
    }

    public BigDecimal getLng() {
        return lng;
    }

    public void setLng(BigDecimal lng) {
        this.lng = lng;
    }
}
