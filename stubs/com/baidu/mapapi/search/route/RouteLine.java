// Stand-in for the Baidu Search SDK's RouteLine, the base of the route lines the searches answer
// with (plain stand-in: a line from the asked start to the asked end, without steps).
package com.baidu.mapapi.search.route;

public class RouteLine {
    RouteNode starting;
    RouteNode terminal;

    public RouteNode getStarting() {
        return starting;
    }

    public RouteNode getTerminal() {
        return terminal;
    }
}
