/*
 * Copies views out of an inflated layout into the package-private fields of a
 * BlockCodingDrawerUtils. ButterKnife finds this class by the target's class name plus
 * $$ViewBinder when bind is called on that target. bind resolves each field from its resource ID
 * and casts it to the field's declared type. unbind clears the same fifteen fields so the target
 * stops holding the views, so a field added to one method must also be added to the other.
 */
package pelbevel.mu.utils;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import pelbevel.mu.R;

public class BlockCodingDrawerUtils$$ViewBinder<T extends BlockCodingDrawerUtils> implements ButterKnife.ViewBinder<T>{


    /**
     * source is whatever the caller passed to ButterKnife.bind, here the drawer's root view, and
     * the finder searches it for each ID. Every lookup is required, so an ID missing from the
     * layout stops binding with an error whose message carries the quoted field text.
     */
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        // castView takes its target type from the field being assigned, so a view of another class
        // under this ID fails here rather than at first use; the ID and field text are passed to
        // both calls so either step can name them in its error.
        target.mLayoutComment = finder.castView((View) finder.findRequiredView(source,
                R.id.activity_blockcoding_layout_drawer,
                "field 'mLayoutComment'"),
                R.id.activity_blockcoding_layout_drawer, "field 'mLayoutComment'");
        target.mEtInput = finder.castView((View) finder.findRequiredView(source,
                R.id.activity_blockcoding_et_input,
                "field 'mEtInput'"),
                R.id.activity_blockcoding_et_input, "field 'mEtInput'");
        target.mTvComment = finder.castView((View) finder.findRequiredView(source,
                R.id.activity_blockcoding_tv_comment,
                "field 'mTvComment'"),
                R.id.activity_blockcoding_tv_comment, "field 'mTvComment'");
        target.mRecyclerView = finder.castView((View) finder.findRequiredView(source, R.id
                .activity_blockcoding_recyclerview,
                "field 'mRecyclerView'"),
                R.id.activity_blockcoding_recyclerview, "field 'mRecyclerView'");
        target.mLayoutShare1 = finder.castView((View) finder.findRequiredView(source, R.id
                .activity_blockcoding_share_layout1,
                "field 'mLayoutShare1'"),
                R.id.activity_blockcoding_share_layout1, "field 'mLayoutShare1'");
        target.mLayoutShare2 = finder.castView((View) finder.findRequiredView(source, R.id
                .activity_blockcoding_share_layout2,
                "field 'mLayoutShare2'"),
                R.id.activity_blockcoding_share_layout2, "field 'mLayoutShare2'");
        target.mLayoutShare3 = finder.castView((View) finder.findRequiredView(source, R.id
                .activity_blockcoding_share_layout3,
                "field 'mLayoutShare3'"),
                R.id.activity_blockcoding_share_layout3, "field 'mLayoutShare3'");
        // Each of the three share slots has a layout, an icon and a label, and the target replaces
        // icons and labels by locale, so all nine views are needed.
        target.mIvShare1 = finder.castView((View) finder.findRequiredView(source, R.id
                .activity_blockcoding_share_layout1_iv,
                "field 'mIvShare1'"),
                R.id.activity_blockcoding_share_layout1_iv, "field 'mIvShare1'");
        target.mIvShare2 = finder.castView((View) finder.findRequiredView(source, R.id
                .activity_blockcoding_share_layout2_iv,
                "field 'mIvShare2'"),
                R.id.activity_blockcoding_share_layout2_iv, "field 'mIvShare2'");
        target.mIvShare3 = finder.castView((View) finder.findRequiredView(source, R.id
                .activity_blockcoding_share_layout3_iv,
                "field 'mIvShare3'"),
                R.id.activity_blockcoding_share_layout3_iv, "field 'mIvShare3'");
        target.mTvShare1 = finder.castView((View) finder.findRequiredView(source, R.id
                .activity_blockcoding_share_layout1_tv,
                "field 'mTvShare1'"),
                R.id.activity_blockcoding_share_layout1_tv, "field 'mTvShare1'");
        target.mTvShare2 = finder.castView((View) finder.findRequiredView(source, R.id
                .activity_blockcoding_share_layout2_tv,
                "field 'mTvShare2'"),
                R.id.activity_blockcoding_share_layout2_tv, "field 'mTvShare2'");
        target.mTvShare3 = finder.castView((View) finder.findRequiredView(source, R.id
                .activity_blockcoding_share_layout3_tv,
                "field 'mTvShare3'"),
                R.id.activity_blockcoding_share_layout3_tv, "field 'mTvShare3'");
        // mLayoutShare is the only LinearLayout here; castView infers that type from the field.
        target.mLayoutShare = finder.castView((View) finder.findRequiredView
                        (source, R.id.activity_blockcoding_drawer_share,
                "field 'mLayoutShare'"),
                R.id.activity_blockcoding_drawer_share, "field 'mLayoutShare'");
        // mClickedView is declared as plain View, so the found view is assigned directly without
        // castView.
        target.mClickedView = finder.findRequiredView(source, R.id
                .activity_blockcoding_layout_drawer_comment_view,
                "field 'mClickedView'");


    }

    /**
     * After this call any use of these fields on the target throws NullPointerException until bind
     * runs again, while the views themselves are no longer referenced from the target.
     */
    @Override
    public void unbind(T target) {
        target.mLayoutComment = null;
        target.mEtInput = null;
        target.mTvComment = null;
        target.mRecyclerView = null;
        target.mLayoutShare1 = null;
        target.mLayoutShare2 = null;
        target.mLayoutShare3 = null;
        target.mIvShare1 = null;
        target.mIvShare2 = null;
        target.mIvShare3 = null;
        target.mTvShare1 = null;
        target.mTvShare2 = null;
        target.mTvShare3 = null;
        target.mLayoutShare = null;
        target.mClickedView = null;
    }
}
