/*
 * Binds the home list item holder. bind finds the cover image, title, content text, status badge
 * image and clickable row layout by id in the source view and casts each into the holder. A
 * missing id makes bind fail with the field's name, and unbind clears all five fields.
 */
package pelbevel.mu.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import pelbevel.mu.R;

public class HomeAdapter$ItemViewHolder$$ViewBinder<T extends HomeAdapter.ItemViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.item_homeadapter_iv, "field 'mIv'");
    target.mIv = finder.castView(view, R.id.item_homeadapter_iv, "field 'mIv'");
    view = finder.findRequiredView(source, R.id.item_homeadapter_tv_title, "field 'mTvTitle'");
    target.mTvTitle = finder.castView(view, R.id.item_homeadapter_tv_title, "field 'mTvTitle'");
    view = finder.findRequiredView(source, R.id.item_homeadapter_tv_content, "field 'mTvContent'");
    target.mTvContent = finder.castView(view, R.id.item_homeadapter_tv_content, "field 'mTvContent'");
    view = finder.findRequiredView(source, R.id.item_homeadapter_iv_status, "field 'mIvStatus'");
    target.mIvStatus = finder.castView(view, R.id.item_homeadapter_iv_status, "field 'mIvStatus'");
    view = finder.findRequiredView(source, R.id.item_homeadapter_layout, "field 'mLayout'");
    // The row layout is cast to the holder's RelativeLayout field, so the view with this id must
    // be a RelativeLayout.
    target.mLayout = finder.castView(view, R.id.item_homeadapter_layout, "field 'mLayout'");
  }

  @Override public void unbind(T target) {
    target.mIv = null;
    target.mTvTitle = null;
    target.mTvContent = null;
    target.mIvStatus = null;
    target.mLayout = null;
  }
}
