/*
 * Connects BlockCodingActivityModel's view fields to views in a layout: bind looks up each id in
 * the source, casts the found view to the field's type and assigns it, and unbind clears the same
 * five fields so the target stops holding those views.
 */
package pelbevel.mu.uimodel;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import pelbevel.mu.R;

public class BlockCodingActivityModel$$ViewBinder<T extends BlockCodingActivityModel> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup uses findRequiredView, so a missing id stops binding with an error that quotes the
   * field name, instead of leaving the field null.
   */
  @Override public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.activity_blockcoding_iv_tri, "field 'mIvTri'");
    target.mIvTri = finder.castView(view, R.id.activity_blockcoding_iv_tri, "field 'mIvTri'");
    view = finder.findRequiredView(source, R.id.activity_blockcoding_layout_toolbar, "field 'mLayoutToolBar'");
    target.mLayoutToolBar = finder.castView(view, R.id.activity_blockcoding_layout_toolbar, "field 'mLayoutToolBar'");
    view = finder.findRequiredView(source, R.id.activity_blockcoding_layout_help, "field 'mIvHelp'");
    target.mIvHelp = finder.castView(view, R.id.activity_blockcoding_layout_help, "field 'mIvHelp'");
    view = finder.findRequiredView(source, R.id.activity_blockcoding_layout_toolbar_child, "field 'mLayoutToolBarChild'");
    target.mLayoutToolBarChild = finder.castView(view, R.id.activity_blockcoding_layout_toolbar_child, "field 'mLayoutToolBarChild'");
    view = finder.findRequiredView(source, R.id.activity_blockcoding_layout_run, "field 'mLayoutRun'");
    target.mLayoutRun = finder.castView(view, R.id.activity_blockcoding_layout_run, "field 'mLayoutRun'");
  }

  /**
   * This must clear every field that bind sets, or the target keeps holding that view after
   * unbinding.
   */
  @Override public void unbind(T target) {
    target.mIvTri = null;
    target.mLayoutToolBar = null;
    target.mIvHelp = null;
    target.mLayoutToolBarChild = null;
    target.mLayoutRun = null;
  }
}
