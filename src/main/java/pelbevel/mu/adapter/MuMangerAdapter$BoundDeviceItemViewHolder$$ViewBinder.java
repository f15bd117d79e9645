/*
 * Fills the eight view fields of a bound-device row holder from its inflated layout, and clears
 * them again. bind looks up each view id with findRequiredView, then castView converts the view to
 * the type declared by the holder's field. unbind sets the same eight fields back to null, so the
 * holder no longer points at the views. Adding a bound view to the holder needs a lookup pair in
 * bind and a matching null assignment in unbind.
 */
package pelbevel.mu.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import pelbevel.mu.R;

public class MuMangerAdapter$BoundDeviceItemViewHolder$$ViewBinder<T extends MuMangerAdapter.BoundDeviceItemViewHolder> implements ButterKnife.ViewBinder<T> {
    /**
     * Each id is passed twice, and the quoted field name is used only in the error message, so a
     * missing or wrongly typed view fails during binding rather than at first use.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.item_bounddevicemanageradapter_layout_manager, "field 'mLayoutManager'");
        target.mLayoutManager = finder.castView(view, R.id.item_bounddevicemanageradapter_layout_manager, "field 'mLayoutManager'");
        view = finder.findRequiredView(source, R.id.item_bounddevicemanageradapter_tv_adress, "field 'mTvAdress'");
        target.mTvAdress = finder.castView(view, R.id.item_bounddevicemanageradapter_tv_adress, "field 'mTvAdress'");
        view = finder.findRequiredView(source, R.id.item_bounddevicemanageradapter_tv_name, "field 'mTvName'");
        target.mTvName = finder.castView(view, R.id.item_bounddevicemanageradapter_tv_name, "field 'mTvName'");
        view = finder.findRequiredView(source, R.id.item_bounddevicemanageradapter_tv_rename, "field 'mTvRename'");
        target.mTvRename = finder.castView(view, R.id.item_bounddevicemanageradapter_tv_rename, "field 'mTvRename'");
        view = finder.findRequiredView(source, R.id.item_bounddevicemanageradapter_tv_status, "field 'mTvStatus'");
        target.mTvStatus = finder.castView(view, R.id.item_bounddevicemanageradapter_tv_status, "field 'mTvStatus'");
        view = finder.findRequiredView(source, R.id.item_bounddevicemanageradapter_tv_unbound, "field 'mTvUnbound'");
        target.mTvUnbound = finder.castView(view, R.id.item_bounddevicemanageradapter_tv_unbound, "field 'mTvUnbound'");
        view = finder.findRequiredView(source, R.id.item_bounddevicemanageradapter_tv_nodevice, "field 'mTvNODevice'");
        target.mTvNODevice = finder.castView(view, R.id.item_bounddevicemanageradapter_tv_nodevice, "field 'mTvNODevice'");
        view = finder.findRequiredView(source, R.id.layout_item_devicemanger, "field 'mLayout'");
        target.mLayout = finder.castView(view, R.id.layout_item_devicemanger, "field 'mLayout'");
    }

    /**
     * After this call every bound field of the holder is null, so code must not read them until
     * bind runs again.
     */
    @Override public void unbind(T target) {
        target.mLayoutManager = null;
        target.mTvAdress = null;
        target.mTvName = null;
        target.mTvRename = null;
        target.mTvStatus = null;
        target.mTvUnbound = null;
        target.mTvNODevice = null;
        target.mLayout = null;
    }
}
