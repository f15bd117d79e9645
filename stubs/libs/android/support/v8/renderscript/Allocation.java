// Stand-in for android.support.v8.renderscript (RenderScript support library): a small replacement
// written for this project, not the library's code. A 2D block of RGBA bytes held in Java memory,
// copied from and to ARGB_8888 bitmaps in their native byte layout (other configs are converted).
package android.support.v8.renderscript;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import java.nio.ByteBuffer;

public class Allocation {

    final Type type;
    final byte[] data;

    private Allocation(Type type) {
        this.type = type;
        this.data = new byte[type.x * type.y * 4];
    }

    public static Allocation createFromBitmap(RenderScript rs, Bitmap bitmap) {
        Allocation allocation = new Allocation(new Type(bitmap.getWidth(), bitmap.getHeight()));
        Bitmap source = bitmap.getConfig() == Bitmap.Config.ARGB_8888
                ? bitmap : bitmap.copy(Bitmap.Config.ARGB_8888, false);
        source.copyPixelsToBuffer(ByteBuffer.wrap(allocation.data));
        return allocation;
    }

    public static Allocation createTyped(RenderScript rs, Type type) {
        return new Allocation(type);
    }

    public Type getType() {
        return type;
    }

    public void copyTo(Bitmap bitmap) {
        if (bitmap.getConfig() == Bitmap.Config.ARGB_8888) {
            bitmap.copyPixelsFromBuffer(ByteBuffer.wrap(data));
        } else {
            Bitmap argb = Bitmap.createBitmap(type.x, type.y, Bitmap.Config.ARGB_8888);
            argb.copyPixelsFromBuffer(ByteBuffer.wrap(data));
            new Canvas(bitmap).drawBitmap(argb, 0, 0, null);
            argb.recycle();
        }
    }

    /** Held in Java memory: nothing to free. */
    public void destroy() {
    }
}
