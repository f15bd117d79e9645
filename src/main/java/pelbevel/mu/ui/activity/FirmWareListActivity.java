/*
 * Paged firmware list. It asks FirmWarelistRequest for pages of 30 items with setmPost(false),
 * appends each page's results to mList and shows them through FirmWareListAdapter. Page 1 loads in
 * onCreate. Pull-to-refresh resets to page 1. Scrolling to the last item schedules the next page
 * after 500 ms, with isLoading guarding against a double load and the latest reply's total page
 * count capping mPage. The activity is the listener for every request, so onSuccess and onError
 * serve initial, refresh and scroll loads alike.
 */
package pelbevel.mu.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.jude.http.RequestListener;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import pelbevel.mu.NetRequest.FirmWarelistRequest;
import pelbevel.mu.R;
import pelbevel.mu.adapter.FirmWareListAdapter;
import pelbevel.mu.model.FirmWareListModel;
import pelbevel.mu.utils.ToastUtil;
import pelbevel.mu.view.Divider;

public class FirmWareListActivity extends AppCompatActivity implements RequestListener {
    @Bind(R.id.activity_toolbar)
    Toolbar mToolBar;
    @Bind(R.id.activity_tv_title)
    TextView mTvTitle;
    @Bind(R.id.activity_firmwarelist_recyclerview)
    RecyclerView mRecyclerView; //固件列表
    @Bind(R.id.activity_firmwarelist_swiperefreshlayout)
    SwipeRefreshLayout mSwipeRefreshLayout; /*刷新控件*/

    /**
     * Shared with the adapter and only changed in place (addAll, clear) followed by
     * notifyDataSetChanged; it is assigned only once in onCreate.
     */
    List<FirmWareListModel.DataBean.ResultBean> mList;
    FirmWareListAdapter mAdapter;
    private int mPage = 1;               //当前页数，从1开始
    /**
     * Stays 0 until the first reply, so with mPage 1 the scroll check gives 2 > 0 and loads no
     * more pages before then.
     */
    int mTotalPage;
    /**
     * Blocks a second page load while one is pending. It is reset when a response arrives or a
     * refresh starts.
     */
    private boolean isLoading = false;  //是否正在加载更多
    /**
     * Holds the delayed next-page loads; refresh removes them with
     * removeCallbacksAndMessages(null).
     */
    private Handler handler = new Handler();


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_firmwarelist);
        ButterKnife.bind(this);
        mToolBar.setTitle("");
        mToolBar.setNavigationIcon(R.mipmap.whiteback);
        setSupportActionBar(mToolBar);
        mToolBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mTvTitle.setText(getText(R.string.firmwarelist));

        mList = new ArrayList<>();
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary);
        // Shows the spinner for the load that initDate starts at the end of onCreate; posted so it
        // runs on the view's message queue.
        mSwipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                mSwipeRefreshLayout.setRefreshing(true);
            }
        });
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // mAdapter is assigned further down in onCreate, before a refresh can fire. The
                // reset order is page 1, empty list, cancel delayed loads, clear the loading flag
                // and no-more state, then reload.
                mPage = 1;
                mList.clear();
                mAdapter.notifyDataSetChanged();
                // Drops a scheduled page load so it does not append a later page after the list
                // was reset.
                handler.removeCallbacksAndMessages(null);
                isLoading = false;
                mAdapter.setmNoMore(false);
                initDate();

            }
        });

        if (mAdapter == null) {
            mAdapter = new FirmWareListAdapter(this, mList); //固件列表适配器
        }
        final LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addItemDecoration(new Divider(this));
        /*刷新时屏蔽列表触摸*/
        mRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (mSwipeRefreshLayout.isRefreshing()) {
                    return true;
                } else {
                    return false;
                }
            }
        });
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Triggers when the last visible position is the adapter's last item: with 30
                // items, position 29 gives 29 + 1 == 30. isLoading stops repeated scroll callbacks
                // from scheduling more.
                if (layoutManager.findLastVisibleItemPosition() + 1 == mAdapter.getItemCount() && !isLoading) {
                    // Example: mTotalPage 3 and mPage 3 gives 4 > 3, so nothing more is requested.
                    if (mPage + 1 > mTotalPage) {
                        return;
                    } else {
                        // mPage is raised before the request so initDate sends the new page
                        // number; onError lowers it again if that load fails.
                        mPage++;
                        isLoading = true;
                        // The page is requested after 500 ms; isLoading stays true until onSuccess
                        // or onError clears it.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                initDate();
                            }
                        }, 500);
                    }

                }
            }

        });
        initDate();
    }

    @Override
    public void onRequest() {

    }


    private void initDate() {
        FirmWarelistRequest mFirmWarelistRequest = new FirmWarelistRequest(this);
        // Page number sent as a string; page size is fixed at 30.
        mFirmWarelistRequest.setKeyandValue("currentPage", mPage + "");
        mFirmWarelistRequest.setKeyandValue("pageSize", "30");
        mFirmWarelistRequest.setmPost(false);
        mFirmWarelistRequest.send(this);
    }

    @Override
    public void onSuccess(String content) {
        FirmWareListModel mFirmWareListModel = new Gson().fromJson(content, FirmWareListModel.class);
        // Results are appended, which is why refresh clears mList before reloading page 1.
        mList.addAll(mFirmWareListModel.getData().getResult());
        mAdapter.notifyDataSetChanged();
        mTotalPage = mFirmWareListModel.getData().getPageInfo().getTotalPage();
        // Example: mPage 2 with mTotalPage 2 marks the adapter as having no more pages.
        if (mPage >= mTotalPage) {
            mAdapter.setmNoMore(true);
        }
        isLoading = false;
        mSwipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                mSwipeRefreshLayout.setRefreshing(false);

            }
        });
    }

    @Override
    public void onError(String error) {
        // Existing items stay; a failed page load is undone and the spinner is stopped.
        if (isLoading) {
            // Only scroll loads set isLoading, so only they are undone: a failed page 3 puts mPage
            // back to 2 and the next scroll retries page 3. A failed initial or refresh load keeps
            // mPage at 1.
            mPage--;
            isLoading = false;
        }
        ToastUtil.showShort(this, R.string.interneterror);
        mSwipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {

                mSwipeRefreshLayout.setRefreshing(false);

            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Analytics tracking, paired with the calls in onPause.
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart(this.getLocalClassName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd(this.getLocalClassName());
    }
}
