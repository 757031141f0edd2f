// Stand-in for the Baidu Search SDK's GeoCodeResult (plain stand-in; the code asks for no forward
// geocoding, so no answer of this type is made).
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

public class GeoCodeResult extends SearchResult {
}
