/*
 * Binds the toolbar, title, firmware RecyclerView and SwipeRefreshLayout onto the activity's
 * fields and clears them again. Each view is found with findRequiredView and converted with
 * castView. The quoted name labels the finder's error for a missing or wrongly typed view.
 */
package pelbevel.mu.ui.activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import pelbevel.mu.R;

// Generated code from Butter Knife. Do not modify!
public class FirmWareListActivity$$ViewBinder<T extends pelbevel.mu.ui.activity.FirmWareListActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.activity_toolbar, "field 'mToolBar'");
    target.mToolBar = finder.castView(view, R.id.activity_toolbar, "field 'mToolBar'");
    view = finder.findRequiredView(source, R.id.activity_tv_title, "field 'mTvTitle'");
    target.mTvTitle = finder.castView(view, R.id.activity_tv_title, "field 'mTvTitle'");
    view = finder.findRequiredView(source, R.id.activity_firmwarelist_recyclerview, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.activity_firmwarelist_recyclerview, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.activity_firmwarelist_swiperefreshlayout, "field 'mSwipeRefreshLayout'");
    target.mSwipeRefreshLayout = finder.castView(view, R.id.activity_firmwarelist_swiperefreshlayout, "field 'mSwipeRefreshLayout'");
  }

  /**
   * Nulls the four bound fields so no view references outlive the binding.
   */
  @Override public void unbind(T target) {
    target.mToolBar = null;
    target.mTvTitle = null;
    target.mRecyclerView = null;
    target.mSwipeRefreshLayout = null;
  }
}
