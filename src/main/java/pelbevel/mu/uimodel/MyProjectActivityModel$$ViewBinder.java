/*
 * Copies the six views this screen's model needs out of a layout into its fields, and clears them
 * again on unbind. bind looks up each view by id and casts it to the field's type. The quoted
 * field text goes into the error raised when a required view is missing.
 */
package pelbevel.mu.uimodel;

import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import pelbevel.mu.R;

public class MyProjectActivityModel$$ViewBinder<T extends MyProjectActivityModel> implements ButterKnife.ViewBinder<T> {
  /**
   * A missing id makes findRequiredView throw rather than leave a field null, so every field is
   * set once bind returns.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.activity_project_horizontalscrollview, "field 'horizontalScrollView'");
    target.horizontalScrollView = finder.castView(view, R.id.activity_project_horizontalscrollview, "field 'horizontalScrollView'");
    view = finder.findRequiredView(source, R.id.activity_project_horizontalscrollview2, "field 'horizontalScrollView2'");
    target.horizontalScrollView2 = finder.castView(view, R.id.activity_project_horizontalscrollview2, "field 'horizontalScrollView2'");
    view = finder.findRequiredView(source, R.id.activity_project_container1, "field 'mLayoutContainer1'");
    target.mLayoutContainer1 = finder.castView(view, R.id.activity_project_container1, "field 'mLayoutContainer1'");
    view = finder.findRequiredView(source, R.id.activity_project_container2, "field 'mLayoutContainer2'");
    target.mLayoutContainer2 = finder.castView(view, R.id.activity_project_container2, "field 'mLayoutContainer2'");
    view = finder.findRequiredView(source, R.id.activity_project_iv_back, "field 'mIvBack'");
    target.mIvBack = finder.castView(view, R.id.activity_project_iv_back, "field 'mIvBack'");
    view = finder.findRequiredView(source, R.id.activity_project_iv_del, "field 'mIvDel'");
    target.mIvDel = finder.castView(view, R.id.activity_project_iv_del, "field 'mIvDel'");
  }

  /**
   * Nulls the same six fields bind set, so the model stops holding the view tree; the fields must
   * not be used again until bind runs.
   */
  @Override public void unbind(T target) {
    target.horizontalScrollView = null;
    target.horizontalScrollView2 = null;
    target.mLayoutContainer1 = null;
    target.mLayoutContainer2 = null;
    target.mIvBack = null;
    target.mIvDel = null;
  }
}
