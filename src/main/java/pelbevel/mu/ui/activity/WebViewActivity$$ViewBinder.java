/*
 * Looks up the activity's views by resource id and stores each one in the matching field, then
 * clears those fields again. bind handles each field in two steps: findRequiredView fetches the
 * view from source, then castView converts it to the field's declared type. Each call carries a
 * description string naming the field, which the library uses in its error when the lookup fails.
 * unbind sets the same seventeen fields back to null. bind must run before the activity reads any
 * of these fields, and after unbind every one of them is null.
 */
package pelbevel.mu.ui.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import pelbevel.mu.R;

/**
 * The type bound lets this binder write the target's package-private fields directly, which works
 * because it sits in the same package as the activity.
 */
public class WebViewActivity$$ViewBinder<T extends pelbevel.mu.ui.activity.WebViewActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup; it only carries each view from findRequiredView to
    // castView.
    View view;
    // These are required lookups, so bind does not finish if the layout lacks any of these ids.
    view = finder.findRequiredView(source, R.id.activity_webview_webview, "field 'webView'");
    target.webView = finder.castView(view, R.id.activity_webview_webview, "field 'webView'");
    view = finder.findRequiredView(source, R.id.activity_webview_layoutbottom, "field 'mLayoutBottom'");
    target.mLayoutBottom = finder.castView(view, R.id.activity_webview_layoutbottom, "field 'mLayoutBottom'");
    view = finder.findRequiredView(source, R.id.activity_webview_layout_collect, "field 'mLayoutCollect'");
    target.mLayoutCollect = finder.castView(view, R.id.activity_webview_layout_collect, "field 'mLayoutCollect'");
    view = finder.findRequiredView(source, R.id.activity_webview_layout_zan, "field 'mLayoutZan'");
    target.mLayoutZan = finder.castView(view, R.id.activity_webview_layout_zan, "field 'mLayoutZan'");
    view = finder.findRequiredView(source, R.id.activity_webview_layout_comment, "field 'mLayoutComment'");
    target.mLayoutComment = finder.castView(view, R.id.activity_webview_layout_comment, "field 'mLayoutComment'");
    view = finder.findRequiredView(source, R.id.activity_webview_layout_edit, "field 'mLayoutEdit'");
    target.mLayoutEdit = finder.castView(view, R.id.activity_webview_layout_edit, "field 'mLayoutEdit'");
    view = finder.findRequiredView(source, R.id.activity_webview_iv_collect, "field 'mIvCollect'");
    target.mIvCollect = finder.castView(view, R.id.activity_webview_iv_collect, "field 'mIvCollect'");
    view = finder.findRequiredView(source, R.id.activity_webview_iv_comment, "field 'mIvComent'");
    target.mIvComent = finder.castView(view, R.id.activity_webview_iv_comment, "field 'mIvComent'");
    view = finder.findRequiredView(source, R.id.activity_webview_iv_zan, "field 'mIvZan'");
    target.mIvZan = finder.castView(view, R.id.activity_webview_iv_zan, "field 'mIvZan'");
    view = finder.findRequiredView(source, R.id.activity_webview_iv_edit, "field 'mIvEdit'");
    target.mIvEdit = finder.castView(view, R.id.activity_webview_iv_edit, "field 'mIvEdit'");
    // The field name differs from the id: the main layout becomes mFullscreenContainer, which the
    // chrome client uses to host a full-screen view.
    view = finder.findRequiredView(source, R.id.activity_webview_mainlayout, "field 'mFullscreenContainer'");
    target.mFullscreenContainer = finder.castView(view, R.id.activity_webview_mainlayout, "field 'mFullscreenContainer'");
    view = finder.findRequiredView(source, R.id.activity_webview_container, "field 'mContentView'");
    target.mContentView = finder.castView(view, R.id.activity_webview_container, "field 'mContentView'");
    view = finder.findRequiredView(source, R.id.activity_webview_layout_comment_pre, "field 'mLayoutCommentPre'");
    target.mLayoutCommentPre = finder.castView(view, R.id.activity_webview_layout_comment_pre, "field 'mLayoutCommentPre'");
    view = finder.findRequiredView(source, R.id.activity_webview_layout_active, "field 'mLayoutActive'");
    target.mLayoutActive = finder.castView(view, R.id.activity_webview_layout_active, "field 'mLayoutActive'");
    // These two ids lack the activity_webview prefix, yet they are still looked up in the same
    // source as the rest.
    view = finder.findRequiredView(source, R.id.layout_comment, "field 'mLayoutCommentEt'");
    target.mLayoutCommentEt = finder.castView(view, R.id.layout_comment, "field 'mLayoutCommentEt'");
    view = finder.findRequiredView(source, R.id.layout_comment_et, "field 'mEtComment'");
    target.mEtComment = finder.castView(view, R.id.layout_comment_et, "field 'mEtComment'");
    view = finder.findRequiredView(source, R.id.activity_webview_iv_back, "field 'mIvBack'");
    target.mIvBack = finder.castView(view, R.id.activity_webview_iv_back, "field 'mIvBack'");
  }

  @Override
  public void unbind(T target) {
    // Nulling the fields releases the activity's references to the views; the order of the
    // assignments does not matter.
    target.webView = null;
    target.mLayoutBottom = null;
    target.mLayoutCollect = null;
    target.mLayoutZan = null;
    target.mLayoutComment = null;
    target.mLayoutEdit = null;
    target.mIvCollect = null;
    target.mIvComent = null;
    target.mIvZan = null;
    target.mIvEdit = null;
    target.mFullscreenContainer = null;
    target.mContentView = null;
    target.mLayoutCommentPre = null;
    target.mLayoutActive = null;
    target.mLayoutCommentEt = null;
    target.mEtComment = null;
    target.mIvBack = null;
  }
}
