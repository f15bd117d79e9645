/*
 * Shows the user's profile header and a menu of entries, and handles each tap: it opens login or
 * account screens depending on a stored token, opens settings, firmware and FAQ pages, or checks
 * for an app update. onCreateView binds the views, routes every one to onClick, reads the token
 * and registers with EventBus. onResume refreshes the header from the token and the shared
 * PersonalInfoModel, and posted profile events update it in between. An update runs versionUpdate,
 * then showUpdateDialog, then a download that is installed only if isSignedLikeThisApp accepts it.
 * mUpdateModel carries the server's answer from the check to the download.
 */
package pelbevel.mu.ui.fragment;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.jude.http.RequestListener;
import com.jude.http.RequestManager;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;

import pelbevel.mu.MyApplication;
import pelbevel.mu.R;
import pelbevel.mu.event.PersonalModelEvent;
import pelbevel.mu.model.PersonalInfoModel;
import pelbevel.mu.model.UpdateModel;
import pelbevel.mu.ui.activity.FirmWareListActivity;
import pelbevel.mu.ui.activity.LoginAndRegActivity;
import pelbevel.mu.ui.activity.MyProjectActivity;
import pelbevel.mu.ui.activity.PersonalInfoActivity;
import pelbevel.mu.ui.activity.SetActivity;
import pelbevel.mu.ui.activity.WebViewActivity;
import pelbevel.mu.utils.LogUtils;
import pelbevel.mu.utils.PackageUtils;
import pelbevel.mu.utils.SharedPreferenceUtil;
import pelbevel.mu.utils.ToastUtil;
import pelbevel.mu.view.CircleImageView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.DbManager;
import org.xutils.common.Callback;
import org.xutils.common.task.PriorityExecutor;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class PersonalFragment extends Fragment implements View.OnClickListener {

    /**
     * These fields stay null until ButterKnife.bind runs in onCreateView, so nothing may touch
     * them before the view exists.
     */
    @Bind(R.id.fragment_persoanal_iv)
    CircleImageView mCircleImageView;
    @Bind(R.id.fragment_persoanal_set)
    ImageView mIvSet;//设置
    @Bind(R.id.fragment_persoanal_tv_nickname)
    TextView mTvName;//昵称
    @Bind(R.id.fragment_persoanal_layout_my_collect)
    LinearLayout mLayoutCollect;//我的收藏
    @Bind(R.id.fragment_persoanal_layout_my_project)
    LinearLayout mLayoutMyProject;//我的项目
    @Bind(R.id.fragment_persoanal_layout_my_download)
    LinearLayout mLayoutDownload;//我的下载
    @Bind(R.id.fragment_persoanal_layout_my_notice)
    LinearLayout mLayoutNotice;//我的消息
    @Bind(R.id.fragment_persoanal_layout_my_firmware)
    LinearLayout mLayoutFirmware;//固件更新
    @Bind(R.id.fragment_persoanal_layout_my_soft)
    LinearLayout mLayoutSoft;//软件更新
    @Bind(R.id.fragment_persoanal_layout_my_qus)
    LinearLayout mLayoutFAQ;//常见问题

    @Bind(R.id.layout_background)
    LinearLayout mLayoutBg;

    /**
     * The login token from shared preferences; an empty string means logged out. Handlers re-read
     * it before each check rather than trusting this cached copy.
     */
    String token;

    /**
     * Filled by a successful update check and read by the download button, which only appears
     * after that parse.
     */
    private UpdateModel mUpdateModel;
    DbManager mDbManager;
    /**
     * Static, so downloads from every instance of this fragment share one executor.
     */
    private static final PriorityExecutor sDownloadExecutor = new PriorityExecutor(2, true);


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_personal, null);
        // Binding has to come before initListenner, which dereferences the bound fields.
        ButterKnife.bind(this, view);
        initListenner();
        token = SharedPreferenceUtil.getInstance(getActivity()).getString("token", "");
        // onCreateView can run again for the same fragment instance when its view is rebuilt, and
        // EventBus rejects a second registration of the same subscriber. The guard keeps
        // registration to once per instance, paired with the unregister in onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        mDbManager = x.getDb(((MyApplication) getActivity().getApplication()).getDaoConfig());
        return view;
    }

    /**
     * Every bound view, including the background layout, gets this fragment as its listener, so
     * all taps arrive in onClick.
     */
    private void initListenner() {
        mCircleImageView.setOnClickListener(this);
        mIvSet.setOnClickListener(this);
        mTvName.setOnClickListener(this);
        mLayoutCollect.setOnClickListener(this);
        mLayoutDownload.setOnClickListener(this);
        mLayoutFAQ.setOnClickListener(this);
        mLayoutFirmware.setOnClickListener(this);
        mLayoutMyProject.setOnClickListener(this);
        mLayoutNotice.setOnClickListener(this);
        mLayoutSoft.setOnClickListener(this);
        mLayoutBg.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The avatar and the nickname share one handler. The token is read fresh because a
            // login may have happened since the view was created.
            case R.id.fragment_persoanal_iv:
            case R.id.fragment_persoanal_tv_nickname:
                token = SharedPreferenceUtil.getInstance(getActivity()).getString("token", "");
                if (TextUtils.isEmpty(token)) {
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), LoginAndRegActivity.class);
                    startActivity(intent);
                } else {
                    //已登陆
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), PersonalInfoActivity.class);
                    startActivity(intent);
                }

                break;
            case R.id.fragment_persoanal_set:
                Intent intent1 = new Intent();
                intent1.setClass(getActivity(), SetActivity.class);
                startActivity(intent1);
                break;
            // The collection and project entries open the same screen. The extras give its title
            // and an ismyproject flag, false here and true for projects.
            case R.id.fragment_persoanal_layout_my_collect:
                // Logged-out users are sent to login; logged-in ones see their list.
                token = SharedPreferenceUtil.getInstance(getActivity()).getString("token", "");
                if (TextUtils.isEmpty(token)) {
                    Intent intent2 = new Intent();
                    intent2.setClass(getActivity(), LoginAndRegActivity.class);
                    startActivity(intent2);
                } else {
                    startActivity(new Intent(getActivity(), MyProjectActivity.class)
                            .putExtra("project", getString(R.string.my_collect)).putExtra("ismyproject", false));
                }
                break;
            case R.id.fragment_persoanal_layout_my_project:
                token = SharedPreferenceUtil.getInstance(getActivity()).getString("token", "");
                if (TextUtils.isEmpty(token)) {
                    Intent intent2 = new Intent();
                    intent2.setClass(getActivity(), LoginAndRegActivity.class);
                    startActivity(intent2);
                } else {
                    startActivity(new Intent(getActivity(), MyProjectActivity.class)
                            .putExtra("project", getString(R.string.my_project)).putExtra("ismyproject", true));
                }
                break;
            // Download and notice entries only show a "not open" toast.
            case R.id.fragment_persoanal_layout_my_download:
                ToastUtil.showShort(getActivity(), R.string.noopen);
                break;
            case R.id.fragment_persoanal_layout_my_firmware:
                Intent intent3 = new Intent();
                intent3.setClass(getActivity(), FirmWareListActivity.class);
                startActivity(intent3);
                break;
            case R.id.fragment_persoanal_layout_my_notice:
                ToastUtil.showShort(getActivity(), R.string.noopen);
                break;
            case R.id.fragment_persoanal_layout_my_soft:
                //版本更新
                versionUpdate();

                break;
            case R.id.fragment_persoanal_layout_my_qus:
                //常见问题
                Locale locale = getResources().getConfiguration().locale;
                if (locale.equals(Locale.SIMPLIFIED_CHINESE)) {
                    WebViewActivity.startActivity(getActivity(), "http://www.vendor.example/res/doc/faqs/cn.html");
                } else {
                    WebViewActivity.startActivity(getActivity(), "http://www.vendor.example/res/doc/faqs/en.html");
                }
                break;
            default:
                break;
        }
    }

    /**
     * 版本更新
     */
    private void versionUpdate() {
        // Fetches the update descriptor asynchronously. The callbacks report either the outcome of
        // the version comparison or a network error toast.
        RequestManager.getInstance().get("http://www.vendor.example/app/update.json", new RequestListener() {
            @Override
            public void onRequest() {

            }

            @Override
            public void onSuccess(String response) {
                LogUtils.d("success" + response);
                Gson g = new Gson();
                // The response is parsed into mUpdateModel before the activity check, so the model
                // is kept even if the fragment has been detached.
                mUpdateModel = g.fromJson(response, UpdateModel.class);
                // The versions are compared part by part as numbers, so "1.10.0" is newer than
                // "1.9.9"; a missing part counts as 0.
                String s = mUpdateModel.getData().getVersion();
                LogUtils.d("versionLast" + s);

                // The response can arrive after the fragment has left its activity. Version lookup
                // and toasts both need a context, so they are skipped then.
                if (getActivity() == null) {
                    return;
                }
                String version = PackageUtils.getVersionName(getActivity());
                LogUtils.d("vesionNow" + version);
                // For example, a server version of 2.0 against an installed 1.9.5 gives 2 − 1 = 1,
                // which is positive, so the dialog opens. Equal or older versions show the
                // up-to-date toast.
                if (compareVersions(s, version) > 0) {
                    showUpdateDialog();
                } else {
                    ToastUtil.showShort(getActivity(), R.string.newestversion);
                }
            }

            @Override
            public void onError(String s) {
                if (getActivity() != null) {
                    ToastUtil.showShort(getActivity(), R.string.interneterror);
                }
            }
        });
    }

    /**
     * Builds a non-cancelable prompt whose positive button downloads the APK from mUpdateModel's
     * URL into external storage and then hands it to the installer. The negative button only
     * closes the prompt.
     */
    private void showUpdateDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setCancelable(false);
        builder.setMessage(R.string.detectednewversion);
        builder.setPositiveButton(R.string.download, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                // The APK always goes to MU/MU.apk under external storage. With auto-rename off, a
                // later download reuses that same path and name.
                String dirPath = Environment.getExternalStorageDirectory() + "/MU/";
                File dir = new File(dirPath);
                if (!dir.exists()) {
                    LogUtils.d("创建文件夹");
                    dir.mkdirs();
                }
                String filePath = new File(dir, "MU.apk").getAbsolutePath();
                final ProgressDialog dialogprogress = new ProgressDialog(PersonalFragment.this.getActivity());
                dialogprogress.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                // The progress dialog blocks the screen and is dismissed when the download ends.
                dialogprogress.setCancelable(false);
                dialogprogress.show();

                final String target = filePath;
                // mUpdateModel is non-null here because this dialog is only shown from a
                // successful parse in versionUpdate.
                RequestParams params = new RequestParams(mUpdateModel.getData().getDownUrl());
                // 设置断点续传
                params.setAutoResume(true);
                params.setAutoRename(false);
                params.setSaveFilePath(target);
                // The download runs on a shared executor with two threads.
                params.setExecutor(sDownloadExecutor);
                params.setCancelFast(false); // 是否可以被立即停止.

                params.setHeader("Accept", "text/html,application/xhtml+xml,application/xml;q=0.9,image/webp,*/*;q=0.8");

                x.http().get(params, new Callback.ProgressCallback<File>() {

                    @Override
                    public void onCancelled(CancelledException arg0) {
                        dialogprogress.dismiss();
                    }

                    @Override
                    public void onError(Throwable arg0, boolean arg1) {
                        dialogprogress.dismiss();
                        if (getActivity() != null) {
                            ToastUtil.showShort(getActivity(), R.string.interneterror);
                        }
                    }

                    @Override
                    public void onFinished() {
                    }

                    @Override
                    public void onStarted() {

                    }

                    @Override
                    public void onSuccess(File downloadFile) {
                        dialogprogress.dismiss();
                        // Before installing, the archive must name this app's package and carry
                        // the same signing certificates. Otherwise the file is deleted and the
                        // network-error toast is shown instead of the installer.
                        if (!isSignedLikeThisApp(target)) {
                            new File(target).delete();
                            ToastUtil.showShort(getActivity(), R.string.interneterror);
                            return;
                        }
                        //下载完毕调用安装界面
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.addCategory(Intent.CATEGORY_DEFAULT);
                        // The saved APK is opened with the package-archive MIME type, which brings
                        // up the system installer; from Android 7 through the FileProvider.
                        Uri uri = Build.VERSION.SDK_INT < Build.VERSION_CODES.N ? Uri.parse("file:" + target)
                                : FileProvider.getUriForFile(getActivity(), getActivity().getPackageName() + ".provider", new File(target));
                        intent.setDataAndType(uri, "application/vnd.android.package-archive");
                        // Without the read grant, the installer could not open the FileProvider
                        // content URI used from Android 7 on.
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        PersonalFragment.this.startActivityForResult(intent, 200);
                    }

                    @Override
                    public void onWaiting() {

                    }

                    @Override
                    public void onLoading(long total, long current,
                                          boolean isDownloading) {

                        dialogprogress.setMax(100);
                        // Multiplying before dividing, in long arithmetic, keeps fractional
                        // progress. For example, current 500,000 of total 2,000,000 gives 100 ×
                        // 500000 / 2000000 = 25, whereas dividing first would give 0 until the
                        // end.
                        int p = (int) ((100 * current) / total);
                        dialogprogress.setProgress(p);

                    }
                });
            }
        });
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        builder.show();

    }

    /**
     * Returns a positive, zero or negative difference of the first unequal numeric part. For
     * example, "1.10" against "1.9" gives 1 − 1 = 0, then 10 − 9 = 1, so the first is newer.
     */
    private static int compareVersions(String v1, String v2) {
        String[] p1 = v1.split("\\.");
        String[] p2 = v2.split("\\.");
        for (int i = 0; i < Math.max(p1.length, p2.length); i++) {
            int diff = versionPart(p1, i) - versionPart(p2, i);
            if (diff != 0) {
                return diff;
            }
        }
        return 0;
    }

    /**
     * Reads only the leading digits of a part after trimming. "3-beta" yields 3, a part starting
     * with a non-digit yields 0, and an index past the end yields 0.
     */
    private static int versionPart(String[] parts, int i) {
        int n = 0;
        if (i < parts.length) {
            for (char ch : parts[i].trim().toCharArray()) {
                if (ch < '0' || ch > '9') {
                    break;
                }
                n = n * 10 + (ch - '0');
            }
        }
        return n;
    }

    /**
     * Returns true only when the downloaded archive parses, declares this app's package name, and
     * has a non-empty signature set equal to the installed app's. Any missing piece, or a lookup
     * failure, returns false.
     */
    private boolean isSignedLikeThisApp(String apkPath) {
        PackageManager pm = getActivity().getPackageManager();
        String ownPackage = getActivity().getPackageName();
        PackageInfo archive = pm.getPackageArchiveInfo(apkPath, PackageManager.GET_SIGNATURES);
        if (archive == null || archive.signatures == null || archive.signatures.length == 0
                || !ownPackage.equals(archive.packageName)) {
            return false;
        }
        try {
            PackageInfo installed = pm.getPackageInfo(ownPackage, PackageManager.GET_SIGNATURES);
            if (installed.signatures == null || installed.signatures.length == 0) {
                return false;
            }
            // Comparing as sets ignores the order in which signatures are listed and collapses
            // duplicates, so only the set of distinct certificates must match.
            return new HashSet<Signature>(Arrays.asList(installed.signatures))
                    .equals(new HashSet<Signature>(Arrays.asList(archive.signatures)));
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * The header is rebuilt on every resume, so a login or logout done in another screen shows up
     * on return. Both a token and a username are needed to count as logged in.
     */
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("PersonalFragment");
        token = SharedPreferenceUtil.getInstance(getActivity()).getString("token", "");
        String name = PersonalInfoModel.getInstance().username;
        LogUtils.d("~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~" + name);
        if (TextUtils.isEmpty(token)||TextUtils.isEmpty(name)) {
            mCircleImageView.setImageResource(R.mipmap.mu_head);
            mTvName.setText(R.string.login_state);
            token = SharedPreferenceUtil.getInstance(getActivity()).getString("token", "");
        } else {//登陆情况
            mTvName.setText(name);
            // The avatar is only replaced when a profile image path is known. Otherwise the image
            // set earlier stays.
            if (PersonalInfoModel.getInstance().mProfilePath != null) {
                Bitmap bitmap = BitmapFactory.decodeFile(PersonalInfoModel.getInstance().mProfilePath);
                mCircleImageView.setImageBitmap(bitmap);
            }
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("PersonalFragment");
    }

    /**
     * Delivered on the main thread, so the views can be updated directly. The name is always
     * replaced, the avatar only when the event carries a bitmap.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(PersonalModelEvent event) {
        LogUtils.d("!!!!!!!!!!!!!!!!!!!!!!!!!");
        PersonalInfoModel messgae = event.getMessgae();
        mTvName.setText(messgae.username);
        if(messgae.mProfileBitmap!=null){
            mCircleImageView.setImageBitmap(messgae.mProfileBitmap);
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the guarded registration in onCreateView. Unregistering here ends event
        // delivery for the fragment's whole lifetime, not just for one view.
        EventBus.getDefault().unregister(this);
    }
}
