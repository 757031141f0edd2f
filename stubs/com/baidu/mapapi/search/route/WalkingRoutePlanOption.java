// Stand-in for the Baidu Search SDK's WalkingRoutePlanOption (plain stand-in).
package com.baidu.mapapi.search.route;

public class WalkingRoutePlanOption extends RoutePlanOption {
    public WalkingRoutePlanOption from(PlanNode from) {
        this.from = from;
        return this;
    }

    public WalkingRoutePlanOption to(PlanNode to) {
        this.to = to;
        return this;
    }
}
