/*
 * Shows the user's projects in a paged list whose rows swipe open a delete and a rename button;
 * tapping a row opens BlockCodingActivity for that project. initData fetches the page numbered
 * mPage, 50 items at a time, and scrolling to the bottom moves on one page at a time until
 * mTotalPage. Each response is appended to mDataList, the list the MenuAdapter renders. Each
 * request goes out through listenerFor, which writes that request's code into requestCode just
 * before calling the activity's onSuccess or onError, and those methods branch on it. Delete and
 * rename change the list locally at once, and an error from either clears the list and reloads it
 * from page 1.
 */
package pelbevel.mu.ui.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.jude.http.RequestListener;
import com.umeng.analytics.MobclickAgent;
import com.yanzhenjie.recyclerview.swipe.Closeable;
import com.yanzhenjie.recyclerview.swipe.OnSwipeMenuItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenu;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import java.util.ArrayList;
import java.util.List;

import pelbevel.mu.NetRequest.GetUserProjectRequest;
import pelbevel.mu.NetRequest.RemoveProjectRequest;
import pelbevel.mu.NetRequest.UpdateProjectRequest;
import pelbevel.mu.R;
import pelbevel.mu.adapter.MenuAdapter;
import pelbevel.mu.listener.OnItemClickListener;
import pelbevel.mu.model.UserProjectInfo;
import pelbevel.mu.utils.LogUtils;
import pelbevel.mu.utils.ToastUtil;
import pelbevel.mu.view.Divider;

/**
 * The activity is a RequestListener so that the wrappers built by listenerFor can forward
 * responses to its onSuccess and onError.
 */
public class MyPragramActivity extends AppCompatActivity implements RequestListener{

    @Bind(R.id.activity_myprogram_swiperefreshlayout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @Bind(R.id.activity_myprogram_recyclerview)
    SwipeMenuRecyclerView mSwipeMenuRecyclerView;
    @Bind(R.id.activity_myprogram_layout_empty)
    LinearLayout mLayoutEmpty;
    @Bind(R.id.activity_toolbar)
    Toolbar mToolBar;
    @Bind(R.id.activity_tv_title)
    TextView mTvTitle;
   /**
    * Holds the input field of the rename dialog shown most recently; the Done handler reads the
    * new name from it.
    */
   private EditText mEtName;
    private AlertDialog mAlertNameDialog;
    /**
     * The same list instance is handed to mMenuAdapter, so adapter positions are indexes into this
     * list for the click, delete and rename handlers.
     */
    private List<UserProjectInfo.DataBean.ResultBean> mDataList;
    private MenuAdapter mMenuAdapter;
    /**
     * Holds the code of the request being handled. Each response sets it to its own request's
     * code before onSuccess branches on this value.
     */
    private int requestCode;
    /**
     * Set in onCreate and used as the Context for the swipe menu items, the delete and rename
     * requests and the rename dialog.
     */
    public static Activity mContext;
    private int size=50;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mypragram);
        // Must run before any @Bind field is used; it fills them through the generated ViewBinder.
        ButterKnife.bind(this);
        // Assigned before the swipe menu creator or the dialogs can run, since both build views
        // from mContext.
        mContext=this;
        mToolBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
		mToolBar.setTitle("");
        mToolBar.setNavigationIcon(R.mipmap.whiteback);
        mTvTitle.setText(R.string.my_project);
        mSwipeMenuRecyclerView.setLayoutManager(new LinearLayoutManager(this));// 布局管理器。
        mSwipeMenuRecyclerView.setHasFixedSize(true);// 如果Item够简单，高度是确定的，打开FixSize将提高性能。
        mSwipeMenuRecyclerView.setItemAnimator(new DefaultItemAnimator());// 设置Item默认动画，加也行，不加也行。
        mSwipeMenuRecyclerView.addItemDecoration(new Divider(this));// 添加分割线。
        mSwipeMenuRecyclerView.addOnScrollListener(mOnScrollListener);
        // 设置菜单创建器。
        mSwipeMenuRecyclerView.setSwipeMenuCreator(swipeMenuCreator);

        mDataList= new ArrayList<>();
        // The adapter works on mDataList itself, so addAll and remove on the list, followed by a
        // notify call, update the rows.
        mMenuAdapter = new MenuAdapter(mDataList);
        mMenuAdapter.setOnItemClickListener(onItemClickListener);
        mSwipeMenuRecyclerView.setAdapter(mMenuAdapter);
        mSwipeMenuRecyclerView.setSwipeMenuItemClickListener(menuItemClickListener);
        mSwipeRefreshLayout.setOnRefreshListener(mOnRefreshListener);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary);
        // Loads page 1, because mPage starts at 1.
        initData();
    }

    /**
     * One-based page number sent as currentPage. mTotalPage stays 0 until the first list response,
     * so the scroll listener cannot load more pages before then.
     */
    private int mPage=1;
    private int mTotalPage;
    private void initData() {
        GetUserProjectRequest request= new GetUserProjectRequest(this);
        requestCode = GetUserProjectRequest.REQUESTCODE;
    	request.setKeyandValue("currentPage",mPage+"");
        // The page count the server returns in mTotalPage is for this page size of 50.
        request.setKeyandValue("pageSize","50");
        LogUtils.d("now "+mPage);
        request.setmPost(false);
        request.send(listenerFor(GetUserProjectRequest.REQUESTCODE));


    }

    /**
     * Several requests can be in flight at once while they share one requestCode field, so each
     * gets its own wrapper that captures its code. On a response the wrapper writes that code
     * immediately before delegating, so the branch taken matches the request that answered, not
     * the one sent last. Example: a rename is sent, then a page load; if the rename then fails,
     * requestCode becomes UpdateProjectRequest.REQUESTCODE and onError takes the reload branch.
     * onRequest is passed through without touching requestCode.
     */
    private RequestListener listenerFor(final int code) {
        return new RequestListener() {
            @Override
            public void onRequest() {
                MyPragramActivity.this.onRequest();
            }

            @Override
            public void onSuccess(String response) {
                requestCode = code;
                MyPragramActivity.this.onSuccess(response);
            }

            @Override
            public void onError(String error) {
                requestCode = code;
                MyPragramActivity.this.onError(error);
            }
        };
    }


    private OnItemClickListener onItemClickListener = new OnItemClickListener() {
        @Override
        public void onItemClick(int position) {
            // The position indexes mDataList directly; the project id, robot id and robot
            // identifier go to BlockCodingActivity as extras.
            UserProjectInfo.DataBean.ResultBean bean=mDataList.get(position);
            Intent intent= new Intent();
            intent.setClass(MyPragramActivity.this, BlockCodingActivity.class);
            intent.putExtra("projectId",bean.getId());
            intent.putExtra("id",bean.getRobotId());
            intent.putExtra("identfier",bean.getRobot().getIdentifier());
            startActivity(intent);
        }
    };
    private SwipeMenuCreator swipeMenuCreator = new SwipeMenuCreator() {
        @Override
        public void onCreateMenu(SwipeMenu swipeLeftMenu, SwipeMenu swipeRightMenu, int viewType) {
            int width=getResources().getDimensionPixelSize(R.dimen.item_height);
            int height=ViewGroup.LayoutParams.MATCH_PARENT;
            SwipeMenuItem deleteItem = new SwipeMenuItem(mContext)
                    .setBackgroundDrawable(R.drawable.selector_red)
                    .setImage(R.mipmap.del_sound)
                    .setText(mContext.getString(R.string.delete))
                    .setTextColor(Color.WHITE)
                    .setWidth(width)
                    .setHeight(height);
            swipeRightMenu.addMenuItem(deleteItem);
            SwipeMenuItem addItem = new SwipeMenuItem(mContext)
                    .setBackgroundDrawable(R.drawable.selector_green)
                    .setText(mContext.getString(R.string.rename))
                    .setTextColor(Color.WHITE)
                    .setWidth(width)
                    .setHeight(height);
            swipeRightMenu.addMenuItem(addItem);
        }
    };
    private RecyclerView.OnScrollListener mOnScrollListener =new RecyclerView.OnScrollListener()
    {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy)
        {
            // canScrollVertically(1) returns false once the list cannot move further down.
            // Example: with mTotalPage 3, successive bottom hits raise mPage from 1 to 2 to 3 and
            // then stop.
            if (!recyclerView.canScrollVertically(1) && mPage<mTotalPage)
            {
                mPage+=1;
                initData();

            }
        }
    };
    /**
     * The pull gesture does not request data; it only hides the refresh indicator 2000 ms later.
     */
    private SwipeRefreshLayout.OnRefreshListener mOnRefreshListener =new SwipeRefreshLayout.OnRefreshListener()
    {
        @Override
        public void onRefresh()
        {
            mSwipeMenuRecyclerView.postDelayed(new Runnable()
            {
                @Override
                public void run()
                {
                    mSwipeRefreshLayout.setRefreshing(false);
                }
            }, 2000);
        }
    };
    private OnSwipeMenuItemClickListener menuItemClickListener = new OnSwipeMenuItemClickListener() {
        @Override
        public void onItemClick(Closeable closeable, int adapterPosition, int menuPosition, int direction) {
            // The open menu is closed before the action runs, whichever button was pressed.
            closeable.smoothCloseMenu();
            if (menuPosition==0){
                RemoveProjectRequest mRequest=new RemoveProjectRequest(mContext);
                requestCode=RemoveProjectRequest.REQUESTCODE;
                // The id is read before the row is removed, because removing it shifts every later
                // item down one index.
                mRequest.setKeyandValue("id",mDataList.get(adapterPosition).getId()+"");
                mRequest.send(listenerFor(RemoveProjectRequest.REQUESTCODE));
                // The row is removed without waiting for the response; if the request fails,
                // onError reloads the whole list.
                mDataList.remove(adapterPosition);
                mMenuAdapter.notifyItemRemoved(adapterPosition);
            }else if (menuPosition==1){
                showRenameDialog(adapterPosition);
            }


		}
	};
    /**
     * Builds the dialog from the dialog_name layout and relabels its header as rename. The
     * position is captured by the Done handler so that the rename applies to that row.
     */
    private  void showRenameDialog(final int position)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        View viewdialog = LayoutInflater.from(mContext).inflate(R.layout.dialog_name,null, false);
        TextView mTvRecordok = (TextView) viewdialog.findViewById(R.id.dialog_name_tv_recordok);
        mTvRecordok.setText(R.string.rename);
        TextView mTvCancel = (TextView) viewdialog.findViewById(R.id.dialog_name_tv_cancel);
        TextView mTvDone = (TextView)viewdialog.findViewById(R.id.dialog_name_tv_done);
        mEtName = (EditText) viewdialog.findViewById(R.id.dialog_name_et_input);
        mTvCancel.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                mAlertNameDialog.dismiss();
            }
        });
        mTvDone.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // An empty name is rejected with a toast, and the dialog stays open.
                if (!TextUtils.isEmpty(mEtName.getText().toString()))
                {
                    UpdateProjectRequest mRequest=new UpdateProjectRequest(mContext);
                    requestCode=UpdateProjectRequest.REQUESTCODE;
                    mRequest.setKeyandValue("id",mDataList.get(position).getId()+"");
                    mRequest.setKeyandValue("name",mEtName.getText().toString()+"");
                    mRequest.send(listenerFor(UpdateProjectRequest.REQUESTCODE));
                    // The local name is updated at once, and a failed request reloads the list.
                    mDataList.get(position).setName(mEtName.getText().toString()+"");
                    mMenuAdapter.notifyDataSetChanged();
                    mAlertNameDialog.dismiss();
                }else {
                    ToastUtil.showLong(mContext, R.string.emptyalert);
                }
            }
        });
        builder.setView(viewdialog);
        // builder.show creates and displays the dialog; keeping it lets the Cancel and Done
        // handlers dismiss it.
        mAlertNameDialog = builder.show();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with the MobclickAgent calls in onPause, so analytics records a session and a
        // page visit named by the local class name.
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart(getLocalClassName());
    }


    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd(getLocalClassName());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleared only if it still refers to this instance, so a newer instance that set mContext
        // in its onCreate keeps its reference.
        if (mContext == this) {
            mContext = null;
        }
    }

    @Override
    public void onRequest() {

    }

    /**
     * Branches on the code stamped by listenerFor. A list response is appended, not swapped in, so
     * pages build up in order. If result is null nothing changes, and mTotalPage keeps its earlier
     * value. A delete success needs no work, since the row is already gone, and a rename success
     * matches neither branch.
     */
    @Override
    public void onSuccess(String response) {
        Gson gson= new Gson();
        if (requestCode == GetUserProjectRequest.REQUESTCODE) {
            UserProjectInfo info=gson.fromJson(response,UserProjectInfo.class);
            if (info.getData().getResult()!=null){
                mDataList.addAll(info.getData().getResult());
                // The empty view depends on the total size of the list, not on the size of this
                // page.
                if (mDataList.size()==0){
                    mLayoutEmpty.setVisibility(View.VISIBLE);
                }else {
                    mLayoutEmpty.setVisibility(View.GONE);
                }
                mMenuAdapter.notifyDataSetChanged();
                // Once the first page sets this, the scroll listener is able to request later
                // pages.
                mTotalPage=info.getData().getPageInfo().getTotalPage();
            }
        } else if (requestCode == RemoveProjectRequest.REQUESTCODE) {
                }
        }


    @Override
    public void onError(String error) {
        // A failed page load steps mPage back so that the next bottom scroll asks for the same
        // page again; for example, a failed page 3 leaves mPage at 2, and the next scroll requests
        // page 3. Page 1 stays at 1.
        if (requestCode == GetUserProjectRequest.REQUESTCODE) {
            if (mPage > 1) {
                mPage -= 1;
            }
        } else {
            // Any other failure, which here means a delete or rename, drops the list and refetches
            // from page 1, so the local change is replaced by the server's data.
            mDataList.clear();
            mMenuAdapter.notifyDataSetChanged();
            mPage = 1;
            mTotalPage = 0;
            initData();
        }
    }


}
