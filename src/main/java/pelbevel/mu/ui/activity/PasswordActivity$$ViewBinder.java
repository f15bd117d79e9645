/*
 * Binds the six view fields of PasswordActivity to the views in its layout and releases them. bind
 * finds each view by resource id in the source through findRequiredView, casts it with castView to
 * the field's type and stores it on the target, passing the field name for the error text. unbind
 * sets the same six fields to null.
 */
package pelbevel.mu.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import pelbevel.mu.R;

public class PasswordActivity$$ViewBinder<T extends pelbevel.mu.ui.activity.PasswordActivity> implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.activity_password_iv_back, "field 'mIvBack'");
    target.mIvBack = finder.castView(view, R.id.activity_password_iv_back, "field 'mIvBack'");
    view = finder.findRequiredView(source, R.id.activity_password_et_password, "field 'mEtPassWord'");
    target.mEtPassWord = finder.castView(view, R.id.activity_password_et_password, "field 'mEtPassWord'");
    view = finder.findRequiredView(source, R.id.activity_password_et_repeat, "field 'mEtRepeat'");
    target.mEtRepeat = finder.castView(view, R.id.activity_password_et_repeat, "field 'mEtRepeat'");
    view = finder.findRequiredView(source, R.id.activity_password_button_next, "field 'mBtNext'");
    target.mBtNext = finder.castView(view, R.id.activity_password_button_next, "field 'mBtNext'");
    view = finder.findRequiredView(source, R.id.activity_password_background_iv, "field 'mIvBg'");
    target.mIvBg = finder.castView(view, R.id.activity_password_background_iv, "field 'mIvBg'");
    view = finder.findRequiredView(source, R.id.activity_password_tv_message, "field 'mTvMessage'");
    target.mTvMessage = finder.castView(view, R.id.activity_password_tv_message, "field 'mTvMessage'");
  }

  @Override
  public void unbind(T target) {
    // Each field set in bind is nulled here, so adding a binding means adding its line to both
    // methods.
    target.mIvBack = null;
    target.mEtPassWord = null;
    target.mEtRepeat = null;
    target.mBtNext = null;
    target.mIvBg = null;
    target.mTvMessage = null;
  }
}
