/*
 * Connects the video player fragment to views in its inflated layout: bind looks up the web view
 * and the class-button container by id and casts each to its field type, then attaches a debounced
 * click listener on the main layout that calls layoutMainClick; unbind clears the two fields.
 */
package pelbevel.mu.ui.fragment;

import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import pelbevel.mu.R;

public class VideoPlayerFragent$$ViewBinder<T extends VideoPlayerFragent> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws with the quoted description if the id is absent, so a layout lacking
    // any of these ids fails at bind time instead of leaving a null field.
    view = finder.findRequiredView(source, R.id.dialog_videoplay_webview, "field 'webView'");
    target.webView = finder.castView(view, R.id.dialog_videoplay_webview, "field 'webView'");
    view = finder.findRequiredView(source, R.id.dialogfragment_spacebotclass_layout, "field 'mLayoutClass'");
    target.mLayoutClass = finder.castView(view, R.id.dialogfragment_spacebotclass_layout, "field 'mLayoutClass'");
    // Only a listener is attached for this view, so unbind has no field to clear for it.
    view = finder.findRequiredView(source, R.id.dialog_buildguide_layoutmain, "method 'layoutMainClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.layoutMainClick();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.webView = null;
    target.mLayoutClass = null;
  }
}
