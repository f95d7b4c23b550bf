/*
 * Stand-in for the support library's RenderScript (android.support.v8.renderscript, not served
 * here): a context object with nothing native behind it; the scripts run in plain Java.
 */
package android.support.v8.renderscript;

import android.content.Context;

public class RenderScript {

    public static RenderScript create(Context context) {
        return new RenderScript();
    }

    public void destroy() {
    }
}
