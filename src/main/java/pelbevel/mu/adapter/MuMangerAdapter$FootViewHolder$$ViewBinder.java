/*
 * Fills the footer holder's load text, progress bar and add-serial text from the footer layout,
 * and nulls those three fields in unbind. Each lookup requires its view to exist, and a miss fails
 * naming the field.
 */
package pelbevel.mu.adapter;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import pelbevel.mu.R;

public class MuMangerAdapter$FootViewHolder$$ViewBinder<T extends MuMangerAdapter.FootViewHolder> implements ButterKnife.ViewBinder<T> {
    /**
     * The three lookups are independent, so their order here does not matter.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.recyclerview_tv_load, "field 'mTvLoad'");
        target.mTvLoad = finder.castView(view, R.id.recyclerview_tv_load, "field 'mTvLoad'");
        view = finder.findRequiredView(source, R.id.recyclerview_progressBar_load, "field 'mProgressBar'");
        target.mProgressBar = finder.castView(view, R.id.recyclerview_progressBar_load, "field 'mProgressBar'");
        view = finder.findRequiredView(source, R.id.mumaner_footer_tv_addsn, "field 'mTvAddSn'");
        target.mTvAddSn = finder.castView(view, R.id.mumaner_footer_tv_addsn, "field 'mTvAddSn'");
    }

    @Override public void unbind(T target) {
        target.mTvLoad = null;
        target.mProgressBar = null;
        target.mTvAddSn = null;
    }
}
