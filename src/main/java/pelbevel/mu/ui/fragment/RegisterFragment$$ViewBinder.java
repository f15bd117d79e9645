/*
 * Looks up each widget of the registration dialog in an inflated view tree by its resource id and
 * stores it in the matching field of a RegisterFragment. unbind later clears those same fields.
 * ButterKnife.bind, called from RegisterFragment.onCreateDialog, reaches bind with a Finder and
 * the inflated view as source. Every lookup is required, so the layout has to contain all
 * twenty-six ids. unbind nulls exactly the fields that bind fills, in the same order.
 */
package pelbevel.mu.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;

import pelbevel.mu.R;

/**
 * Generic over RegisterFragment and its subclasses. It writes the target's fields directly, which
 * is why those fields are package-private and this class sits in the same package.
 */
public class RegisterFragment$$ViewBinder<T extends pelbevel.mu.ui.fragment.RegisterFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Each pair of lines first resolves a view with findRequiredView, which raises an error carrying
   * the quoted field description when the id is absent. castView then converts the view to the
   * field's declared type and raises a similar error on a type mismatch. The first failure stops
   * binding, so fields further down stay unassigned.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The close icon uses a login-prefixed id, but it must still exist in the registration layout
    // because the lookup is required.
    view = finder.findRequiredView(source, R.id.dialog_login_iv_close, "field 'mIvClose'");
    target.mIvClose = finder.castView(view, R.id.dialog_login_iv_close, "field 'mIvClose'");
    // The phone and email tab icons come next; the fragment uses their activated state to mark the
    // selected tab.
    view = finder.findRequiredView(source, R.id.dialog_register_iv_mobile, "field 'mIvMobile'");
    target.mIvMobile = finder.castView(view, R.id.dialog_register_iv_mobile, "field 'mIvMobile'");
    view = finder.findRequiredView(source, R.id.dialog_register_iv_emile, "field 'mIvEmail'");
    target.mIvEmail = finder.castView(view, R.id.dialog_register_iv_emile, "field 'mIvEmail'");
    view = finder.findRequiredView(source, R.id.activity_reg_mobile_et_mobile, "field 'mEtMobile'");
    target.mEtMobile = finder.castView(view, R.id.activity_reg_mobile_et_mobile, "field 'mEtMobile'");
    view = finder.findRequiredView(source, R.id.activity_reg_mobile_et_password, "field 'mEtPassWord'");
    target.mEtPassWord = finder.castView(view, R.id.activity_reg_mobile_et_password, "field 'mEtPassWord'");
    view = finder.findRequiredView(source, R.id.activity_reg_mobile_et_yanzhengma, "field 'mEtCode'");
    target.mEtCode = finder.castView(view, R.id.activity_reg_mobile_et_yanzhengma, "field 'mEtCode'");
    view = finder.findRequiredView(source, R.id.activity_reg_mobile_bt_verify, "field 'mBtVerfy'");
    target.mBtVerfy = finder.castView(view, R.id.activity_reg_mobile_bt_verify, "field 'mBtVerfy'");
    view = finder.findRequiredView(source, R.id.activity_reg_mobile_et_confirmpassword, "field 'mEtConfirmPassword'");
    target.mEtConfirmPassword = finder.castView(view, R.id.activity_reg_mobile_et_confirmpassword, "field 'mEtConfirmPassword'");
    view = finder.findRequiredView(source, R.id.activity_reg_mobile_iv_kuang, "field 'mIvKuang'");
    target.mIvKuang = finder.castView(view, R.id.activity_reg_mobile_iv_kuang, "field 'mIvKuang'");
    view = finder.findRequiredView(source, R.id.activity_reg_mobile_tv_message, "field 'mTvMessage'");
    target.mTvMessage = finder.castView(view, R.id.activity_reg_mobile_tv_message, "field 'mTvMessage'");
    view = finder.findRequiredView(source, R.id.activity_reg_terms, "field 'mTvTerms'");
    target.mTvTerms = finder.castView(view, R.id.activity_reg_terms, "field 'mTvTerms'");
    view = finder.findRequiredView(source, R.id.activity_reg_tv_policy, "field 'mTvPolicy'");
    target.mTvPolicy = finder.castView(view, R.id.activity_reg_tv_policy, "field 'mTvPolicy'");
    view = finder.findRequiredView(source, R.id.dialog_log_button1_log, "field 'mLogButton'");
    target.mLogButton = finder.castView(view, R.id.dialog_log_button1_log, "field 'mLogButton'");
    // The two form containers that the fragment shows or hides alternately when switching between
    // phone and email registration.
    view = finder.findRequiredView(source, R.id.dialog_register_layout1, "field 'mMobileRegisterLayout'");
    target.mMobileRegisterLayout = finder.castView(view, R.id.dialog_register_layout1, "field 'mMobileRegisterLayout'");
    view = finder.findRequiredView(source, R.id.dialog_register_layout2, "field 'mEmailRegisterLayout'");
    target.mEmailRegisterLayout = finder.castView(view, R.id.dialog_register_layout2, "field 'mEmailRegisterLayout'");
    view = finder.findRequiredView(source, R.id.activity_reg_et_password, "field 'mEtPassWordEmial'");
    target.mEtPassWordEmial = finder.castView(view, R.id.activity_reg_et_password, "field 'mEtPassWordEmial'");
    view = finder.findRequiredView(source, R.id.activity_reg_et_confirmpassword, "field 'mEtConfirmPasswordEmial'");
    target.mEtConfirmPasswordEmial = finder.castView(view, R.id.activity_reg_et_confirmpassword, "field 'mEtConfirmPasswordEmial'");
    view = finder.findRequiredView(source, R.id.dialog_log_button1_log1, "field 'mEmailLogButton'");
    target.mEmailLogButton = finder.castView(view, R.id.dialog_log_button1_log1, "field 'mEmailLogButton'");
    view = finder.findRequiredView(source, R.id.activity_reg_iv_kuang, "field 'mIvKuangEmail'");
    target.mIvKuangEmail = finder.castView(view, R.id.activity_reg_iv_kuang, "field 'mIvKuangEmail'");
    view = finder.findRequiredView(source, R.id.activity_reg_terms1, "field 'mTvTerms1'");
    target.mTvTerms1 = finder.castView(view, R.id.activity_reg_terms1, "field 'mTvTerms1'");
    view = finder.findRequiredView(source, R.id.activity_reg_tv_policy1, "field 'mTvPolicy1'");
    target.mTvPolicy1 = finder.castView(view, R.id.activity_reg_tv_policy1, "field 'mTvPolicy1'");
    view = finder.findRequiredView(source, R.id.activity_reg_mobile_tv_message1, "field 'mTvMessage1'");
    target.mTvMessage1 = finder.castView(view, R.id.activity_reg_mobile_tv_message1, "field 'mTvMessage1'");
    view = finder.findRequiredView(source, R.id.activity_reg_et_emial, "field 'mEtEmail'");
    target.mEtEmail = finder.castView(view, R.id.activity_reg_et_emial, "field 'mEtEmail'");
    view = finder.findRequiredView(source, R.id.dialog_register_count, "field 'mTvCount'");
    target.mTvCount = finder.castView(view, R.id.dialog_register_count, "field 'mTvCount'");
    view = finder.findRequiredView(source, R.id.dialog_register_count1, "field 'mTvCount1'");
    target.mTvCount1 = finder.castView(view, R.id.dialog_register_count1, "field 'mTvCount1'");
    // mLayoutMobile is bound last although it is declared earlier in the fragment. The order here
    // only decides which missing id gets reported first.
    view = finder.findRequiredView(source, R.id.dialog_register_layout_mobile, "field 'mLayoutMobile'");
    target.mLayoutMobile = finder.castView(view, R.id.dialog_register_layout_mobile, "field 'mLayoutMobile'");
  }

  /**
   * Drops the target's reference to every view assigned in bind so it no longer points into the
   * inflated tree. Listeners already set on those views are left untouched.
   */
  @Override public void unbind(T target) {
    target.mIvClose = null;
    target.mIvMobile = null;
    target.mIvEmail = null;
    target.mEtMobile = null;
    target.mEtPassWord = null;
    target.mEtCode = null;
    target.mBtVerfy = null;
    target.mEtConfirmPassword = null;
    target.mIvKuang = null;
    target.mTvMessage = null;
    target.mTvTerms = null;
    target.mTvPolicy = null;
    target.mLogButton = null;
    target.mMobileRegisterLayout = null;
    target.mEmailRegisterLayout = null;
    target.mEtPassWordEmial = null;
    target.mEtConfirmPasswordEmial = null;
    target.mEmailLogButton = null;
    target.mIvKuangEmail = null;
    target.mTvTerms1 = null;
    target.mTvPolicy1 = null;
    target.mTvMessage1 = null;
    target.mEtEmail = null;
    target.mTvCount = null;
    target.mTvCount1 = null;
    target.mLayoutMobile = null;
  }
}
