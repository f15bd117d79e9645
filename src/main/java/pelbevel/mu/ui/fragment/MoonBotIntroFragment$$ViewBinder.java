/*
 * Connects MoonBotIntroFragment's close icon and image fields to their views in the inflated
 * layout. It routes taps on the close icon to dissmiss through ButterKnife's
 * DebouncingOnClickListener.
 */
package pelbevel.mu.ui.fragment;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import pelbevel.mu.R;

public class MoonBotIntroFragment$$ViewBinder<T extends MoonBotIntroFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The close icon is looked up once and used twice: stored in mIVClose and given the click
    // listener.
    view = finder.findRequiredView(source, R.id.dialog_moonbotintro_iv_close, "field 'mIVClose' and method 'dissmiss'");
    target.mIVClose = finder.castView(view, R.id.dialog_moonbotintro_iv_close, "field 'mIVClose'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.dissmiss();
      }
    });
    view = finder.findRequiredView(source, R.id.dialog_moonbotintro_iv, "field 'mIv'");
    target.mIv = finder.castView(view, R.id.dialog_moonbotintro_iv, "field 'mIv'");
  }

  /**
   * Clears both fields; the click listener stays attached to the view.
   */
  @Override public void unbind(T target) {
    target.mIVClose = null;
    target.mIv = null;
  }
}
