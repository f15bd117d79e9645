/*
 * Fills the seven public view fields of an ItemProject from its inflated item_project layout, and
 * clears them again. bind looks up each id in the source with findRequiredView, which fails when
 * the id is absent, then casts the view to the field's declared type; the quoted field name is the
 * text used in that failure message. unbind sets the same seven fields to null, so the target must
 * not use them again until it is bound once more.
 */
package pelbevel.mu.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import pelbevel.mu.R;

public class ItemProject$$ViewBinder<T extends ItemProject> implements ButterKnife.ViewBinder<T> {
	@Override
	public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		// source is the inflated layout view that ItemProject hands to ButterKnife.bind, not the
		// ItemProject itself.
		view = (View) finder.findRequiredView(source, R.id.item_project_iv, "field 'mIv'");
		target.mIv = finder.castView(view, R.id.item_project_iv, "field 'mIv'");
		view = (View) finder.findRequiredView(source, R.id.item_project_tv, "field 'mTvName'");
		target.mTvName = finder.castView(view, R.id.item_project_tv, "field 'mTvName'");
		view = (View) finder.findRequiredView(source, R.id.item_project_iv_edit, "field 'mIvEdit'");
		target.mIvEdit = finder.castView(view, R.id.item_project_iv_edit, "field 'mIvEdit'");
		view = (View) finder.findRequiredView(source, R.id.item_project_layout_name, "field 'mLayoutName'");
		target.mLayoutName = finder.castView(view, R.id.item_project_layout_name, "field 'mLayoutName'");
		view = (View) finder.findRequiredView(source, R.id.item_project_iv_close, "field 'mIvClose'");
		target.mIvClose = finder.castView(view, R.id.item_project_iv_close, "field 'mIvClose'");
		view = (View) finder.findRequiredView(source, R.id.item_project_tv_count, "field 'mTvCount'");
		target.mTvCount = finder.castView(view, R.id.item_project_tv_count, "field 'mTvCount'");
		view = (View) finder.findRequiredView(source, R.id.item_project_layoutcount, "field 'mLayoutCount'");
		target.mLayoutCount = finder.castView(view, R.id.item_project_layoutcount, "field 'mLayoutCount'");
	}

	@Override
	public void unbind(T target) {
		target.mIv = null;
		target.mTvName = null;
		target.mIvEdit = null;
		target.mLayoutName = null;
		target.mIvClose = null;
		target.mTvCount = null;
		target.mLayoutCount = null;
	}
}
