/*
 * Volley error listener that logs each failed request's error text under the log tag "tag" and
 * does nothing else.
 */
package com.dalbevik.listener;

import android.content.Context;
import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public class MyErrorListener implements Response.ErrorListener {

    private Context context;

    public MyErrorListener(Context context) {
        this.context = context;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        Log.e("tag",volleyError.toString());
    }
}
