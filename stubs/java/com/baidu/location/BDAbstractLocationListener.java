// Stand-in for the Baidu location SDK (com.baidu.location), which the registry does not serve
// and which needs the device's GPS and network location service: receives each fix.
package com.baidu.location;

public abstract class BDAbstractLocationListener implements BDLocationListener {
    @Override
    public abstract void onReceiveLocation(BDLocation location);
}
