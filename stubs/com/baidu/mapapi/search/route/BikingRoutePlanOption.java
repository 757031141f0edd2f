// Stand-in for the Baidu Search SDK's BikingRoutePlanOption (plain stand-in).
package com.baidu.mapapi.search.route;

public class BikingRoutePlanOption extends RoutePlanOption {
    public BikingRoutePlanOption from(PlanNode from) {
        this.from = from;
        return this;
    }

    public BikingRoutePlanOption to(PlanNode to) {
        this.to = to;
        return this;
    }
}
