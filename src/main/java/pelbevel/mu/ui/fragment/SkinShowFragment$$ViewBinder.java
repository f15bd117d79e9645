/*
 * Finds the two required layouts of the skin dialog in source and casts them into
 * SkinShowFragment's fields, and unbind nulls both fields again; a missing id makes bind fail with
 * the quoted field name.
 */
package pelbevel.mu.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;

import pelbevel.mu.R;

public class SkinShowFragment$$ViewBinder<T extends SkinShowFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.dialog_showskin_layout, "field 'mLayoutContaner'");
    target.mLayoutContaner = finder.castView(view, R.id.dialog_showskin_layout, "field 'mLayoutContaner'");
    view = finder.findRequiredView(source, R.id.layout_showskin, "field 'mLayoutShowSkin'");
    target.mLayoutShowSkin = finder.castView(view, R.id.layout_showskin, "field 'mLayoutShowSkin'");
  }

  @Override public void unbind(T target) {
    target.mLayoutContaner = null;
    target.mLayoutShowSkin = null;
  }
}
