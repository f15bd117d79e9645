/*
 * Connects RemoteControlFragment's view fields and click handlers to its inflated layout. bind
 * looks up each view by resource id in source, casts it to the field's declared type and stores it
 * on the target. For four of the views it also installs a debounced click listener that forwards
 * to a package-private method on the fragment: remoteChange, panelEdit, showWifiDialg or
 * soundclick. unbind clears the same eighteen fields. bind has to run before the fragment reads
 * any of these fields, because they stay null until then.
 */
package pelbevel.mu.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import pelbevel.mu.R;
import pelbevel.mu.view.CircleIndexView;
import pelbevel.mu.view.LanguageView;
import pelbevel.mu.view.PTZView2;

/**
 * The type bound to RemoteControlFragment lets the binder write the fragment's package-private
 * fields and call its package-private handlers directly, which is possible only because the binder
 * sits in the same package.
 */
public class RemoteControlFragment$$ViewBinder<T extends RemoteControlFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.dialog_remotecontrol_iv_tri, "field 'mIvTri'");
    target.mIvTri = (ImageView) finder.castView(view, R.id.dialog_remotecontrol_iv_tri, "field 'mIvTri'");
    view = (View) finder.findRequiredView(source, R.id.dialog_remotecontrol_layout_controlchange, "field 'mLayoutChange' and method 'remoteChange'");
    target.mLayoutChange = (RelativeLayout) finder.castView(view, R.id.dialog_remotecontrol_layout_controlchange, "field 'mLayoutChange'");
    // A DebouncingOnClickListener drops a click that arrives before clicks have been re-enabled on
    // the main thread, so a quick double tap runs remoteChange once rather than twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.remoteChange();
      }
    });
    view = (View) finder.findRequiredView(source, R.id.dialog_remotecontrol_layout_controledit, "field 'mLayoutEdit' and method 'panelEdit'");
    target.mLayoutEdit = (RelativeLayout) finder.castView(view, R.id.dialog_remotecontrol_layout_controledit, "field 'mLayoutEdit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.panelEdit();
      }
    });
    view = (View) finder.findRequiredView(source, R.id.dialog_romtecontrol_iv_edit, "field 'mIvEdit'");
    target.mIvEdit = (ImageView) finder.castView(view, R.id.dialog_romtecontrol_iv_edit, "field 'mIvEdit'");
    view = (View) finder.findRequiredView(source, R.id.dialog_remotecontrol_iv_wifi, "field 'mIvWifi'");
    target.mIvWifi = (ImageView) finder.castView(view, R.id.dialog_remotecontrol_iv_wifi, "field 'mIvWifi'");
    // This listener forwards to showWifiDialg, but the fragment's initView also calls
    // setOnClickListener on this same view. A View keeps only the last listener set, so whichever
    // call runs later decides what a tap does.
    view = (View) finder.findRequiredView(source, R.id.dialog_remotecontrol_layout_wifi, "field 'mLayoutWifi' and method 'showWifiDialg'");
    target.mLayoutWifi = (RelativeLayout) finder.castView(view, R.id.dialog_remotecontrol_layout_wifi, "field 'mLayoutWifi'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showWifiDialg();
      }
    });
    view = (View) finder.findRequiredView(source, R.id.remotecontrol_led_head, "field 'mLayoutHeadLed'");
    target.mLayoutHeadLed = (RelativeLayout) finder.castView(view, R.id.remotecontrol_led_head, "field 'mLayoutHeadLed'");
    view = (View) finder.findRequiredView(source, R.id.remotecontrol_led_eyes, "field 'mLayoutEyesLed'");
    target.mLayoutEyesLed = (RelativeLayout) finder.castView(view, R.id.remotecontrol_led_eyes, "field 'mLayoutEyesLed'");
    view = (View) finder.findRequiredView(source, R.id.remotecontrol_led_control, "field 'mLayoutControlLed'");
    target.mLayoutControlLed = (RelativeLayout) finder.castView(view, R.id.remotecontrol_led_control, "field 'mLayoutControlLed'");
    view = (View) finder.findRequiredView(source, R.id.remotecontrol_led_control_index, "field 'circleIndexViewLedControl'");
    target.circleIndexViewLedControl = (CircleIndexView) finder.castView(view, R.id.remotecontrol_led_control_index, "field 'circleIndexViewLedControl'");
    view = (View) finder.findRequiredView(source, R.id.remotecontrol_led_head_index, "field 'circleIndexViewLedHead'");
    target.circleIndexViewLedHead = (CircleIndexView) finder.castView(view, R.id.remotecontrol_led_head_index, "field 'circleIndexViewLedHead'");
    view = (View) finder.findRequiredView(source, R.id.remotecontrol_led_eyes_index, "field 'circleIndexViewLedEye'");
    target.circleIndexViewLedEye = (CircleIndexView) finder.castView(view, R.id.remotecontrol_led_eyes_index, "field 'circleIndexViewLedEye'");
    // ptzView2 reports angle and speed to listeners that the fragment attaches after binding, and
    // the fragment turns those values into movement frames.
    view = (View) finder.findRequiredView(source, R.id.dialog_remotecontrol_ptzview, "field 'ptzView2'");
    target.ptzView2 = (PTZView2) finder.castView(view, R.id.dialog_remotecontrol_ptzview, "field 'ptzView2'");
    view = (View) finder.findRequiredView(source, R.id.dialog_control_layout_mask, "field 'mLayoutMask'");
    target.mLayoutMask = (RelativeLayout) finder.castView(view, R.id.dialog_control_layout_mask, "field 'mLayoutMask'");
    view = (View) finder.findRequiredView(source, R.id.dialog_remotecontrol_layout_bt, "field 'mLayoutBt'");
    target.mLayoutBt = (LinearLayout) finder.castView(view, R.id.dialog_remotecontrol_layout_bt, "field 'mLayoutBt'");
    view = (View) finder.findRequiredView(source, R.id.dailog_remotecontrol_iv_sound, "field 'mIvSound' and method 'soundclick'");
    target.mIvSound = (ImageView) finder.castView(view, R.id.dailog_remotecontrol_iv_sound, "field 'mIvSound'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.soundclick();
      }
    });
    view = (View) finder.findRequiredView(source, R.id.dialog_remotecontrol_languageview, "field 'languageView'");
    target.languageView = (LanguageView) finder.castView(view, R.id.dialog_remotecontrol_languageview, "field 'languageView'");
    view = (View) finder.findRequiredView(source, R.id.dialog_remotecontrol_tv_index, "field 'mTvIndex'");
    target.mTvIndex = (TextView) finder.castView(view, R.id.dialog_remotecontrol_tv_index, "field 'mTvIndex'");
  }

  @Override
  public void unbind(T target) {
    target.mIvTri = null;
    target.mLayoutChange = null;
    target.mLayoutEdit = null;
    target.mIvEdit = null;
    target.mIvWifi = null;
    target.mLayoutWifi = null;
    target.mLayoutHeadLed = null;
    target.mLayoutEyesLed = null;
    target.mLayoutControlLed = null;
    target.circleIndexViewLedControl = null;
    target.circleIndexViewLedHead = null;
    target.circleIndexViewLedEye = null;
    target.ptzView2 = null;
    target.mLayoutMask = null;
    target.mLayoutBt = null;
    target.mIvSound = null;
    target.languageView = null;
    target.mTvIndex = null;
  }
}
