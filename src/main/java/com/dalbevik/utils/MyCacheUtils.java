/*
 * Loads network images into ImageViews with Volley and keeps decoded bitmaps in one LRU cache,
 * keyed by URL and shared by all calls. Each call tags the view with its URL and passes the result
 * to MyImageListener.
 */
package com.dalbevik.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;
import android.widget.ImageView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.dalbevik.listener.MyImageListener;

/**
 * 用Volley加载网络图片，内存中缓存
 */
public class MyCacheUtils {
    /**
     * Capacity is 4 MB counted in bytes through sizeOf; a 100x100 ARGB_8888 bitmap weighs 40,000,
     * and the least recently used entries are evicted past the limit.
     */
    private static final LruCache<String, Bitmap> CACHE = new LruCache<String, Bitmap>(4 * 1024 * 1024) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            return value.getByteCount();
        }
    };

    private static final ImageLoader.ImageCache IMAGE_CACHE = new ImageLoader.ImageCache() {
        @Override
        public Bitmap getBitmap(String url) {
            return CACHE.get(url);
        }

        @Override
        public void putBitmap(String url, Bitmap bitmap) {
            CACHE.put(url, bitmap);
        }
    };

    public static void imageCache(String url, RequestQueue requestQueue, ImageView imageView, Context context) {
        //MyImageListener 只把图片设置给 tag 等于该地址的控件
        imageView.setTag(url);
        // A new ImageLoader per call still shares IMAGE_CACHE, so a URL already loaded is served
        // from memory.
        new ImageLoader(requestQueue, IMAGE_CACHE).get(url, new MyImageListener(imageView, context));
    }
}
