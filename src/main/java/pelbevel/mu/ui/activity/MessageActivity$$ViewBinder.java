/*
 * Binds MessageActivity's back button, message RecyclerView and empty-state text to their layout
 * ids, casting each view to its field type, and nulls all three on unbind. findRequiredView fails
 * if an id is missing from the layout.
 */
package pelbevel.mu.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import pelbevel.mu.R;

public class MessageActivity$$ViewBinder<T extends pelbevel.mu.ui.activity.MessageActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.activity_message_iv_back, "field 'mIvBack'");
    target.mIvBack = finder.castView(view, R.id.activity_message_iv_back, "field 'mIvBack'");
    view = finder.findRequiredView(source, R.id.activity_message_recyclerview, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.activity_message_recyclerview, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.activity_message_tv_empty, "field 'mTvEmpty'");
    target.mTvEmpty = finder.castView(view, R.id.activity_message_tv_empty, "field 'mTvEmpty'");
  }

  @Override public void unbind(T target) {
    target.mIvBack = null;
    target.recyclerView = null;
    target.mTvEmpty = null;
  }
}
