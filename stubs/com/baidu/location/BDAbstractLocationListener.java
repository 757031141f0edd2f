// Stand-in for the Baidu Location SDK's BDAbstractLocationListener (plain stand-in).
package com.baidu.location;

public abstract class BDAbstractLocationListener implements BDLocationListener {
    @Override
    public abstract void onReceiveLocation(BDLocation location);
}
