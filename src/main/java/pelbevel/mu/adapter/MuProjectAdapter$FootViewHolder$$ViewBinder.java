/*
 * Fills the text and progress-bar fields of a MuProjectAdapter.FootViewHolder from its inflated
 * footer layout. Unbinding sets those fields back to null. Once ButterKnife.bind returns, the
 * holder's views are ready to use.
 */
package pelbevel.mu.adapter;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import pelbevel.mu.R;

public class MuProjectAdapter$FootViewHolder$$ViewBinder<T extends MuProjectAdapter.FootViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView throws when the id is absent, so a footer layout missing either view
        // fails here.
        view = finder.findRequiredView(source, R.id.recyclerview_tv_load, "field 'mTvLoad'");
        target.mTvLoad = finder.castView(view, R.id.recyclerview_tv_load, "field 'mTvLoad'");
        view = finder.findRequiredView(source, R.id.recyclerview_progressBar_load, "field 'mProgressBar'");
        target.mProgressBar = finder.castView(view, R.id.recyclerview_progressBar_load, "field 'mProgressBar'");
    }

    @Override
    public void unbind(T target) {
        target.mTvLoad = null;
        target.mProgressBar = null;
    }
}
