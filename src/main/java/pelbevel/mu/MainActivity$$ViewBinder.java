/*
 * Resolves the main screen's ten bound views by resource id and writes each one into the matching
 * field of a MainActivity target; unbind later clears the same ten fields. bind has to run after
 * the target's layout is inflated, because every lookup is required and fails when the id is
 * absent from the source view tree.
 */
package pelbevel.mu;

import android.view.View;

import butterknife.ButterKnife;

public class MainActivity$$ViewBinder<T extends MainActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each pair of calls first finds the view in source, then casts it to the declared type of its
   * field. In ButterKnife, a missing id or a view of the wrong type throws, and the quoted field
   * name is put into that error message.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.activity_main_toolbar, "field 'mToolBar'");
    target.mToolBar = finder.castView(view, R.id.activity_main_toolbar, "field 'mToolBar'");
    view = finder.findRequiredView(source, R.id.activity_main_container, "field 'mFrameLayout'");
    target.mFrameLayout = finder.castView(view, R.id.activity_main_container, "field 'mFrameLayout'");
    view = finder.findRequiredView(source, R.id.activity_main_tab_home, "field 'mRbHome'");
    target.mRbHome = finder.castView(view, R.id.activity_main_tab_home, "field 'mRbHome'");
    view = finder.findRequiredView(source, R.id.activity_main_iv_mu, "field 'mIvMu'");
    target.mIvMu = finder.castView(view, R.id.activity_main_iv_mu, "field 'mIvMu'");
    view = finder.findRequiredView(source, R.id.activity_main_tab_personal, "field 'mRbPersonal'");
    target.mRbPersonal = finder.castView(view, R.id.activity_main_tab_personal, "field 'mRbPersonal'");
    view = finder.findRequiredView(source, R.id.activity_main_tab_mu, "field 'mRbMu'");
    target.mRbMu = finder.castView(view, R.id.activity_main_tab_mu, "field 'mRbMu'");
    view = finder.findRequiredView(source, R.id.activity_main_tv_home, "field 'mTvHome'");
    target.mTvHome = finder.castView(view, R.id.activity_main_tv_home, "field 'mTvHome'");
    view = finder.findRequiredView(source, R.id.activity_main_tv_personal, "field 'mTvPersonal'");
    target.mTvPersonal = finder.castView(view, R.id.activity_main_tv_personal, "field 'mTvPersonal'");
    view = finder.findRequiredView(source, R.id.activity_main_iv_home, "field 'mIvHome'");
    target.mIvHome = finder.castView(view, R.id.activity_main_iv_home, "field 'mIvHome'");
    view = finder.findRequiredView(source, R.id.activity_main_iv_personal, "field 'mIvPersonal'");
    target.mIvPersonal = finder.castView(view, R.id.activity_main_iv_personal, "field 'mIvPersonal'");
  }

  /**
   * Sets back to null every field that bind assigns, so the activity no longer holds references to
   * its views after unbinding.
   */
  @Override public void unbind(T target) {
    target.mToolBar = null;
    target.mFrameLayout = null;
    target.mRbHome = null;
    target.mIvMu = null;
    target.mRbPersonal = null;
    target.mRbMu = null;
    target.mTvHome = null;
    target.mTvPersonal = null;
    target.mIvHome = null;
    target.mIvPersonal = null;
  }
}
