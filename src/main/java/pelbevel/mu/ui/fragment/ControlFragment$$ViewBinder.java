/*
 * Connects ControlFragment's annotated fields to the views in its inflated layout, and releases
 * them again. bind looks up each id in source through the Finder, casts the view to the field's
 * type and assigns it to the target. It also puts a debounced click listener on the main layout
 * that calls onClick1. unbind sets the same fields back to null so the fragment stops holding
 * those views; the click listener stays on its view.
 */
package pelbevel.mu.ui.fragment;

import android.view.View;
import android.webkit.WebView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import pelbevel.mu.R;

public class ControlFragment$$ViewBinder<T extends ControlFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the id is absent from source, and castView throws if the view has
    // another type. The quoted description names the field in that error. Every field must
    // therefore exist in the layout with the declared class.
    view = finder.findRequiredView(source, R.id.dialog_control_layout_back, "field 'mLayoutBack'");
    target.mLayoutBack = (RelativeLayout) finder.castView(view, R.id.dialog_control_layout_back, "field 'mLayoutBack'");
    view = finder.findRequiredView(source, R.id.dialog_control_tv_recorder, "field 'mTvRecorder'");
    target.mTvRecorder = (TextView) finder.castView(view, R.id.dialog_control_tv_recorder, "field 'mTvRecorder'");
    view = finder.findRequiredView(source, R.id.dialog_control_tv_shotcut, "field 'mTvShotCut'");
    target.mTvShotCut = (TextView) finder.castView(view, R.id.dialog_control_tv_shotcut, "field 'mTvShotCut'");
    view = finder.findRequiredView(source, R.id.dialog_control_tv_steer, "field 'mTvSteer'");
    target.mTvSteer = (TextView) finder.castView(view, R.id.dialog_control_tv_steer, "field 'mTvSteer'");
    view = finder.findRequiredView(source, R.id.dialog_control_layout_shotcut, "field 'mLayoutShotCut'");
    target.mLayoutShotCut = (LinearLayout) finder.castView(view, R.id.dialog_control_layout_shotcut, "field 'mLayoutShotCut'");
    view = finder.findRequiredView(source, R.id.dialog_control_layout_record, "field 'mLayoutRecord'");
    target.mLayoutRecord = (LinearLayout) finder.castView(view, R.id.dialog_control_layout_record, "field 'mLayoutRecord'");
    view = finder.findRequiredView(source, R.id.dialog_control_layout_edit, "field 'mLayoutEdit'");
    target.mLayoutEdit = (RelativeLayout) finder.castView(view, R.id.dialog_control_layout_edit, "field 'mLayoutEdit'");
    view = finder.findRequiredView(source, R.id.dialog_control_iv_edit, "field 'mIvEdit'");
    target.mIvEdit = (ImageView) finder.castView(view, R.id.dialog_control_iv_edit, "field 'mIvEdit'");
    view = finder.findRequiredView(source, R.id.dialog_control_layout_webview, "field 'mLayoutWebView'");
    target.mLayoutWebView = (RelativeLayout) finder.castView(view, R.id.dialog_control_layout_webview, "field 'mLayoutWebView'");
    view = finder.findRequiredView(source, R.id.dialog_control_webview, "field 'webView'");
    target.webView = (WebView) finder.castView(view, R.id.dialog_control_webview, "field 'webView'");
    view = finder.findRequiredView(source, R.id.dialog_control_horizontalScrollView, "field 'horizontalScrollView'");
    target.horizontalScrollView = (HorizontalScrollView) finder.castView(view, R.id.dialog_control_horizontalScrollView, "field 'horizontalScrollView'");
    view = finder.findRequiredView(source, R.id.dialog_control_layout_run, "field 'mLayoutRun'");
    target.mLayoutRun = (RelativeLayout) finder.castView(view, R.id.dialog_control_layout_run, "field 'mLayoutRun'");
    view = finder.findRequiredView(source, R.id.dialog_control_tv_login, "field 'mTvLogin'");
    target.mTvLogin = (TextView) finder.castView(view, R.id.dialog_control_tv_login, "field 'mTvLogin'");
    view = finder.findRequiredView(source, R.id.dialog_control_layout_mask, "field 'mLayoutMask'");
    target.mLayoutMask = (RelativeLayout) finder.castView(view, R.id.dialog_control_layout_mask, "field 'mLayoutMask'");
    view = finder.findRequiredView(source, R.id.frament_bg, "field 'mIvBg'");
    target.mIvBg = (ImageView) finder.castView(view, R.id.frament_bg, "field 'mIvBg'");
    // Only the click is wired for this id, with no field, so unbind has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.dialog_control_layout_main, "method 'onClick1'");
    // ButterKnife's debouncing listener ignores taps that arrive before the previous debounced
    // click has been handled. A rapid double tap therefore reaches onClick1 once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick1();
      }
    });
  }

  /**
   * Only the fifteen view fields are cleared. After this, any fragment code that touches them
   * before the next bind will hit null.
   */
  @Override
  public void unbind(T target) {
    target.mLayoutBack = null;
    target.mTvRecorder = null;
    target.mTvShotCut = null;
    target.mTvSteer = null;
    target.mLayoutShotCut = null;
    target.mLayoutRecord = null;
    target.mLayoutEdit = null;
    target.mIvEdit = null;
    target.mLayoutWebView = null;
    target.webView = null;
    target.horizontalScrollView = null;
    target.mLayoutRun = null;
    target.mTvLogin = null;
    target.mLayoutMask = null;
    target.mIvBg = null;
  }
}
