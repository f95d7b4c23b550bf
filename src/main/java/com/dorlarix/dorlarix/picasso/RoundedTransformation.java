/*
 * Clips a Picasso bitmap to a rounded rectangle drawn onto a new transparent bitmap of the same
 * size. A corner bitmask picks which corners get the radius.
 */
package com.dorlarix.dorlarix.picasso;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;

import com.squareup.picasso.Transformation;

/**
 * Rounds the corners of the image with the given radius in pixels, leaving margin pixels
 * transparent around it.
 */
public class RoundedTransformation implements Transformation {

    private final int radius;
    private final int margin;
    /**
     * Which corners are rounded: bit 0 top left, 1 top right, 2 bottom right, 3 bottom left.
     */
    private final int corners;

    public RoundedTransformation(int radius, int margin) {
        // 15 has all four corner bits set, so every corner is rounded.
        this(radius, margin, 15);
    }

    protected RoundedTransformation(int radius, int margin, int corners) {
        this.radius = radius;
        this.margin = margin;
        this.corners = corners;
    }

    @Override
    public Bitmap transform(Bitmap source) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));

        float[] radii = new float[8];
        for (int i = 0; i < 8; i++) {
            // Path takes eight radii, an x,y pair per corner, so pair i/2 reads bit i/2. For
            // corners 3, i 0 to 3 get the radius and i 4 to 7 get 0.
            radii[i] = (corners & 1 << i / 2) != 0 ? radius : 0;
        }
        Path path = new Path();
        // The shader is not shifted, so the margin crops the image's edges rather than shrinking
        // it.
        path.addRoundRect(new RectF(margin, margin, source.getWidth() - margin, source.getHeight() - margin), radii, Path.Direction.CW);

        Bitmap output = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        new Canvas(output).drawPath(path, paint);
        source.recycle();
        return output;
    }

    @Override
    public String key() {
        // All three settings go into the key, so differently rounded copies of one image are
        // cached apart.
        return "rounded(" + radius + "," + margin + "," + corners + ")";
    }
}
