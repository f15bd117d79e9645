/*
 * Connects the name text, head image, row layout and checkbox of a SharefriendsAapter user row to
 * their widgets by id. Each lookup in bind is required and fails with the quoted field description
 * when its id is absent. unbind nulls the same four fields, so both methods have to change
 * together.
 */
package pelbevel.mu.adapter;

import android.view.View;

import butterknife.ButterKnife;

import pelbevel.mu.R;

public class SharefriendsAapter$ItemViewHolder$$ViewBinder<T extends SharefriendsAapter.ItemViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.item_friends_tv_name, "field 'mTvName'");
    target.mTvName = finder.castView(view, R.id.item_friends_tv_name, "field 'mTvName'");
    view = finder.findRequiredView(source, R.id.item_friends_iv_head, "field 'mIvHead'");
    target.mIvHead = finder.castView(view, R.id.item_friends_iv_head, "field 'mIvHead'");
    view = finder.findRequiredView(source, R.id.item_friends_layout, "field 'mLayout'");
    target.mLayout = finder.castView(view, R.id.item_friends_layout, "field 'mLayout'");
    view = finder.findRequiredView(source, R.id.item_friends_checkbox, "field 'checkBox'");
    target.checkBox = finder.castView(view, R.id.item_friends_checkbox, "field 'checkBox'");
  }

  @Override public void unbind(T target) {
    target.mTvName = null;
    target.mIvHead = null;
    target.mLayout = null;
    target.checkBox = null;
  }
}
