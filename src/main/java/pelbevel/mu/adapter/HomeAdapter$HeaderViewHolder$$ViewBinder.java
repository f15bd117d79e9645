/*
 * Attaches the home list header's views to its holder. bind finds the two tappable tile layouts,
 * the banner, and the layout whose height the adapter sets, all by id in the source view. It casts
 * each to its field's type and stops with an error naming the field if one is absent. unbind sets
 * the same four fields back to null.
 */
package pelbevel.mu.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import cn.bingoogolapple.bgabanner.BGABanner;

import pelbevel.mu.R;

public class HomeAdapter$HeaderViewHolder$$ViewBinder<T extends HomeAdapter.HeaderViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.item_header_homeadapter_layout_blockly, "field 'mBlocklyLayout'");
    target.mBlocklyLayout = finder.castView(view, R.id.item_header_homeadapter_layout_blockly, "field 'mBlocklyLayout'");
    view = finder.findRequiredView(source, R.id.item_header_homeadapter_layout_firmupdate, "field 'mFirmupdateLayout'");
    target.mFirmupdateLayout = finder.castView(view, R.id.item_header_homeadapter_layout_firmupdate, "field 'mFirmupdateLayout'");
    view = finder.findRequiredView(source, R.id.item_header_homefragment_banner, "field 'mBanner'");
    // The banner is cast to BGABanner, so the view carrying this id must be of that type.
    target.mBanner = finder.castView(view, R.id.item_header_homefragment_banner, "field 'mBanner'");
    view = finder.findRequiredView(source, R.id.item_header_homeadapter_layout_ip, "field 'mLayoutIp'");
    target.mLayoutIp = finder.castView(view, R.id.item_header_homeadapter_layout_ip, "field 'mLayoutIp'");
  }

  @Override public void unbind(T target) {
    target.mBlocklyLayout = null;
    target.mFirmupdateLayout = null;
    target.mBanner = null;
    target.mLayoutIp = null;
  }
}
