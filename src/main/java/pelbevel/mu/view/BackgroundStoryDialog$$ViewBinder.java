/*
 * Wires a BackgroundStoryDialog's view fields to the views of its inflated layout. bind looks up
 * each required id in the source view, casts the view to the field's type and assigns it. unbind
 * clears every field so the dialog keeps no view references.
 */
package pelbevel.mu.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import pelbevel.mu.R;

public class BackgroundStoryDialog$$ViewBinder<T extends BackgroundStoryDialog> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One scratch variable is reused for each lookup. findRequiredView fails with the quoted field
    // description when an id is absent, and castView reports the same description when the view
    // has the wrong type.
    View view;
    view = finder.findRequiredView(source, R.id.dialog_backgroundstory_iv, "field 'mIvBg'");
    target.mIvBg = (ImageView) finder.castView(view, R.id.dialog_backgroundstory_iv, "field 'mIvBg'");
    view = finder.findRequiredView(source, R.id.dialog_block_iv_close, "field 'mIvClose'");
    target.mIvClose = (ImageView) finder.castView(view, R.id.dialog_block_iv_close, "field 'mIvClose'");
    view = finder.findRequiredView(source, R.id.diaolog_backgroundstory_tv, "field 'mTvStory'");
    target.mTvStory = (TextView) finder.castView(view, R.id.diaolog_backgroundstory_tv, "field 'mTvStory'");
    view = finder.findRequiredView(source, R.id.dialog_backgroundstory_tv_next, "field 'mTvNext'");
    target.mTvNext = (TextView) finder.castView(view, R.id.dialog_backgroundstory_tv_next, "field 'mTvNext'");
    view = finder.findRequiredView(source, R.id.dialog_backgroundstory_layoutmain, "field 'mLayoutMain'");
    target.mLayoutMain = (LinearLayout) finder.castView(view, R.id.dialog_backgroundstory_layoutmain, "field 'mLayoutMain'");
  }

  @Override
  public void unbind(T target) {
    target.mIvBg = null;
    target.mIvClose = null;
    target.mTvStory = null;
    target.mTvNext = null;
    target.mLayoutMain = null;
  }
}
