/*
 * Volley image listener that sets a downloaded bitmap on its view only when the view is an
 * ImageView whose tag equals the request URL; errors are ignored.
 */
package com.dalbevik.listener;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;

public class MyImageListener implements ImageLoader.ImageListener {
    private View view;
    private Context context;

    public MyImageListener(View view, Context context) {
        this.view = view;
        this.context = context;
    }

    @Override
    public void onResponse(ImageLoader.ImageContainer response, boolean b) {
        // Matching the tag against the request URL drops a late response for an image the view no
        // longer shows, so it cannot overwrite the current one.
        String requestUrl = response.getRequestUrl();
        //判断一下网络加载下来的图片是否是当前需要展示的图片
        if (requestUrl != null && view != null && view instanceof ImageView && requestUrl.equals(view.getTag().toString())) {
            ((ImageView) view).setImageBitmap(response.getBitmap());

        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
    }
}
