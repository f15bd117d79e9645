/*
 * Connects the views of an inflated share layout to the matching fields of a
 * ShareImageCreationFragment and clears them again. bind looks up each required id in source,
 * casts it into the target field and attaches the close click handler; unbind sets those same
 * fields back to null. The ids and field names here must stay in step with the @Bind and @OnClick
 * annotations on the fragment.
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

public class ShareImageCreationFragment$$ViewBinder<T extends ShareImageCreationFragment>
  implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string names both the field and the method bound to this id, so a missing
    // view reports every binding that depends on it.
    view = finder.findRequiredView(source, R.id.dialog_share_iv_close, "field 'mIvClose' and method 'ondissmiss'");
    target.mIvClose = finder.castView(view, R.id.dialog_share_iv_close, "field 'mIvClose'");
    // DebouncingOnClickListener swallows rapid repeat taps, so ondissmiss runs once per tap burst.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.ondissmiss();
      }
    });
    // Each remaining view is only assigned, with no listener attached.
    target.mContentLayout = finder.castView((View) finder.findRequiredView(source, R.id.dialog_share_layout_content, "field 'mContentLayout'"), R.id.dialog_share_layout_content, "field 'mContentLayout'");
    target.mainLayout = finder.castView((View) finder.findRequiredView(source, R.id.layout_main, "field 'mainLayout'"), R.id.layout_main, "field 'mainLayout'");
    target.mIv1 = finder.castView((View) finder.findRequiredView(source, R.id.dialog_share_iv1, "field 'mIv1'"), R.id.dialog_share_iv1, "field 'mIv1'");
    target.mIv2 = finder.castView((View) finder.findRequiredView(source, R.id.dialog_share_iv2, "field 'mIv2'"), R.id.dialog_share_iv2, "field 'mIv2'");
    target.mIv3 = finder.castView((View) finder.findRequiredView(source, R.id.dialog_share_iv3, "field 'mIv3'"), R.id.dialog_share_iv3, "field 'mIv3'");
    target.mTv1 = finder.castView((View) finder.findRequiredView(source, R.id.dialog_share_tv1, "field 'mTv1'"), R.id.dialog_share_tv1, "field 'mTv1'");
    target.mTv2 = finder.castView((View) finder.findRequiredView(source, R.id.dialog_share_tv2, "field 'mTv2'"), R.id.dialog_share_tv2, "field 'mTv2'");
    target.mTv3 = finder.castView((View) finder.findRequiredView(source, R.id.dialog_share_tv3, "field 'mTv3'"), R.id.dialog_share_tv3, "field 'mTv3'");
  }

  @Override
  public void unbind(T target) {
    // Nulling every bound field lets the fragment drop its view references once the layout is
    // gone.
    target.mIvClose = null;
    target.mContentLayout = null;
    target.mainLayout = null;
    target.mIv1 = null;
    target.mIv2 = null;
    target.mIv3 = null;
    target.mTv1 = null;
    target.mTv2 = null;
    target.mTv3 = null;
  }
}
