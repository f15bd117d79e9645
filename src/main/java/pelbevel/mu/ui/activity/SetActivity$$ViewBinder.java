/*
 * Binds the six view fields of the settings screen from layout ids. bind looks up each id as a
 * required view through the finder, casts it to the field's type and stores it on the target.
 * unbind sets the same six fields back to null. bind must run after the target's layout is set,
 * because a required lookup fails when the id is absent.
 */
package pelbevel.mu.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import pelbevel.mu.R;

public class SetActivity$$ViewBinder<T extends SetActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted description names the field in the error raised when the id is not found in the
    // source.
    view = finder.findRequiredView(source, R.id.activity_set_aboutus, "field 'mLayoutAboutUs'");
    target.mLayoutAboutUs = finder.castView(view, R.id.activity_set_aboutus, "field 'mLayoutAboutUs'");
    view = finder.findRequiredView(source, R.id.activity_set_feedback, "field 'mLayoutFeedBack'");
    target.mLayoutFeedBack = finder.castView(view, R.id.activity_set_feedback, "field 'mLayoutFeedBack'");
    view = finder.findRequiredView(source, R.id.activity_set_language, "field 'mLayoutLanguage'");
    target.mLayoutLanguage = finder.castView(view, R.id.activity_set_language, "field 'mLayoutLanguage'");
    view = finder.findRequiredView(source, R.id.activity_set_bt_loginout, "field 'mBtLoginout'");
    target.mBtLoginout = finder.castView(view, R.id.activity_set_bt_loginout, "field 'mBtLoginout'");
    view = finder.findRequiredView(source, R.id.activity_toolbar, "field 'mToolBar'");
    target.mToolBar = finder.castView(view, R.id.activity_toolbar, "field 'mToolBar'");
    view = finder.findRequiredView(source, R.id.activity_tv_title, "field 'mTvTitle'");
    target.mTvTitle = finder.castView(view, R.id.activity_tv_title, "field 'mTvTitle'");
  }

  /**
   * Clearing the references stops the target from holding on to views after its layout is gone.
   */
  @Override public void unbind(T target) {
    target.mLayoutAboutUs = null;
    target.mLayoutFeedBack = null;
    target.mLayoutLanguage = null;
    target.mBtLoginout = null;
    target.mToolBar = null;
    target.mTvTitle = null;
  }
}
