package com.baidu.mapapi.search.core;

/** Stand-in for the Baidu map SDK (no map service here): base of the search results, written from how this app calls it. */
public class SearchResult {

    public enum ERRORNO {
        NO_ERROR, RESULT_NOT_FOUND
    }

    public ERRORNO error = ERRORNO.NO_ERROR;
}
