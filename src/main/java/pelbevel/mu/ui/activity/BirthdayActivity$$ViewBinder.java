/*
 * ButterKnife binder for BirthdayActivity. bind looks up each annotated view by its id, casts it
 * and stores it in the matching activity field, and unbind clears the same six fields. bind needs
 * the layout already set, which BirthdayActivity.onCreate ensures by calling ButterKnife.bind
 * after setContentView.
 */
package pelbevel.mu.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import pelbevel.mu.R;

public class BirthdayActivity$$ViewBinder<T extends BirthdayActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with an error naming the field when the id is missing from the
        // layout, instead of leaving the field null.
        view = finder.findRequiredView(source, R.id.activity_birthday_background_iv, "field 'mIvBg'");
        target.mIvBg = finder.castView(view, R.id.activity_birthday_background_iv, "field 'mIvBg'");
        view = finder.findRequiredView(source, R.id.activity_birth_layout, "field 'mLayoutBirth'");
        target.mLayoutBirth = finder.castView(view, R.id.activity_birth_layout, "field 'mLayoutBirth'");
        view = finder.findRequiredView(source, R.id.activity_birthday_iv_back, "field 'mIvBack'");
        target.mIvBack = finder.castView(view, R.id.activity_birthday_iv_back, "field 'mIvBack'");
        view = finder.findRequiredView(source, R.id.activity_birthday_button_next, "field 'mBtNext'");
        target.mBtNext = finder.castView(view, R.id.activity_birthday_button_next, "field 'mBtNext'");
        // The id named activity_birthday_et_password is the one that fills mEtbirthday.
        view = finder.findRequiredView(source, R.id.activity_birthday_et_password, "field 'mEtbirthday'");
        target.mEtbirthday = finder.castView(view, R.id.activity_birthday_et_password, "field 'mEtbirthday'");
        view = finder.findRequiredView(source, R.id.activity_birthday_tv_message, "field 'mTvMessage'");
        target.mTvMessage = finder.castView(view, R.id.activity_birthday_tv_message, "field 'mTvMessage'");
    }

    @Override
    public void unbind(T target) {
        // Nulls every field filled in bind, so views are not held after unbinding.
        target.mIvBg = null;
        target.mLayoutBirth = null;
        target.mIvBack = null;
        target.mBtNext = null;
        target.mEtbirthday = null;
        target.mTvMessage = null;
    }
}
