// Stand-in for the Baidu map SDK's BaiduMap: keeps the map type, the overlays added and the
// centre set through setMapStatus (readable with getMapType / getOverlays / getCenter).
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BaiduMap {
    public static final int MAP_TYPE_NORMAL = 1;

    private final MapView view;
    private final List<OverlayOptions> overlays = new ArrayList<>();
    private int mapType = MAP_TYPE_NORMAL;
    private LatLng center;

    BaiduMap(MapView view) {
        this.view = view;
    }

    public void setMapType(int mapType) {
        this.mapType = mapType;
        view.refresh();
    }

    public int getMapType() {
        return mapType;
    }

    /**
     * Returns nothing, where Baidu's addOverlay returns the added Overlay.
     */
    public void addOverlay(OverlayOptions options) {
        overlays.add(options);
        view.refresh();
    }

    public List<OverlayOptions> getOverlays() {
        return Collections.unmodifiableList(overlays);
    }

    public void setMapStatus(MapStatusUpdate update) {
        center = update.target;
        view.refresh();
    }

    public LatLng getCenter() {
        return center;
    }
}
