/*
 * Volley success listener that parses the response text as JSON into the class of the bean it was
 * given, stamps the result with its tag and posts it on the default EventBus.
 */
package com.dalbevik.listener;

import android.util.Log;

import com.android.volley.Response;
import com.google.gson.Gson;
import com.dalbevik.bean.BaseBean;

import de.greenrobot.event.EventBus;

public class MyListener implements Response.Listener {
    private BaseBean baseBean;
    private String tag;

    public MyListener(BaseBean baseBean,String tag) {
        this.baseBean = baseBean;
        this.tag = tag;
    }

    @Override
    public void onResponse(Object o) {
        Log.e("tag",o.toString());
        // The passed bean serves as a type template and is replaced by a fresh Gson-parsed
        // instance, so subscribers can tell responses apart by class.
        baseBean= new Gson().fromJson(o.toString(),baseBean.getClass());
        baseBean.tag = tag;
        EventBus.getDefault().post(baseBean);

    }
}
