/*
 * A ButterKnife binder that looks up the share dialog's container, three icons and three labels by
 * id and assigns them to the fragment. findRequiredView fails if any id is missing from the
 * layout. The close icon gets a debouncing listener, which drops rapid repeat clicks and calls
 * dissmiss.
 */
package pelbevel.mu.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import pelbevel.mu.R;

public class BaseDialogShareFragment$$ViewBinder<T extends BaseDialogShareFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup passes a description of the field so that a failed lookup can name it.
    view = finder.findRequiredView(source, R.id.dialog_share_layout_content, "field 'mContentLayout'");
    target.mContentLayout = finder.castView(view, R.id.dialog_share_layout_content, "field 'mContentLayout'");
    view = finder.findRequiredView(source, R.id.dialog_share_iv1, "field 'mIv1'");
    target.mIv1 = finder.castView(view, R.id.dialog_share_iv1, "field 'mIv1'");
    view = finder.findRequiredView(source, R.id.dialog_share_iv2, "field 'mIv2'");
    target.mIv2 = finder.castView(view, R.id.dialog_share_iv2, "field 'mIv2'");
    view = finder.findRequiredView(source, R.id.dialog_share_iv3, "field 'mIv3'");
    target.mIv3 = finder.castView(view, R.id.dialog_share_iv3, "field 'mIv3'");
    view = finder.findRequiredView(source, R.id.dialog_share_tv1, "field 'mTv1'");
    target.mTv1 = finder.castView(view, R.id.dialog_share_tv1, "field 'mTv1'");
    view = finder.findRequiredView(source, R.id.dialog_share_tv2, "field 'mTv2'");
    target.mTv2 = finder.castView(view, R.id.dialog_share_tv2, "field 'mTv2'");
    view = finder.findRequiredView(source, R.id.dialog_share_tv3, "field 'mTv3'");
    target.mTv3 = finder.castView(view, R.id.dialog_share_tv3, "field 'mTv3'");
    // The close icon is only given a listener and is not stored in a field.
    view = finder.findRequiredView(source, R.id.dialog_share_iv_close, "method 'dissmiss'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.dissmiss();
      }
    });
  }

  /**
   * Clears only the seven fields; the close icon's listener stays attached to the view.
   */
  @Override public void unbind(T target) {
    target.mContentLayout = null;
    target.mIv1 = null;
    target.mIv2 = null;
    target.mIv3 = null;
    target.mTv1 = null;
    target.mTv2 = null;
    target.mTv3 = null;
  }
}
