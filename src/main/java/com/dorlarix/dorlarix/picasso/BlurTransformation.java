/*
 * Blurs a Picasso bitmap with ScriptIntrinsicBlur. transform copies the source into a mutable
 * ARGB_8888 bitmap and blurs the source's pixels into that copy. It then releases the native
 * objects and the shared RenderScript, and recycles the source.
 */
package com.dorlarix.dorlarix.picasso;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v8.renderscript.Allocation;
import android.support.v8.renderscript.Element;
import android.support.v8.renderscript.RenderScript;
import android.support.v8.renderscript.ScriptIntrinsicBlur;

import com.dorlarix.dorlarix.App;

/**
 * Gaussian blur through RenderScript. The radius is in pixels, above 0 and at most 25.
 */
public class BlurTransformation implements com.squareup.picasso.Transformation {

    private final int radius;

    public BlurTransformation(Context context, int radius) {
        this.radius = radius;
    }

    @Override
    public Bitmap transform(Bitmap source) {
        // The copy must be mutable to receive the result, and ARGB_8888 to match the U8_4 element
        // of the script.
        Bitmap output = source.copy(Bitmap.Config.ARGB_8888, true);
        RenderScript rs = App.getRenderScript();
        Allocation input = null;
        Allocation blurred = null;
        ScriptIntrinsicBlur script = null;
        try {
            input = Allocation.createFromBitmap(rs, source);
            // This allocation is backed by output; copyTo at the end moves the blurred pixels into
            // it.
            blurred = Allocation.createFromBitmap(rs, output);
            script = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
            script.setRadius(radius);
            script.setInput(input);
            script.forEach(blurred);
            blurred.copyTo(output);
        } finally {
            if (script != null) {
                script.destroy();
            }
            if (blurred != null) {
                blurred.destroy();
            }
            if (input != null) {
                input.destroy();
            }
            App.releaseRenderScript(rs);
        }
        // Picasso expects the source to be recycled when a new bitmap is returned.
        source.recycle();
        return output;
    }

    @Override
    public String key() {
        // The radius is part of the key, so Picasso caches each radius separately.
        return "blur(" + radius + ")";
    }
}
