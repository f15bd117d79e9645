/*
 * Binds the register screen's views into the activity's fields and clears them again. bind looks
 * up ten views by id in the given source and casts each into the matching package-visible field of
 * RegisterActivity. unbind sets the same ten fields to null. The quoted field names are used only
 * as text in lookup or cast errors.
 */
package pelbevel.mu.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import pelbevel.mu.R;

@SuppressWarnings("ALL")
public class RegisterActivity$$ViewBinder<T extends RegisterActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.activity_reg_back, "field 'mIvBack'");
    target.mIvBack = finder.castView(view, R.id.activity_reg_back, "field 'mIvBack'");
    view = finder.findRequiredView(source, R.id.activity_reg_et_emial, "field 'mEtEmail'");
    target.mEtEmail = finder.castView(view, R.id.activity_reg_et_emial, "field 'mEtEmail'");
    view = finder.findRequiredView(source, R.id.activity_reg_background_iv, "field 'mIvBg'");
    target.mIvBg = finder.castView(view, R.id.activity_reg_background_iv, "field 'mIvBg'");
    view = finder.findRequiredView(source, R.id.activity_reg_button_next, "field 'mBtNext'");
    target.mBtNext = finder.castView(view, R.id.activity_reg_button_next, "field 'mBtNext'");
    view = finder.findRequiredView(source, R.id.activity_reg_iv_kuang, "field 'mIvKunag'");
    target.mIvKunag = finder.castView(view, R.id.activity_reg_iv_kuang, "field 'mIvKunag'");
    view = finder.findRequiredView(source, R.id.activity_reg_terms, "field 'mTvTerms'");
    target.mTvTerms = finder.castView(view, R.id.activity_reg_terms, "field 'mTvTerms'");
    view = finder.findRequiredView(source, R.id.activity_reg_tv_policy, "field 'mTvPolicy'");
    target.mTvPolicy = finder.castView(view, R.id.activity_reg_tv_policy, "field 'mTvPolicy'");
    view = finder.findRequiredView(source, R.id.activity_reg_tv_message, "field 'mTvMessage'");
    target.mTvMessage = finder.castView(view, R.id.activity_reg_tv_message, "field 'mTvMessage'");
    view = finder.findRequiredView(source, R.id.activity_reg_et_password, "field 'mEtPassWord'");
    target.mEtPassWord = finder.castView(view, R.id.activity_reg_et_password, "field 'mEtPassWord'");
    view = finder.findRequiredView(source, R.id.activity_reg_et_confirmpassword, "field 'mEtConfirmPassword'");
    target.mEtConfirmPassword = finder.castView(view, R.id.activity_reg_et_confirmpassword, "field 'mEtConfirmPassword'");
  }

  @Override
  public void unbind(T target) {
    // Drops every reference that bind set, so the views are not held after unbinding. Any field
    // added to bind needs a matching line here.
    target.mIvBack = null;
    target.mEtEmail = null;
    target.mIvBg = null;
    target.mBtNext = null;
    target.mIvKunag = null;
    target.mTvTerms = null;
    target.mTvPolicy = null;
    target.mTvMessage = null;
    target.mEtPassWord = null;
    target.mEtConfirmPassword = null;
  }
}
