/*
 * Finds six required views by id in the given source and stores each one in a field of the
 * RobotConnectBleActivity target; unbind sets the same six fields back to null.
 */
package pelbevel.mu.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import pelbevel.mu.R;

public class RobotConnectBleActivity$$ViewBinder<T extends RobotConnectBleActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup pairs findRequiredView with castView. The quoted field name is only used in the
   * error text if the id is missing or the view has the wrong type, so any layout that lacks one
   * of these ids fails here rather than at first use.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.activity_robotconnectble_iv_menu, "field 'mIvMenu'");
    target.mIvMenu = finder.castView(view, R.id.activity_robotconnectble_iv_menu, "field 'mIvMenu'");
    view = finder.findRequiredView(source, R.id.activity_robotconnectble_iv_usb, "field 'mIvUsb'");
    target.mIvUsb = finder.castView(view, R.id.activity_robotconnectble_iv_usb, "field 'mIvUsb'");
    view = finder.findRequiredView(source, R.id.activity_robotconnectble_recyclerview, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.activity_robotconnectble_recyclerview, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.activity_robotconnectble_tv_connecting, "field 'mTvConnect'");
    target.mTvConnect = finder.castView(view, R.id.activity_robotconnectble_tv_connecting, "field 'mTvConnect'");
    view = finder.findRequiredView(source, R.id.activity_robotconnectble_tv_firmwareupdate, "field 'mTvUpdate'");
    target.mTvUpdate = finder.castView(view, R.id.activity_robotconnectble_tv_firmwareupdate, "field 'mTvUpdate'");
    view = finder.findRequiredView(source, R.id.activity_robotconnectble_iv_refresh, "field 'mIvRresh'");
    target.mIvRresh = finder.castView(view, R.id.activity_robotconnectble_iv_refresh, "field 'mIvRresh'");
  }

  /**
   * Clears every reference that bind set, so the target stops holding views from its layout.
   */
  @Override public void unbind(T target) {
    target.mIvMenu = null;
    target.mIvUsb = null;
    target.mRecyclerView = null;
    target.mTvConnect = null;
    target.mTvUpdate = null;
    target.mIvRresh = null;
  }
}
