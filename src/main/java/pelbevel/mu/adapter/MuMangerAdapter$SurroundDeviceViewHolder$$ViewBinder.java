/*
 * Fills the nearby-device row holder's name text, address text and clickable layout by id, and
 * nulls all three in unbind. The adapter later attaches its click listener to the layout field, so
 * that view must be present for binding to succeed.
 */
package pelbevel.mu.adapter;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import pelbevel.mu.R;

public class MuMangerAdapter$SurroundDeviceViewHolder$$ViewBinder<T extends MuMangerAdapter.SurroundDeviceViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.item_surroundingmu_tv_name, "field 'mTvSurroundDevice'");
        target.mTvSurroundDevice = finder.castView(view, R.id.item_surroundingmu_tv_name, "field 'mTvSurroundDevice'");
        view = finder.findRequiredView(source, R.id.item_surroundingmu_tv_adress, "field 'mTvAdress'");
        target.mTvAdress = finder.castView(view, R.id.item_surroundingmu_tv_adress, "field 'mTvAdress'");
        // mLayoutSurrounding is the view whose click starts the connect-and-bind flow in the
        // adapter.
        view = finder.findRequiredView(source, R.id.item_surroundingmu_layout, "field 'mLayoutSurrounding'");
        target.mLayoutSurrounding = finder.castView(view, R.id.item_surroundingmu_layout, "field 'mLayoutSurrounding'");
    }

    @Override public void unbind(T target) {
        target.mTvSurroundDevice = null;
        target.mTvAdress = null;
        target.mLayoutSurrounding = null;
    }
}
