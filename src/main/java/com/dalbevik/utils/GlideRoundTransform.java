/*
 * Turns each image Glide loads into a rounded-corner bitmap of the requested size. The input is
 * first center-cropped to outWidth by outHeight. That crop is then painted through a shader into a
 * second bitmap, keeping only pixels inside a rounded rectangle of radius pixels. Both working
 * bitmaps are taken from Glide's BitmapPool and handed back to it, while the input bitmap is left
 * alone.
 */
package com.dalbevik.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

/**
 * Glide 圆角图片：先按控件大小居中裁剪，再把四个角切成半径 dp 的圆角
 */
public class GlideRoundTransform extends BitmapTransformation {
    private int dp;
    private float radius;

    public GlideRoundTransform(Context context, int dp) {
        super(context);
        this.dp = dp;
        // Radius in pixels, scaled by screen density: dp 8 on a density-2 screen gives 16 px.
        this.radius = context.getResources().getDisplayMetrics().density * dp;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        Bitmap recycled = pool.get(outWidth, outHeight, Bitmap.Config.ARGB_8888);
        Bitmap source = TransformationUtils.centerCrop(recycled, toTransform, outWidth, outHeight);
        // centerCrop may draw into the pooled bitmap or return another one, so an unused pooled
        // bitmap goes straight back to the pool.
        if (recycled != null && recycled != source) {
            pool.put(recycled);
        }
        Bitmap result = pool.get(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        if (result == null) {
            // An empty pool means a fresh bitmap the size of the crop.
            result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        canvas.drawRoundRect(new RectF(0f, 0f, source.getWidth(), source.getHeight()), radius, radius, paint);
        // The crop is not needed once drawn, but when centerCrop returned the caller's own input
        // it must not enter the pool.
        if (source != toTransform) {
            pool.put(source);
        }
        return result;
    }

    @Override
    public String getId() {
        // Ids differ by dp, so Glide caches results for different radii apart.
        return getClass().getName() + dp;
    }
}
