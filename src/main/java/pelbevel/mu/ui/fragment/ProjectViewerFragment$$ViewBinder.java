/*
 * Copies five views from the inflated dialog layout into the fragment's fields, looked up by
 * resource id, and clears them again on unbind. findRequiredView treats a missing id as an error
 * that names the field, and castView converts each view to the field's declared type.
 */
package pelbevel.mu.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import pelbevel.mu.R;

public class ProjectViewerFragment$$ViewBinder<T extends ProjectViewerFragment> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {


        target.mIvClose = finder.castView((View) finder.findRequiredView(source, R.id.dialog_project_iv_close, "field 'mIvClose'"), R.id.dialog_project_iv_close, "field 'mIvClose'");
        target.mIvDel = finder.castView((View) finder.findRequiredView(source, R.id.diaolog_project_iv_del, "field 'mIvDel'"), R.id.diaolog_project_iv_del, "field 'mIvDel'");
        target.mLayoutContainer = finder.castView((View) finder.findRequiredView(source, R.id.dialog_project_container1, "field 'mLayoutContainer'"), R.id.dialog_project_container1, "field 'mLayoutContainer'");
        target.mTvTitle = finder.castView((View) finder.findRequiredView(source, R.id.dialog_project_tv_title, "field 'mTvTitle'"), R.id.dialog_project_tv_title, "field 'mTvTitle'");
        target.mTvEmpty = finder.castView((View) finder.findRequiredView(source, R.id.dialog_project_tv_empty, "field 'mTvEmpty'"), R.id.dialog_project_tv_empty, "field 'mTvEmpty'");


    }


    @Override
    public void unbind(T target) {
        target.mIvClose = null;
        target.mIvDel = null;
        target.mLayoutContainer = null;
        target.mTvTitle = null;
        target.mTvEmpty = null;

    }

}
