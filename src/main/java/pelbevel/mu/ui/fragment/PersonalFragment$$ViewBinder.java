/*
 * Copies eleven views from the personal-page layout into the matching fields of a PersonalFragment
 * and clears them again. bind must run after the layout is inflated, because each id is looked up
 * in source. unbind drops the references once the views are gone.
 */
package pelbevel.mu.ui.fragment;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import pelbevel.mu.R;

/**
 * Implements ButterKnife's ViewBinder for any PersonalFragment subtype, so the fields are written
 * directly on target rather than through reflection.
 */
public class PersonalFragment$$ViewBinder<T extends pelbevel.mu.ui.fragment.PersonalFragment> implements ViewBinder<T> {
  @Override
  public void bind(final Finder finder, final T target, Object source) {
    // One local is reused for every lookup; each view is found first and then cast into its field.
    View view;
    // findRequiredView fails with an error quoting the field text when the id is absent from
    // source, and castView fails if the view is not the field's declared type. A layout missing
    // any of these ids therefore stops binding at that field.
    view = finder.findRequiredView(source, R.id.fragment_persoanal_iv, "field 'mCircleImageView'");
    target.mCircleImageView = finder.castView(view, R.id.fragment_persoanal_iv, "field 'mCircleImageView'");
    view = finder.findRequiredView(source, R.id.fragment_persoanal_set, "field 'mIvSet'");
    target.mIvSet = finder.castView(view, R.id.fragment_persoanal_set, "field 'mIvSet'");
    view = finder.findRequiredView(source, R.id.fragment_persoanal_tv_nickname, "field 'mTvName'");
    target.mTvName = finder.castView(view, R.id.fragment_persoanal_tv_nickname, "field 'mTvName'");
    view = finder.findRequiredView(source, R.id.fragment_persoanal_layout_my_collect, "field 'mLayoutCollect'");
    target.mLayoutCollect = finder.castView(view, R.id.fragment_persoanal_layout_my_collect, "field 'mLayoutCollect'");
    view = finder.findRequiredView(source, R.id.fragment_persoanal_layout_my_project, "field 'mLayoutMyProject'");
    target.mLayoutMyProject = finder.castView(view, R.id.fragment_persoanal_layout_my_project, "field 'mLayoutMyProject'");
    view = finder.findRequiredView(source, R.id.fragment_persoanal_layout_my_download, "field 'mLayoutDownload'");
    target.mLayoutDownload = finder.castView(view, R.id.fragment_persoanal_layout_my_download, "field 'mLayoutDownload'");
    view = finder.findRequiredView(source, R.id.fragment_persoanal_layout_my_notice, "field 'mLayoutNotice'");
    target.mLayoutNotice = finder.castView(view, R.id.fragment_persoanal_layout_my_notice, "field 'mLayoutNotice'");
    view = finder.findRequiredView(source, R.id.fragment_persoanal_layout_my_firmware, "field 'mLayoutFirmware'");
    target.mLayoutFirmware = finder.castView(view, R.id.fragment_persoanal_layout_my_firmware, "field 'mLayoutFirmware'");
    view = finder.findRequiredView(source, R.id.fragment_persoanal_layout_my_soft, "field 'mLayoutSoft'");
    target.mLayoutSoft = finder.castView(view, R.id.fragment_persoanal_layout_my_soft, "field 'mLayoutSoft'");
    view = finder.findRequiredView(source, R.id.fragment_persoanal_layout_my_qus, "field 'mLayoutFAQ'");
    target.mLayoutFAQ = finder.castView(view, R.id.fragment_persoanal_layout_my_qus, "field 'mLayoutFAQ'");
    // This id has no fragment-specific prefix, so it is the one lookup that depends on a shared
    // layout id.
    view = finder.findRequiredView(source, R.id.layout_background, "field 'mLayoutBg'");
    target.mLayoutBg = finder.castView(view, R.id.layout_background, "field 'mLayoutBg'");
  }

  @Override
  public void unbind(T target) {
    // Each field set here is reset to null in the same order, so the fragment keeps no views after
    // unbinding.
    target.mCircleImageView = null;
    target.mIvSet = null;
    target.mTvName = null;
    target.mLayoutCollect = null;
    target.mLayoutMyProject = null;
    target.mLayoutDownload = null;
    target.mLayoutNotice = null;
    target.mLayoutFirmware = null;
    target.mLayoutSoft = null;
    target.mLayoutFAQ = null;
    target.mLayoutBg = null;
  }
}
