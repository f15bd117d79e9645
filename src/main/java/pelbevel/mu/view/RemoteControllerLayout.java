/*
 * A RelativeLayout that keeps its construction Context in mContext and otherwise lays out children
 * as RelativeLayout does.
 */
package pelbevel.mu.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class RemoteControllerLayout extends RelativeLayout {
    Context mContext;

    public RemoteControllerLayout(Context context) {
        super(context);
        this.mContext = context;
    }

    public RemoteControllerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        initView();
    }

    private void initView() {

    }
}
