/*
 * Wires the seventeen view fields of PersonalInfoActivity to views in its layout, and later
 * releases them. ButterKnife calls bind with a finder and a source, here the activity, when
 * ButterKnife.bind(this) runs in onCreate. Each field is looked up by its resource id, cast to the
 * field's declared type and assigned to the target; the quoted field name appears in any failure
 * message. unbind clears the same fields, so both methods must stay in step with the @Bind
 * annotations in the activity.
 */
package pelbevel.mu.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import pelbevel.mu.R;
import pelbevel.mu.view.CircleImageView;

public class PersonalInfoActivity$$ViewBinder<T extends pelbevel.mu.ui.activity.PersonalInfoActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView throws an exception naming the field if the id is absent from source, so a
   * layout missing any of these ids stops binding at that point rather than leaving a null field.
   * castView likewise fails if the found view is not of the field's type, for example a plain
   * ImageView where a CircleImageView is declared.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.activity_personalinfo_layout_phone, "field 'mLayoutPhone'");
    // The generic castView takes its return type from the assignment target, so the RelativeLayout
    // declared for mLayoutPhone decides the cast that is checked.
    target.mLayoutPhone = finder.castView(view, R.id.activity_personalinfo_layout_phone, "field 'mLayoutPhone'");
    view = finder.findRequiredView(source, R.id.activity_personalinfo_layout_birthday, "field 'mLayoutBirthday'");
    target.mLayoutBirthday = finder.castView(view, R.id.activity_personalinfo_layout_birthday, "field 'mLayoutBirthday'");
    view = finder.findRequiredView(source, R.id.activity_personalinfo_layout_email, "field 'mLayoutEmail'");
    target.mLayoutEmail = finder.castView(view, R.id.activity_personalinfo_layout_email, "field 'mLayoutEmail'");
    view = finder.findRequiredView(source, R.id.activity_personalinfo_layout_gender, "field 'mLayoutGender'");
    target.mLayoutGender = finder.castView(view, R.id.activity_personalinfo_layout_gender, "field 'mLayoutGender'");
    view = finder.findRequiredView(source, R.id.activity_personalinfo_layout_profile, "field 'mLayoutProfile'");
    target.mLayoutProfile = finder.castView(view, R.id.activity_personalinfo_layout_profile, "field 'mLayoutProfile'");
    view = finder.findRequiredView(source, R.id.activity_personalinfo_iv_profile, "field 'mIvProfile'");
    target.mIvProfile = finder.castView(view, R.id.activity_personalinfo_iv_profile, "field 'mIvProfile'");
    view = finder.findRequiredView(source, R.id.activity_personalinfo_tv_name, "field 'mTvNickName'");
    target.mTvNickName = finder.castView(view, R.id.activity_personalinfo_tv_name, "field 'mTvNickName'");
    view = finder.findRequiredView(source, R.id.activity_personalinfo_tv_birth, "field 'mTvBirth'");
    target.mTvBirth = finder.castView(view, R.id.activity_personalinfo_tv_birth, "field 'mTvBirth'");
    view = finder.findRequiredView(source, R.id.activity_personalinfo_tv_gender, "field 'mTvGender'");
    target.mTvGender = finder.castView(view, R.id.activity_personalinfo_tv_gender, "field 'mTvGender'");
    view = finder.findRequiredView(source, R.id.activity_personalinfo_tv_mobile, "field 'mTvMobile'");
    target.mTvMobile = finder.castView(view, R.id.activity_personalinfo_tv_mobile, "field 'mTvMobile'");
    view = finder.findRequiredView(source, R.id.activity_personalinfo_et_mobile, "field 'mEtMobile'");
    target.mEtMobile = finder.castView(view, R.id.activity_personalinfo_et_mobile, "field 'mEtMobile'");
    view = finder.findRequiredView(source, R.id.activity_personalinfo_tv_email, "field 'mTvEmail'");
    target.mTvEmail = finder.castView(view, R.id.activity_personalinfo_tv_email, "field 'mTvEmail'");
    view = finder.findRequiredView(source, R.id.activity_personalinfo_root, "field 'mLayoutRoot'");
    target.mLayoutRoot = finder.castView(view, R.id.activity_personalinfo_root, "field 'mLayoutRoot'");
    // mViewMask is declared as a plain View, so the found view is stored directly with no cast.
    view = finder.findRequiredView(source, R.id.activity_personalinfo_mask, "field 'mViewMask'");
    target.mViewMask = view;
    view = finder.findRequiredView(source, R.id.activity_personalinfo_iv_back, "field 'mIvBack'");
    target.mIvBack = finder.castView(view, R.id.activity_personalinfo_iv_back, "field 'mIvBack'");
    view = finder.findRequiredView(source, R.id.activity_personalinfo_tv_logout, "field 'mTvLogout'");
    target.mTvLogout = finder.castView(view, R.id.activity_personalinfo_tv_logout, "field 'mTvLogout'");
    view = finder.findRequiredView(source, R.id.activity_personalinfo_iv_gender, "field 'mIvGender'");
    target.mIvGender = finder.castView(view, R.id.activity_personalinfo_iv_gender, "field 'mIvGender'");
  }

  /**
   * Nulls each field bound above, so the activity holds no view references after unbinding;
   * touching any of them afterwards gives a NullPointerException.
   */
  @Override public void unbind(T target) {
    target.mLayoutPhone = null;
    target.mLayoutBirthday = null;
    target.mLayoutEmail = null;
    target.mLayoutGender = null;
    target.mLayoutProfile = null;
    target.mIvProfile = null;
    target.mTvNickName = null;
    target.mTvBirth = null;
    target.mTvGender = null;
    target.mTvMobile = null;
    target.mEtMobile = null;
    target.mTvEmail = null;
    target.mLayoutRoot = null;
    target.mViewMask = null;
    target.mIvBack = null;
    target.mTvLogout = null;
    target.mIvGender = null;
  }
}
