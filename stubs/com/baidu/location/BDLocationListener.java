// Stand-in for the Baidu location SDK's BDLocationListener (old form: one callback).
package com.baidu.location;

public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);
}
