/*
 * Finds five required views in a MyPragramActivity layout by resource ID, casts each to its
 * field's type and assigns it to the matching field of the target. unbind sets those same five
 * fields back to null. bind must run before the activity reads any of the fields. The quoted field
 * name passed with each lookup is the description ButterKnife uses when it reports a missing view
 * or a wrong view type.
 */
package pelbevel.mu.ui.activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import pelbevel.mu.R;

public class MyPragramActivity$$ViewBinder<T extends MyPragramActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.activity_myprogram_swiperefreshlayout, "field 'mSwipeRefreshLayout'");
    target.mSwipeRefreshLayout = finder.castView(view, R.id.activity_myprogram_swiperefreshlayout, "field 'mSwipeRefreshLayout'");
    view = finder.findRequiredView(source, R.id.activity_myprogram_recyclerview, "field 'mSwipeMenuRecyclerView'");
    target.mSwipeMenuRecyclerView = finder.castView(view, R.id.activity_myprogram_recyclerview, "field 'mSwipeMenuRecyclerView'");
    view = finder.findRequiredView(source, R.id.activity_myprogram_layout_empty, "field 'mLayoutEmpty'");
    target.mLayoutEmpty = finder.castView(view, R.id.activity_myprogram_layout_empty, "field 'mLayoutEmpty'");
    view = finder.findRequiredView(source, R.id.activity_toolbar, "field 'mToolBar'");
    target.mToolBar = finder.castView(view, R.id.activity_toolbar, "field 'mToolBar'");
    view = finder.findRequiredView(source, R.id.activity_tv_title, "field 'mTvTitle'");
    target.mTvTitle = finder.castView(view, R.id.activity_tv_title, "field 'mTvTitle'");
  }

  /**
   * Clearing the fields drops the activity's references to its views once it is unbound, so the
   * fields cannot be used again until bind runs.
   */
  @Override public void unbind(T target) {
    target.mSwipeRefreshLayout = null;
    target.mSwipeMenuRecyclerView = null;
    target.mLayoutEmpty = null;
    target.mToolBar = null;
    target.mTvTitle = null;
  }
}
