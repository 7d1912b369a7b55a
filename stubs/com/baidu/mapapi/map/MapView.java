// Stand-in for the Baidu map SDK's MapView: no map is drawn; this inflatable TextView keeps the
// BaiduMap (what the code sets on it) and shows its state as text: type, centre, marker count.
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class MapView extends TextView {
    private final BaiduMap map = new BaiduMap(this);

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        refresh();
    }

    public BaiduMap getMap() {
        return map;
    }

    void refresh() {
        setText("map type " + map.getMapType() + ", centre " + map.getCenter()
                + ", markers " + map.getOverlays().size());
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }
}
