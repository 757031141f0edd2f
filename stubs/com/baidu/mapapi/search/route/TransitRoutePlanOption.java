// Stand-in for the Baidu Search SDK's TransitRoutePlanOption (plain stand-in).
package com.baidu.mapapi.search.route;

/**
 * The city is stored but never read here, whereas the SDK's transit search uses it.
 */
public class TransitRoutePlanOption extends RoutePlanOption {
    String city;

    public TransitRoutePlanOption from(PlanNode from) {
        this.from = from;
        return this;
    }

    public TransitRoutePlanOption to(PlanNode to) {
        this.to = to;
        return this;
    }

    public TransitRoutePlanOption city(String city) {
        this.city = city;
        return this;
    }
}
