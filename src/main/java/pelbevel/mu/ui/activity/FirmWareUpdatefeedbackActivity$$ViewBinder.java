/*
 * Connects the ten view fields of FirmWareUpdatefeedbackActivity to the views of its layout, and
 * releases them again. bind looks up each id as a required view and casts it to the declared field
 * type, covering the buttons, the three state layouts, the progress bar, the toolbar and the text
 * views. unbind nulls the same ten fields. The ids must match the @Bind annotations on the
 * activity's fields.
 */
package pelbevel.mu.ui.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import pelbevel.mu.R;

public class FirmWareUpdatefeedbackActivity$$ViewBinder<T extends  FirmWareUpdatefeedbackActivity> implements ButterKnife.ViewBinder<T> {
		@Override
		public void bind(ButterKnife.Finder finder, final T target, Object source) { 
		    target.mButtonBack = finder.castView((View) finder.findRequiredView(source, R.id.activity_updatefeedback_button_back, "field 'mButtonBack'"), R.id.activity_updatefeedback_button_back, "field 'mButtonBack'");
	        target.mButtonRetry = finder.castView((View) finder.findRequiredView(source, R.id.activity_updatefeedback_button_retry, "field 'mButtonRetry'"), R.id.activity_updatefeedback_button_retry, "field 'mButtonRetry'");
	        // The activity switches between the downloading, failure and success layouts to show
	        // the update state, so all three must be present in the layout.
	        target.mLayoutLoading = finder.castView((View) finder.findRequiredView(source, R.id.activity_updatefeedback_layout_downloading, "field 'mLayoutLoading'"), R.id.activity_updatefeedback_layout_downloading, "field 'mLayoutLoading'");
	        target.mLayoutFail = finder.castView((View) finder.findRequiredView(source, R.id.activity_updatefeedback_layout_faile, "field 'mLayoutFail'"), R.id.activity_updatefeedback_layout_faile, "field 'mLayoutFail'");
	        target.mLayoutSucess = finder.castView((View) finder.findRequiredView(source, R.id.activity_updatefeedback_layout_success, "field 'mLayoutSucess'"), R.id.activity_updatefeedback_layout_success, "field 'mLayoutSucess'");
	        target.mProgressBar = finder.castView((View) finder.findRequiredView(source, R.id.activity_updatefeedback_progressbar, "field 'mProgressBar'"), R.id.activity_updatefeedback_progressbar, "field 'mProgressBar'");
	        target.mToolBar = finder.castView((View) finder.findRequiredView(source, R.id.activity_toolbar, "field 'mToolBar'"), R.id.activity_toolbar, "field 'mToolBar'");
	        target.mTvTitle = finder.castView((View) finder.findRequiredView(source, R.id.activity_tv_title, "field 'mTvTitle'"), R.id.activity_tv_title, "field 'mTvTitle'");
	        // tv1 and tv2 are handed to the USB and DFU helpers, which show their status text in
	        // them.
	        target.mTv1 = finder.castView((View) finder.findRequiredView(source, R.id.tv1, "field 'mTv1'"), R.id.tv1, "field 'mTv1'");
	        target.mTv2 = finder.castView((View) finder.findRequiredView(source, R.id.tv2, "field 'mTv2'"), R.id.tv2, "field 'mTv2'");
	}

	@Override
	public void unbind(T target) {
	    // Clears the same set of fields that bind assigned, so the activity no longer holds the
	    // views after unbind.
	    target.mButtonBack = null;
	    target.mButtonRetry = null;
	    target.mLayoutLoading = null;
	    target.mLayoutFail = null;
	    target.mLayoutSucess = null;
	    target.mProgressBar = null;
	    target.mToolBar = null;
	    target.mTvTitle = null;
	    target.mTv1 = null;
	    target.mTv2 = null;
	}
}
