/*
 * Shows a dialog for sharing with other users. It lists followed users fetched from the server,
 * lets the user search for more, and tracks the users picked in mSelectedList. Pressing send takes
 * one of two paths, chosen by what the caller set beforehand. With a resourceId it shares that
 * resource with the selected ids. Otherwise, with a WebView, it reads xml and a tree from page
 * scripts, saves a cropped screenshot and uploads all three once both script results have arrived.
 */
package pelbevel.mu.ui.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.Gson;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import pelbevel.mu.R;
import pelbevel.mu.adapter.SharefriendsAapter;
import pelbevel.mu.bean.BlocklyShareBean;
import pelbevel.mu.bean.FollowUserBean;
import pelbevel.mu.bean.GeneralMode;
import pelbevel.mu.bean.ShareSuceessBean;
import pelbevel.mu.bean.UserSearchBean;
import pelbevel.mu.listener.OnItemClickListener;
import pelbevel.mu.listener.OnSuceessListener;
import pelbevel.mu.netmodel.FollowerUserMode;
import pelbevel.mu.netmodel.GetFollowerUserMode;
import pelbevel.mu.netmodel.SearchUserMode;
import pelbevel.mu.netmodel.ShareByResourceIdMode;
import pelbevel.mu.netmodel.ShareMode;
import pelbevel.mu.utils.FileUtils;
import pelbevel.mu.utils.LogUtils;
import pelbevel.mu.utils.ScreenUtils;
import pelbevel.mu.utils.StringUtils;
import pelbevel.mu.utils.ToastUtil;

public class FriendsShareFragment extends DialogFragment {
    /**
     * Created in onCreateDialog after initData has sent its request; the follow-list and search
     * callbacks replace its list.
     */
    SharefriendsAapter              sharefriendsAapter;
    @Bind(R.id.dialog_sharefriend_recylerview)
    RecyclerView                    recyclerView;
    /**
     * The dialog built in onCreateDialog, kept so the close image can dismiss it directly.
     */
    private AlertDialog             mAlertDialog;
    String                          resourceId;
    Context                         mContext;
    /**
     * Users picked in the list. The item click handler adds or removes entries according to their
     * selected flag, and send reads this list.
     */
    List<UserSearchBean.DataBean.ResultBean> mSelectedList = new ArrayList<>();
    /**
     * The followed users with a blank entry in front, filled once by initData. Each search
     * rebuilds the shown list from this copy, so search results never replace it.
     */
    List<UserSearchBean.DataBean.ResultBean> mFollowList   = new ArrayList<>();
    @Bind(R.id.dialog_sharefriend_tv_send)
    TextView                        mTvSend;
    @Bind(R.id.dialog_sharefriend_iv_close)
    ImageView                       mIvClose;
    @Bind(R.id.dialog_sharefriend_et_input)
    EditText                        mEtInput;
    @Bind(R.id.dialog_sharefriend_tv_emptyalert)
    TextView                        mTvEmpty;
    /**
     * Shown while a user search is running and dismissed when its response arrives.
     */
    ProgressDialog                  mPd;
    private WebView                 webView;
    /**
     * xml and tree are filled by the script callbacks on the WebView path; the delayed upload
     * polls them for null.
     */
    private String                  xml;
    private String                  tree;
    private String                  attachment;
    private String                  taskId;
    /**
     * Sent as the robotId field of the WebView share; it stays 0 unless setRobotId is called.
     */
    private int                     robotId;


    /**
     * ButterKnife.bind must run before initListener and the recycler setup, because both use the
     * bound views.
     */
    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        mContext = getActivity();
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_sharefriend, null, false);
        builder.setView(view);
        ButterKnife.bind(this, view);
        initData();
        sharefriendsAapter = new SharefriendsAapter(mContext);
        mPd = new ProgressDialog(mContext);
        // Tapping an entry that came from a search also sends a follow request for that user.
        // Every tap then syncs mSelectedList with the entry's selected flag and hides the
        // keyboard.
        sharefriendsAapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                UserSearchBean.DataBean.ResultBean resultBean = sharefriendsAapter.getmList().get(position);
                if (resultBean.isFromSearch()) {
                    FollowerUserMode followerUserMode = new FollowerUserMode(mContext);
                    followerUserMode.setKeyAndValue("followUserId", resultBean.getId() + "");
                    followerUserMode.send();
                    // On a successful follow the search text is cleared; the listener is attached
                    // after send is called.
                    followerUserMode.setOnSuceessListener(new OnSuceessListener() {
                        @Override
                        public void onSuccess(String s) {
                            LogUtils.d("获得成功的信息" + s);
                            mEtInput.setText("");
                        }
                    });
                }
                // Reads the flag as it stands when the listener runs. A selected entry is added
                // and an unselected one is removed, so tapping the same entry twice in a row
                // leaves it out.
                if (sharefriendsAapter.getmList().get(position).isSelected()) {
                    mSelectedList.add(sharefriendsAapter.getmList().get(position));
                } else {
                    mSelectedList.remove(sharefriendsAapter.getmList().get(position));
                }
                ((InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(mEtInput.getWindowToken(), 0);
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(sharefriendsAapter);
        mAlertDialog = builder.create();
        // A ColorDrawable of 0 is fully transparent, so the layout's own background shows instead
        // of the dialog frame.
        mAlertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        mAlertDialog.getWindow().setWindowAnimations(R.style.AnimBottom);
        setCancelable(true);
        initListener();
        return mAlertDialog;
    }

    /**
     * Requests the first page of followed users, up to 100 entries; the response replaces the
     * adapter's list.
     */
    private void initData() {
        GetFollowerUserMode getFollowerUserMode = new GetFollowerUserMode(mContext);
        getFollowerUserMode.setKeyAndValue("currentPage", 1 + "");
        getFollowerUserMode.setKeyAndValue("pageSize", "100");
        getFollowerUserMode.send();
        getFollowerUserMode.setOnSuceessListener(new OnSuceessListener() {
            @Override
            public void onSuccess(String s) {
                LogUtils.d("获得follow" + s);
                FollowUserBean followUserBean = new Gson().fromJson(s, FollowUserBean.class);
                List<FollowUserBean.DataBean.ResultBean> resultList = followUserBean.getData().getResult();
                List<UserSearchBean.DataBean.ResultBean> tempList = new ArrayList<>();
                // A blank entry goes first, so 3 followed users give a list of 4.
                tempList.add(new UserSearchBean.DataBean.ResultBean());
                for (FollowUserBean.DataBean.ResultBean bean : resultList) {
                    tempList.add(bean.getFollowUser());
                }
                // The same list object is kept here and also handed to the adapter.
                mFollowList.addAll(tempList);
                sharefriendsAapter.setmList(tempList);
            }
        });
    }

    /**
     * Sets up the search field, the close image and the send action.
     */
    private void initListener() {
        mEtInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView arg0, int arg1, KeyEvent arg2) {
                LogUtils.d("actionId" + arg1);
                // Only the done, send and next actions start a search; other editor actions are
                // ignored. Returning false leaves the field's default handling in place.
                if (arg1 == EditorInfo.IME_ACTION_DONE || arg1 == EditorInfo.IME_ACTION_SEND || arg1 == EditorInfo.IME_ACTION_NEXT) {
                    String s = mEtInput.getText().toString();
                    mPd.show();
                    SearchUserMode searchUserMode = new SearchUserMode(mContext);
                    searchUserMode.setKeyAndValue("currentPage", 1 + "");
                    searchUserMode.setKeyAndValue("keyword", s);
                    searchUserMode.setKeyAndValue("pageSize", "100");
                    searchUserMode.send();
                    searchUserMode.setOnSuceessListener(new OnSuceessListener() {
                        @Override
                        public void onSuccess(String s) {
                            // The progress dialog is dismissed before the activity check, so it
                            // closes even when the fragment is no longer attached.
                            mPd.dismiss();
                            final UserSearchBean userSearchBean = new Gson().fromJson(s, UserSearchBean.class);
                            final Activity activity = getActivity();
                            // A null activity means the fragment has been detached, so the result
                            // is dropped.
                            if (activity == null) {
                                return;
                            }
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Marks every result as coming from search, so tapping one
                                    // sends a follow request.
                                    if (userSearchBean.getData().getResult() != null) {
                                        for (UserSearchBean.DataBean.ResultBean bean : userSearchBean.getData().getResult()) {
                                            bean.setFromSearch(true);
                                        }
                                    }
                                    // Rebuilds the adapter's own list in place: the follow list, a
                                    // blank entry marked as from search, then the results. With 4
                                    // follow entries and 2 results this gives 4 + 1 + 2 = 7
                                    // entries. mSelectedList is left unchanged.
                                    List<UserSearchBean.DataBean.ResultBean> tempList = sharefriendsAapter.getmList();
                                    tempList.clear();
                                    tempList.addAll(mFollowList);
                                    UserSearchBean.DataBean.ResultBean s = new UserSearchBean.DataBean.ResultBean();
                                    s.setFromSearch(true);
                                    tempList.add(s);
                                    if (userSearchBean.getData().getResult() != null) {
                                        tempList.addAll(userSearchBean.getData().getResult());
                                    }
                                    sharefriendsAapter.setmList(tempList);
                                    // The empty alert shows when the search returns a null or
                                    // empty result list and is hidden otherwise.
                                    if (userSearchBean.getData().getResult() == null || userSearchBean.getData().getResult().size() == 0) {
                                        mTvEmpty.setVisibility(View.VISIBLE);
                                    } else {
                                        mTvEmpty.setVisibility(View.GONE);
                                    }
                                }
                            });
                        }
                    });
                }
                return false;
            }
        });
        mIvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAlertDialog.dismiss();
            }
        });
        mTvSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A non-empty resourceId takes the resource share path even when a WebView is set.
                // With nothing selected, send only dismisses the dialog.
                if (!TextUtils.isEmpty(resourceId)) {
                    if (mSelectedList.size() == 0) {
                        dismiss();
                    } else {
                        ShareByResourceIdMode shareMode = new ShareByResourceIdMode(mContext);
                        shareMode.setKeyAndValue("resourceId", resourceId);
                        shareMode.setKeyAndValue("targetSite", 0 + "");
                        // The selected ids are passed to setKeyAndValue under the same key
                        // toUserId in ascending order, so a selection of 42 then 7 is passed as 7,
                        // then 42.
                        List<Integer> sortList = new ArrayList<>();
                        for (UserSearchBean.DataBean.ResultBean bean : mSelectedList) {
                            sortList.add(bean.getId());
                        }
                        Collections.sort(sortList);
                        for (int id : sortList) {
                            shareMode.setKeyAndValue("toUserId", id + "");
                        }
                        // Type 0 marks this resource share, while the WebView path below uses type
                        // 1.
                        shareMode.setKeyAndValue("type", 0 + "");
                        shareMode.send();
                        shareMode.setOnSuceessListener(new OnSuceessListener() {
                            @Override
                            public void onSuccess(String s) {
                                // The response is first parsed as ShareSuceessBean. If Gson
                                // throws, it is parsed again as GeneralMode: code 2600 shows the
                                // cannot-share-to-yourself message and any other code shows the
                                // generic error. The dialog is dismissed in every case.
                                try {
                                    ShareSuceessBean shareSuceessBean = new Gson().fromJson(s, ShareSuceessBean.class);
                                    ToastUtil.showShort(mContext, R.string.sharesuccess);
                                } catch (Exception e) {
                                    GeneralMode generalMode = new Gson().fromJson(s, GeneralMode.class);
                                    if (generalMode.getCode().equals("2600")) {
                                        ToastUtil.showShort(mContext, R.string.cannotsharemessagetoyourself);
                                    } else {
                                        ToastUtil.showShort(mContext, R.string.shareerror);
                                    }
                                }
                                dismiss();
                            }
                        });
                    }
                } else if (webView != null) {
                    // Both script calls answer asynchronously. The upload below waits until both
                    // have filled xml and tree before it reads them.
                    xml = null;
                    // Resetting both fields before the calls keeps results from an earlier send
                    // from passing the null check below.
                    tree = null;
                    // evaluateJavascript hands back the script result as a JSON value, so a string
                    // arrives wrapped in quotes. After the value is decoded, every backslash is
                    // removed and the first and last characters are cut off. If a step throws, xml
                    // keeps the value from the last completed step.
                    webView.evaluateJavascript("javascript:adrupxml()", new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String value) {
                            xml = value;
                            try {
                                xml = StringUtils.decode(xml);
                                xml = xml.replaceAll("\\\\", "");
                                xml = xml.substring(1, xml.length() - 1);
                                LogUtils.d("111" + xml);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    // Same handling as xml except that backslashes are kept and nothing is caught.
                    webView.evaluateJavascript("javascript:adruptree()", new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String value) {
                            tree = value;
                            tree = StringUtils.decode(tree);
                            tree = tree.substring(1, tree.length() - 1);
                            LogUtils.d("tree" + tree);
                        }
                    });
                    // Turning the cache off discards the old bitmap, so turning it back on makes
                    // getDrawingCache render what the WebView shows now.
                    webView.setDrawingCacheEnabled(false);
                    webView.setDrawingCacheEnabled(true);
                    int screenHeight = ScreenUtils.getScreenHeight(mContext);
                    int width = ScreenUtils.getScreenWidth(mContext);
                    // Crops the middle 5/8 of the width starting at 1/4, at full screen height or
                    // the cache's own height if lower. For a width of 1080 that is x = 270 and
                    // width = 675. The drawing cache must be at least this wide, or createBitmap
                    // throws.
                    Bitmap cache = webView.getDrawingCache();
                    Bitmap bitmap = Bitmap.createBitmap(cache, width / 4, 0, width * 5 / 8, Math.min(screenHeight, cache.getHeight()));
                    // Each share writes to the same ScreenShot.jpg under the MU folder of external
                    // storage.
                    String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/MU/";
                    final File file = new File(path + "ScreenShot" + ".jpg");
                    FileUtils.changBitmapToFile(bitmap, file);
                    // Polls on the handler of the thread that runs send. The first check comes
                    // after 500 ms and repeats every 500 ms until both script results are set. For
                    // example, callbacks landing at 700 ms fail the check at 500 ms and pass it at
                    // 1000 ms.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (xml == null || tree == null) {
                                new Handler().postDelayed(this, 500);
                                return;
                            }
                            ShareMode shareMode = new ShareMode(mContext);
                            // The attachment is sent only when the caller has set a non-empty
                            // value.
                            if (!TextUtils.isEmpty(attachment)) {
                                shareMode.setKeyAndValue("attachment", attachment);
                            }
                            shareMode.setKeyAndValue("behaviorTree", tree);
                            shareMode.setKeyAndValue("content", "");
                            // This call uses the setKeyandValue spelling and takes the screenshot
                            // file rather than a string.
                            shareMode.setKeyandValue("image", file);
                            shareMode.setKeyAndValue("name", mContext.getResources().getString(R.string.sharmessage));
                            shareMode.setKeyAndValue("robotId", robotId + "");
                            shareMode.setKeyAndValue("targetSite", 0 + "");
                            // Ids go in selection order here, unsorted, each under the key
                            // toUserId.
                            for (UserSearchBean.DataBean.ResultBean resultBean : mSelectedList) {
                                shareMode.setKeyAndValue("toUserId", resultBean.getId() + "");
                            }
                            shareMode.setKeyAndValue("type", 1 + "");
                            // Base64.DEFAULT wraps the encoded xml in lines of 76 characters.
                            shareMode.setKeyAndValue("xml", Base64.encodeToString(xml.getBytes(), Base64.DEFAULT));
                            shareMode.send();

                            shareMode.setOnSuceessListener(new OnSuceessListener() {
                                @Override
                                public void onSuccess(String s) {
                                    // A response that parses as BlocklyShareBean counts as success
                                    // and dismisses. Otherwise GeneralMode code 200 also succeeds
                                    // and dismisses. Codes 500 and 2600 show an error and leave
                                    // the dialog open, and any other code shows nothing.
                                    LogUtils.d("获得分享成功的信息" + s);
                                    try {
                                        BlocklyShareBean blocklyShareBean = new Gson().fromJson(s, BlocklyShareBean.class);
                                        ToastUtil.showShort(mContext, R.string.sharesuccess);
                                        dismiss();
                                    } catch (Exception e) {
                                        GeneralMode generalMode = new Gson().fromJson(s, GeneralMode.class);
                                        if (generalMode.getCode().equals("200")) {
                                            ToastUtil.showShort(mContext, R.string.sharesuccess);
                                            dismiss();
                                        } else if (generalMode.getCode().equals("500")) {
                                            ToastUtil.showShort(mContext, R.string.shareerror);
                                        } else if (generalMode.getCode().equals("2600")) {
                                            ToastUtil.showShort(mContext, R.string.cannotsharemessagetoyourself);
                                        }
                                    }
                                }
                            });

                        }
                    }, 500);
                }
            }
        });
    }

    /**
     * Must be set before send is pressed; any non-empty value selects the resource share path.
     */
    public void setResourceId(String resourceId) {
        this.resourceId = resourceId;
    }

    /**
     * Used only when resourceId is empty. The page it holds must define the two scripts called on
     * send.
     */
    public void setWebView(WebView webView) {
        this.webView = webView;
    }

    /**
     * The dialog window exists only once the dialog is shown, so a transparent background and
     * full-width, content-height layout are applied on each start.
     */
    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * Read on the WebView path and sent only if non-empty.
     */
    public void setAttachment(String attachment) {
        this.attachment = attachment;
    }


    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    /**
     * Sent as a string in the WebView share.
     */
    public void setRobotId(int robotId) {
        this.robotId = robotId;
    }


}
