/*
 * Fills SoundDialog's eight view fields from an inflated view tree for ButterKnife, and clears
 * them again. bind looks up each ID in source, casts the view to the field's type and stores it on
 * the target. unbind sets the same eight fields back to null.
 */
package pelbevel.mu.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;

import pelbevel.mu.R;

/**
 * Its generic bound lets one binder serve SoundDialog and any subclass, since it only touches
 * fields that SoundDialog declares.
 */
public class SoundDialog$$ViewBinder<T extends SoundDialog> implements ButterKnife.ViewBinder<T> {
    /**
     * Called through ButterKnife.bind(this, v) in SoundDialog.onCreate. Each required lookup
     * throws if the layout lacks the ID, and the quoted field text names the field in that error
     * message.
     */
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // One local is reused for every lookup, because each view is cast and stored right after
        // it is found.
        View view;
        view = finder.findRequiredView(source, R.id.dialog_voice_tv_cancel, "field 'mTvCancel'");
        target.mTvCancel = (TextView) finder.castView(view, R.id.dialog_voice_tv_cancel, "field 'mTvCancel'");
        view = finder.findRequiredView(source, R.id.dialog_voice_tv_done, "field 'mTvDone'");
        target.mTvDone = (TextView) finder.castView(view, R.id.dialog_voice_tv_done, "field 'mTvDone'");
        view = finder.findRequiredView(source, R.id.dialog_voice_flowlayout_recorder, "field 'mRecoderFlowLayout'");
        // FlowLayout is a class in this same package, so the cast needs no import.
        target.mRecoderFlowLayout = (FlowLayout) finder.castView(view, R.id.dialog_voice_flowlayout_recorder, "field 'mRecoderFlowLayout'");
        view = finder.findRequiredView(source, R.id.dialog_voice_flowlayout_suggest, "field 'mSuggestFlowLayout'");
        target.mSuggestFlowLayout = (FlowLayout) finder.castView(view, R.id.dialog_voice_flowlayout_suggest, "field 'mSuggestFlowLayout'");
        view = finder.findRequiredView(source, R.id.dialog_voice_iv_del, "field 'mIvDel'");
        target.mIvDel = (ImageView) finder.castView(view, R.id.dialog_voice_iv_del, "field 'mIvDel'");
        view = finder.findRequiredView(source, R.id.dialog_voice_layout_item, "field 'mLayoutItem'");
        target.mLayoutItem = (LinearLayout) finder.castView(view, R.id.dialog_voice_layout_item, "field 'mLayoutItem'");
        view = finder.findRequiredView(source, R.id.dialog_voice_item_scrollview, "field 'mItemScrollView'");
        target.mItemScrollView = (ScrollView) finder.castView(view, R.id.dialog_voice_item_scrollview, "field 'mItemScrollView'");
        view = finder.findRequiredView(source, R.id.dialog_voice_tv_set, "field 'mTvSet'");
        target.mTvSet = (TextView) finder.castView(view, R.id.dialog_voice_tv_set, "field 'mTvSet'");
    }

    /**
     * Once this runs, any later use of these fields throws NullPointerException until bind is
     * called again.
     */
    @Override
    public void unbind(T target) {
        target.mTvCancel = null;
        target.mTvDone = null;
        target.mRecoderFlowLayout = null;
        target.mSuggestFlowLayout = null;
        target.mIvDel = null;
        target.mLayoutItem = null;
        target.mItemScrollView = null;
        target.mTvSet = null;
    }
}
