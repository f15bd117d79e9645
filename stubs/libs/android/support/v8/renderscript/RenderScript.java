// Stand-in for android.support.v8.renderscript (RenderScript support library): a small replacement
// written for this project, not the library's code. There is no RenderScript runtime here: the
// context object of the pure-Java Allocation/ScriptIntrinsicBlur stand-ins.
package android.support.v8.renderscript;

import android.content.Context;

public class RenderScript {

    private RenderScript() {
    }

    public static RenderScript create(Context context) {
        return new RenderScript();
    }
}
