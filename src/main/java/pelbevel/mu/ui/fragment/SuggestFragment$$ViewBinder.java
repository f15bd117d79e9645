/*
 * Binds each view field of a SuggestFragment to its view in the inflated layout, and later drops
 * those references. bind looks up every id under source through the ButterKnife finder, casts the
 * view to the field's declared type and assigns it. unbind sets the same fields back to null. bind
 * must run before the fragment touches any of these fields, which is why onCreateView calls
 * ButterKnife.bind right after inflating.
 */
package pelbevel.mu.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;

import pelbevel.mu.R;

/**
 * Typed on SuggestFragment so the assignments below can reach its package-visible fields; those
 * fields must stay non-private and in this package for this class to compile.
 */
public class SuggestFragment$$ViewBinder<T extends pelbevel.mu.ui.fragment.SuggestFragment> implements ButterKnife.ViewBinder<T> {
    /**
     * source is the inflated root view passed to ButterKnife.bind. Every lookup is required, so a
     * layout missing any of these ids makes bind throw instead of leaving a field null. The quoted
     * field name is used in that error message.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Each pair of lines finds the view by id and then casts it to the field's type. A view
        // whose class does not match the field type fails here, when bind runs, rather than later
        // at first use.
        view = finder.findRequiredView(source, R.id.dialog_sug_layout_back, "field 'mLayoutBack'");
        target.mLayoutBack = finder.castView(view, R.id.dialog_sug_layout_back, "field 'mLayoutBack'");
        view = finder.findRequiredView(source, R.id.dialog_sug_iv_news, "field 'mIvNews'");
        target.mIvNews = finder.castView(view, R.id.dialog_sug_iv_news, "field 'mIvNews'");
        view = finder.findRequiredView(source, R.id.dialog_sug_iv_programs, "field 'mIvPrograms'");
        target.mIvPrograms = finder.castView(view, R.id.dialog_sug_iv_programs, "field 'mIvPrograms'");
        view = finder.findRequiredView(source, R.id.dialog_sug_layout_item, "field 'mLayoutItem'");
        target.mLayoutItem = finder.castView(view, R.id.dialog_sug_layout_item, "field 'mLayoutItem'");
        view = finder.findRequiredView(source, R.id.dialog_sug_layout_item1, "field 'mLayoutItem1'");
        target.mLayoutItem1 = finder.castView(view, R.id.dialog_sug_layout_item1, "field 'mLayoutItem1'");
        view = finder.findRequiredView(source, R.id.dialog_sug_layout_programs, "field 'mLayoutPrgram'");
        target.mLayoutPrgram = finder.castView(view, R.id.dialog_sug_layout_programs, "field 'mLayoutPrgram'");
        view = finder.findRequiredView(source, R.id.dialog_sug_layout_news, "field 'mLayoutNews'");
        target.mLayoutNews = finder.castView(view, R.id.dialog_sug_layout_news, "field 'mLayoutNews'");
        view = finder.findRequiredView(source, R.id.dialog_sug_layout_iv_back, "field 'mIvBackLayout'");
        target.mIvBackLayout = finder.castView(view, R.id.dialog_sug_layout_iv_back, "field 'mIvBackLayout'");
        view = finder.findRequiredView(source, R.id.dialog_sug_layout_toolbar, "field 'mLayoutToolBar'");
        target.mLayoutToolBar = finder.castView(view, R.id.dialog_sug_layout_toolbar, "field 'mLayoutToolBar'");
        view = finder.findRequiredView(source, R.id.dialog_sug_iv_tri, "field 'mIvTri'");
        target.mIvTri = finder.castView(view, R.id.dialog_sug_iv_tri, "field 'mIvTri'");
        view = finder.findRequiredView(source, R.id.dialog_sug_iv_show, "field 'mIvShow'");
        target.mIvShow = finder.castView(view, R.id.dialog_sug_iv_show, "field 'mIvShow'");
        view = finder.findRequiredView(source, R.id.dialog_sug_layout_comment, "field 'mLayoutDialogComment'");
        target.mLayoutDialogComment = finder.castView(view, R.id.dialog_sug_layout_comment, "field 'mLayoutDialogComment'");
        view = finder.findRequiredView(source, R.id.dialog_sug_webview, "field 'mWebView'");
        target.mWebView = finder.castView(view, R.id.dialog_sug_webview, "field 'mWebView'");
        view = finder.findRequiredView(source, R.id.dialog_sug_layout_content, "field 'mLayoutContent'");
        target.mLayoutContent = finder.castView(view, R.id.dialog_sug_layout_content, "field 'mLayoutContent'");
        view = finder.findRequiredView(source, R.id.dialog_sug_layout_webview, "field 'mLayoutWebview'");
        target.mLayoutWebview = finder.castView(view, R.id.dialog_sug_layout_webview, "field 'mLayoutWebview'");
        // This id and the two after it do not carry the dialog_sug_ prefix, but they are looked up
        // under the same source, so they must be in the same inflated view tree.
        view = finder.findRequiredView(source, R.id.dialog_layout_comment, "field 'mLayoutComment'");
        target.mLayoutComment = finder.castView(view, R.id.dialog_layout_comment, "field 'mLayoutComment'");
        view = finder.findRequiredView(source, R.id.dialog_share_et_input, "field 'mEtInput'");
        target.mEtInput = finder.castView(view, R.id.dialog_share_et_input, "field 'mEtInput'");
        view = finder.findRequiredView(source, R.id.dialog_share_iv_comment, "field 'mIvComment'");
        target.mIvComment = finder.castView(view, R.id.dialog_share_iv_comment, "field 'mIvComment'");
        // Renaming a field in the fragment means changing both the assignment and the quoted name,
        // which is used only in error messages.
        view = finder.findRequiredView(source, R.id.dialog_sug_recyclerview, "field 'recyclerView'");
        target.recyclerView = finder.castView(view, R.id.dialog_sug_recyclerview, "field 'recyclerView'");
        view = finder.findRequiredView(source, R.id.dialog_sug_tv_news, "field 'mTvNews'");
        target.mTvNews = finder.castView(view, R.id.dialog_sug_tv_news, "field 'mTvNews'");
        view = finder.findRequiredView(source, R.id.dialog_sug_tv_sug, "field 'mTvSug'");
        target.mTvSug = finder.castView(view, R.id.dialog_sug_tv_sug, "field 'mTvSug'");
    }

    /**
     * Clears all twenty-one view references, so the fragment no longer holds the view tree after
     * unbinding. The list matches the fields assigned in bind one for one.
     */
    @Override public void unbind(T target) {
        target.mLayoutBack = null;
        target.mIvNews = null;
        target.mIvPrograms = null;
        target.mLayoutItem = null;
        target.mLayoutItem1 = null;
        target.mLayoutPrgram = null;
        target.mLayoutNews = null;
        target.mIvBackLayout = null;
        target.mLayoutToolBar = null;
        target.mIvTri = null;
        target.mIvShow = null;
        target.mLayoutDialogComment = null;
        target.mWebView = null;
        target.mLayoutContent = null;
        target.mLayoutWebview = null;
        target.mLayoutComment = null;
        target.mEtInput = null;
        target.mIvComment = null;
        target.recyclerView = null;
        target.mTvNews = null;
        target.mTvSug = null;
    }
}
