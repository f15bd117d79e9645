/*
 * Copies the views with the ids for the close icon, content row, main layout and share text into
 * the matching ShareFragment fields, and unbind clears them again.
 */
package pelbevel.mu.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import pelbevel.mu.R;

public class ShareFragment$$ViewBinder<T extends ShareFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with the quoted field name if the id is absent, so each of the
        // four views must exist in the inflated layout.
        view = (View) finder.findRequiredView(source, R.id.dialog_share_iv_close, "field 'mIvClose'");
        target.mIvClose = finder.castView(view, R.id.dialog_share_iv_close, "field 'mIvClose'");
        view = (View) finder.findRequiredView(source, R.id.dialog_share_layout_content, "field 'mContentLayout'");
        target.mContentLayout = finder.castView(view, R.id.dialog_share_layout_content, "field 'mContentLayout'");
        view = (View) finder.findRequiredView(source, R.id.layout_main, "field 'mainLayout'");
        target.mainLayout = finder.castView(view, R.id.layout_main, "field 'mainLayout'");
        view = (View) finder.findRequiredView(source, R.id.dialog_share_tv, "field 'mShareTv'");
        target.mShareTv = finder.castView(view, R.id.dialog_share_tv, "field 'mShareTv'");
    }

    @Override
    public void unbind(T target) {
        // Setting the fields to null lets the fragment drop its references to the views once the
        // binding ends.
        target.mIvClose = null;
        target.mContentLayout = null;
        target.mainLayout = null;
        target.mShareTv = null;
    }
}
