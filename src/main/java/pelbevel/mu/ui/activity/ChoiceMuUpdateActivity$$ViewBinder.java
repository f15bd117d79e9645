/*
 * Binds the toolbar, the title, the upgrade button and the device list of ChoiceMuUpdateActivity
 * by resource id, and nulls those four fields again on unbind. bind throws if an id is missing or
 * its view has a different type.
 */
package pelbevel.mu.ui.activity;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

import pelbevel.mu.R;

public class ChoiceMuUpdateActivity$$ViewBinder<T extends ChoiceMuUpdateActivity> implements ButterKnife.ViewBinder<T>
{
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source)
    {
        // The toolbar and title ids have no screen prefix. They must still be present in the
        // layout the activity sets, activity_muchoice, for these lookups to succeed.
        target.mToolBar = ((Toolbar)finder.castView((View)finder.findRequiredView(source, R.id.activity_toolbar, "field \'mToolBar\'"), R.id.activity_toolbar, "field \'mToolBar\'"));
        target.mTvTitle = ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.activity_tv_title, "field \'mTvTitle\'"), R.id.activity_tv_title, "field \'mTvTitle\'"));
        target.mBtUpgrade = ((Button)finder.castView((View)finder.findRequiredView(source, R.id.activity_muchoice_button_upgrade, "field \'mBtUpgrade\'"), R.id.activity_muchoice_button_upgrade, "field \'mBtUpgrade\'"));
        target.mRecyclerView = ((RecyclerView)finder.castView((View)finder.findRequiredView(source, R.id.activity_muchoice_recyclerview, "field \'mRecyclerView\'"), R.id.activity_muchoice_recyclerview, "field \'mRecyclerView\'"));
    }

    @Override
    public void unbind(T target)
    {
        target.mToolBar = null;
        target.mTvTitle = null;
        target.mBtUpgrade = null;
        target.mRecyclerView = null;
    }
}
