// Stand-in for the Baidu location SDK (com.baidu.location), which the registry does not serve
// and which needs the device's GPS and network location service: receives each fix.
package com.baidu.location;

public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);
}
