package com.mh.app.autoclick.customize.xselector;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;

/**
 * Builds view backgrounds in code.
 */
public class XSelector {

    public static ShadowHelper shadowHelper() {
        return new ShadowHelper();
    }

    /**
     * Background that fills a shape with one colour and draws a shadow of another colour around
     * it. Shape 2 is a rounded card; any other shape is a plain rectangle.
     */
    public static class ShadowHelper {
        private int shape;
        private int bgColor;
        private int shadowColor;
        private int shadowRadius;

        public ShadowHelper setShape(int shape) {
            this.shape = shape;
            return this;
        }

        public ShadowHelper setBgColor(int bgColor) {
            this.bgColor = bgColor;
            return this;
        }

        public ShadowHelper setShadowColor(int shadowColor) {
            this.shadowColor = shadowColor;
            return this;
        }

        public ShadowHelper setShadowRadius(int shadowRadius) {
            this.shadowRadius = shadowRadius;
            return this;
        }

        public void into(View view) {
            // Before Android 9 hardware canvases ignore the shadow layer of shapes.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
                view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            }
            float corner = shape == 2 ? 8 * Resources.getSystem().getDisplayMetrics().density : 0;
            view.setBackground(new ShadowDrawable(bgColor, shadowColor, shadowRadius, corner));
        }
    }

    /** Draws the shape inset by the shadow radius so the shadow fits inside the view's bounds. */
    static class ShadowDrawable extends Drawable {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final RectF rect = new RectF();
        private final int inset;
        private final float corner;

        ShadowDrawable(int bgColor, int shadowColor, int shadowRadius, float corner) {
            paint.setColor(bgColor);
            paint.setShadowLayer(shadowRadius, 0, 0, shadowColor);
            this.inset = shadowRadius;
            this.corner = corner;
        }

        @Override
        public void draw(Canvas canvas) {
            rect.set(getBounds());
            rect.inset(inset, inset);
            canvas.drawRoundRect(rect, corner, corner, paint);
        }

        @Override
        public void setAlpha(int alpha) {
            paint.setAlpha(alpha);
            invalidateSelf();
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            paint.setColorFilter(colorFilter);
            invalidateSelf();
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    }
}
