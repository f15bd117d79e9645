/*
 * A text view for index labels that stores an integer position set by its owner. Only the
 * single-argument constructor applies the background drawable, density-scaled padding, pixel text
 * size and white text color; the attribute-based constructors leave the view as its layout defines
 * it.
 */
package pelbevel.mu.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.util.TypedValue;

import pelbevel.mu.R;
import pelbevel.mu.utils.ScreenUtils;

public class IndexTextView extends AppCompatTextView {
    private int position;
    Context mContext;

    public IndexTextView(Context context) {
        super(context);
        this.mContext = context;
        setBackground(context.getResources().getDrawable(R.drawable.bg_indextextview));
        // Padding is 10 density units left and right and 5 top and bottom, so at density 2.0 that
        // is 20 px and 10 px.
        setPadding((int) (ScreenUtils.getScreenDensity(context) * 10f), (int) (ScreenUtils.getScreenDensity(context) * 5f),
                (int) (ScreenUtils.getScreenDensity(context) * 10f), (int) (ScreenUtils.getScreenDensity(context) * 5f));
        // The size is in raw pixels, density times 5, so density 2.0 gives 10 px text.
        setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.getScreenDensity(mContext) * 5);
        setTextColor(mContext.getResources().getColor(R.color.white_bg));
    }

    public IndexTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public IndexTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }

    public void setSelected() {

    }
}
