// Stand-in for AutoLayout's AutoUtils: scaling from design pixels is not done, so autoSize
// leaves the view as inflated.
package com.zhy.autolayout.utils;

import android.view.View;

public class AutoUtils {
    private AutoUtils() {
    }

    public static void autoSize(View view) {
    }
}
