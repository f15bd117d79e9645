/*
 * Wires the settings screen's widgets into a SettingFragment and clears them again. bind looks up
 * each of the 23 views by its resource id inside the given source view, casts it to the type of
 * the matching field, and assigns it. unbind sets those same 23 fields back to null. bind must run
 * before the fragment touches any of these fields. After unbind they read null, so the fragment no
 * longer holds references to the old views.
 */
package pelbevel.mu.ui.fragment;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import pelbevel.mu.R;
import pelbevel.mu.view.CircleImageView;

/**
 * The fields are written directly, which works because SettingFragment declares them
 * package-private and this binder is in the same package. The type bound lets the same binder
 * serve SettingFragment or any subclass of it.
 */
public class SettingFragment$$ViewBinder<T extends pelbevel.mu.ui.fragment.SettingFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * In the fragment, ButterKnife.bind(this, view) supplies the inflated layout as source, and
   * finder resolves ids within it. Each pair of calls is a find followed by a cast.
   * findRequiredView throws, naming the field from the quoted description, when the id is absent.
   * castView fails the same way when the view is not of the field's type. A layout change that
   * drops or retypes a widget therefore shows up here rather than as a later null.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.dialog_setting_iv_back, "field 'mIvBack'");
    target.mIvBack = finder.castView(view, R.id.dialog_setting_iv_back, "field 'mIvBack'");
    view = finder.findRequiredView(source, R.id.dialog_setting_layout_back, "field 'mLayoutBack'");
    target.mLayoutBack = finder.castView(view, R.id.dialog_setting_layout_back, "field 'mLayoutBack'");
    view = finder.findRequiredView(source, R.id.dialog_setting_iv_aboutMU, "field 'mIvAboutMU'");
    target.mIvAboutMU = finder.castView(view, R.id.dialog_setting_iv_aboutMU, "field 'mIvAboutMU'");
    view = finder.findRequiredView(source, R.id.dialog_setting_iv_ask, "field 'mIvAsk'");
    target.mIvAsk = finder.castView(view, R.id.dialog_setting_iv_ask, "field 'mIvAsk'");
    view = finder.findRequiredView(source, R.id.dialog_setting_iv_personal, "field 'mIvPersonal'");
    target.mIvPersonal = finder.castView(view, R.id.dialog_setting_iv_personal, "field 'mIvPersonal'");
    // From here most ids carry an activity_personalinfo prefix rather than dialog_setting. The
    // lookup still succeeds as long as those views sit somewhere inside source, whichever layout
    // file declares them.
    view = finder.findRequiredView(source, R.id.activity_personalinfo_iv_profile, "field 'mIvProfile'");
    target.mIvProfile = finder.castView(view, R.id.activity_personalinfo_iv_profile, "field 'mIvProfile'");
    view = finder.findRequiredView(source, R.id.activity_personalinfo_iv_edit, "field 'mIvEdit'");
    target.mIvEdit = finder.castView(view, R.id.activity_personalinfo_iv_edit, "field 'mIvEdit'");
    view = finder.findRequiredView(source, R.id.activity_personalinfo_tv_name, "field 'mTvNickName'");
    target.mTvNickName = finder.castView(view, R.id.activity_personalinfo_tv_name, "field 'mTvNickName'");
    view = finder.findRequiredView(source, R.id.activity_personalinfo_tv_gender, "field 'mTvGender'");
    target.mTvGender = finder.castView(view, R.id.activity_personalinfo_tv_gender, "field 'mTvGender'");
    view = finder.findRequiredView(source, R.id.activity_personalinfo_tv_mobile, "field 'mTvMobile'");
    target.mTvMobile = finder.castView(view, R.id.activity_personalinfo_tv_mobile, "field 'mTvMobile'");
    view = finder.findRequiredView(source, R.id.activity_personalinfo_tv_email, "field 'mTvEmail'");
    target.mTvEmail = finder.castView(view, R.id.activity_personalinfo_tv_email, "field 'mTvEmail'");
    view = finder.findRequiredView(source, R.id.activity_personalinfo_tv_logout, "field 'mTvLogout'");
    target.mTvLogout = finder.castView(view, R.id.activity_personalinfo_tv_logout, "field 'mTvLogout'");
    view = finder.findRequiredView(source, R.id.activity_personalinfo_tv_login, "field 'mTvLogin'");
    target.mTvLogin = finder.castView(view, R.id.activity_personalinfo_tv_login, "field 'mTvLogin'");
    view = finder.findRequiredView(source, R.id.layout_personalinfo, "field 'mLayoutPersonalInfo'");
    target.mLayoutPersonalInfo = finder.castView(view, R.id.layout_personalinfo, "field 'mLayoutPersonalInfo'");
    view = finder.findRequiredView(source, R.id.dialog_setting_layout_aboutmu, "field 'mLayoutMU'");
    target.mLayoutMU = finder.castView(view, R.id.dialog_setting_layout_aboutmu, "field 'mLayoutMU'");
    view = finder.findRequiredView(source, R.id.dialog_setting_aboutus_tv_appversion, "field 'mTvVersion'");
    target.mTvVersion = finder.castView(view, R.id.dialog_setting_aboutus_tv_appversion, "field 'mTvVersion'");
    view = finder.findRequiredView(source, R.id.dialog_setting_aboutus_tv_checkupdate, "field 'mTvUpdate'");
    target.mTvUpdate = finder.castView(view, R.id.dialog_setting_aboutus_tv_checkupdate, "field 'mTvUpdate'");
    view = finder.findRequiredView(source, R.id.activity_personalinfo_mobile_iv, "field 'mIvMobile'");
    target.mIvMobile = finder.castView(view, R.id.activity_personalinfo_mobile_iv, "field 'mIvMobile'");
    view = finder.findRequiredView(source, R.id.activity_personalinfo_iv_email, "field 'mIvEmail'");
    target.mIvEmail = finder.castView(view, R.id.activity_personalinfo_iv_email, "field 'mIvEmail'");
    view = finder.findRequiredView(source, R.id.activity_personalinfo_iv_gender, "field 'mIvGender'");
    target.mIvGender = finder.castView(view, R.id.activity_personalinfo_iv_gender, "field 'mIvGender'");
    view = finder.findRequiredView(source, R.id.dialog_setting_layout_help, "field 'mLayoutHelp'");
    target.mLayoutHelp = finder.castView(view, R.id.dialog_setting_layout_help, "field 'mLayoutHelp'");
    // The fragment configures this field and loads pages into it as a WebView, so the view with
    // this id must itself be a WebView and not a container around one.
    view = finder.findRequiredView(source, R.id.dialog_setting_layout_webview, "field 'mWebView'");
    target.mWebView = finder.castView(view, R.id.dialog_setting_layout_webview, "field 'mWebView'");
    view = finder.findRequiredView(source, R.id.dialog_setting_iv_makertest, "field 'mIvMakerTest'");
    target.mIvMakerTest = finder.castView(view, R.id.dialog_setting_iv_makertest, "field 'mIvMakerTest'");
  }

  /**
   * Clears only the fragment's references, in the same order bind filled them; the views and their
   * listeners are left alone. Any field added to bind needs a matching line here.
   */
  @Override public void unbind(T target) {
    target.mIvBack = null;
    target.mLayoutBack = null;
    target.mIvAboutMU = null;
    target.mIvAsk = null;
    target.mIvPersonal = null;
    target.mIvProfile = null;
    target.mIvEdit = null;
    target.mTvNickName = null;
    target.mTvGender = null;
    target.mTvMobile = null;
    target.mTvEmail = null;
    target.mTvLogout = null;
    target.mTvLogin = null;
    target.mLayoutPersonalInfo = null;
    target.mLayoutMU = null;
    target.mTvVersion = null;
    target.mTvUpdate = null;
    target.mIvMobile = null;
    target.mIvEmail = null;
    target.mIvGender = null;
    target.mLayoutHelp = null;
    target.mWebView = null;
    target.mIvMakerTest = null;
  }
}
