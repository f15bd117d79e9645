/*
 * Looks up the image, close icon, container and name views of a MuProjectAdapter.ItemViewHolder
 * and assigns them to its fields. Each view is found by id in the inflated row and cast to the
 * field's type. Unbinding clears all four fields so the holder no longer references the row's
 * views.
 */
package pelbevel.mu.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import pelbevel.mu.R;

public class MuProjectAdapter$ItemViewHolder$$ViewBinder<T extends MuProjectAdapter.ItemViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Each castView casts to the field's declared type, so an id bound to a different widget
        // class fails at bind time rather than when the field is first used.
        view = finder.findRequiredView(source, R.id.item_muprojectadapter_iv, "field 'mIv'");
        target.mIv = finder.castView(view, R.id.item_muprojectadapter_iv, "field 'mIv'");
        view = finder.findRequiredView(source, R.id.item_muprojectadapter_layout, "field 'mLayout'");
        target.mLayout = finder.castView(view, R.id.item_muprojectadapter_layout, "field 'mLayout'");
        view = finder.findRequiredView(source, R.id.item_muprojectadapter_iv_close, "field 'mIvClose'");
        target.mIvClose = finder.castView(view, R.id.item_muprojectadapter_iv_close, "field 'mIvClose'");
        view = finder.findRequiredView(source, R.id.item_muprojectadapter_tv_name, "field 'mTvName'");
        target.mTvName = finder.castView(view, R.id.item_muprojectadapter_tv_name, "field 'mTvName'");
    }

    @Override
    public void unbind(T target) {
        target.mIv = null;
        target.mLayout = null;
        target.mIvClose = null;
        target.mTvName = null;
    }
}
