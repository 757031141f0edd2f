// Stand-in for the Baidu Search SDK's PoiDetailResult (plain stand-in; the code asks for no search that
// answers with it).
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

public class PoiDetailResult extends SearchResult {
}
