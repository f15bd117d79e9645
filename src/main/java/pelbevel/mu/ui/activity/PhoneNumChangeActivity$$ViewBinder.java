/*
 * Connects the four view fields of PhoneNumChangeActivity to views in a layout, and clears them
 * again. bind looks up each id in source through finder, then casts the result to the field's
 * type. The quoted field name only describes the field when a lookup or cast fails. unbind sets
 * the same four fields back to null.
 */
package pelbevel.mu.ui.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import pelbevel.mu.R;

public class PhoneNumChangeActivity$$ViewBinder<T extends pelbevel.mu.ui.activity.PhoneNumChangeActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView is the required variant, so a missing id ends binding with an exception
    // rather than leaving the field null. The single view local is reused for each lookup.
    view = (View) finder.findRequiredView(source, R.id.activity_toolbar, "field 'mToolBar'");
    target.mToolBar = (Toolbar) finder.castView(view, R.id.activity_toolbar, "field 'mToolBar'");
    view = (View) finder.findRequiredView(source, R.id.activity_tv_save, "field 'mTvSave'");
    target.mTvSave = (TextView) finder.castView(view, R.id.activity_tv_save, "field 'mTvSave'");
    view = (View) finder.findRequiredView(source, R.id.activity_tv_title, "field 'mTvTitle'");
    target.mTvTitle = (TextView) finder.castView(view, R.id.activity_tv_title, "field 'mTvTitle'");
    view = (View) finder.findRequiredView(source, R.id.activity_phonenumchange_et_num, "field 'mEtNum'");
    target.mEtNum = (EditText) finder.castView(view, R.id.activity_phonenumchange_et_num, "field 'mEtNum'");
  }

  @Override
  public void unbind(T target) {
    target.mToolBar = null;
    target.mTvSave = null;
    target.mTvTitle = null;
    target.mEtNum = null;
  }
}
