/*
 * A Volley StringRequest that hands its result to a MyListener built from the target bean and URL.
 * Errors go to the given listener or to a MyErrorListener. Every constructor ends in the
 * five-argument one, which turns caching off. The GET variants pass no parameters, while POST
 * callers pass a map that Volley reads through getParams. The body is decoded as UTF-8 whatever
 * the headers say.
 */
package com.dalbevik.reqeust;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;
import com.dalbevik.bean.BaseBean;
import com.dalbevik.listener.MyErrorListener;
import com.dalbevik.listener.MyListener;

import java.io.UnsupportedEncodingException;
import java.util.Map;

/**
 * 请求：返回的json用Gson解析成bean的类型，再通过EventBus发出去(MyListener)
 */
public class MyStringReqeust extends StringRequest {
    private Map<String, String> params;

    //GET
    public MyStringReqeust(String url, BaseBean bean, Response.ErrorListener errorListener) {
        // Passes null params, so this request sends nothing beyond the URL.
        this(Method.GET, url, bean, null, errorListener);
    }

    //GET, 出错时只打日志
    public MyStringReqeust(String url, BaseBean bean, Context context) {
        this(Method.GET, url, bean, null, new MyErrorListener(context));
    }

    //POST, 参数由getParams()提交
    @SuppressWarnings("unchecked")
    public MyStringReqeust(int method, String url, BaseBean bean, Map<String, String> params, Response.ErrorListener errorListener) {
        // The listener is built here from bean and url, so each request gets its own.
        super(method, url, new MyListener(bean, url), errorListener);
        this.params = params;
        //每次都要请求服务器
        setShouldCache(false);
    }

    public MyStringReqeust(int method, String url, BaseBean bean, Map<String, String> params, Context context) {
        this(method, url, bean, params, new MyErrorListener(context));
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        // Volley reads this only when building a POST or PUT body; a null or empty map gives no
        // body.
        return params;
    }

    //按UTF-8读取返回内容
    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        String parsed;
        try {
            // StringRequest by default uses the Content-Type charset and falls back to ISO-8859-1;
            // forcing UTF-8 keeps Chinese text intact when the header names no charset.
            parsed = new String(response.data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Every Java runtime must support UTF-8, so this fallback to the platform default is
            // not expected to run.
            parsed = new String(response.data);
        }
        // Cache headers are still parsed, but with caching off Volley does not store the entry.
        return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
    }
}
