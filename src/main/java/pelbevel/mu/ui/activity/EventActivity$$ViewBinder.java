/*
 * Wires each view field of EventActivity to its view in the layout, then clears those fields
 * again. bind looks up every id through the ButterKnife Finder, requires that it exists, and casts
 * it into the matching field of the target. unbind sets the same fields back to null. bind needs
 * the layout to be in place already, which is why EventActivity calls ButterKnife.bind right after
 * setContentView.
 */
package pelbevel.mu.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

/**
 * Typed to EventActivity or a subclass so the assignments below can reach its package-visible
 * fields directly; every field name used here must match a field declared in EventActivity.
 */
public class EventActivity$$ViewBinder<T extends EventActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each pair of calls first resolves the id inside source with findRequiredView, which fails with
   * the quoted field description if the view is absent, then castView converts it to the field's
   * declared type. So a layout that lacks any of these ids, or uses another view class for one,
   * breaks binding for the whole screen. The local view is simply reused for each pair.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, pelbevel.mu.R.id.activity_event_iv_back, "field 'mIvBack'");
    target.mIvBack = finder.castView(view, pelbevel.mu.R.id.activity_event_iv_back, "field 'mIvBack'");
    view = finder.findRequiredView(source, pelbevel.mu.R.id.activity_event_iv_share, "field 'mIvShare'");
    target.mIvShare = finder.castView(view, pelbevel.mu.R.id.activity_event_iv_share, "field 'mIvShare'");
    view = finder.findRequiredView(source, pelbevel.mu.R.id.activity_event_iv_commit, "field 'mIvCommit'");
    target.mIvCommit = finder.castView(view, pelbevel.mu.R.id.activity_event_iv_commit, "field 'mIvCommit'");
    // Here activity_event_layout_commit goes to mLayoutComment1 while activity_event_layout_drawer
    // goes to mLayoutComment; the field names don't follow the ids, so keep this exact pairing
    // when renaming either side.
    view = finder.findRequiredView(source, pelbevel.mu.R.id.activity_event_layout_commit, "field 'mLayoutComment1'");
    target.mLayoutComment1 = finder.castView(view, pelbevel.mu.R.id.activity_event_layout_commit, "field 'mLayoutComment1'");
    view = finder.findRequiredView(source, pelbevel.mu.R.id.activity_event_layout_content, "field 'mLayoutContent'");
    target.mLayoutContent = finder.castView(view, pelbevel.mu.R.id.activity_event_layout_content, "field 'mLayoutContent'");
    view = finder.findRequiredView(source, pelbevel.mu.R.id.activity_event_layout_drawer, "field 'mLayoutComment'");
    target.mLayoutComment = finder.castView(view, pelbevel.mu.R.id.activity_event_layout_drawer, "field 'mLayoutComment'");
    view = finder.findRequiredView(source, pelbevel.mu.R.id.activity_event_et_input, "field 'mEtInput'");
    target.mEtInput = finder.castView(view, pelbevel.mu.R.id.activity_event_et_input, "field 'mEtInput'");
    view = finder.findRequiredView(source, pelbevel.mu.R.id.activity_event_tv_comment, "field 'mTvComment'");
    target.mTvComment = finder.castView(view, pelbevel.mu.R.id.activity_event_tv_comment, "field 'mTvComment'");
    // The id activity_event_layoutdrawer, with no underscore before drawer, is the DrawerLayout
    // itself and is a different view from activity_event_layout_drawer bound a few lines above.
    view = finder.findRequiredView(source, pelbevel.mu.R.id.activity_event_layoutdrawer, "field 'mDrawerLayout'");
    target.mDrawerLayout = finder.castView(view, pelbevel.mu.R.id.activity_event_layoutdrawer, "field 'mDrawerLayout'");
    view = finder.findRequiredView(source, pelbevel.mu.R.id.activity_event_recyclerview, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, pelbevel.mu.R.id.activity_event_recyclerview, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, pelbevel.mu.R.id.activity_event_share_layout1, "field 'mLayoutShare1'");
    target.mLayoutShare1 = finder.castView(view, pelbevel.mu.R.id.activity_event_share_layout1, "field 'mLayoutShare1'");
    view = finder.findRequiredView(source, pelbevel.mu.R.id.activity_event_share_layout2, "field 'mLayoutShare2'");
    target.mLayoutShare2 = finder.castView(view, pelbevel.mu.R.id.activity_event_share_layout2, "field 'mLayoutShare2'");
    view = finder.findRequiredView(source, pelbevel.mu.R.id.activity_event_share_layout3, "field 'mLayoutShare3'");
    target.mLayoutShare3 = finder.castView(view, pelbevel.mu.R.id.activity_event_share_layout3, "field 'mLayoutShare3'");
    view = finder.findRequiredView(source, pelbevel.mu.R.id.activity_event_share_layout1_iv, "field 'mIvShare1'");
    target.mIvShare1 = finder.castView(view, pelbevel.mu.R.id.activity_event_share_layout1_iv, "field 'mIvShare1'");
    view = finder.findRequiredView(source, pelbevel.mu.R.id.activity_event_share_layout2_iv, "field 'mIvShare2'");
    target.mIvShare2 = finder.castView(view, pelbevel.mu.R.id.activity_event_share_layout2_iv, "field 'mIvShare2'");
    view = finder.findRequiredView(source, pelbevel.mu.R.id.activity_event_share_layout3_iv, "field 'mIvShare3'");
    target.mIvShare3 = finder.castView(view, pelbevel.mu.R.id.activity_event_share_layout3_iv, "field 'mIvShare3'");
    view = finder.findRequiredView(source, pelbevel.mu.R.id.activity_event_share_layout1_tv, "field 'mTvShare1'");
    target.mTvShare1 = finder.castView(view, pelbevel.mu.R.id.activity_event_share_layout1_tv, "field 'mTvShare1'");
    view = finder.findRequiredView(source, pelbevel.mu.R.id.activity_event_share_layout2_tv, "field 'mTvShare2'");
    target.mTvShare2 = finder.castView(view, pelbevel.mu.R.id.activity_event_share_layout2_tv, "field 'mTvShare2'");
    view = finder.findRequiredView(source, pelbevel.mu.R.id.activity_event_share_layout3_tv, "field 'mTvShare3'");
    target.mTvShare3 = finder.castView(view, pelbevel.mu.R.id.activity_event_share_layout3_tv, "field 'mTvShare3'");
    // The share panel and the comment panel bound here are the two contents of the right drawer;
    // EventActivity shows one and hides the other before opening it.
    view = finder.findRequiredView(source, pelbevel.mu.R.id.activity_event_drawer_share, "field 'mLayoutShare'");
    target.mLayoutShare = finder.castView(view, pelbevel.mu.R.id.activity_event_drawer_share, "field 'mLayoutShare'");
    view = finder.findRequiredView(source, pelbevel.mu.R.id.activity_event_layout_drawer_comment, "field 'mLayoutCommentDrawer'");
    target.mLayoutCommentDrawer = finder.castView(view, pelbevel.mu.R.id.activity_event_layout_drawer_comment, "field 'mLayoutCommentDrawer'");
    // The WebView is bound the same required way, so the page can't load unless this id is present
    // in the layout too.
    view = finder.findRequiredView(source, pelbevel.mu.R.id.activity_event_webview, "field 'mWebView'");
    target.mWebView = finder.castView(view, pelbevel.mu.R.id.activity_event_webview, "field 'mWebView'");
  }

  /**
   * Nulls exactly the fields assigned in bind, in the same order, and nothing else, so any field
   * added to bind needs a matching line here or it keeps its view.
   */
  @Override public void unbind(T target) {
    target.mIvBack = null;
    target.mIvShare = null;
    target.mIvCommit = null;
    target.mLayoutComment1 = null;
    target.mLayoutContent = null;
    target.mLayoutComment = null;
    target.mEtInput = null;
    target.mTvComment = null;
    target.mDrawerLayout = null;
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
    target.mLayoutCommentDrawer = null;
    target.mWebView = null;
  }
}
