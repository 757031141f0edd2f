// Stand-in for the Baidu Search SDK's BikingRouteLine (plain stand-in).
package com.baidu.mapapi.search.route;

public class BikingRouteLine extends RouteLine {
}
