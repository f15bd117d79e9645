/*
 * Wires the three child views of a PannelEditView by id from the source it is given, casting each
 * to its field's type, and nulls the same fields on unbind. The quoted field names appear in the
 * error ButterKnife raises when a required view is missing.
 */
package pelbevel.mu.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import pelbevel.mu.R;

public class PannelEditView$$ViewBinder<T extends PannelEditView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_1, "field 'mIv1'");
    target.mIv1 = (ImageView) finder.castView(view, R.id.iv_1, "field 'mIv1'");
    view = finder.findRequiredView(source, R.id.tv1, "field 'mTv1'");
    target.mTv1 = (TextView) finder.castView(view, R.id.tv1, "field 'mTv1'");
    view = finder.findRequiredView(source, R.id.bt_1, "field 'mLayout'");
    target.mLayout = (RelativeLayout) finder.castView(view, R.id.bt_1, "field 'mLayout'");
  }

  @Override public void unbind(T target) {
    target.mIv1 = null;
    target.mTv1 = null;
    target.mLayout = null;
  }
}
