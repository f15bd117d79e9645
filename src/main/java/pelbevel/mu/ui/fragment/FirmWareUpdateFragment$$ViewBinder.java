/*
 * Binds FirmWareUpdateFragment to its layout. bind looks up each required view by id and casts it
 * into the matching target field. It then wires the cancel and update texts to the fragment's
 * dissmiss and update methods.
 */
package pelbevel.mu.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import pelbevel.mu.R;

public class FirmWareUpdateFragment$$ViewBinder<T extends pelbevel.mu.ui.fragment.FirmWareUpdateFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws, with the quoted description in the message, when source has no view
    // with this id, so a layout missing any of these ids fails at bind time.
    view = finder.findRequiredView(source, R.id.dialog_firmware_layout_chosen_update, "field 'mLayoutUpdate'");
    target.mLayoutUpdate = finder.castView(view, R.id.dialog_firmware_layout_chosen_update, "field 'mLayoutUpdate'");
    view = finder.findRequiredView(source, R.id.dialog_firmware_layout_chosen_update_progress, "field 'mLayoutProgressLayout'");
    target.mLayoutProgressLayout = finder.castView(view, R.id.dialog_firmware_layout_chosen_update_progress, "field 'mLayoutProgressLayout'");
    view = finder.findRequiredView(source, R.id.dialog_firmwa_progressbar, "field 'progressBar'");
    target.progressBar = finder.castView(view, R.id.dialog_firmwa_progressbar, "field 'progressBar'");
    view = finder.findRequiredView(source, R.id.tv_fir_update, "field 'mTvUpdate'");
    target.mTvUpdate = finder.castView(view, R.id.tv_fir_update, "field 'mTvUpdate'");
    view = finder.findRequiredView(source, R.id.tv_cancel, "method 'dissmiss'");
    // DebouncingOnClickListener drops clicks that arrive before the previous click has been
    // handled, so a quick double tap runs the target method once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.dissmiss();
        }
      });
    view = finder.findRequiredView(source, R.id.tv_update, "method 'update'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.update();
        }
      });
  }

  /**
   * Only the four view fields are nulled; the click listeners set in bind stay attached to their
   * views.
   */
  @Override public void unbind(T target) {
    target.mLayoutUpdate = null;
    target.mLayoutProgressLayout = null;
    target.progressBar = null;
    target.mTvUpdate = null;
  }
}
