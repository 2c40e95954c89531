/*
 * A Glide bitmap transformation that crops the loaded bitmap to a centered square, paints it as a
 * filled circle and strokes a colored ring over the rim. The constructors convert the border width
 * from dp to pixels using the system display density and prepare the stroke paint once. transform
 * ignores the requested output size and passes only the pool and the source to the cropping
 * routine.
 */
package com.lanrerix.common.v1.imageloader.glide;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.lanrerix.common.R;

import java.security.MessageDigest;

public class GlideCircleTransform extends BitmapTransformation {
    public float borderWidth;
    public Paint borderPaint;
    public Context context;
    public GlideCircleTransform(Context context) {
        // Defaults to a 2 dp border in the theme color resource.
        this(context, 2, ContextCompat.getColor(context, R.color.themcolor));
    }

    public GlideCircleTransform(Context context, int borderWidth) {
        this(context, borderWidth, ContextCompat.getColor(context, R.color.themcolor));
    }

    public GlideCircleTransform(Context context, int borderWidth, int borderColor) {
        this.context = context;
        // Example: borderWidth 2 on a screen of density 3.0 gives a 6 px stroke.
        this.borderWidth = Resources.getSystem().getDisplayMetrics().density * borderWidth;

        this.borderPaint = new Paint();
        this.borderPaint.setDither(true);
        this.borderPaint.setAntiAlias(true);
        this.borderPaint.setColor(borderColor);
        this.borderPaint.setStyle(Paint.Style.STROKE);
        this.borderPaint.setStrokeWidth(this.borderWidth);

    }

    /**
     * 裁剪成圆形的bitmap
     */
    private Bitmap createCircleBitmap(BitmapPool pool, Bitmap source) {

        if (source == null) {
            return null;
        }
        //使得Bitmap从中心开始裁剪
        int w = (int) (Math.min(source.getWidth(), source.getHeight()) - borderWidth / 2);
        // Example: a 300x200 source with a 6 px border gives w = (int)(200 - 3) = 197, so the crop
        // starts at x 51 and y 1 and is 197 px square.
        Bitmap squared = Bitmap.createBitmap(source, (source.getWidth() - w) / 2, (source.getHeight() - w) / 2, w
                , w);

        //返回一个内存中重用的Bitmap或者通过指定宽的，高的，配置创建一个新的Bitmap
        Bitmap result = pool.get(w, w, Bitmap.Config.ARGB_8888);
        // Falls back to a freshly allocated bitmap of the same size and config when the pool
        // yields none.
        if (result == null) {
            result = Bitmap.createBitmap(w, w, Bitmap.Config.ARGB_8888);
        }
        //通过创建的bitmap构建新的画布
        Canvas canvas = new Canvas(result);
        //抗锯齿的画笔
        Paint paint = new Paint();
        //使用画笔显示出Bitmap，bitmap平铺的效果
        paint.setShader(new BitmapShader(squared, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        paint.setAntiAlias(true);
        //以中心为圆心，半径为r画圆
        float r = w / 2f;
        // The radius is half the side, so the circle touches all four edges; for w 197, r is 98.5.
        // The CLAMP shader maps the square's pixels straight onto the circle.
        canvas.drawCircle(r, r, r, paint);
        //给圆的外边画上一个颜色边框
        if (borderPaint != null) {
            // The ring is inset by half the stroke width so the whole stroke stays inside the
            // bitmap; with a 6 px border and r 98.5, it is drawn at radius 95.5.
            canvas.drawCircle(r, r, r - borderWidth / 2, borderPaint);
        }

        return result;
    }


    @Override
    public Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        return createCircleBitmap(pool, toTransform);
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {

    }

}
