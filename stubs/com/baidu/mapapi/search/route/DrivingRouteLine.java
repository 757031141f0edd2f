// Stand-in for the Baidu Search SDK's DrivingRouteLine (plain stand-in).
package com.baidu.mapapi.search.route;

public class DrivingRouteLine extends RouteLine {
}
