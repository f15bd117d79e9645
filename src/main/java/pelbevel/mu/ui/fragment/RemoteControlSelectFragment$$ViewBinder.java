/*
 * Connects the fragment's layout to its fields and click handlers. bind looks up each required
 * view in the source, stores the close image in the target, and attaches debounced listeners that
 * call the matching target methods; unbind clears the stored field.
 */
package pelbevel.mu.ui.fragment;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import pelbevel.mu.R;

public class RemoteControlSelectFragment$$ViewBinder<T extends RemoteControlSelectFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string names the bindings that need this view, so the error raised for a
    // missing view says which field and method needed it.
    view = finder.findRequiredView(source, R.id.dialog_remotecontrol_slect_iv_close, "field 'mIvClose' and method 'dissmiss'");
    target.mIvClose = finder.castView(view, R.id.dialog_remotecontrol_slect_iv_close, "field 'mIvClose'");
    // A debouncing listener drops rapid repeat clicks, so one tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.dissmiss();
      }
    });
    // The three option layouts are bound for clicks only; no field keeps them.
    view = finder.findRequiredView(source, R.id.layout_moonrover, "method 'moonroverClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.moonroverClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.layout_moonmesh, "method 'moonmeshClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.moonmeshClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.layout_moonbot, "method 'moonbotclicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.moonbotclicked();
      }
    });
  }

  @Override public void unbind(T target) {
    // Only mIvClose was stored on the target, so it is the only field that needs clearing.
    target.mIvClose = null;
  }
}
