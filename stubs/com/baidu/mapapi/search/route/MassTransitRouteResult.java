// Stand-in for the Baidu Search SDK's MassTransitRouteResult (plain stand-in; the code asks for no search
// that answers with it).
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

public class MassTransitRouteResult extends SearchResult {
}
