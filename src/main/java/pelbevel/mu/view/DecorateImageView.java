/*
 * Provides an image view that also carries a DecorateBean; the setter and getter only store and
 * return it, and nothing here lets the bean change what the view draws.
 */
package pelbevel.mu.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import pelbevel.mu.bean.DecorateBean;

public class DecorateImageView extends AppCompatImageView {
    DecorateBean decorateBean;

    public void setDecorateBean(DecorateBean decorateBean) {
        this.decorateBean = decorateBean;
    }

    public DecorateBean getDecorateBean() {
        return decorateBean;
    }

    public DecorateImageView(Context context) {
        super(context);
    }

    public DecorateImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }


}
