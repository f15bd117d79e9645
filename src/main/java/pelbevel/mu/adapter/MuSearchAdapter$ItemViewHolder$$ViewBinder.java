/*
 * Assigns the device-name text, bound-state text and container layout of a
 * MuSearchAdapter.ItemViewHolder. Each view is found by id and cast to its field's type. Unbinding
 * resets all three fields to null so the holder no longer keeps the row's views.
 */
package pelbevel.mu.adapter;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import pelbevel.mu.R;

public class MuSearchAdapter$ItemViewHolder$$ViewBinder<T extends MuSearchAdapter.ItemViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.item_musearchadapter_tv_device, "field 'mTvDevice'");
        target.mTvDevice = finder.castView(view, R.id.item_musearchadapter_tv_device, "field 'mTvDevice'");
        view = finder.findRequiredView(source, R.id.item_musearchadapter_tv_bound, "field 'mTvBound'");
        target.mTvBound = finder.castView(view, R.id.item_musearchadapter_tv_bound, "field 'mTvBound'");
        // mLayout must be a RelativeLayout in item_musearchadapter, or castView fails.
        view = finder.findRequiredView(source, R.id.item_musearchadapter_layout, "field 'mLayout'");
        target.mLayout = finder.castView(view, R.id.item_musearchadapter_layout, "field 'mLayout'");
    }

    @Override
    public void unbind(T target) {
        target.mTvDevice = null;
        target.mTvBound = null;
        target.mLayout = null;
    }
}
