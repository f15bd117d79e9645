// Stand-in for android.support.v8.renderscript (RenderScript support library): a small replacement
// written for this project, not the library's code. Size of a 2D allocation.
package android.support.v8.renderscript;

public class Type {

    final int x;
    final int y;

    Type(int x, int y) {
        this.x = x;
        this.y = y;
    }
}
