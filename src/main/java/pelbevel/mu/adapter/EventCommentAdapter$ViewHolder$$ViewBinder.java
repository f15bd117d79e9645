/*
 * Fills the comment row's ViewHolder fields with their views by id, casting each view to its
 * field's type, and sets all nine fields to null on unbind. EventCommentAdapter.ViewHolder
 * triggers this through ButterKnife.bind in its constructor, so every field is filled before the
 * adapter binds data to the row.
 */
package pelbevel.mu.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import pelbevel.mu.R;

public class EventCommentAdapter$ViewHolder$$ViewBinder<T extends EventCommentAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup is a required one, so a layout that lacks any of these ids fails here rather than
   * later. The quoted field name only labels that failure. castView fails too if the view found is
   * not of the field's type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.item_layout_comment_iv_head, "field 'mIvHead'");
    target.mIvHead = finder.castView(view, R.id.item_layout_comment_iv_head, "field 'mIvHead'");
    view = finder.findRequiredView(source, R.id.item_layout_comment_iv_like, "field 'mIvLike'");
    target.mIvLike = finder.castView(view, R.id.item_layout_comment_iv_like, "field 'mIvLike'");
    view = finder.findRequiredView(source, R.id.item_layout_comment_tv, "field 'mTvComment'");
    target.mTvComment = finder.castView(view, R.id.item_layout_comment_tv, "field 'mTvComment'");
    view = finder.findRequiredView(source, R.id.item_layout_comment_tv_like_num, "field 'mTvLikeNum'");
    target.mTvLikeNum = finder.castView(view, R.id.item_layout_comment_tv_like_num, "field 'mTvLikeNum'");
    view = finder.findRequiredView(source, R.id.item_layout_comment_tv_name, "field 'mTvName'");
    target.mTvName = finder.castView(view, R.id.item_layout_comment_tv_name, "field 'mTvName'");
    view = finder.findRequiredView(source, R.id.item_layout_comment_tv_time, "field 'mTvTime'");
    target.mTvTime = finder.castView(view, R.id.item_layout_comment_tv_time, "field 'mTvTime'");
    view = finder.findRequiredView(source, R.id.item_layout_comment_re, "field 'mLayoutCommentRe'");
    target.mLayoutCommentRe = finder.castView(view, R.id.item_layout_comment_re, "field 'mLayoutCommentRe'");
    view = finder.findRequiredView(source, R.id.item_layout_comment_layout, "field 'mLayoutTotal'");
    target.mLayoutTotal = finder.castView(view, R.id.item_layout_comment_layout, "field 'mLayoutTotal'");
    view = finder.findRequiredView(source, R.id.item_layout_comment_iv_close, "field 'mIvClose'");
    target.mIvClose = finder.castView(view, R.id.item_layout_comment_iv_close, "field 'mIvClose'");
  }

  /**
   * Clearing every field drops the holder's hold on the row's views. Any use of a field after this
   * point sees null.
   */
  @Override public void unbind(T target) {
    target.mIvHead = null;
    target.mIvLike = null;
    target.mTvComment = null;
    target.mTvLikeNum = null;
    target.mTvName = null;
    target.mTvTime = null;
    target.mLayoutCommentRe = null;
    target.mLayoutTotal = null;
    target.mIvClose = null;
  }
}
