// Stand-in for android.support.v8.renderscript (RenderScript support library): a small replacement
// written for this project, not the library's code. Pixel element type; only U8_4 (4 unsigned
// bytes per pixel, i.e. ARGB_8888 bitmaps) exists.
package android.support.v8.renderscript;

public class Element {

    private Element() {
    }

    public static Element U8_4(RenderScript rs) {
        return new Element();
    }
}
