/*
 * Looks up the three views of the message panel by resource id in the given source and assigns
 * them to the target fragment's package-visible fields. Unbinding sets those fields back to null.
 */
package pelbevel.mu.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;

import pelbevel.mu.R;

public class MessageFragment$$ViewBinder<T extends pelbevel.mu.ui.fragment.MessageFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Each lookup is required, so a missing id or a view of another type stops binding with an
    // exception naming the field.
    View view;
    view = finder.findRequiredView(source, R.id.dialog_msg_layout_back, "field 'mLayoutBack'");
    target.mLayoutBack = finder.castView(view, R.id.dialog_msg_layout_back, "field 'mLayoutBack'");
    view = finder.findRequiredView(source, R.id.dialog_message_recyclerview, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.dialog_message_recyclerview, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.dialog_message_tv_empty, "field 'mTvEmpty'");
    target.mTvEmpty = finder.castView(view, R.id.dialog_message_tv_empty, "field 'mTvEmpty'");
  }

  @Override
  public void unbind(T target) {
    target.mLayoutBack = null;
    target.recyclerView = null;
    target.mTvEmpty = null;
  }
}
