/*
 * Connects the six ImageView fields of SpaceBotImageCreation to views in its inflated layout, and
 * disconnects them again. bind looks up each id in the given source and requires it to be present.
 * It casts the view to the field's type and assigns it; the quoted string names the field in any
 * error the finder reports. unbind sets the same six fields back to null so the target no longer
 * refers to those views.
 */
package pelbevel.mu.view;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import pelbevel.mu.R;

public class SpaceBotImageCreation$$ViewBinder<T extends SpaceBotImageCreation> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.fragment_imagecreation_iv_body, "field 'mIvBody'");
    target.mIvBody = finder.castView(view, R.id.fragment_imagecreation_iv_body, "field 'mIvBody'");
    view = finder.findRequiredView(source, R.id.fragment_imagecreation_iv_eye, "field 'mIvEye'");
    target.mIvEye = finder.castView(view, R.id.fragment_imagecreation_iv_eye, "field 'mIvEye'");
    view = finder.findRequiredView(source, R.id.fragment_imagecreation_iv_head, "field 'mIvHead'");
    target.mIvHead = finder.castView(view, R.id.fragment_imagecreation_iv_head, "field 'mIvHead'");
    view = finder.findRequiredView(source, R.id.fragment_imagecreation_iv_shoes, "field 'mIvShoes'");
    target.mIvShoes = finder.castView(view, R.id.fragment_imagecreation_iv_shoes, "field 'mIvShoes'");
    view = finder.findRequiredView(source, R.id.fragment_imagecreation_iv_lhand, "field 'mIvLHand'");
    target.mIvLHand = finder.castView(view, R.id.fragment_imagecreation_iv_lhand, "field 'mIvLHand'");
    view = finder.findRequiredView(source, R.id.fragment_imagecreation_iv_rhand, "field 'mIvRHand'");
    target.mIvRHand = finder.castView(view, R.id.fragment_imagecreation_iv_rhand, "field 'mIvRHand'");
  }

  /**
   * Clears exactly the fields that bind set, so the two methods must be changed together whenever
   * a bound field is added or removed.
   */
  @Override public void unbind(T target) {
    target.mIvBody = null;
    target.mIvEye = null;
    target.mIvHead = null;
    target.mIvShoes = null;
    target.mIvLHand = null;
    target.mIvRHand = null;
  }
}
