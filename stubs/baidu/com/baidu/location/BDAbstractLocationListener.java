// Stand-in for Baidu's location SDK (not served here): the callback LocationClient reports to.
package com.baidu.location;

public abstract class BDAbstractLocationListener {

    public abstract void onReceiveLocation(BDLocation location);
}
