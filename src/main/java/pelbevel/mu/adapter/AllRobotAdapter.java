/*
 * Feeds a RecyclerView whose first item is a paging banner of content images and whose other items
 * are titled rows of robots, each row a horizontal strip. setHashMap turns the map's keys into an
 * ordered title list, and each row looks up its robots in the map by that title, offset by one for
 * the banner. setmContentListBean supplies the banner pages. A click on a robot goes to the
 * registered listener with its id and identifier, and a click on a banner page opens
 * EventActivity.
 */
package pelbevel.mu.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import pelbevel.mu.R;
import pelbevel.mu.bean.AllRobotBean;
import pelbevel.mu.bean.ContentBeanSimple;
import pelbevel.mu.bean.ContentListBean;
import pelbevel.mu.listener.OnAllRobotItemClickListener;
import pelbevel.mu.ui.activity.EventActivity;
import pelbevel.mu.utils.LogUtils;
import pelbevel.mu.utils.ScreenUtils;

public class AllRobotAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Context mContext;
    /**
     * Row titles in display order; the row at adapter position n (n ≥ 1) shows mList.get(n - 1).
     */
    List<String> mList;
    /**
     * Maps a row title to the robots shown in that row; a title in mList must be a key here for
     * its row to fill.
     */
    HashMap<String, List<AllRobotBean.DataBean.PelbevelRobotInfoBean.RobotListBean>> hashMap;
    private final static int TYPE_HEADER = 0;  //说明是带有Header的
    private final static int TYPE_ITEM = 1;  //说明是不带有header和footer的
    private ArrayList<View> mViewsList;
    ContentListBean mContentListBean;
    OnAllRobotItemClickListener onItemClickListener;

    public AllRobotAdapter(Context context) {
        this.mContext = context;
        this.mList = new ArrayList<>();
    }

    public void setmContentListBean(ContentListBean mContentListBean) {
        this.mContentListBean = mContentListBean;
        // Notifying the whole set rebinds the banner at position 0, so its pages are rebuilt from
        // the new content.
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnAllRobotItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Rebuilds mList from the map's keys. The recently used key goes first, the pelbevel planet
     * key second, and all other keys follow in the reverse of their iteration order, which a
     * HashMap does not define. Example: keys iterated as A, planet, B, recent give planet at 0,
     * then recent inserted at 0, so the result is recent, planet, B, A.
     */
    public void setHashMap(HashMap<String, List<AllRobotBean.DataBean.PelbevelRobotInfoBean.RobotListBean>> hashMap) {
        mList.clear();
        //1.刷新list
        this.hashMap = hashMap;
        List<String> needSortList = new ArrayList<>();

        for (String key : hashMap.keySet()) {
            LogUtils.d("key" + key);
            if (key.equals(mContext.getString(R.string.recentlyused))) {///最近使用的
                mList.add(0, key);
            } else if (key.equals(mContext.getString(R.string.pelbevelPlanet))) {///MORPX的
                // min(1, size) puts this key at 0 if the list is still empty and at 1 otherwise;
                // if it lands at 0, a later recently used key inserted at 0 pushes it to 1.
                mList.add(Math.min(1, mList.size()), key);
            } else {
                needSortList.add(key);
            }
        }
        // Iterating backwards appends the remaining keys in the reverse of the order they were
        // collected.
        for (int i = needSortList.size() - 1; i >= 0; i--) {
            mList.add(needSortList.get(i));
        }
        for (String string : mList) {
            LogUtils.d("看一看" + string);
        }
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_ITEM) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_allrobot, parent, false);
            return new ItemViewHolder(view);
        }
        //head
        View headerView = LayoutInflater.from(mContext).inflate(R.layout.item_banner, parent, false);
        return new BannerViewHolder(headerView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ItemViewHolder) {
            // The row at adapter position p shows title p - 1 because position 0 is the banner.
            // Any exception is logged rather than thrown; for example, a title missing from
            // hashMap makes list null, and the row then shows its title with no robots.
            try {
                ((ItemViewHolder) holder).mTvTitle.setText(mList.get(position - 1));
                final List<AllRobotBean.DataBean.PelbevelRobotInfoBean.RobotListBean> list = hashMap.get(mList.get(position - 1));
                ((ItemViewHolder) holder).mLayout.removeAllViews();   //防止复用
                for (final AllRobotBean.DataBean.PelbevelRobotInfoBean.RobotListBean bean : list) {
                    View view = LayoutInflater.from(mContext).inflate(R.layout.item_simplerobot, null, false);
                    final ImageView ivRobot = (ImageView) view.findViewById(R.id.item_simplerobot_iv);
                    final TextView tvName = (TextView) view.findViewById(R.id.item_simplerobot_tv);
                    // When the entry carries a last-reported device, the cell shows and reports
                    // that device's robot name, image, id and identifier instead of the entry's
                    // own, and this branch adds no left padding.
                    if (bean.getLastReportDeviceBean() != null) {
                        final AllRobotBean.DataBean.LastReportDeviceBean lastReportDeviceBean = bean.getLastReportDeviceBean();
                        tvName.setText(lastReportDeviceBean.getRobot().getName());
                        Picasso.with(mContext).load(lastReportDeviceBean.getRobot().getRobotImage()).resize(400, 400).into(ivRobot);
                        ((ItemViewHolder) holder).mLayout.addView(view);
                        view.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (onItemClickListener != null) {
                                    ///接口回调 identifier
                                    onItemClickListener.onItemClick(lastReportDeviceBean.getRobot().getId(), lastReportDeviceBean.getRobot().getIdentifier());
                                }
                            }
                        });
                    } else {
                        tvName.setText(bean.getName());
                        Picasso.with(mContext).load(bean.getRobotImage()).resize(400, 400).into(ivRobot);
                        //添加个padding
                        if (list.indexOf(bean) != 0) {
                            // Every cell after the first gets a left padding of 20 dp converted to
                            // pixels; at density 3.0 that is 60 px. indexOf compares by equals, so
                            // an entry equal to the first one also gets none.
                            view.setPadding((int) (ScreenUtils.getScreenDensity(mContext) * 20), 0, 0, 0);
                        }
                        ((ItemViewHolder) holder).mLayout.addView(view);
                        view.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (onItemClickListener != null) {
                                    ///接口回调 identifier
                                    onItemClickListener.onItemClick(bean.getId(), bean.getIdentifier());
                                }
                            }
                        });
                    }
                }
            } catch (Exception e) {
                Log.e("AllRobotAdapter", "onBindViewHolder row " + position, e);
            }
        } else if (holder instanceof BannerViewHolder) {
            // The banner's page list is rebuilt on every bind; with no content bean the pager gets
            // an adapter over an empty list.
            mViewsList = new ArrayList<>();
            if (mContentListBean != null) {
                for (final ContentListBean.DataBean databean : mContentListBean.getData()) {
                    View view = LayoutInflater.from(mContext).inflate(R.layout.bannerview_allrobot, null, false);
                    // Each page image is resized to the screen width by one sixth of that width
                    // and center cropped; a 1080 px wide screen gives 1080 × 180.
                    Picasso.with(mContext).load(databean.getContentImage()).resize(ScreenUtils.getScreenWidth(mContext), ScreenUtils.getScreenWidth(mContext) / 6).centerCrop().into(((ImageView) view));
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // A click copies the entry's id, image, name and note into a
                            // ContentBeanSimple and hands it to EventActivity in the extras under
                            // the key "Content bean".
                            ContentBeanSimple contentBeanSimple = new ContentBeanSimple();
                            contentBeanSimple.setId(databean.getId());
                            contentBeanSimple.setContentImage(databean.getContentImage());
                            contentBeanSimple.setName(databean.getName());
                            contentBeanSimple.setNote(databean.getNote());

                            Intent intent = new Intent();
                            intent.setClass(mContext, EventActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("Content bean", contentBeanSimple);
                            intent.putExtras(bundle);
                            mContext.startActivity(intent);
                        }
                    });
                    mViewsList.add(view);
                }
            }
            // A new HomePageAdapter is set on every bind, replacing the pager's previous pages.
            HomePageAdapter adapter = new HomePageAdapter(mViewsList, mContext);
            ((BannerViewHolder) holder).viewPager.setAdapter(adapter);
        }
    }

    @Override
    public int getItemCount() {
        // One extra item reserves position 0 for the banner, so an empty title list still yields
        // the banner alone.
        if (mList != null)
            return mList.size() + 1;
        return 0;
    }

    /**
     * ButterKnife fills the annotated fields from the inflated row view when the holder is
     * constructed.
     */
    static class ItemViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.item_allrobot_tv_title)
        TextView mTvTitle;
        @Bind(R.id.item_allrobot_layout)
        LinearLayout mLayout;
        @Bind(R.id.item_allrobot_horizontalscrollview)
        HorizontalScrollView mHorizontalScrollView;

        public ItemViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    static class BannerViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.activity_allrobot_viewpager)
        ViewPager viewPager;
        View itemView;

        public BannerViewHolder(View view) {
            super(view);
            itemView = view;
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Only position 0 is the banner; onCreateViewHolder inflates the banner layout for any type
     * other than TYPE_ITEM.
     */
    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return TYPE_HEADER;
        }
        return TYPE_ITEM;
    }
}
