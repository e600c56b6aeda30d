package com.baidu.location;

/**
 * Stand-in for the Baidu location SDK's listener, under the name the app uses.
 */
public interface c_2 {
    void onReceiveLocation(BDLocation location);
}
