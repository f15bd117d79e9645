/*
 * Binds six views from the feedback layout onto the activity's fields and clears them again. These
 * are the send button, content and email inputs, inline message, toolbar and title. Each id is
 * looked up with findRequiredView and converted with castView. The quoted field name appears in
 * the finder's error if the view is missing or of another type.
 */
package pelbevel.mu.ui.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import pelbevel.mu.R;

// Generated code from Butter Knife. Do not modify!
public class FeedBackActivity$$ViewBinder<T extends pelbevel.mu.ui.activity.FeedBackActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.activity_feedback_bt_advice, "field 'mBtSend'");
    target.mBtSend = finder.castView(view, R.id.activity_feedback_bt_advice, "field 'mBtSend'");
    view = finder.findRequiredView(source, R.id.activity_feedback_content, "field 'mEtContent'");
    target.mEtContent = finder.castView(view, R.id.activity_feedback_content, "field 'mEtContent'");
    view = finder.findRequiredView(source, R.id.activity_feedback_email, "field 'mEtEmail'");
    target.mEtEmail = finder.castView(view, R.id.activity_feedback_email, "field 'mEtEmail'");
    view = finder.findRequiredView(source, R.id.activity_toolbar, "field 'mToolBar'");
    target.mToolBar = finder.castView(view, R.id.activity_toolbar, "field 'mToolBar'");
    view = finder.findRequiredView(source, R.id.activity_tv_title, "field 'mTvTitle'");
    target.mTvTitle = finder.castView(view, R.id.activity_tv_title, "field 'mTvTitle'");
    view = finder.findRequiredView(source, R.id.activity_feedback_tv_message, "field 'mTvMessage'");
    target.mTvMessage = finder.castView(view, R.id.activity_feedback_tv_message, "field 'mTvMessage'");
  }

  /**
   * Nulls all six bound fields so the activity holds no views after unbinding.
   */
  @Override public void unbind(T target) {
    target.mBtSend = null;
    target.mEtContent = null;
    target.mEtEmail = null;
    target.mToolBar = null;
    target.mTvTitle = null;
    target.mTvMessage = null;
  }
}
