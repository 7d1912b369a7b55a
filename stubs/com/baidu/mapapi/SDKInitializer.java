// Stand-in for the Baidu map SDK's SDKInitializer: nothing to initialise (no map engine).
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
    private SDKInitializer() {
    }

    public static void initialize(Context context) {
    }
}
