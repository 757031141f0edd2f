// Stand-in for the Baidu Search SDK's TransitRouteLine (plain stand-in).
package com.baidu.mapapi.search.route;

public class TransitRouteLine extends RouteLine {
}
