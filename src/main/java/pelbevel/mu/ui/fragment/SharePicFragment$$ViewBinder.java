/*
 * Binds the views of the share dialog to SharePicFragment's fields, wires its click handlers, and
 * clears the fields again on unbind. bind looks up each id in the given source and casts the view
 * into the matching field. For the four action views it also attaches a listener that calls the
 * fragment's handler. unbind nulls the same seven fields, so the fragment keeps no view references
 * once it is unbound.
 */
package pelbevel.mu.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import pelbevel.mu.R;

public class SharePicFragment$$ViewBinder<T extends SharePicFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description when the id is not in source, so every id
    // used here must exist in the inflated layout.
    view = finder.findRequiredView(source, R.id.dialog_sharepic_layout_pengyouquan, "field 'mLayoutPYQ' and method 'showpyq'");
    target.mLayoutPYQ = finder.castView(view, R.id.dialog_sharepic_layout_pengyouquan, "field 'mLayoutPYQ'");
    // DebouncingOnClickListener ignores rapid repeat clicks, so a double tap starts one share, not
    // two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.showpyq();
      }
    });
    // No listener is attached here; the image view and the title bound at the end are fields only.
    view = finder.findRequiredView(source, R.id.dialog_sharpic_iv_spacebot, "field 'mIvSpaceBot'");
    target.mIvSpaceBot = finder.castView(view, R.id.dialog_sharpic_iv_spacebot, "field 'mIvSpaceBot'");
    view = finder.findRequiredView(source, R.id.dialog_sharepic_layout_weixin, "field 'mLayoutWx' and method 'showWx'");
    target.mLayoutWx = finder.castView(view, R.id.dialog_sharepic_layout_weixin, "field 'mLayoutWx'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.showWx();
      }
    });
    view = finder.findRequiredView(source, R.id.dialog_sharepic_layout_save, "field 'mLayoutSave' and method 'onSave'");
    target.mLayoutSave = finder.castView(view, R.id.dialog_sharepic_layout_save, "field 'mLayoutSave'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onSave();
      }
    });
    view = finder.findRequiredView(source, R.id.dialog_sharepic_layout_qq, "field 'mLayoutQQ' and method 'onshowQQ'");
    target.mLayoutQQ = finder.castView(view, R.id.dialog_sharepic_layout_qq, "field 'mLayoutQQ'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onshowQQ();
      }
    });
    view = finder.findRequiredView(source, R.id.dialog_sharepic_iv_close, "field 'mIvClose' and method 'dissmiss'");
    target.mIvClose = finder.castView(view, R.id.dialog_sharepic_iv_close, "field 'mIvClose'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.dissmiss();
      }
    });
    view = finder.findRequiredView(source, R.id.dialog_sharpic_tv, "field 'mTvTitle'");
    target.mTvTitle = finder.castView(view, R.id.dialog_sharpic_tv, "field 'mTvTitle'");
  }

  /**
   * Only the fields are reset; the click listeners set in bind stay attached to the views.
   */
  @Override public void unbind(T target) {
    target.mLayoutPYQ = null;
    target.mIvSpaceBot = null;
    target.mLayoutWx = null;
    target.mLayoutSave = null;
    target.mLayoutQQ = null;
    target.mIvClose = null;
    target.mTvTitle = null;
  }
}
