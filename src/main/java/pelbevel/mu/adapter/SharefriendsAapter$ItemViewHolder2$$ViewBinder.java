/*
 * Binds the single text view of a SharefriendsAapter header row by id, failing if the id is
 * missing; unbind clears it again.
 */
package pelbevel.mu.adapter;

import android.view.View;

import butterknife.ButterKnife;

import pelbevel.mu.R;

public class SharefriendsAapter$ItemViewHolder2$$ViewBinder<T extends SharefriendsAapter.ItemViewHolder2> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.item_friendsmsg_tv, "field 'mTv'");
    target.mTv = finder.castView(view, R.id.item_friendsmsg_tv, "field 'mTv'");
  }

  @Override public void unbind(T target) {
    target.mTv = null;
  }
}
