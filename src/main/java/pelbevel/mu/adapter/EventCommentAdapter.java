/*
 * Shows a list of comments followed by one footer row in a RecyclerView. getItemCount reserves one
 * extra slot, getItemViewType sends the last position to the footer, and onCreateViewHolder
 * inflates the layout for that type. onBindViewHolder fills a comment row with its like state, a
 * delete icon for the user's own comments, the avatar, text, time, count and up to two replies
 * with a tap to expand. Like taps send a praise or cancel request, chosen by isTask, and update
 * the count in both the view and the bean. Delete opens a confirm dialog whose success callback
 * removes the item and refreshes the list; until setmList supplies data, only the footer shows.
 */
package pelbevel.mu.adapter;

import android.content.Context;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;

import java.util.List;

import pelbevel.mu.R;
import pelbevel.mu.bean.EventCommentBean;
import pelbevel.mu.listener.OnItemClickListener;
import pelbevel.mu.listener.OnSuceessListener;
import pelbevel.mu.model.PersonalInfoModel;
import pelbevel.mu.netmodel.CancelPraiseCommentMode;
import pelbevel.mu.netmodel.CancelTaskPraiseCommentMode;
import pelbevel.mu.netmodel.PraiseCommentMode;
import pelbevel.mu.netmodel.TaskPraiseCommentMode;
import pelbevel.mu.ui.fragment.GernalDialogFragment;
import pelbevel.mu.utils.LogUtils;
import pelbevel.mu.utils.StringUtils;

/**
 * 评论列表的适配器
 */
public class EventCommentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
	/**
	 * Row types returned by getItemViewType and tested in onCreateViewHolder.
	 */
	public static int TYPE_ITEM = 1;
	public static int TYPE_FOOTER=2;
	/**
	 * Chooses the task variant of the praise, cancel and delete requests; set through setTask and
	 * read at click time, not bind time.
	 */
	boolean isTask;
	Context mContext;
	/**
	 * Comment rows in display order; null until setmList is called. The delete callback removes
	 * entries from it directly.
	 */
	List<EventCommentBean.DataBean.ResultBean.CommentBean> mList;
	OnItemClickListener onItemClickListener;

	EditText mEtInput;

	/**Adapter的构造器，
	 * @param mContext 上下文
	 */
	public EventCommentAdapter(Context mContext) {
		this.mContext = mContext;
	}

	/**设置数据
	 * @param list
	 */
	public void setmList(List<EventCommentBean.DataBean.ResultBean.CommentBean> list) {
		// Stores the caller's list itself, not a copy, so removals made by the delete callback
		// also change the caller's list.
		this.mList = list;
		notifyDataSetChanged();
	}

	/**得到数据Data
	 * @return List<CommentBean> data
	 */
	public List<EventCommentBean.DataBean.ResultBean.CommentBean> getmList() {
		return mList;
	}

	/**设置OnItemClickListener
	 * @param onItemClickListener
	 */
	public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
		this.onItemClickListener = onItemClickListener;
	}


	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// Any type other than TYPE_ITEM, which in practice is only TYPE_FOOTER, gets the footer
		// layout.
		if (viewType==TYPE_ITEM){
			View view = LayoutInflater.from(mContext).inflate(R.layout.item_layout_comment, parent, false);
			return new ViewHolder(view);
		}
		View view = LayoutInflater.from(mContext).inflate(R.layout.footer_recyclerview, parent, false);
		return new FootViewHolder(view);
	}



	@Override
	public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
		if (holder instanceof ViewHolder) {
			// Safe to index directly because getItemViewType gives ViewHolder only to positions
			// below mList.size().
			final EventCommentBean.DataBean.ResultBean.CommentBean commentBean = mList.get(position);

			//判断用户是否对评论进行过喜欢
			if (commentBean.isPraiseByCurrentUser()) {
				((ViewHolder) holder).mIvLike.setActivated(true);
			} else {
				((ViewHolder) holder).mIvLike.setActivated(false);
			}


			// The delete button shows only when the logged-in username matches the comment's
			// author. A null username throws here; the exception is swallowed and the button
			// stays hidden.
			((ViewHolder) holder).mIvClose.setVisibility(View.GONE);
			try {
				//判断当前用户的评论，删除键才显示
				if (PersonalInfoModel.getInstance().username.equals(commentBean.getUserName())){
					((ViewHolder) holder).mIvClose.setVisibility(View.VISIBLE);
				}else {
					((ViewHolder) holder).mIvClose.setVisibility(View.GONE);
				}
			}
			catch (Exception e){

			}


			//加载头像
			if (!TextUtils.isEmpty(commentBean.getUserHeadPortraitLink())){
				// Picasso's centerCrop needs a target size, which resize gives. An empty link
				// shows the layout's default head instead.
				Picasso.with(mContext).load(commentBean.getUserHeadPortraitLink()).
								centerCrop().resize(300, 300).into(((ViewHolder) holder).mIvHead);
			} else {
				// A recycled row may still have a Picasso load pending for an earlier comment.
				// Cancelling it keeps that load from replacing the default head set next.
				Picasso.with(mContext).cancelRequest(((ViewHolder) holder).mIvHead);
				((ViewHolder) holder).mIvHead.setImageResource(R.mipmap.mu_head);
			}


			//加载评论内容
			((ViewHolder) holder).mTvName.setText(commentBean.getUserName());
			((ViewHolder) holder).mTvComment.setText(commentBean.getRecord());
			((ViewHolder) holder).mTvLikeNum.setText(commentBean.getPraiseCount() + "");
			((ViewHolder) holder).mTvTime.setText(StringUtils.toDateTimeHour(commentBean.getCreateTime()));

			//加载回复
			if (commentBean.getSubComments() == null || commentBean.getSubComments().size() == 0) {
				((ViewHolder) holder).mLayoutCommentRe.setVisibility(View.GONE);
			} else {
				((ViewHolder) holder).mLayoutCommentRe.setVisibility(View.VISIBLE);
				// A recycled row still holds the reply views of the comment it showed before, so
				// the container is emptied before new ones are added.
				LogUtils.d("!!!!!!!!!!!!!!!!!");
				((ViewHolder) holder).mLayoutCommentRe.removeAllViews();

				//两条以内的回复，直接显示
				if (commentBean.getSubComments().size() <= 2) {
					// Each reply becomes one inflated comment_tv_re row with the text
					// "name:record".
					for (EventCommentBean.DataBean.ResultBean.CommentBean subCommentBean : commentBean.getSubComments()) {
						View view = LayoutInflater.from(mContext).inflate(R.layout.comment_tv_re, null, false);
						TextView mTvComment = (TextView) view.findViewById(R.id.tv_comment);
						String comment = subCommentBean.getUserName()+":"+subCommentBean.getRecord();
						//冒号前面的名字紫色，冒号及后面的内容另用semiYello2颜色
						SpannableStringBuilder spr = new SpannableStringBuilder(comment);
						// indexOf finds the first colon, so the name part is purple and everything
						// from the colon on is yellow. For example, "amy:hi" has its colon at 3:
						// "amy" is span 0–3 and ":hi" is span 3–6. A name that itself contains a
						// colon is split at that colon.
						int maohao = comment.indexOf(":");
						spr.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.textpurple)), 0, maohao, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						spr.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.semiYello2)), maohao, comment.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

						mTvComment.setText(spr);
						((ViewHolder) holder).mLayoutCommentRe.addView(view);
						// Only replies shown in this branch carry their bean as the view tag; rows
						// built in the collapsed branch below get no tag.
						view.setTag(subCommentBean);
					}
				}

				//两条以上的评论回复，先显示两条，后面的隐藏，点击更多才显示
				else {
					// Only the first two replies are shown at first. With 5 replies, indices 0 and
					// 1 appear now and indices 2 to 4 appear on tap.
					for (int i = 0; i < 2; i++) {
						EventCommentBean.DataBean.ResultBean.CommentBean subComment = commentBean.getSubComments().get(i);

						View view = LayoutInflater.from(mContext).inflate(R.layout.comment_tv_re, null, false);
						TextView mTvComment = (TextView) view.findViewById(R.id.tv_comment);

						String record = subComment.getUserName()+":"+subComment.getRecord();
						SpannableStringBuilder spr = new SpannableStringBuilder(record);
						int mao= record.indexOf(":");
						spr.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.textpurple)), 0, mao, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						spr.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.semiYello2)), mao, record.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);


						mTvComment.setText(spr);
						((ViewHolder) holder).mLayoutCommentRe.addView(view);
					}
					//当回复数量大于两条时，显示查看更多回复，点击之后，显示剩下的回复
					final View view = LayoutInflater.from(mContext).inflate(R.layout.comment_tv_re, null, false);
					final TextView mTvSeemore = (TextView) view.findViewById(R.id.tv_comment);
					((ViewHolder) holder).mLayoutCommentRe.addView(view);
					mTvSeemore.setText(R.string.clickandseemore);
					mTvSeemore.setTextColor(mContext.getResources().getColor(R.color.textpurpletwo));
					mTvSeemore.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							//点击更多之后，显示剩下的回复
							for (int i=2;i< commentBean.getSubComments().size();i++){
								EventCommentBean.DataBean.ResultBean.CommentBean subComment = commentBean.getSubComments().get(i);


                                View view = LayoutInflater.from(mContext).inflate(R.layout.comment_tv_re, null, false);
                                TextView mTvComment = (TextView) view.findViewById(R.id.tv_comment);

								String record = subComment.getUserName()+":"+subComment.getRecord();
								SpannableStringBuilder spr = new SpannableStringBuilder(record);
								int mao= record.indexOf(":");
								spr.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.textpurple)), 0, mao, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
								spr.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.semiYello2)), mao, record.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);


								mTvComment.setText(spr);
								((ViewHolder) holder).mLayoutCommentRe.addView(view);
								// Hiding the row means it cannot be tapped again, which stops the
								// remaining replies from being appended twice.
								mTvSeemore.setVisibility(View.GONE);
							}
						}
					});
				}
			}
			//加载点赞数量
			((ViewHolder) holder).mTvLikeNum.setText(commentBean.getPraiseCount() + "");
			//设置点击评论事件
			((ViewHolder) holder).mLayoutTotal.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// position is the value captured when this row was bound. It stays current
					// only because each deletion refreshes every row through notifyDataSetChanged.
					if (onItemClickListener!=null)
						onItemClickListener.onItemClick(position);
				}
			});


			//点赞事件
			((ViewHolder) holder).mIvLike.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					//点击第一次，应该是赞状态，再次点击才是取消点赞

					//由于加载评论点赞情况的时候，已经判断过点赞情况，所以可以直接采用此判断用户是否点赞了评论
					if ( !((ViewHolder) holder).mIvLike.isActivated()) {
						((ViewHolder) holder).mIvLike.setActivated(true);
						// 同步 ,点赞进行请求
						if (!isTask){
							//赞
							PraiseCommentMode praiseCommentMode = new PraiseCommentMode(mContext);
							// The server call takes the comment id as a string parameter. The view
							// and bean are updated right away, without waiting for the request's
							// result.
							praiseCommentMode.setKeyAndValue("id", commentBean.getId() + "");
							praiseCommentMode.send();
						}
						else {
							//任务赞
							TaskPraiseCommentMode mode=new TaskPraiseCommentMode(mContext);
							mode.setKeyAndValue("id",commentBean.getId()+"");
							mode.send();
						}


						// The new count is taken from the shown text, as unliking does, and kept in
						// the bean, so a rebound row shows it. For example, a shown 4 becomes 5.
						int praisecountNew = Integer.parseInt(((ViewHolder) holder).mTvLikeNum.getText().toString()) + 1;
						LogUtils.d("被点击了" + praisecountNew);
						((ViewHolder) holder).mTvLikeNum.setText(praisecountNew + "");
						commentBean.setPraiseByCurrentUser(true);
						commentBean.setPraiseCount(praisecountNew);

					} else {
						((ViewHolder) holder).mIvLike.setActivated(false);
						//取消点赞
						if (!isTask){
							//取消赞
							CancelPraiseCommentMode cancelPraiseCommentMode = new CancelPraiseCommentMode(mContext);
							cancelPraiseCommentMode.setKeyAndValue("id", commentBean.getId() + "");
							cancelPraiseCommentMode.send();
						}
						else {
							//取消任务赞
							CancelTaskPraiseCommentMode cancelTaskPraiseCommentMode=new CancelTaskPraiseCommentMode(mContext);
							cancelTaskPraiseCommentMode.setKeyAndValue("id",commentBean.getId()+"");
							cancelTaskPraiseCommentMode.send();
						}
						// Mirrors the like branch: it parses the shown count and subtracts one, so
						// a shown 5 becomes 4. The bean is updated too, so a rebound row shows the
						// new value.
						int cancelpraise=(Integer.parseInt(((ViewHolder) holder).mTvLikeNum.getText().toString()))-1;
						((ViewHolder) holder).mTvLikeNum.setText(cancelpraise+"");
						commentBean.setPraiseByCurrentUser(false);
						commentBean.setPraiseCount(cancelpraise);

					}

				}
			});

			//删除事件
			((ViewHolder) holder).mIvClose.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					//显示dialog，确认是否删除评论
					final GernalDialogFragment mGernalDialogFragment = new GernalDialogFragment();
					// This cast requires mContext to be an AppCompatActivity; any other Context
					// throws here. The comment id, task flag and listener are set only after show
					// is called.
					mGernalDialogFragment.show(((AppCompatActivity) mContext).getSupportFragmentManager(), "GernalDialogFragment");

					mGernalDialogFragment.setCommentId(commentBean.getId());
					mGernalDialogFragment.setIsTask(isTask);
					mGernalDialogFragment.setOnSuceessListener(new OnSuceessListener() {
						@Override
						public void onSuccess(String string) {
							LogUtils.d("删除成功");
							// Removes the item at the position captured at bind. setmList then
							// calls notifyDataSetChanged, which rebinds every row so that each
							// row's listeners capture its new position.
							mList.remove(position);
							setmList(mList);
							notifyDataSetChanged();
							//需要删除评论的条目之后，还需要将列表的数据变化通知列表主体
						}
					});

				}

			});
		}
		else if (holder instanceof FootViewHolder){
			// A count of 1 means the list is null or empty, so the footer shows the no-comment
			// text; otherwise it shows "End". The progress bar is hidden in both cases.
			if (getItemCount() == 1) {
				((FootViewHolder) holder).mProgressBar.setVisibility(View.GONE);
				((FootViewHolder) holder).mTvLoad.setText("--"+mContext.getResources().getText(R.string.nocomment)+"--");
			} else {
				((FootViewHolder) holder).mProgressBar.setVisibility(View.GONE);
				((FootViewHolder) holder).mTvLoad.setText("--" +  "End"  + "--");
			}
		}

	}

	@Override
	public int getItemCount() {
		// Always one more than the number of comments. For example, 3 comments give 4 items:
		// positions 0 to 2 are comments and position 3 is the footer.
		return mList != null ? mList.size() + 1 : 1;
	}

	@Override
	public int getItemViewType(int position) {
		// With no list, only position 0 exists, and it is the footer.
		if (mList==null){
			return TYPE_FOOTER;
		}
		if (position==mList.size()){
			return TYPE_FOOTER;
		}
		return TYPE_ITEM;
	}

	public void setTask(boolean task) {
		isTask = task;
	}

	public void setEditText(EditText mEtInput) {
		this.mEtInput = mEtInput;
	}

	/**
	 * Holds the views of one comment row, filled by ButterKnife.bind in the constructor. Its own
	 * itemView field hides the superclass field of the same name and holds the same view.
	 */
	static class ViewHolder extends RecyclerView.ViewHolder {
		@Bind(R.id.item_layout_comment_iv_head)
		ImageView mIvHead;
		@Bind(R.id.item_layout_comment_iv_like)
		ImageView mIvLike;
		@Bind(R.id.item_layout_comment_tv)
		TextView mTvComment;
		@Bind(R.id.item_layout_comment_tv_like_num)
		TextView mTvLikeNum;
		@Bind(R.id.item_layout_comment_tv_name)
		TextView mTvName;
		@Bind(R.id.item_layout_comment_tv_time)
		TextView mTvTime;
		@Bind(R.id.item_layout_comment_re)
		LinearLayout mLayoutCommentRe;
		@Bind(R.id.item_layout_comment_layout)
		LinearLayout mLayoutTotal;
		@Bind(R.id.item_layout_comment_iv_close)
		ImageView mIvClose;
		View itemView;

		public ViewHolder(View itemView) {
			super(itemView);
			ButterKnife.bind(this, itemView);
			this.itemView = itemView;
		}
	}


	/**
	 * Holds the footer's status text and progress bar, filled by ButterKnife.bind when it is
	 * created.
	 */
	static class FootViewHolder extends RecyclerView.ViewHolder {
		public FootViewHolder(View itemView) {
			super(itemView);
			ButterKnife.bind(this, itemView);
		}

		@Bind(R.id.recyclerview_tv_load)
		TextView mTvLoad;
		@Bind(R.id.recyclerview_progressBar_load)
		ProgressBar mProgressBar;
	}
}
