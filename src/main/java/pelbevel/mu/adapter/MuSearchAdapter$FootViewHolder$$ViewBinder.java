/*
 * Assigns the text and progress-bar views of a MuSearchAdapter.FootViewHolder from the shared
 * footer layout and clears both fields again on unbind.
 */
package pelbevel.mu.adapter;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import pelbevel.mu.R;

public class MuSearchAdapter$FootViewHolder$$ViewBinder<T extends MuSearchAdapter.FootViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView throws when the layout lacks the id, so binding fails immediately on a
        // mismatched footer layout.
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
