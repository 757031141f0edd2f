// Stand-in for the Baidu Search SDK's WalkingRouteLine (plain stand-in).
package com.baidu.mapapi.search.route;

public class WalkingRouteLine extends RouteLine {
}
