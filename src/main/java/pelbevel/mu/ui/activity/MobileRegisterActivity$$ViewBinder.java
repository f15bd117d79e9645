/*
 * Copies MobileRegisterActivity's views into its fields. bind looks up each required view by
 * resource id in source, casts it to the field's type and assigns it on the target. unbind sets
 * the same twelve fields back to null. The quoted field name passed with each call is the
 * description that ButterKnife puts into its error when a view is missing or has the wrong type.
 */
package pelbevel.mu.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import pelbevel.mu.R;
import pelbevel.mu.view.VerifyCodeButton;

public class MobileRegisterActivity$$ViewBinder<T extends MobileRegisterActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * For an activity, source is what the finder searches for ids. Each lookup and its cast use the
   * same id, so changing a view id means changing both calls.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.activity_reg_mobile_back, "field 'mIvBack'");
    target.mIvBack = (ImageView) finder.castView(view, R.id.activity_reg_mobile_back, "field 'mIvBack'");
    view = finder.findRequiredView(source, R.id.activity_reg_mobile_et_mobile, "field 'mEtMobile'");
    target.mEtMobile = (EditText) finder.castView(view, R.id.activity_reg_mobile_et_mobile, "field 'mEtMobile'");
    view = finder.findRequiredView(source, R.id.activity_reg_mobile_et_password, "field 'mEtPassWord'");
    target.mEtPassWord = (EditText) finder.castView(view, R.id.activity_reg_mobile_et_password, "field 'mEtPassWord'");
    view = finder.findRequiredView(source, R.id.activity_reg_mobile_et_yanzhengma, "field 'mEtCode'");
    target.mEtCode = (EditText) finder.castView(view, R.id.activity_reg_mobile_et_yanzhengma, "field 'mEtCode'");
    view = finder.findRequiredView(source, R.id.activity_reg_mobile_tv_email, "field 'mTvEmail'");
    target.mTvEmail = (TextView) finder.castView(view, R.id.activity_reg_mobile_tv_email, "field 'mTvEmail'");
    view = finder.findRequiredView(source, R.id.activity_reg_mobile_bt_verify, "field 'mBtVerfy'");
    // The view in the layout must be a VerifyCodeButton or a subclass, or the cast fails while
    // binding.
    target.mBtVerfy = (VerifyCodeButton) finder.castView(view, R.id.activity_reg_mobile_bt_verify, "field 'mBtVerfy'");
    view = finder.findRequiredView(source, R.id.activity_reg_mobile_et_confirmpassword, "field 'mEtConfirmPassword'");
    target.mEtConfirmPassword = (EditText) finder.castView(view, R.id.activity_reg_mobile_et_confirmpassword, "field 'mEtConfirmPassword'");
    view = finder.findRequiredView(source, R.id.activity_reg_mobile_iv_kuang, "field 'mIvKuang'");
    target.mIvKuang = (ImageView) finder.castView(view, R.id.activity_reg_mobile_iv_kuang, "field 'mIvKuang'");
    view = finder.findRequiredView(source, R.id.activity_reg_mobile_button_next, "field 'mBtNext'");
    target.mBtNext = (Button) finder.castView(view, R.id.activity_reg_mobile_button_next, "field 'mBtNext'");
    view = finder.findRequiredView(source, R.id.activity_reg_mobile_tv_message, "field 'mTvMessage'");
    target.mTvMessage = (TextView) finder.castView(view, R.id.activity_reg_mobile_tv_message, "field 'mTvMessage'");
    view = finder.findRequiredView(source, R.id.activity_reg_terms, "field 'mTvTerms'");
    target.mTvTerms = (TextView) finder.castView(view, R.id.activity_reg_terms, "field 'mTvTerms'");
    view = finder.findRequiredView(source, R.id.activity_reg_tv_policy, "field 'mTvPolicy'");
    target.mTvPolicy = (TextView) finder.castView(view, R.id.activity_reg_tv_policy, "field 'mTvPolicy'");
  }

  /**
   * Clears exactly the fields that bind assigns, so a new binding needs a matching line here.
   */
  @Override public void unbind(T target) {
    target.mIvBack = null;
    target.mEtMobile = null;
    target.mEtPassWord = null;
    target.mEtCode = null;
    target.mTvEmail = null;
    target.mBtVerfy = null;
    target.mEtConfirmPassword = null;
    target.mIvKuang = null;
    target.mBtNext = null;
    target.mTvMessage = null;
    target.mTvTerms = null;
    target.mTvPolicy = null;
  }
}
