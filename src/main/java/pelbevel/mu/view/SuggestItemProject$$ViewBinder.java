/*
 * Connects SuggestItemProject's image view and its two text views to their ids in the inflated
 * item layout, and clears them again. bind requires each view to be present and casts it to the
 * field's type; unbind sets all three fields back to null.
 */
package pelbevel.mu.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import pelbevel.mu.R;

public class SuggestItemProject$$ViewBinder<T extends SuggestItemProject> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.item_suggestproject_iv, "field 'mIvProject'");
    target.mIvProject = finder.castView(view, R.id.item_suggestproject_iv, "field 'mIvProject'");
    view = finder.findRequiredView(source, R.id.item_suggestproject_tv_name, "field 'mTvName'");
    target.mTvName = finder.castView(view, R.id.item_suggestproject_tv_name, "field 'mTvName'");
    view = finder.findRequiredView(source, R.id.item_suggestproject_tv_des, "field 'mTvDes'");
    target.mTvDes = finder.castView(view, R.id.item_suggestproject_tv_des, "field 'mTvDes'");
  }

  /**
   * Clears exactly the fields bound above.
   */
  @Override public void unbind(T target) {
    target.mIvProject = null;
    target.mTvName = null;
    target.mTvDes = null;
  }
}
