/*
 * Shows a Baidu map and centres it on the device's position. onCreate initializes the SDK,
 * inflates the layout and sets a normal map type. It then configures a LocationClient for
 * high-accuracy bd09ll fixes with full address data, requested every 5000 ms, starts it and
 * registers a listener. Every fix recentres the map; a fix that carries an address also gets a
 * marker and stops the client. The lifecycle overrides forward to the MapView and stop the client
 * on destroy.
 */
package com.dalbevik.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.dalbevik.R;

public class BaiduMapActivity extends AppCompatActivity {
    //MapView是地图的主控件
    private MapView mapView;
    //用于对地图设置比例尺、地图状态
    private BaiduMap bmap;
    //声明LocationClient
    private LocationClient client;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //初始化SDK，在使用setContentView（）之前被调用
        SDKInitializer.initialize(getApplicationContext());
        setContentView(R.layout.activity_baidu_map);
        mapView = (MapView) findViewById(R.id.bmapView);
        // bmap is the controller for this MapView, and the location listener below draws on it.
        bmap = mapView.getMap();
        //设置百度地图是普通结构
        bmap.setMapType(BaiduMap.MAP_TYPE_NORMAL);

        //创建定位客户端
        client = new LocationClient(getApplicationContext());
        //声明LocationClientOption对象
        LocationClientOption opt = new LocationClientOption();
        //设置定位的模式
        opt.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        //设置百度地图的坐标类型,使用bd09ll获取精准的
        opt.setCoorType("bd09ll");
        //需要返回地址信息，获取不到时返回null
        opt.setIsNeedAddress(true);
        //设置地址信息的类型
        opt.setAddrType("all");
        //设置扫描的间隔
        opt.setScanSpan(5000);
        //将参数传递给client
        client.setLocOption(opt);
        //开启定位
        client.start();
        //注册定位监听
        client.registerLocationListener(new BDLocationListener() {
            //定位结果回调
            @Override
            public void onReceiveLocation(BDLocation bdLocation) {
                Log.v("TAG", "接收到的定位结果");
                //获取纬度
                double lat = bdLocation.getLatitude();
                //获取经度
                double lng = bdLocation.getLongitude();
                //获取地址
                String location = bdLocation.getAddrStr();
                //将经纬度传递给对象
                LatLng latLng = new LatLng(lat, lng);
                // Only a fix with an address adds a marker and stops the client, so at most one
                // marker is added per start. Fixes without an address only move the map and let
                // updates continue.
                if (location != null) {
                    Log.v("TAG", "经度--》" + lng + "纬度-->" + lat + ",我的位置" + location);
                    MarkerOptions opt = new MarkerOptions();
                    opt.position(latLng);
                    opt.icon(BitmapDescriptorFactory.fromResource(R.mipmap.icon_location));
                    bmap.addOverlay(opt);
                    //结束定位
                    client.stop();
                }
                //将经纬度传递给百度地图
                bmap.setMapStatus(MapStatusUpdateFactory.newLatLng(latLng));
            }
        });
    }

    public void click(View view) {
        switch (view.getId()) {

        }
    }

    //重写方法，生命周期
    @Override
    protected void onResume() {
        // MapView needs the host's lifecycle calls forwarded to it, so onResume, onPause and
        // onDestroy each call the matching MapView method.
        mapView.onResume();
        super.onResume();
    }

    @Override
    protected void onPause() {
        mapView.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        mapView.onDestroy();
        // If a fix with an address already arrived, the client was stopped in the listener, and
        // stop() runs again here.
        if (client != null) {
            client.stop();
        }
        super.onDestroy();
    }
}
