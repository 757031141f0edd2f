// Stand-in for the Baidu Search SDK's SearchResult, the base of every search answer (plain
// stand-in).
package com.baidu.mapapi.search.core;

public class SearchResult {
    public enum ERRORNO {
        NO_ERROR, RESULT_NOT_FOUND
    }

    public ERRORNO error = ERRORNO.NO_ERROR;
}
