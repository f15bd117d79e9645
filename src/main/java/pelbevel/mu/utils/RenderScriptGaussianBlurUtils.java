/*
 * Blurs a bitmap in place with the RenderScript intrinsic Gaussian blur, reusing for every call
 * the one RenderScript context created in the constructor.
 */
package pelbevel.mu.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.IntRange;
import android.support.v8.renderscript.Allocation;
import android.support.v8.renderscript.Element;
import android.support.v8.renderscript.RenderScript;
import android.support.v8.renderscript.ScriptIntrinsicBlur;

public class RenderScriptGaussianBlurUtils {

    private RenderScript renderScript;

    public RenderScriptGaussianBlurUtils(Context context) {
        renderScript = RenderScript.create(context);
    }

    /**
     * The radius must be 1 to 25, the range the intrinsic accepts; U8_4 expects four 8-bit
     * channels per pixel, as in ARGB_8888 bitmaps.
     */
    public Bitmap gaussianBlur(@IntRange(from = 1, to = 25) int radius, Bitmap bitmap) {
        Allocation input = Allocation.createFromBitmap(renderScript, bitmap);
        Allocation output = Allocation.createTyped(renderScript, input.getType());
        ScriptIntrinsicBlur blurScript = ScriptIntrinsicBlur.create(renderScript, Element.U8_4(renderScript));
        blurScript.setRadius(radius);
        blurScript.setInput(input);
        blurScript.forEach(output);
        // The blurred pixels overwrite the input bitmap, which is the one returned, so the
        // caller's unblurred image is lost; the allocations and script made for this call are
        // freed afterwards.
        output.copyTo(bitmap);
        input.destroy();
        output.destroy();
        blurScript.destroy();
        return bitmap;
    }
}
