/*
 * Fills and clears the single text field of the middle row holder, whose layout must contain that
 * id or binding fails.
 */
package pelbevel.mu.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import pelbevel.mu.R;

public class MuMangerAdapter$MiddleViewHolder$$ViewBinder<T extends MuMangerAdapter.MiddleViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.item_middlemuadapter_tv_surroundingdevice, "field 'mTvSurroundDevice'");
        target.mTvSurroundDevice = finder.castView(view, R.id.item_middlemuadapter_tv_surroundingdevice, "field 'mTvSurroundDevice'");
    }

    @Override public void unbind(T target) {
        target.mTvSurroundDevice = null;
    }
}
