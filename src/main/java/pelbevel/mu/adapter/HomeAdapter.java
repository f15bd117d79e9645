/*
 * Feeds the home screen RecyclerView. Position 0 is a header with an image banner and two tiles,
 * the final position is a load footer, and the positions between are project cards. Each card
 * reads the bean at its own position, and the header reads its banner list from the bean at
 * position 0. The header tiles use this adapter itself as their click listener, while cards and
 * banner images get their own listeners that open WebViewActivity. setmList and setmNoMore change
 * state and rebind every row.
 */
package pelbevel.mu.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import pelbevel.mu.R;
import pelbevel.mu.model.HomeModel;
import pelbevel.mu.ui.activity.FirmWareListActivity;
import pelbevel.mu.ui.activity.RobotSelectActivity;
import pelbevel.mu.ui.activity.WebViewActivity;
import pelbevel.mu.utils.ScreenUtils;
import pelbevel.mu.utils.SharedPreferenceUtil;

public class HomeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener{

    /**
     * Header is 0, item is 1 and footer is 2; getItemViewType picks among them by position alone.
     */
    private static final int TYPE_ITEM = 1;
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_FOOTER = 2;
    OnItemClickListener mOnItemClickListener;

    /**
     * Its onClick(String) body is empty, so an instance of this exact class reacts to nothing; any
     * behaviour has to come from overriding it.
     */
    public static class OnItemClickListener{

        public void onClick(String url){

        }

    }

    /**
     * Starts true, so the footer shows the end text until setmNoMore(false) is called.
     */
    private boolean mNoMore = true;
    private Context mContext;
    private List<HomeModel.HomeBean> mList;
    public HomeAdapter(Context context, List<HomeModel.HomeBean> list){
        mContext = context;
        mList = list;

    }

    public void setmOnItemClickListener(OnItemClickListener onItemClickListener){
        mOnItemClickListener = onItemClickListener;
    }

    /**
     * Swaps the list and rebinds every row; a null or empty list removes the header and footer as
     * well, because getItemCount then returns 0.
     */
    public void setmList(List<HomeModel.HomeBean> list){
        mList = list;
        notifyDataSetChanged();
    }

    public void setmNoMore(boolean nomore){
        mNoMore = nomore;
        notifyDataSetChanged();
    }

    /**
     * item的viewholder
     */
    public static class ItemViewHolder extends RecyclerView.ViewHolder{

        @Bind(R.id.item_homeadapter_iv)
        ImageView mIv;
        @Bind(R.id.item_homeadapter_tv_title)
        TextView mTvTitle;
        @Bind(R.id.item_homeadapter_tv_content)
        TextView mTvContent;
        @Bind(R.id.item_homeadapter_iv_status)
        ImageView mIvStatus;

        @Bind(R.id.item_homeadapter_layout)
        RelativeLayout mLayout;

        public ItemViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);
        }
    }

    /**
     * header的viewholder
     */
    public static class HeaderViewHolder extends RecyclerView.ViewHolder{

        @Bind(R.id.item_header_homeadapter_layout_blockly)
        RelativeLayout mBlocklyLayout;
        @Bind(R.id.item_header_homeadapter_layout_firmupdate)
        RelativeLayout mFirmupdateLayout;

        @Bind(R.id.item_header_homefragment_banner)
        BGABanner mBanner;
        @Bind(R.id.item_header_homeadapter_layout_ip)
        LinearLayout mLayoutIp;
        public HeaderViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);
        }
    }

    /**
     * footer的viewholder
     */
    public static class FootViewHolder extends RecyclerView.ViewHolder{

        @Bind(R.id.recyclerview_tv_load)
        TextView mTvLoad;
        @Bind(R.id.recyclerview_progressBar_load)
        ProgressBar mProgressBar;

        public FootViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {


        // Any type that is neither item nor header falls to the last branch and gets the footer
        // layout.
        if(viewType == TYPE_ITEM){
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_homeadapter, parent, false);
            return new ItemViewHolder(view);
        }else if(viewType == TYPE_HEADER){
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_head_homeadapter, parent, false);
            return new HeaderViewHolder(view);
        }else{

            View view = LayoutInflater.from(mContext).inflate(R.layout.footer_recyclerview_homefragment, parent, false);
            return new FootViewHolder(view);
        }

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if(holder instanceof ItemViewHolder){
            // Read before the listener is built so that the click handler uses this same bean.
            final HomeModel.HomeBean bean = mList.get(position);
            final ItemViewHolder itemViewholder = (ItemViewHolder)holder;

            itemViewholder.mLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A card whose project is null does nothing when tapped, and its views keep
                    // whatever a previous bind on this recycled holder set.
                    if(bean.getOfficlaProject() == null){
                        return;
                    }
                    int entryId = bean.getOfficlaProject().getId();
                    boolean isVisual = bean.getOfficlaProject().isVisualProject();
                    WebViewActivity.startActivity(mContext,entryId,isVisual);
                }
            });
            if(bean.getOfficlaProject()!=null){
                itemViewholder.mTvTitle.setText(bean.getOfficlaProject().getName());
                itemViewholder.mTvContent.setText(bean.getOfficlaProject().getNote());
                // Only an exact Locale.SIMPLIFIED_CHINESE match picks the unsuffixed badge; every
                // other locale, including other Chinese ones, gets the _e image.
                Locale locale = mContext.getResources().getConfiguration().locale;
                // getContentName() is dereferenced here, so it must not be null. The four known
                // values each map to a badge, and any other value clears the badge.
                if(bean.getOfficlaProject().getContentName().equals("offical project")){
                    if(locale.equals(Locale.SIMPLIFIED_CHINESE)){
                        itemViewholder.mIvStatus.setImageResource(R.mipmap.officialproduct);
                    }else{
                        itemViewholder.mIvStatus.setImageResource(R.mipmap.officialproduct_e);
                    }
                }else if(bean.getOfficlaProject().getContentName().equals("news")){
                    if(locale.equals(Locale.SIMPLIFIED_CHINESE)){
                        itemViewholder.mIvStatus.setImageResource(R.mipmap.news);
                    }else{
                        itemViewholder.mIvStatus.setImageResource(R.mipmap.news_e);
                    }
                }else if(bean.getOfficlaProject().getContentName().equals("tutorial")){
                    if(locale.equals(Locale.SIMPLIFIED_CHINESE)){
                        itemViewholder.mIvStatus.setImageResource(R.mipmap.tutorial);
                    }else{
                        itemViewholder.mIvStatus.setImageResource(R.mipmap.tutorial_e);
                    }
                }else if(bean.getOfficlaProject().getContentName().equals("activity")){
                    if(locale.equals(Locale.SIMPLIFIED_CHINESE)){
                        itemViewholder.mIvStatus.setImageResource(R.mipmap.publicactivity);
                    }else{
                        itemViewholder.mIvStatus.setImageResource(R.mipmap.publicactivity_e);
                    }
                }else{
                    itemViewholder.mIvStatus.setImageDrawable(null);
                }
                // Loads the cover resized to 195 by 140 pixels, and falls back to the sample image
                // if loading fails.
                Picasso.with(mContext).load(bean.getOfficlaProject().getProjectImage()).resize(195,140).error(R.mipmap.sample).into(itemViewholder.mIv);
            }

        }else if(holder instanceof FootViewHolder){
            if(mNoMore)
            {
                ((FootViewHolder) holder).mProgressBar.setVisibility(View.GONE);
                ((FootViewHolder) holder).mTvLoad.setText(mContext.getText(R.string.END));
            }
            else
            {
                ((FootViewHolder) holder).mProgressBar.setVisibility(View.VISIBLE);
                ((FootViewHolder) holder).mTvLoad.setText(mContext.getText(R.string.load));
            }
        }else if(holder instanceof HeaderViewHolder){
            int screenWidth = ScreenUtils.getScreenWidth(mContext);
            // Keeps the banner at a 640:304 shape using integer arithmetic; for example, a
            // 1080-pixel-wide screen gives 1080 * 304 / 640 = 513.
            int  tempHeight = screenWidth * 304 / 640;
            HeaderViewHolder viewHolder = (HeaderViewHolder)holder;
            //动态设置banner高度
            ViewGroup.LayoutParams params =  viewHolder.mBanner.getLayoutParams();
            params.height = tempHeight;
            viewHolder.mBanner.setLayoutParams(params);
            //banner传值

            List<String> urlList = new ArrayList<>();
            // The header always takes its banners from the bean at position 0.
            final HomeModel.HomeBean bean = mList.get(position);
            // repeat the banner images until there are at least three
            while(urlList.size() < 3 && !bean.getBannerList().isEmpty()){
                // Each pass of the outer loop appends the whole banner list, so 2 banners give 4
                // URLs and 1 banner gives 3. An empty list skips the loop and leaves the banner
                // with no views.
                for(HomeModel.DataBean.BannerListBean entity : bean.getBannerList()){
                    urlList.add(entity.getImageLink());
                }
            }


            // One newly inflated ImageView per URL, in the same order, so views.get(i) shows the
            // i-th URL.
            final List<ImageView> views = getViews(urlList.size());

            viewHolder.mBanner.setViews(views);
            int i = 0;
            for(String url : urlList){
                // Each image is resized to the computed banner size and center-cropped, with the
                // banner mipmap shown while loading and on failure.
                Picasso.with(mContext).load(url).placeholder(R.mipmap.banner).error(R.mipmap.banner).resize(screenWidth,tempHeight).centerCrop().into(views.get(i));
                // A final copy of the index lets the anonymous listener capture it.
                final int finalI = i;
                views.get(i).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // With fewer than three banners the views repeat the list, so the index
                        // wraps: with 2 banners, view 3 opens banner 3 % 2 = 1. With three or more
                        // banners, views and banners match one to one.
                        if(bean.getBannerList().size()<3){
                            WebViewActivity.startActivity(mContext,bean.getBannerList().get(finalI%bean.getBannerList().size()).getUrl());
                        }else{
                            WebViewActivity.startActivity(mContext,bean.getBannerList().get(finalI).getUrl());
                        }
                    }
                });
                i ++;
            }

            //设置layoutip的高度
            ViewGroup.LayoutParams paramsIp = viewHolder.mLayoutIp.getLayoutParams();
            // Half the screen width scaled by 150/315 in integer arithmetic; for example, a width
            // of 1080 gives 540 * 150 / 315 = 257.
            paramsIp.height = ((screenWidth/2) * 150 )/ 315;
            viewHolder.mLayoutIp.setLayoutParams(paramsIp);


            // Both tiles share this adapter's onClick, which tells them apart by view id.
            viewHolder.mBlocklyLayout.setOnClickListener(this);
            viewHolder.mFirmupdateLayout.setOnClickListener(this);
        }

    }

    private List<ImageView> getViews(int size){
        List<ImageView> views = new ArrayList<>();
        for(int i = 0; i < size; i ++){
            // Inflated without a parent, and the cast requires the layout's root view to be an
            // ImageView.
            ImageView imageView = (ImageView)LayoutInflater.from(mContext).inflate(R.layout.item_animindexbanner,null);
            views.add(imageView);
        }

        return views;
    }


    @Override
    public int getItemCount() {

        // One row more than the list, for the footer; a null or empty list gives 0 rows, so
        // neither the header nor the footer shows.
        return mList == null || mList.size() == 0 ? 0 : mList.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {

        // The footer check runs first. With 3 beans there are 4 rows: position 3 is the footer, 0
        // is the header, and 1 to 2 are items.
        if(position + 1== getItemCount()){
            return TYPE_FOOTER;
        }else if(position == 0){
            return  TYPE_HEADER;
        }else{
            return TYPE_ITEM;
        }
    }

    @Override
    public void onClick(View v) {
        SharedPreferenceUtil.getInstance(mContext).getString("token","");
        // Dispatches on the tapped view's id: the blockly tile opens RobotSelectActivity, the
        // firmware update tile opens FirmWareListActivity, and other ids do nothing.
        switch (v.getId()){
            case R.id.item_header_homeadapter_layout_blockly:
                RobotSelectActivity.startActivity(mContext);
                break;
            case R.id.item_header_homeadapter_layout_firmupdate:
                    // Starts FirmWareListActivity with an explicit Intent that carries no extras.
                    Intent intent = new Intent();
                    intent.setClass(mContext, FirmWareListActivity.class);
                    mContext.startActivity(intent);

                break;
            default:
                break;
        }

    }
}
