package com.baidu.mapapi.search.core;

/** Stand-in for the Baidu map SDK (no map service here): a place near a location, written from how this app calls it. */
public class PoiInfo {

    public String address;
}
