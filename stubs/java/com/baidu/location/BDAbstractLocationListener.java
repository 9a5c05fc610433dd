// Stand-in for Baidu location's listener base class: receives each fix from LocationClient on the main thread.
package com.baidu.location;

public abstract class BDAbstractLocationListener {

    public abstract void onReceiveLocation(BDLocation location);
}
