/*
 * Lists either the user's projects or the user's collected projects: initDate picks the request by
 * matching the "project" extra against string resources, and "ismyproject" decides whether a tap
 * opens BlockCodingActivity or WebViewActivity. Each response arrives in onSuccess, which appends
 * the results to mList, the list MuProjectAdapter renders, records mTotalPage and marks the footer
 * as having no more items once the last page is reached. Pull to refresh starts again from page 1
 * with an empty list. Reaching the last row loads the next page 500 ms later, but only when
 * neither a refresh nor a load is under way. Every response clears both the isLoading flag and the
 * refresh indicator.
 */
package pelbevel.mu.ui.activity;

import android.content.Intent;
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
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.jude.http.RequestListener;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import pelbevel.mu.NetRequest.GetCollectProjectRequest;
import pelbevel.mu.NetRequest.GetUserProjectRequest;
import pelbevel.mu.R;
import pelbevel.mu.adapter.MuProjectAdapter;
import pelbevel.mu.model.UserProjectInfo;
import pelbevel.mu.utils.LogUtils;
import pelbevel.mu.utils.ToastUtil;
import pelbevel.mu.view.Divider;

public class MyProjectActivity extends AppCompatActivity implements RequestListener {
    @Bind(R.id.activity_toolbar)
    Toolbar mToolBar;
    @Bind(R.id.activity_tv_title)
    TextView mTvTitle;
    @Bind(R.id.activity_myproject_recyclerview)
    RecyclerView mRecyclerView;
    @Bind(R.id.activity_myproject_layout_empty)
    LinearLayout mLayoutEmpty;
    @Bind(R.id.activity_myproject_swiperefreshlayout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    private String title;
    private boolean isMyProject;

    private int mPage = 1;
    private int mToTalNum = 20;
    /**
     * Runs the delayed next-page request on the main thread.
     */
    private Handler handler = new Handler();
    private boolean isLoading = false;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myproject);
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
        // The caller must pass "project", because the title both labels the toolbar and is
        // compared with equals in initDate to choose the request.
        title = getIntent().getStringExtra("project");
        isMyProject = getIntent().getBooleanExtra("ismyproject", false);
        mTvTitle.setText(title);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary);
        mList = new ArrayList<>();
        // Posted so that the indicator appears once the layout is attached. While it shows,
        // touches on the list are consumed and scroll loads are skipped, until the first response
        // clears it.
        mSwipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                mSwipeRefreshLayout.setRefreshing(true);
            }
        });
        // Resets the page, the list and the adapter's no-more flag before reloading, so results
        // from the earlier pages are not kept alongside the new ones.
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mPage = 1;
                mList.clear();
                mAdapter.setmNoMore(false);
                initDate();
            }
        });
        if (mAdapter == null) {
            mAdapter = new MuProjectAdapter(this, mList);
        }

        final LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addItemDecoration(new Divider(this));

        //当SwipeRefreshLayout正在刷新的时候，不允许滑动RecyclerView
        mRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return mSwipeRefreshLayout.isRefreshing();
            }
        });

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
                // The last row is visible when its position plus one equals the adapter's item
                // count.
                if (lastVisibleItemPosition + 1 == mAdapter.getItemCount()) {
                    // isLoading blocks repeat triggers while a page is pending. Every response,
                    // success or error, clears it.
                    if (!mSwipeRefreshLayout.isRefreshing() && !isLoading) {
                        isLoading = true;
                        // Example: with mTotalPage 2 and mPage 2, no request is sent and the
                        // footer is marked as having no more items.
                        if (mPage >= mTotalPage) {
                            mAdapter.setmNoMore(true);
                        } else {
                            mPage += 1;
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    initDate();
                                }
                            }, 500);
                        }
                    }
                }
            }
        });
        // Loads the first page at once; the refresh indicator posted above stays on until the
        // response clears it.
        initDate();

        mAdapter.setmOnItemClickListener(new MuProjectAdapter.OnItemClickListener() {
            @Override
            public void onClick(UserProjectInfo.DataBean.ResultBean bean) {
                // Only the user's own projects open in the block editor; other projects open in
                // WebViewActivity by their id.
                if (isMyProject) {
                    Intent intent = new Intent();
                    intent.setClass(MyProjectActivity.this, BlockCodingActivity.class);
                    intent.putExtra("projectId", bean.getId());
                    intent.putExtra("id", bean.getRobotId());
                    intent.putExtra("identfier", bean.getRobot().getIdentifier());
                    startActivity(intent);

                } else {
                    WebViewActivity.startActivity(MyProjectActivity.this, bean.getId(), true);
                }
            }
        });
    }


    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart(getLocalClassName());
    }


    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd(getLocalClassName());
    }

    MuProjectAdapter mAdapter;
    List<UserProjectInfo.DataBean.ResultBean> mList;

    /**
     * If the title matches neither string resource, no request is sent. User projects are
     * requested 20 at a time for mPage, while the collect request is sent without any page
     * parameters.
     */
    private void initDate() {
        if (title.equals(getString(R.string.my_project))) {
            GetUserProjectRequest request = new GetUserProjectRequest(this);
            request.setKeyandValue("currentPage", mPage + "");
            request.setKeyandValue("pageSize", 20 + "");
            LogUtils.d("now " + mPage);
            request.setmPost(false);
            request.send(this);

        } else if (title.equals(getString(R.string.my_collect))) {
            GetCollectProjectRequest request = new GetCollectProjectRequest(this);
            request.setmPost(false);
            request.send(this);

        }
    }

    @Override
    public void onRequest() {

    }

    /**
     * Stays 0 until the first response arrives, and until then the refresh indicator blocks
     * scroll-triggered loads.
     */
    int mTotalPage = 0;

    /**
     * Both request kinds are parsed as UserProjectInfo, and the results are appended to mList. The
     * no-more flag is set once mPage reaches the server's page count; for example, a total of 3
     * sets it after page 3. isLoading and the refresh indicator are cleared even when result is
     * null.
     */
    @Override
    public void onSuccess(String response) {
        Gson gson = new Gson();
        UserProjectInfo info = gson.fromJson(response, UserProjectInfo.class);
        if (info.getData().getResult() != null) {
            mList.addAll(info.getData().getResult());
            mAdapter.notifyDataSetChanged();
            mTotalPage = info.getData().getPageInfo().getTotalPage();
            if (mPage >= mTotalPage) {
                mAdapter.setmNoMore(true);
            }
            // The empty view is shown when there are no items and hidden otherwise.
            if (mAdapter.getItemCount() == 0) {
                mLayoutEmpty.setVisibility(View.VISIBLE);
            } else {
                mLayoutEmpty.setVisibility(View.GONE);
            }
        }
        isLoading=false;
        mSwipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                mSwipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    @Override
    public void onError(String error) {
        ToastUtil.showShort(this,R.string.interneterror);
        // The page is stepped back only for a scroll-triggered load past page 1. For example, a
        // failed page 2 returns mPage to 1, and the next time the last row is reached page 2 is
        // requested again. A failed refresh or initial load leaves mPage as it was.
        if (isLoading && mPage > 1) {
            mPage -= 1;
        }
        isLoading = false;
        mSwipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                mSwipeRefreshLayout.setRefreshing(false);
            }
        });
    }


}
