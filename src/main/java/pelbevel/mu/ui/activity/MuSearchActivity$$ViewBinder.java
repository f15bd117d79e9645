/*
 * Binds the six view fields of MuSearchActivity to the views in its layout and clears them again.
 * bind looks up each view by resource id in the source through findRequiredView, casts it to the
 * field's type with castView and stores it on the target. The field name passed with each id lets
 * a failed lookup or cast say which field it was for. unbind sets the same six fields back to
 * null.
 */
package pelbevel.mu.ui.activity;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import pelbevel.mu.R;

public class MuSearchActivity$$ViewBinder<T extends pelbevel.mu.ui.activity.MuSearchActivity> implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup; each id is found and cast before the next one is
    // handled.
    View view;
    view = finder.findRequiredView(source, R.id.activity_musearch_searching_layout, "field 'mLayoutSearching'");
    target.mLayoutSearching = finder.castView(view, R.id.activity_musearch_searching_layout, "field 'mLayoutSearching'");
    view = finder.findRequiredView(source, R.id.activity_musearch_searchfail_layout, "field 'mLayoutSearchFail'");
    target.mLayoutSearchFail = finder.castView(view, R.id.activity_musearch_searchfail_layout, "field 'mLayoutSearchFail'");
    view = finder.findRequiredView(source, R.id.activity_musearch_bt_tryagain, "field 'mTryButton'");
    target.mTryButton = finder.castView(view, R.id.activity_musearch_bt_tryagain, "field 'mTryButton'");
    view = finder.findRequiredView(source, R.id.activity_musearch_recyclerview, "field 'mMuRecyclerView'");
    target.mMuRecyclerView = finder.castView(view, R.id.activity_musearch_recyclerview, "field 'mMuRecyclerView'");
    view = finder.findRequiredView(source, R.id.activity_musearch_toolbar, "field 'mToolBar'");
    target.mToolBar = finder.castView(view, R.id.activity_musearch_toolbar, "field 'mToolBar'");
    view = finder.findRequiredView(source, R.id.activity_musearch_tv_title, "field 'mTvTitle'");
    target.mTvTitle = finder.castView(view, R.id.activity_musearch_tv_title, "field 'mTvTitle'");
  }

  @Override
  public void unbind(T target) {
    // Every field that bind assigns is nulled here, so a new binding needs a matching line in both
    // methods.
    target.mLayoutSearching = null;
    target.mLayoutSearchFail = null;
    target.mTryButton = null;
    target.mMuRecyclerView = null;
    target.mToolBar = null;
    target.mTvTitle = null;
  }
}
