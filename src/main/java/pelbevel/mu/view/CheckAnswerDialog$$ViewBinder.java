/*
 * Binds CheckAnswerDialog's web view, main layout and close icon from the inflated layout, casting
 * each required view to its field type. unbind sets all three fields back to null.
 */
package pelbevel.mu.view;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import pelbevel.mu.R;

public class CheckAnswerDialog$$ViewBinder<T extends CheckAnswerDialog> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // findRequiredView fails with the quoted field description if an id is missing, so all three
    // ids must exist in the inflated layout.
    View view;
    view = finder.findRequiredView(source, R.id.fragment_answer_webview, "field 'mWebView'");
    target.mWebView = (WebView) finder.castView(view, R.id.fragment_answer_webview, "field 'mWebView'");
    view = finder.findRequiredView(source, R.id.fragment_answer_main, "field 'mLayoutMain'");
    target.mLayoutMain = (LinearLayout) finder.castView(view, R.id.fragment_answer_main, "field 'mLayoutMain'");
    view = finder.findRequiredView(source, R.id.fragment_answer_iv_close, "field 'mIvClose'");
    target.mIvClose = (ImageView) finder.castView(view, R.id.fragment_answer_iv_close, "field 'mIvClose'");
  }

  @Override
  public void unbind(T target) {
    target.mWebView = null;
    target.mLayoutMain = null;
    target.mIvClose = null;
  }
}
