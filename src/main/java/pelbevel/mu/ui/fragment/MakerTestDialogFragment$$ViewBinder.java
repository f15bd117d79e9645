/*
 * Generated view binder that hooks up the widget fields and click handlers of
 * MakerTestDialogFragment. bind looks up each required view by id, casts it to its field's type
 * and stores it on the target, and it wires the start, no and next views to the fragment's start,
 * close and donext methods. unbind later nulls the same fields, so bind must run before the
 * fragment touches any of them.
 */
package pelbevel.mu.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import pelbevel.mu.R;
import pelbevel.mu.view.MakerTestPagerView;

/**
 * T is bounded by the fragment type so bind and unbind can reach its package-private fields and
 * methods directly.
 */
public class MakerTestDialogFragment$$ViewBinder<T extends MakerTestDialogFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup passes a description string that ends up in the error if the view is missing or
   * has the wrong type, so a layout without one of these ids fails here rather than at first use.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.mTvContent = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.dialogfragment_makertest_tv_content, "field 'mTvContent'"), R.id.dialogfragment_makertest_tv_content, "field 'mTvContent'");
    View view;
    // The view is kept in a local because this id also needs a click listener, not just a field
    // assignment.
    view = (View) finder.findRequiredView(source, R.id.dialogfragment_makertest_tv_start, "field 'mTvStart' and method 'start'");
    target.mTvStart = (TextView) finder.castView(view, R.id.dialogfragment_makertest_tv_start, "field 'mTvStart'");
    // The debouncing listener drops rapid repeat clicks, so one double tap cannot run start twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.start();
      }
    });
    // The no view gets the same field-plus-listener treatment as start; its clicks end in close.
    view = (View) finder.findRequiredView(source, R.id.dialogfragment_makertest_tv_no, "field 'mTvNo' and method 'close'");
    target.mTvNo = (TextView) finder.castView(view, R.id.dialogfragment_makertest_tv_no, "field 'mTvNo'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.close();
      }
    });
    // Fields with no handler are found, cast and assigned in a single expression.
    target.scrollView = (ScrollView) finder.castView((View) finder.findRequiredView(source, R.id.dialogfragment_makertest_scrollview, "field 'scrollView'"), R.id.dialogfragment_makertest_scrollview, "field 'scrollView'");
    target.makerTestPagerView = (MakerTestPagerView) finder.castView((View) finder.findRequiredView(source, R.id.dialogfragment_makertest_makertestpageview, "field 'makerTestPagerView'"), R.id.dialogfragment_makertest_makertestpageview, "field 'makerTestPagerView'");
    target.mLayoutTitle = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.dialog_fragment_layout_title, "field 'mLayoutTitle'"), R.id.dialog_fragment_layout_title, "field 'mLayoutTitle'");
    // Clicks on the next view go to donext, which both moves through the questions and later opens
    // the result.
    view = (View) finder.findRequiredView(source, R.id.dialogfragment_makertest_tv_next, "field 'mTvNext' and method 'donext'");
    target.mTvNext = (TextView) finder.castView(view, R.id.dialogfragment_makertest_tv_next, "field 'mTvNext'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.donext();
      }
    });
    target.mLayoutButton = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.dialogfragment_makertest_layout_button, "field 'mLayoutButton'"), R.id.dialogfragment_makertest_layout_button, "field 'mLayoutButton'");
    target.mLauoutResult = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.dialogfragment_makertest_layout_showresult, "field 'mLauoutResult'"), R.id.dialogfragment_makertest_layout_showresult, "field 'mLauoutResult'");
    target.mTvResult = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.dialogfragment_makertest_tv_result, "field 'mTvResult'"), R.id.dialogfragment_makertest_tv_result, "field 'mTvResult'");
    target.mTvResultContent = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.dialogfragment_makertest_tv_result_content, "field 'mTvResultContent'"), R.id.dialogfragment_makertest_tv_result_content, "field 'mTvResultContent'");
    target.mIvMaker = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.dialogfragment_makertest_iv, "field 'mIvMaker'"), R.id.dialogfragment_makertest_iv, "field 'mIvMaker'");
    target.mLayoutMain = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.dialog_fragment_layout_main, "field 'mLayoutMain'"), R.id.dialog_fragment_layout_main, "field 'mLayoutMain'");
  }

  /**
   * Clears all thirteen fields that bind assigned; the listeners set on the views are left in
   * place.
   */
  @Override public void unbind(T target) {
    target.mTvContent = null;
    target.mTvStart = null;
    target.mTvNo = null;
    target.scrollView = null;
    target.makerTestPagerView = null;
    target.mLayoutTitle = null;
    target.mTvNext = null;
    target.mLayoutButton = null;
    target.mLauoutResult = null;
    target.mTvResult = null;
    target.mTvResultContent = null;
    target.mIvMaker = null;
    target.mLayoutMain = null;
  }
}
