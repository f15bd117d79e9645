/*
 * Binds the button holder's card and text fields. bind looks up each required view by id in the
 * source and casts it, and unbind nulls both so the holder releases them.
 */
package pelbevel.mu.adapter;

import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import pelbevel.mu.R;

public class ButtonAdapter$ItemViewHolder$$ViewBinder<T extends ButtonAdapter.ItemViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.cardView = (CardView) finder.castView((View) finder.findRequiredView(source, R.id.item_button_cardview, "field 'cardView'"), R.id.item_button_cardview, "field 'cardView'");
    target.mTv1 = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.item_button_tv_1, "field 'mTv1'"), R.id.item_button_tv_1, "field 'mTv1'");
  }

  @Override
  public void unbind(T target) {
    target.cardView = null;
    target.mTv1 = null;
  }
}
