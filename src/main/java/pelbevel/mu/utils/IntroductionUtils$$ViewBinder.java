/*
 * Wires the nine views that IntroductionUtils declares to the views in a layout source, and clears
 * them again on unbind. For each field, bind looks up the view by its resource id through the
 * finder, casts it to the field's type and writes it straight into the target's package-visible
 * field. unbind nulls the same nine fields so the target no longer holds the views.
 */
package pelbevel.mu.utils;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import pelbevel.mu.R;

public class IntroductionUtils$$ViewBinder<T extends pelbevel.mu.utils.IntroductionUtils> implements butterknife.ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails if the id is absent from source; the quoted field name only
        // describes which field was missing or mis-typed in that failure.
        view = finder.findRequiredView(source, R.id.activity_blockcoding_tv_intro2, "field 'mTvIntro2'");
        // castView converts the found View to the field's type, so a layout whose view under this
        // id is not a TextView is rejected here.
        target.mTvIntro2 = finder.castView(view, R.id.activity_blockcoding_tv_intro2, "field 'mTvIntro2'");
        view = finder.findRequiredView(source, R.id.activity_blockcoding_iv_save, "field 'mIvSave'");
        target.mIvSave = finder.castView(view, R.id.activity_blockcoding_iv_save, "field 'mIvSave'");
        view = finder.findRequiredView(source, R.id.activity_blockcoding_iv_save1, "field 'mIvSave1'");
        target.mIvSave1 = finder.castView(view, R.id.activity_blockcoding_iv_save1, "field 'mIvSave1'");
        view = finder.findRequiredView(source, R.id.activity_blockcoding_iv_load, "field 'mIvLoad'");
        target.mIvLoad = finder.castView(view, R.id.activity_blockcoding_iv_load, "field 'mIvLoad'");
        view = finder.findRequiredView(source, R.id.activity_blockcoding_iv_load1, "field 'mIvLoad1'");
        target.mIvLoad1 = finder.castView(view, R.id.activity_blockcoding_iv_load1, "field 'mIvLoad1'");
        view = finder.findRequiredView(source, R.id.activity_blockcoding_iv_gameback, "field 'mIvBack'");
        target.mIvBack = finder.castView(view, R.id.activity_blockcoding_iv_gameback, "field 'mIvBack'");
        view = finder.findRequiredView(source, R.id.activity_blockcoding_iv_gameback1, "field 'mIvBack1'");
        target.mIvBack1 = finder.castView(view, R.id.activity_blockcoding_iv_gameback1, "field 'mIvBack1'");
        // The mask is the container that IntroductionUtils adds its overlay images to and slides
        // in and out.
        view = finder.findRequiredView(source, R.id.activity_blockcoding_layout_mask, "field 'mLayoutMask'");
        target.mLayoutMask = finder.castView(view, R.id.activity_blockcoding_layout_mask, "field 'mLayoutMask'");
        view = finder.findRequiredView(source, R.id.activity_blockcoding_bt_next, "field 'mBtNext'");
        target.mBtNext = finder.castView(view, R.id.activity_blockcoding_bt_next, "field 'mBtNext'");
    }

    @Override
    public void unbind(T target) {
        // Nulls every field that bind sets, in the same order; a field added to bind needs a
        // matching line here.
        target.mTvIntro2 = null;
        target.mIvSave = null;
        target.mIvSave1 = null;
        target.mIvLoad = null;
        target.mIvLoad1 = null;
        target.mIvBack = null;
        target.mIvBack1 = null;
        target.mLayoutMask = null;
        target.mBtNext = null;
    }
}
