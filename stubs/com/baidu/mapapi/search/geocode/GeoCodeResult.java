package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

/** Stand-in for the Baidu map SDK (no map service here): result of an address search, written from how this app calls it. */
public class GeoCodeResult extends SearchResult {
}
