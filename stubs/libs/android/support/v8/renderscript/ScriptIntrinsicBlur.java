// Stand-in for android.support.v8.renderscript (RenderScript support library): a small replacement
// written for this project, not the library's code. Blur computed in Java: three passes of a
// horizontal plus vertical box blur (edge pixels repeated), close to a Gaussian with sigma of about
// 0.4 * radius, on each of the four bytes of every pixel.
package android.support.v8.renderscript;

public class ScriptIntrinsicBlur {

    private float mRadius = 5f;
    private Allocation mInput;

    private ScriptIntrinsicBlur() {
    }

    public static ScriptIntrinsicBlur create(RenderScript rs, Element element) {
        return new ScriptIntrinsicBlur();
    }

    public void setRadius(float radius) {
        mRadius = radius;
    }

    public void setInput(Allocation input) {
        mInput = input;
    }

    /** Holds no native memory: nothing to free. */
    public void destroy() {
    }

    public void forEach(Allocation output) {
        int width = mInput.type.x;
        int height = mInput.type.y;
        int boxRadius = Math.max(1, Math.round(mRadius * 0.4f));
        byte[] pixels = mInput.data.clone();
        byte[] temp = new byte[pixels.length];
        for (int pass = 0; pass < 3; pass++) {
            boxBlur(pixels, temp, width, height, boxRadius, 4, width * 4);
            boxBlur(temp, pixels, height, width, boxRadius, width * 4, 4);
        }
        System.arraycopy(pixels, 0, output.data, 0, pixels.length);
    }

    /**
     * Blurs along lines of length count; step is the byte distance between neighbours on a line,
     * lineStep the distance between the starts of two lines.
     */
    private static void boxBlur(byte[] src, byte[] dst, int lines, int count, int radius, int lineStep, int step) {
        int size = 2 * radius + 1;
        for (int line = 0; line < lines; line++) {
            int base = line * lineStep;
            for (int channel = 0; channel < 4; channel++) {
                int start = base + channel;
                int sum = 0;
                for (int k = -radius; k <= radius; k++) {
                    sum += src[start + clamp(k, count) * step] & 0xFF;
                }
                for (int i = 0; i < count; i++) {
                    dst[start + i * step] = (byte) (sum / size);
                    sum += (src[start + clamp(i + radius + 1, count) * step] & 0xFF)
                            - (src[start + clamp(i - radius, count) * step] & 0xFF);
                }
            }
        }
    }

    private static int clamp(int i, int count) {
        return i < 0 ? 0 : (i >= count ? count - 1 : i);
    }
}
