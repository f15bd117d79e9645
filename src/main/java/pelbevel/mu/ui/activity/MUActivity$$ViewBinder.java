/*
 * Binds the seven view fields of MUActivity by finding each layout id under the source and casting
 * it to the field's declared type, and sets the same seven fields back to null on unbind.
 * ButterKnife's findRequiredView fails when an id is missing, and the quoted field name identifies
 * the failing field in that error. Field order does not matter, because each lookup is
 * independent.
 */
package pelbevel.mu.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import pelbevel.mu.R;

public class MUActivity$$ViewBinder<T extends pelbevel.mu.ui.activity.MUActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.activity_toolbar, "field 'mToolBar'");
    target.mToolBar = finder.castView(view, R.id.activity_toolbar, "field 'mToolBar'");
    view = finder.findRequiredView(source, R.id.activity_tv_title, "field 'mTvTitle'");
    target.mTvTitle = finder.castView(view, R.id.activity_tv_title, "field 'mTvTitle'");
    view = finder.findRequiredView(source, R.id.activity_mu_iv_scan, "field 'mIvScan'");
    target.mIvScan = finder.castView(view, R.id.activity_mu_iv_scan, "field 'mIvScan'");
    view = finder.findRequiredView(source, R.id.activity_mu_tv_status, "field 'mTvStatus'");
    target.mTvStatus = finder.castView(view, R.id.activity_mu_tv_status, "field 'mTvStatus'");
    view = finder.findRequiredView(source, R.id.activity_mu_bt_blockly, "field 'mBtBlockly'");
    target.mBtBlockly = finder.castView(view, R.id.activity_mu_bt_blockly, "field 'mBtBlockly'");
    view = finder.findRequiredView(source, R.id.activity_mu_bubbleview, "field 'mBubbleView'");
    target.mBubbleView = finder.castView(view, R.id.activity_mu_bubbleview, "field 'mBubbleView'");
    view = finder.findRequiredView(source, R.id.activity_mu_recyclerview, "field 'mMuRecyclerView'");
    target.mMuRecyclerView = finder.castView(view, R.id.activity_mu_recyclerview, "field 'mMuRecyclerView'");
  }

  /**
   * Clears every field set in bind, so the target no longer holds views after unbinding.
   */
  @Override public void unbind(T target) {
    target.mToolBar = null;
    target.mTvTitle = null;
    target.mIvScan = null;
    target.mTvStatus = null;
    target.mBtBlockly = null;
    target.mBubbleView = null;
    target.mMuRecyclerView = null;
  }
}
