/*
 * Connects the seven view fields of FirmWareUpdateActivity to the views of its layout, and clears
 * them again. bind looks up each view by resource id as a required view and casts it to the
 * field's declared type. Each lookup passes a field description that is used in error messages.
 * unbind sets the same seven fields to null. ButterKnife.bind(this) in the activity locates this
 * class by its name and calls bind.
 */
package pelbevel.mu.ui.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

import pelbevel.mu.R;

public class FirmWareUpdateActivity$$ViewBinder<T extends  FirmWareUpdateActivity> implements ButterKnife.ViewBinder<T> {
		@Override
		public void bind(ButterKnife.Finder finder, final T target, Object source) { 
		    // findRequiredView fails when the id is absent from the inflated layout, so every id
		    // here must exist in the layout the activity set before binding.
		    target.mToolBar = finder.castView((View) finder.findRequiredView(source, R.id.activity_firmwareupdate_toolbar, "field 'mToolBar'"), R.id.activity_firmwareupdate_toolbar, "field 'mToolBar'");
	        target.mTvTitle = finder.castView((View) finder.findRequiredView(source, R.id.activity_firmwareupdate_tv_title, "field 'mTvTitle'"), R.id.activity_firmwareupdate_tv_title, "field 'mTvTitle'");
	        target.mButtonNext = finder.castView((View) finder.findRequiredView(source, R.id.activity_fwupdate_bt_next, "field 'mButtonNext'"), R.id.activity_fwupdate_bt_next, "field 'mButtonNext'");
	        target.mTvAdapter = finder.castView((View) finder.findRequiredView(source, R.id.activity_fwupdate_tv_adapter, "field 'mTvAdapter'"), R.id.activity_fwupdate_tv_adapter, "field 'mTvAdapter'");
	        target.mTvDes = finder.castView((View) finder.findRequiredView(source, R.id.activity_fwupdate_tv_des, "field 'mTvDes'"), R.id.activity_fwupdate_tv_des, "field 'mTvDes'");
	        target.mTvTime = finder.castView((View) finder.findRequiredView(source, R.id.activity_fwupdate_tv_time, "field 'mTvTime'"), R.id.activity_fwupdate_tv_time, "field 'mTvTime'");
	        target.mTvName = finder.castView((View) finder.findRequiredView(source, R.id.activity_fwupdate_tv_name, "field 'mTvName'"), R.id.activity_fwupdate_tv_name, "field 'mTvName'");
	}

	@Override
	public void unbind(T target) {
	    // Nulls exactly the fields bind assigned; a field added to bind but not here would keep
	    // its view after unbind.
	    target.mToolBar = null;
	    target.mTvTitle = null;
	    target.mButtonNext = null;
	    target.mTvAdapter = null;
	    target.mTvDes = null;
	    target.mTvTime = null;
	    target.mTvName = null;
	}
}
