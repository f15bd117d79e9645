/*
 * Assigns the image and text views of a RobotControlAdapter.ViewHolder from the control card
 * layout and sets both fields back to null on unbind.
 */
package pelbevel.mu.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import pelbevel.mu.R;

public class RobotControlAdapter$ViewHolder$$ViewBinder<T extends RobotControlAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView throws if the card layout lacks either id.
        view = finder.findRequiredView(source, R.id.item_allrobot_control_iv, "field 'mIvCard'");
        target.mIvCard = finder.castView(view, R.id.item_allrobot_control_iv, "field 'mIvCard'");
        view = finder.findRequiredView(source, R.id.item_allrobot_control_tv, "field 'mTvCard'");
        target.mTvCard = finder.castView(view, R.id.item_allrobot_control_tv, "field 'mTvCard'");
    }

    @Override
    public void unbind(T target) {
        target.mIvCard = null;
        target.mTvCard = null;
    }
}
