/*
 * Binds five views from the DFU screen layout onto the activity's package-visible fields and
 * clears them again. bind looks up each id with findRequiredView and then converts it to the
 * field's type with castView. The quoted string names the field in the finder's error when a view
 * is missing or has the wrong type.
 */
package pelbevel.mu.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import pelbevel.mu.R;

// Generated code from Butter Knife. Do not modify!
public class DfuActivity$$ViewBinder<T extends pelbevel.mu.ui.activity.DfuActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.activity_dfu_button, "field 'mDfuButton'");
    target.mDfuButton = finder.castView(view, R.id.activity_dfu_button, "field 'mDfuButton'");
    view = finder.findRequiredView(source, R.id.activity_dfu_progressbar, "field 'mProgressBar'");
    target.mProgressBar = finder.castView(view, R.id.activity_dfu_progressbar, "field 'mProgressBar'");
    view = finder.findRequiredView(source, R.id.activity_dfu_tv_info, "field 'mTvInfo'");
    target.mTvInfo = finder.castView(view, R.id.activity_dfu_tv_info, "field 'mTvInfo'");
    view = finder.findRequiredView(source, R.id.activity_dfu_tv_status, "field 'mTvStatus'");
    target.mTvStatus = finder.castView(view, R.id.activity_dfu_tv_status, "field 'mTvStatus'");
    view = finder.findRequiredView(source, R.id.activity_dfu_file_info, "field 'mTvFile'");
    target.mTvFile = finder.castView(view, R.id.activity_dfu_file_info, "field 'mTvFile'");
  }

  /**
   * Nulls the same five fields that bind filled, so the activity keeps no view references once it
   * is unbound.
   */
  @Override public void unbind(T target) {
    target.mDfuButton = null;
    target.mProgressBar = null;
    target.mTvInfo = null;
    target.mTvStatus = null;
    target.mTvFile = null;
  }
}
