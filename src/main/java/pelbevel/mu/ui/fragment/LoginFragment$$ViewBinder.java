/*
 * Connects LoginFragment's seven login-dialog views to its fields. bind resolves each ID with
 * findRequiredView and then converts the view to the field's widget type with castView.
 * findRequiredView fails when an ID is absent from the layout, and the description string names
 * the field in that error. unbind sets the same seven fields back to null, so the fragment drops
 * its view references.
 */
package pelbevel.mu.ui.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import pelbevel.mu.R;

public class LoginFragment$$ViewBinder<T extends LoginFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.activity_log_et_username, "field 'mEtUserName'");
    target.mEtUserName = (EditText) finder.castView(view, R.id.activity_log_et_username, "field 'mEtUserName'");
    view = finder.findRequiredView(source, R.id.activity_log_et_password, "field 'mEtPassword'");
    target.mEtPassword = (EditText) finder.castView(view, R.id.activity_log_et_password, "field 'mEtPassword'");
    view = finder.findRequiredView(source, R.id.activity_log_button1_log, "field 'mBtLogin'");
    target.mBtLogin = (Button) finder.castView(view, R.id.activity_log_button1_log, "field 'mBtLogin'");
    view = finder.findRequiredView(source, R.id.dialog_login_tv_forgotpassword, "field 'mTvForgotPassword'");
    target.mTvForgotPassword = (TextView) finder.castView(view, R.id.dialog_login_tv_forgotpassword, "field 'mTvForgotPassword'");
    view = finder.findRequiredView(source, R.id.dialog_login_tv_register, "field 'mTvRegister'");
    target.mTvRegister = (TextView) finder.castView(view, R.id.dialog_login_tv_register, "field 'mTvRegister'");
    view = finder.findRequiredView(source, R.id.dialog_login_iv_close, "field 'mIvClose'");
    target.mIvClose = (ImageView) finder.castView(view, R.id.dialog_login_iv_close, "field 'mIvClose'");
    // mTvLog is bound here although it never gets a click listener; LoginFragment only sets its
    // typeface.
    view = finder.findRequiredView(source, R.id.dialog_log_tv, "field 'mTvLog'");
    target.mTvLog = (TextView) finder.castView(view, R.id.dialog_log_tv, "field 'mTvLog'");
  }

  @Override public void unbind(T target) {
    target.mEtUserName = null;
    target.mEtPassword = null;
    target.mBtLogin = null;
    target.mTvForgotPassword = null;
    target.mTvRegister = null;
    target.mIvClose = null;
    target.mTvLog = null;
  }
}
