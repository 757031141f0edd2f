// Stand-in for the start and end that the Baidu Search SDK's route plan options hold (plain
// stand-in; the base of the four options the code uses).
package com.baidu.mapapi.search.route;

class RoutePlanOption {
    PlanNode from;
    PlanNode to;
}
