/*
 * Starts xUtils and JPush when the process starts. It hands out one Volley queue and one private
 * preferences file named config, shared by the whole app and each created on first request.
 */
package com.dalbevik.application;

import android.app.Application;
import android.content.SharedPreferences;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

import org.xutils.x;

import cn.jpush.android.api.JPushInterface;

/**
 * 应用入口：整个应用共用一个Volley请求队列和一个配置文件
 * (userId, isBoss, addr, userInfo, pwd, phoneNum, TradeNo)
 */
public class MyApplication extends Application {
    private static final String PREFS_NAME = "config";

    private RequestQueue requestQueue;
    private SharedPreferences sharedPreferences;

    @Override
    public void onCreate() {
        super.onCreate();
        //PushReceiver 用 xUtils 发请求、用 JPush 收推送
        x.Ext.init(this);
        JPushInterface.init(this);
    }

    public RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            // Built on first call and reused after that; it is made from the Application context,
            // so it outlives any Activity.
            requestQueue = Volley.newRequestQueue(this);
        }
        return requestQueue;
    }

    public SharedPreferences getSharedPreferences() {
        if (sharedPreferences == null) {
            // This no-argument overload wraps Context's two-argument method and fixes the file
            // name and private mode.
            sharedPreferences = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        }
        return sharedPreferences;
    }
}
