/*
 * Connects GuideFragment's annotated fields and click methods to the views of its inflated layout.
 * bind looks up each of the nine views by id and stores it in the matching field of the target.
 * For the five views that have a click method, it attaches a listener that calls that method.
 * unbind clears the same nine fields, so the fragment no longer holds the views.
 */
package pelbevel.mu.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import pelbevel.mu.R;

public class GuideFragment$$ViewBinder<T extends GuideFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is absent from source, and the quoted text names the
    // field and method in that error. A view removed from the layout therefore fails here at bind
    // time, not on first use.
    view = finder.findRequiredView(source, R.id.dialog_buildguide_layout_back, "field 'mLayoutBack' and method 'dissmiss'");
    target.mLayoutBack = finder.castView(view, R.id.dialog_buildguide_layout_back, "field 'mLayoutBack'");
    // DebouncingOnClickListener suppresses clicks that arrive back to back, so a quick double tap
    // on back does not run dissmiss twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.dissmiss();
      }
    });
    view = finder.findRequiredView(source, R.id.dialog_buildguide_layout_camera, "field 'mLayoutCamera' and method 'takephoto'");
    target.mLayoutCamera = finder.castView(view, R.id.dialog_buildguide_layout_camera, "field 'mLayoutCamera'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.takephoto();
      }
    });
    // No listener here: the toolbar, gif, index and notice views are only assigned to their
    // fields.
    view = finder.findRequiredView(source, R.id.dialog_buildguide_layout_toolbar, "field 'mLayoutToolBar'");
    target.mLayoutToolBar = finder.castView(view, R.id.dialog_buildguide_layout_toolbar, "field 'mLayoutToolBar'");
    view = finder.findRequiredView(source, R.id.dialog_buildguide_iv_gif, "field 'mIvGif'");
    target.mIvGif = finder.castView(view, R.id.dialog_buildguide_iv_gif, "field 'mIvGif'");
    view = finder.findRequiredView(source, R.id.dialog_buildguide_layout_next, "field 'mLayoutNext' and method 'donext'");
    target.mLayoutNext = finder.castView(view, R.id.dialog_buildguide_layout_next, "field 'mLayoutNext'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.donext();
      }
    });
    view = finder.findRequiredView(source, R.id.dialog_buildguide_layout_pre, "field 'mLayoutPre' and method 'doPre'");
    target.mLayoutPre = finder.castView(view, R.id.dialog_buildguide_layout_pre, "field 'mLayoutPre'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doPre();
      }
    });
    view = finder.findRequiredView(source, R.id.dialog_buildeguide_tv_index, "field 'mTVindex'");
    target.mTVindex = finder.castView(view, R.id.dialog_buildeguide_tv_index, "field 'mTVindex'");
    view = finder.findRequiredView(source, R.id.dialog_buildguide_layoutmain, "field 'mLayoutMain' and method 'mainclick'");
    target.mLayoutMain = finder.castView(view, R.id.dialog_buildguide_layoutmain, "field 'mLayoutMain'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.mainclick();
      }
    });
    view = finder.findRequiredView(source, R.id.dialog_buildeguide_tv_notice, "field 'mTvNotice'");
    target.mTvNotice = finder.castView(view, R.id.dialog_buildeguide_tv_notice, "field 'mTvNotice'");
  }

  @Override
  public void unbind(T target) {
    // This must cover every field assigned in bind; any field left out keeps a reference to the
    // old view after unbinding.
    target.mLayoutBack = null;
    target.mLayoutCamera = null;
    target.mLayoutToolBar = null;
    target.mIvGif = null;
    target.mLayoutNext = null;
    target.mLayoutPre = null;
    target.mTVindex = null;
    target.mLayoutMain = null;
    target.mTvNotice = null;
  }
}
