/*
 * Fills a firmware list row holder. bind finds the name, description and time text views and the
 * row layout by id in the source, and casts each to its field's type. unbind nulls the same four
 * fields so the holder no longer holds those views.
 */
package pelbevel.mu.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import pelbevel.mu.R;

public class FirmWareListAdapter$ItemViewHolder$$ViewBinder<T extends FirmWareListAdapter.ItemViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails with the quoted field name when the id is missing from the inflated
   * layout.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.item_firmwarelistadapter_tv_name, "field 'mTvName'");
    target.mTvName = finder.castView(view, R.id.item_firmwarelistadapter_tv_name, "field 'mTvName'");
    view = finder.findRequiredView(source, R.id.item_firmwarelistadapter_tv_des, "field 'mTvDes'");
    target.mTvDes = finder.castView(view, R.id.item_firmwarelistadapter_tv_des, "field 'mTvDes'");
    view = finder.findRequiredView(source, R.id.item_firmwarelistadapter_tv_time, "field 'mTvTime'");
    target.mTvTime = finder.castView(view, R.id.item_firmwarelistadapter_tv_time, "field 'mTvTime'");
    view = finder.findRequiredView(source, R.id.layout_item_firmwarelistadapter, "field 'mLayout'");
    target.mLayout = finder.castView(view, R.id.layout_item_firmwarelistadapter, "field 'mLayout'");
  }

  @Override public void unbind(T target) {
    target.mTvName = null;
    target.mTvDes = null;
    target.mTvTime = null;
    target.mLayout = null;
  }
}
