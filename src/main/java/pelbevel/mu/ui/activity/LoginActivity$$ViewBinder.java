/*
 * Binds the seven view fields of LoginActivity to views found by ID in the given source, and sets
 * them back to null on unbind. For each field, bind looks the view up as required and then casts
 * it to the field's widget type. The quoted field text is the description ButterKnife uses when it
 * reports a missing or wrongly typed view.
 */
package pelbevel.mu.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import pelbevel.mu.R;

/**
 * T is bounded by LoginActivity, so the binder can also serve its subclasses and write the
 * package-visible fields directly.
 */
public class LoginActivity$$ViewBinder<T extends LoginActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    // One View local is reused for every lookup. Each pair of lines first finds the view and then
    // casts it, so a missing ID and a wrong widget type fail at separate steps.
    View view;
    view = finder.findRequiredView(source, R.id.activity_log_button1_log, "field 'mButtonLog'");
    target.mButtonLog = (Button) finder.castView(view, R.id.activity_log_button1_log, "field 'mButtonLog'");
    view = finder.findRequiredView(source, R.id.activity_log_button1_reg, "field 'mButtonReg'");
    target.mButtonReg = (Button) finder.castView(view, R.id.activity_log_button1_reg, "field 'mButtonReg'");
    view = finder.findRequiredView(source, R.id.activity_log_back, "field 'mIvBack'");
    target.mIvBack = (ImageView) finder.castView(view, R.id.activity_log_back, "field 'mIvBack'");
    view = finder.findRequiredView(source, R.id.activity_log_background_iv, "field 'mIvBg'");
    target.mIvBg = (ImageView) finder.castView(view, R.id.activity_log_background_iv, "field 'mIvBg'");
    view = finder.findRequiredView(source, R.id.activity_log_et_username, "field 'mEtUserName'");
    target.mEtUserName = (EditText) finder.castView(view, R.id.activity_log_et_username, "field 'mEtUserName'");
    view = finder.findRequiredView(source, R.id.activity_log_et_password, "field 'mEtPassword'");
    target.mEtPassword = (EditText) finder.castView(view, R.id.activity_log_et_password, "field 'mEtPassword'");
    view = finder.findRequiredView(source, R.id.activity_log_tv_forgetpassword, "field 'mTvForgot'");
    target.mTvForgot = (TextView) finder.castView(view, R.id.activity_log_tv_forgetpassword, "field 'mTvForgot'");
  }

  @Override
  public void unbind(T target) {
    // Clearing every bound field drops the activity's references to the layout's views; any use of
    // these fields after unbind sees null.
    target.mButtonLog = null;
    target.mButtonReg = null;
    target.mIvBack = null;
    target.mIvBg = null;
    target.mEtUserName = null;
    target.mEtPassword = null;
    target.mTvForgot = null;
  }
}
