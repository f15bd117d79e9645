/*
 * Fills the header holder's bound-device title and manage toggle text from the header layout, and
 * nulls both fields in unbind. A view missing from the layout makes binding fail, naming the
 * field.
 */
package pelbevel.mu.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import pelbevel.mu.R;

public class MuMangerAdapter$HeaderViewHolder$$ViewBinder<T extends MuMangerAdapter.HeaderViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.item_head_mumanageradapter_tv_boundeddevice, "field 'mTvBoundedDevice'");
        target.mTvBoundedDevice = finder.castView(view, R.id.item_head_mumanageradapter_tv_boundeddevice, "field 'mTvBoundedDevice'");
        view = finder.findRequiredView(source, R.id.item_head_mumanageradapter_tv_manager, "field 'mTvManager'");
        target.mTvManager = finder.castView(view, R.id.item_head_mumanageradapter_tv_manager, "field 'mTvManager'");
    }

    @Override public void unbind(T target) {
        target.mTvBoundedDevice = null;
        target.mTvManager = null;
    }
}
