// Stand-in for the AndroidX AppCompat drawable DrawerArrowDrawable (no registry reachable here serves
// androidx): draws a plain three-bar menu icon in one colour, without the arrow animation.
package androidx.appcompat.graphics.drawable;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * Draws three equal horizontal bars scaled to its bounds height; setColor and setAlpha invalidate
 * only when the value actually changes.
 */
public class DrawerArrowDrawable extends Drawable {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int size;

    public DrawerArrowDrawable(Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        size = Math.round(24 * density);
        paint.setStyle(Paint.Style.FILL);
        // Starts as fixed black, whereas AndroidX reads the colour from the theme's drawer arrow
        // style.
        paint.setColor(0xFF000000);
    }

    public void setColor(int color) {
        if (paint.getColor() != color) {
            paint.setColor(color);
            invalidateSelf();
        }
    }

    public int getColor() {
        return paint.getColor();
    }

    @Override
    public void draw(Canvas canvas) {
        Rect b = getBounds();
        float unit = b.height() / 24f;
        float left = b.left + 3 * unit;
        float right = b.right - 3 * unit;
        for (int i = 0; i < 3; i++) {
            float top = b.top + (6 + 5 * i) * unit;
            canvas.drawRect(left, top, right, top + 2 * unit, paint);
        }
    }

    @Override
    public int getIntrinsicWidth() {
        return size;
    }

    @Override
    public int getIntrinsicHeight() {
        return size;
    }

    @Override
    public void setAlpha(int alpha) {
        if (paint.getAlpha() != alpha) {
            paint.setAlpha(alpha);
            invalidateSelf();
        }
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
