// Stand-in for the Baidu Location SDK's BDLocationListener (plain stand-in: the real SDK needs
// native libraries and Baidu's location service). LocationClient calls it with the set position.
package com.baidu.location;

public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);
}
