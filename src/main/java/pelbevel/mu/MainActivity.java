/*
 * Runs the app's main screen: a container with two tab fragments, plus a centre button that leads
 * to login, task selection or Bluetooth pairing depending on the stored token and the connection
 * state. onCreate lays out the tabs, records device info, starts a token refresh and checks for a
 * newer app build. It also makes sure the BLOCKLYPATH folder exists in internal storage before
 * fetching a refresh archive for it. Replies to the token refresh and to the user-info request
 * that follows it both arrive in onSuccess; the requestCode field tells them apart, and both fill
 * the shared PersonalInfoModel, falling back to the local database when a reply cannot be used.
 * onResume reapplies the chosen language, which can restart the activity, and carries the current
 * tab across that restart through preferences.
 */
package pelbevel.mu;

import android.Manifest;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.jude.http.RequestListener;
import com.jude.http.RequestManager;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;

import pelbevel.mu.NetRequest.GetUserInfoRequest;
import pelbevel.mu.NetRequest.RefreshTokenRequest;
import pelbevel.mu.event.PersonalModelEvent;
import pelbevel.mu.model.AllRobotAndReportDeviceModel;
import pelbevel.mu.model.AppInfo;
import pelbevel.mu.model.BleUtils;
import pelbevel.mu.model.ConnectedStateInfo;
import pelbevel.mu.model.DBPersonalInfoModel;
import pelbevel.mu.model.GetAllRobotAndReportDeviceModel;
import pelbevel.mu.model.LoginErrorInfo;
import pelbevel.mu.model.LoginInfo;
import pelbevel.mu.model.PersonalInfoModel;
import pelbevel.mu.model.UpdateModel;
import pelbevel.mu.model.UserInfoModel;
import pelbevel.mu.service.BluetoothLeService;
import pelbevel.mu.ui.activity.LoginAndRegActivity;
import pelbevel.mu.ui.activity.MUActivity;
import pelbevel.mu.ui.activity.RobotConnectBleActivity;
import pelbevel.mu.ui.activity.SelectMissionActivity;
import pelbevel.mu.ui.fragment.HomeFragment;
import pelbevel.mu.ui.fragment.PersonalFragment;
import pelbevel.mu.utils.ConstantUrl;
import pelbevel.mu.utils.LogUtils;
import pelbevel.mu.utils.NetWorkUtils;
import pelbevel.mu.utils.PackageUtils;
import pelbevel.mu.utils.RequiredPermissionsUtils;
import pelbevel.mu.utils.SharedPreferenceUtil;
import pelbevel.mu.utils.StringUtils;
import pelbevel.mu.utils.ToastUtil;
import pelbevel.mu.utils.ZipUtils;

import org.greenrobot.eventbus.EventBus;
import org.xutils.DbManager;
import org.xutils.common.Callback;
import org.xutils.common.task.PriorityExecutor;
import org.xutils.ex.DbException;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class MainActivity extends AppCompatActivity implements View.OnClickListener, RequestListener {

    @Bind(R.id.activity_main_toolbar)
    Toolbar mToolBar;
    @Bind(R.id.activity_main_container)
    FrameLayout mFrameLayout;
    @Bind(R.id.activity_main_tab_home)
    RelativeLayout mRbHome;
    @Bind(R.id.activity_main_iv_mu)
    ImageView mIvMu;
    @Bind(R.id.activity_main_tab_personal)
    RelativeLayout mRbPersonal;
    @Bind(R.id.activity_main_tab_mu)
    RadioButton mRbMu;
    //当前的tab
    public int mCurrentPage;
    //所有fragment的容器
    List<Fragment> mList;
    @Bind(R.id.activity_main_tv_home)
    TextView mTvHome;
    @Bind(R.id.activity_main_tv_personal)
    TextView mTvPersonal;
    @Bind(R.id.activity_main_iv_home)
    ImageView mIvHome;
    @Bind(R.id.activity_main_iv_personal)
    ImageView mIvPersonal;
    //退出时间
    private long exitTime;
    /**
     * Preference key under which the username from the last user-info reply is stored; the offline
     * fallbacks read it to pick the cached database row.
     */
    private static final String USERNAME = "username";
    /**
     * Tells onSuccess which request a reply belongs to. It is 0 until refreshToken sends, then
     * RefreshTokenRequest.REQUESTCODE, then GetUserInfoRequest.REQUESTCODE once a refresh
     * succeeds; each reply is read according to the value set when it arrives.
     */
    int requestCode = 0;
    public static MainActivity instance = null;
    /**
     * The parsed update descriptor, kept so the download button in the update dialog can read the
     * package address after verisionUpdate has returned.
     */
    private UpdateModel mUpdateModel;
    AlertDialog.Builder builder;
    /**
     * Kept so onPause can dismiss the update prompt; it is assigned only when showUpdateDialog
     * runs.
     */
    private AlertDialog dialog;
    GetAllRobotAndReportDeviceModel model;
    /**
     * Folder name under the internal files directory; whether it exists decides in onCreate if the
     * bundled zip must be unpacked first.
     */
    public static String BLOCKLYPATH = "app-scratch-blocks";
    public static String BLOCKLYPATHZIP = "app-scratch-blocks.zip";
    public AllRobotAndReportDeviceModel mInfoModel;
    /**
     * Starts as a fragment that is not in mList, so the first switchPager call always differs from
     * it and takes the add path for the chosen page.
     */
    Fragment mCurrentFragment = new PersonalFragment();
    String token;

    /**
     * Order matters here: ButterKnife.bind must follow setContentView so the views exist, and
     * mList must be filled before switchPager(0) indexes it and initListenner uses the bound
     * views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,

                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
        mList = new ArrayList<>();
        mList.add(new HomeFragment());
        mList.add(new PersonalFragment());
        // Shows HomeFragment first, which also sets mCurrentPage to 0 before any language restart
        // can save it.
        switchPager(0);
        initListenner();
        instance = this;
        if (mToolBar != null) {
            mToolBar.setTitle("");
            setSupportActionBar(mToolBar);
            mToolBar.setNavigationIcon(null);
            mToolBar.setVisibility(View.GONE);
        }
        getAppInfo();
        // refreshToken sends only when both tokens are stored; its reply comes back through this
        // activity's onSuccess or onError.
        refreshToken();
        model = GetAllRobotAndReportDeviceModel.getInstance(this);
        // Runtime permission requests apply from API 23; below that, the manifest grants them at
        // install. Write access to external storage is what the update downloads need, and
        // verisionUpdate skips the forced download without a message when it is not granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            RequiredPermissionsUtils requiredPermissionsUtils = new RequiredPermissionsUtils(this);
            requiredPermissionsUtils.requiredPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            requiredPermissionsUtils.requiredPermission(Manifest.permission.READ_EXTERNAL_STORAGE, 100);
            requiredPermissionsUtils.requiredPermission(Manifest.permission.RECORD_AUDIO);
        }
        // verisionUpdate is called only from here, so the update check runs once per activity
        // creation, including the restarts that setLang causes.
        verisionUpdate();
        String path = this.getFilesDir() + "/" + BLOCKLYPATH;
        LogUtils.d("path" + path);
        // Both branches end in downRefresh: when the folder is missing, the bundled zip is
        // unpacked first and unZipBlocklyFile then calls downRefresh itself.
        if (new File(path).exists()) {
            downRefresh();
        } else {
            unZipBlocklyFile(this.getFilesDir());
        }
    }

    /**
     * Fetches a refresh archive into the cache directory and unpacks it into the js subfolder of
     * BLOCKLYPATH. It runs only after that folder has been found or has just been unpacked from
     * assets. Errors, cancellation and progress are ignored, so a failed fetch leaves the existing
     * files as they are.
     */
    private void downRefresh() {
        String APK_PATH = getCacheDir() + "/MU" + "/";
        LogUtils.d("APK_PATH" + APK_PATH);
        File dir = new File(APK_PATH);
        if (!dir.exists()) {
            LogUtils.d("创建文件夹");
            dir.mkdirs();
        }
        File file = new File(dir, "apprefresh.zip");
        String target = file.getAbsolutePath();
        String url = "";
        // The mirror follows ConstantUrl.ServiceUrl: a service address containing "cn" picks the
        // first archive address, and every other value picks the second.
        if (ConstantUrl.ServiceUrl.contains("cn")) {
            url = "http://blockly.cn.robotapp.example/js/apprefresh.zip";
        } else {
            url = "http://blockly.robotapp.example/js/apprefresh.zip";
        }
        RequestParams params = new RequestParams(url);
        // With auto-resume, a partly downloaded file continues; with auto-rename off, the file
        // always lands at target, which is the path onSuccess receives and unzips.
        params.setAutoResume(true);//断点下载
        params.setAutoRename(false);//是否根据头信息命名文件
        params.setSaveFilePath(target);
        params.setExecutor(new PriorityExecutor(2, true));//自定义线程池
        params.setCancelFast(false);//是否可以被立即停止.
        params.setHeader("Accept", "text/html,application/xhtml+xml,application/xml;q=0.9,image/webp,*/*;q=0.8");
        x.http().get(params, new Callback.ProgressCallback<File>() {
            @Override
            public void onStarted() {

            }

            @Override
            public void onLoading(long l, long l1, boolean b) {
            }

            @Override
            public void onSuccess(File file) {
                LogUtils.d("下载成功" + file.getAbsolutePath().toString());
                // The archive path comes from the callback's file, which equals target because
                // auto-rename is off; the contents go into the js subfolder of BLOCKLYPATH.
                ZipUtils.unzip(file.getAbsolutePath().toString(), MainActivity.this.getFilesDir() + "/" + BLOCKLYPATH+"/js/");
            }

            @Override
            public void onError(Throwable throwable, boolean b) {

            }

            @Override
            public void onCancelled(Callback.CancelledException e) {

            }

            @Override
            public void onFinished() {

            }

            @Override
            public void onWaiting() {

            }
        });
    }


    /**
     * Unpacks the bundled BLOCKLYPATHZIP asset into filesDir. If this yields the BLOCKLYPATH
     * folder there, later launches skip this step and go straight to downRefresh.
     */
    private void unZipBlocklyFile(File filesDir) {
        ZipUtils.unzipFromAssets(this, BLOCKLYPATHZIP, filesDir.getAbsolutePath());
        downRefresh();
    }

    /**
     * Picks the service host from the stored language choice. An explicit English or Chinese
     * choice wins; anything else, such as the default "Auto", follows the device locale, and only
     * the exact zh_CN locale picks the host containing "cn", so zh_TW or plain zh get the other
     * one. Because downRefresh tests ServiceUrl for "cn", this choice also decides its mirror.
     */
    private void adjustServiceUrl() {
        String language = SharedPreferenceUtil.getInstance(this).getString("language", "Auto");
        if (language.equals(getString(R.string.English))) {
            ConstantUrl.ServiceUrl = "http://api.robotapp.example";
        } else if (language.equals(getString(R.string.Chinese))) {
            ConstantUrl.ServiceUrl = "http://api.cn.robotapp.example";
        } else {
            Locale locale = getResources().getConfiguration().locale;
            if (locale.equals(Locale.SIMPLIFIED_CHINESE)) {
                ConstantUrl.ServiceUrl = "http://api.cn.robotapp.example";
            } else {
                ConstantUrl.ServiceUrl = "http://api.robotapp.example";
            }
        }
        LogUtils.d("服务器" + ConstantUrl.ServiceUrl);
    }

    /**
     * Compares dot-separated version strings part by part as numbers and returns negative, zero or
     * positive like a comparator. Missing parts count as 0, so "2.0" equals "2". Comparing
     * numerically makes "1.10" newer than "1.9": at i=0 the parts are 1 and 1, at i=1 they are 10
     * and 9, so the result is positive.
     */
    private static int compareVersion(String first, String second) {
        String[] a = first.split("\\.");
        String[] b = second.split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            int diff = Integer.compare(versionPart(a, i), versionPart(b, i));
            if (diff != 0) {
                return diff;
            }
        }
        return 0;
    }

    private static int versionPart(String[] parts, int i) {
        // Keeps only the leading digits of a part: "3-beta" becomes 3, and a part with no leading
        // digit, such as "rc1", becomes "" and so 0. A digit run beyond int range makes parseInt
        // throw, and the catch in verisionUpdate's callback absorbs that.
        String digits = i < parts.length ? parts[i].trim().replaceAll("\\D.*", "") : "";
        return digits.isEmpty() ? 0 : Integer.parseInt(digits);
    }

    /**
     * Fetches the update descriptor. When it names a newer version than the installed one, a
     * ForceUpdate of "0" offers a download in a dialog, and any other value starts a background
     * download through DownloadManager. Any exception while parsing or acting on the reply is
     * swallowed, so a malformed descriptor changes nothing; a network failure only shows a toast.
     */
    private void verisionUpdate() {
        RequestManager.getInstance().get("http://www.robotapp.example/app/update.json", new RequestListener() {
            @Override
            public void onSuccess(String s) {
                try{
                LogUtils.d("success" + s);
                Gson gson = new Gson();
                mUpdateModel = gson.fromJson(s, UpdateModel.class);
                String latestVersion = mUpdateModel.getData().getVersion();
                String versionName = PackageUtils.getVersionName(MainActivity.this);
                LogUtils.d("versionLast" + latestVersion + "vesionNow" + versionName);
                if (compareVersion(latestVersion, versionName) > 0) {
                    if ("0".equals(mUpdateModel.getData().getForceUpdate())) {//正常升级
                        showUpdateDialog();
                    } else if (ConnectivityManager.TYPE_WIFI == NetWorkUtils.getConnectedType(MainActivity.this)) {
                        if (ContextCompat.checkSelfPermission(MainActivity.this,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                            return;
                        }
                        boolean forceupdating = SharedPreferenceUtil.getInstance(getApplicationContext()).getBoolean("FORCE UPDATEING", false);
                        // The preference flag alone is not enough. If it is still set but
                        // DownloadManager has no pending, running or paused entry titled "MU.apk",
                        // for example because the process died before the completion broadcast, a
                        // new download is enqueued.
                        if (forceupdating && isForceUpdateDownloading()) {
                            return;
                        } else {
                            // Set before enqueueing, so that a later check, such as the one after
                            // a setLang restart, finds the flag and then the running download; the
                            // completion receiver clears it.
                            SharedPreferenceUtil.getInstance(getApplicationContext()).putBoolean("FORCE UPDATEING", true);
                            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(mUpdateModel.getData().getDownUrl()));
                            request.addRequestHeader("Accept", "text/html,application/xhtml+xml,application/xml;q=0.9,image/webp,*/*;q=0.8");
                            // The title set below must match the string that
                            // isForceUpdateDownloading searches for, or running downloads will not
                            // be recognised.
                            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "MU.apk");

                            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
                            request.setTitle("MU.apk");
                            request.setMimeType("application/vnd.android.package-archive");
                            downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
                            // mTaskId is the only link from the completion broadcast back to this
                            // download; checkDownloadStatus filters on it.
                            mTaskId = downloadManager.enqueue(request);
                            // The receiver is registered only in this branch, which is why
                            // onDestroy wraps unregisterReceiver in a try.
                            registerReceiver(receiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));

                        }
                    }
                }
                }catch (Exception e){

                }
            }

            @Override
            public void onRequest() {

            }

            @Override
            public void onError(String e) {
                ToastUtil.showShort(MainActivity.this, R.string.interneterror);
            }
        });
    }

    private DownloadManager downloadManager;
    /**
     * Stays 0 until a forced download is enqueued.
     */
    private long mTaskId;
    /**
     * The filter carries no download id, so the flag is cleared on any completion broadcast, and
     * checkDownloadStatus then picks the download by mTaskId.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            SharedPreferenceUtil.getInstance(getApplicationContext()).putBoolean("FORCE UPDATEING", false);
            checkDownloadStatus();
        }
    };

    /**
     * Looks up the finished download by mTaskId and, if its local file passes isSignedLikeThisApp,
     * opens the system installer on it. The status column is not read: an empty local URI or a
     * file that fails the signature check ends here with no action, and the cursor is closed
     * either way.
     */
    private void checkDownloadStatus() {
        //获取下载管理器
        DownloadManager downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
        //按任务id查询下载
        DownloadManager.Query query = new DownloadManager.Query();
        query.setFilterById(mTaskId);
        Cursor cursor = downloadManager.query(query);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                // COLUMN_LOCAL_URI holds a URI string, so its path part is taken both for the
                // signature check and for building the installer URI.
                String localPath = cursor.getString(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_LOCAL_URI));

                if (!TextUtils.isEmpty(localPath) && isSignedLikeThisApp(Uri.parse(localPath).getPath())) {
                    LogUtils.d("sssssssss" + localPath);
                    Intent intent1 = new Intent();
                    intent1.setAction(Intent.ACTION_VIEW);
                    intent1.addCategory(Intent.CATEGORY_DEFAULT);
                    intent1.setDataAndType(apkUri(Uri.parse(localPath).getPath()), "application/vnd.android.package-archive");
                    // apkUri returns either a file URI or a FileProvider URI depending on the API
                    // level; the read grant lets the installer open the provider one.
                    intent1.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    startActivityForResult(intent1, 200);

                }
            }
            cursor.close();
        }
    }

    /**
     * Reports whether DownloadManager has any pending, running or paused entry titled "MU.apk".
     * The three status constants are distinct bits, so or-ing them filters on all three at once.
     * Returns false when the query gives no cursor, and the finally block closes the cursor on
     * every other path.
     */
    private boolean isForceUpdateDownloading() {
        DownloadManager manager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Query query = new DownloadManager.Query();
        query.setFilterByStatus(DownloadManager.STATUS_PENDING | DownloadManager.STATUS_RUNNING | DownloadManager.STATUS_PAUSED);
        Cursor cursor = manager.query(query);
        if (cursor == null) {
            return false;
        }
        try {
            while (cursor.moveToNext()) {
                if ("MU.apk".equals(cursor.getString(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_TITLE)))) {
                    return true;
                }
            }
            return false;
        } finally {
            cursor.close();
        }
    }

    /**
     * For apps targeting API 24 or higher, a file URI passed to another app in an intent throws
     * FileUriExposedException. Newer devices therefore get a content URI from the provider
     * registered as the package name plus ".provider". The path must lie inside a directory that
     * provider exposes, otherwise getUriForFile throws.
     */
    private Uri apkUri(String path) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            return Uri.parse("file:" + path);
        }
        return FileProvider.getUriForFile(this, getPackageName() + ".provider", new File(path));
    }

    /**
     * Accepts an archive only if it declares this app's package name and its signer set equals
     * that of the installed app. Comparing as sets ignores order and duplicates: archive signers
     * {A, B} match installed {B, A}, but {A} does not match {A, B}. A null or empty path, an
     * unreadable archive, missing signatures or any thrown exception all give false.
     */
    private boolean isSignedLikeThisApp(String apkPath) {
        if (TextUtils.isEmpty(apkPath)) {
            return false;
        }
        try {
            PackageManager pm = getPackageManager();
            PackageInfo archive = pm.getPackageArchiveInfo(apkPath, PackageManager.GET_SIGNATURES);
            if (archive == null || !getPackageName().equals(archive.packageName)) {
                return false;
            }
            PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            Signature[] archiveSignatures = archive.signatures;
            Signature[] installedSignatures = installed.signatures;
            if (archiveSignatures == null || installedSignatures == null
                    || archiveSignatures.length == 0 || installedSignatures.length == 0) {
                return false;
            }
            return new HashSet<>(Arrays.asList(archiveSignatures)).equals(new HashSet<>(Arrays.asList(installedSignatures)));
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Shows a prompt that cannot be cancelled by back or outside taps. Confirming downloads the
     * package to the MU folder on external storage behind a progress bar, checks its signatures
     * and opens the installer; the negative button only closes the prompt.
     */
    private void showUpdateDialog() {
        builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);
        builder.setMessage(R.string.detectednewversion);
        builder.setPositiveButton(R.string.download, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                String APK_PATH = Environment.getExternalStorageDirectory() + "/MU" + "/";
                File dir = new File(APK_PATH);
                if (!dir.exists()) {
                    LogUtils.d("创建文件夹");
                    dir.mkdirs();
                }
                File file = new File(dir, "MU.apk");
                final String target = file.getAbsolutePath();
                final ProgressDialog dialogprogress = new ProgressDialog(MainActivity.this);
                dialogprogress.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                dialogprogress.setCancelable(false);
                dialogprogress.show();
                RequestParams params = new RequestParams(mUpdateModel.getData().getDownUrl());
                params.setAutoResume(true);//断点下载
                params.setAutoRename(false);//是否根据头信息命名文件
                params.setSaveFilePath(target);
                params.setExecutor(new PriorityExecutor(2, true));//自定义线程池
                params.setCancelFast(false);//是否可以被立即停止.
                // The stored token is sent only when the download address has the same host as
                // ConstantUrl.ServiceUrl, so a package hosted elsewhere never receives it.
                if (TextUtils.equals(Uri.parse(mUpdateModel.getData().getDownUrl()).getHost(), Uri.parse(ConstantUrl.ServiceUrl).getHost())) {
                    params.setHeader("TOKEN", SharedPreferenceUtil.getInstance(MainActivity.this).getString("token", ""));
                }
                params.setHeader("Accept", "text/html,application/xhtml+xml,application/xml;q=0.9,image/webp,*/*;q=0.8");
                x.http().get(params, new Callback.ProgressCallback<File>() {
                    @Override
                    public void onStarted() {

                    }

                    @Override
                    public void onLoading(long l, long l1, boolean b) {
                        dialogprogress.setMax(100);
                        // l is the total and l1 the bytes so far: with 2,000,000 in total and
                        // 500,000 done, the bar shows 25. Multiplying before dividing keeps the
                        // integer result from collapsing to 0, and long arithmetic holds the
                        // product for any realistic size.
                        int percent = (int) (l1 * 100 / l);
                        dialogprogress.setProgress(percent);
                    }

                    @Override
                    public void onSuccess(File file) {
                        dialogprogress.dismiss();
                        // A file that fails the check stays on disk, and the installer is not
                        // opened.
                        if (!isSignedLikeThisApp(target)) {
                            return;
                        }
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.addCategory(Intent.CATEGORY_DEFAULT);
                        intent.setDataAndType(apkUri(target), "application/vnd.android.package-archive");
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        startActivityForResult(intent, 200);
                    }

                    @Override
                    public void onError(Throwable throwable, boolean b) {

                    }

                    @Override
                    public void onCancelled(Callback.CancelledException e) {

                    }

                    @Override
                    public void onFinished() {
                        // onFinished follows success, error and cancellation alike, so the bar
                        // never stays up after a failed download; a second dismiss after success
                        // does nothing.
                        dialogprogress.dismiss();
                    }

                    @Override
                    public void onWaiting() {

                    }
                });
            }
        });

        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
            }
        });
        // Because verisionUpdate runs only from onCreate, a prompt that onPause closes is not
        // shown again until the activity is created anew.
        dialog = builder.show();
    }

    @Override
    protected void onPause() {
        if (dialog != null) {
            dialog.dismiss();
        }
        // This analytics pause call pairs with the resume call made in adjustLanguage.
        MobclickAgent.onPause(this);
        super.onPause();
    }

    private void refreshToken() {
        String token = SharedPreferenceUtil.getInstance(this).getString("token", "");
        String retoken = SharedPreferenceUtil.getInstance(this).getString("retoken", "");
        // Both the access token and the refresh token must be stored; otherwise nothing is sent.
        if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(retoken)) {
            RefreshTokenRequest refreshTokenRequest = new RefreshTokenRequest(this);
            refreshTokenRequest.setKeyandValue("refreshToken", retoken);
            refreshTokenRequest.setKeyandValue("token", token);
            refreshTokenRequest.send(this);
            // onSuccess reads requestCode to route the reply, so this assignment has to be in
            // place before the reply is delivered.
            requestCode = RefreshTokenRequest.REQUESTCODE;
        }
    }


    /**
     * Stores the installed version code and the device's ANDROID_ID in the AppInfo singleton.
     */
    private void getAppInfo() {
        int appVersion = PackageUtils.getVersionCode(this);
        //获取唯一识别码
        String deviceId = Settings.Secure.getString(this.getContentResolver(), Settings.Secure.ANDROID_ID);
        AppInfo.getInstance().setAppVersion(appVersion);
        AppInfo.getInstance().mDeviceId = deviceId;
        LogUtils.d("deviceId" + deviceId);
        LogUtils.d("versioncode" + AppInfo.getInstance().getAppVersion());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the one right after a setLang restart, so language and
        // tab restoration are handled here rather than in onCreate.
        adjustLanguage();
        adjustLanguageShow();
    }

    /**
     * Sets the tab labels again from resources so they pick up the configuration that setLang
     * applied.
     */
    private void adjustLanguageShow() {
        mTvHome.setText(R.string.tab_home);
        mTvPersonal.setText(R.string.tab_personal);
    }

    /**
     * Forces the stored language when it differs from the current one. In a zh_CN configuration, a
     * stored English choice switches to English; in any other configuration, a stored Chinese
     * choice switches to zh_CN. Each switch starts a new MainActivity. The method then restores a
     * saved non-zero tab once and handles a pending language_changed flag.
     */
    private void adjustLanguage() {
        MobclickAgent.onResume(this);
        String language = SharedPreferenceUtil.getInstance(this).getString("language", "Auto");
        LogUtils.d("MainActivity希望的语言" + language);
        Locale locale = getResources().getConfiguration().locale;
        if (locale.equals(Locale.SIMPLIFIED_CHINESE)) {
            if (language.equals(getString(R.string.English))) {
                setLang(Locale.ENGLISH);
            }
        } else {
            if (language.equals(getString(R.string.Chinese))) {
                setLang(Locale.SIMPLIFIED_CHINESE);
            }
        }
        // A saved tab of 0 counts as none, since onCreate already shows page 0; the value is reset
        // to 0 after use, so it is applied only once.
        if (SharedPreferenceUtil.getInstance(this).getInt("current_tab", 0) != 0) {
            LogUtils.d("看看之前的TAB" + SharedPreferenceUtil.getInstance(this).getInt("current_tab", 0));
            switchPager(SharedPreferenceUtil.getInstance(this).getInt("current_tab", 0));
            SharedPreferenceUtil.getInstance(this).putInt("current_tab", 0);
        }
        // When language_changed is set, the personal tab is selected first, so setLang saves 1 as
        // current_tab while the flag is still true, and the restarted activity reopens on that
        // tab. Clearing the flag only after setLang keeps that order.
        if (SharedPreferenceUtil.getInstance(this).getBoolean("language_changed", false)) {
            switchPager(1);
            // Passes the locale read at the top of this method, applying it again and restarting
            // so resources reload.
            setLang(locale);
            SharedPreferenceUtil.getInstance(this).putBoolean("language_changed", false);
        }
    }

    /**
     * Changes the locale on the shared Resources configuration and starts a fresh MainActivity so
     * views load with it; this instance is not finished here. When language_changed is set, it
     * first saves mCurrentPage as current_tab for the new instance to restore.
     */
    private void setLang(Locale locale) {
        Resources resources = getResources();
        Configuration configuration = resources.getConfiguration();
        DisplayMetrics dm = resources.getDisplayMetrics();
        configuration.locale = locale;
        resources.updateConfiguration(configuration, dm);
        if (SharedPreferenceUtil.getInstance(this).getBoolean("language_changed", false)) {
            LogUtils.d("存入当前TAB的" + mCurrentPage);
            SharedPreferenceUtil.getInstance(this).putInt("current_tab", mCurrentPage);
        }
        final Intent intent = new Intent().setClass(this, MainActivity.class);
        startActivity(intent);
    }

    /**
     * 切换Fragment
     */
    private void switchPager(int page) {
        // mCurrentPage is recorded first because setLang may save it as current_tab. page must be
        // 0 or 1, the only indexes in mList.
        mCurrentPage = page;
        setSelected(page);
        switchContent(mList.get(page));
    }

    /**
     * 切换界面
     *
     * @param to
     */
    private void switchContent(Fragment to) {
        // Nothing happens when the target is already shown. Fragments are hidden and shown rather
        // than replaced, so each keeps its views and state, and a fragment not yet added is added
        // to the container on first use. commitAllowingStateLoss lets the switch go through even
        // after the activity's state has been saved, where commit would throw.
        if (mCurrentFragment != to) {
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction transaction = fm.beginTransaction();
            if (!to.isAdded()) {//先判断是否add~
                transaction.hide(mCurrentFragment).add(R.id.activity_main_container, to).commitAllowingStateLoss();
            } else {
                transaction.hide(mCurrentFragment).show(to).commitAllowingStateLoss();
            }
            mCurrentFragment = to;
        }
    }

    /**
     * 初始化监听
     */
    private void initListenner() {
        // The centre radio button and the centre image are both registered, and onClick handles
        // them on one shared path.
        mRbHome.setOnClickListener(this);
        mRbPersonal.setOnClickListener(this);
        mIvMu.setOnClickListener(this);
        mRbMu.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.activity_main_tab_home:
                switchPager(0);
                break;
            case R.id.activity_main_iv_mu:
            case R.id.activity_main_tab_mu:

                // With no stored token, the login screen opens instead.
                if (TextUtils.isEmpty(SharedPreferenceUtil.getInstance(this).getString("token", ""))) {
                    Intent intent = new Intent();
                    intent.setClass(this, LoginAndRegActivity.class);
                    startActivity(intent);
                } else {
                    try {
                        Intent intentzero = new Intent();
                        // A Bluetooth-connected device is preferred, then a USB device; each
                        // passes its id to SelectMissionActivity as a string extra named "ROBOT
                        // ID". With neither, the Bluetooth connect screen opens.
                        if (ConnectedStateInfo.getInstance().getmConnectedDeviceModel() != null) {
                            String id = "" + ConnectedStateInfo.getInstance().getmConnectedDeviceModel().id;
                            intentzero.setClass(MainActivity.this, SelectMissionActivity.class);
                            intentzero.putExtra("ROBOT ID", id);
                            startActivity(intentzero);
                        } else {
                            Intent intentfirst = new Intent();
                            if (ConnectedStateInfo.getInstance().getmUsbDevice() != null) {
                                intentfirst.setClass(MainActivity.this, SelectMissionActivity.class);
                                intentfirst.putExtra("ROBOT ID", "" + ConnectedStateInfo.getInstance().getUsbDeviceAttachBean().getId());
                                startActivity(intentfirst);
                            } else {
                                intentfirst.setClass(MainActivity.this, RobotConnectBleActivity.class);
                                startActivity(intentfirst);
                            }
                        }

                    } catch (Exception e) {
                        // Any exception while reading the connection state also ends on the
                        // Bluetooth connect screen.
                        LogUtils.d("~~~~~~~~~~~~~~~~~~~~~~~~");
                        Intent intent = new Intent();
                        intent.setClass(MainActivity.this, RobotConnectBleActivity.class);
                        startActivity(intent);
                    }
                }
                break;
            case R.id.activity_main_tab_personal:
                switchPager(1);

                break;
        }
    }

    /**
     * Only the home tab's icon and text colour depend on the page: 0 gets the highlighted icon and
     * the primary colour, and any other value gets the plain icon and black text.
     */
    public void setSelected(int superkk) {
        if (superkk == 0) {
            //tab 0
            mTabSelected(mRbHome, R.mipmap.home2, getResources().getColor(R.color.colorPrimary));
        } else {
            mTabSelected(mRbHome, R.mipmap.home1, getResources().getColor(R.color.pitch_black));
        }
    }

    /**
     * Expects the tab layout's first child to be a LinearLayout with the ImageView at index 0 and
     * the TextView at index 1; any other structure throws a ClassCastException or
     * NullPointerException.
     */
    private void mTabSelected(RelativeLayout relativeLayout, int imageID, int color) {
        TextView textView = (TextView) ((LinearLayout) relativeLayout.getChildAt(0)).getChildAt(1);
        textView.setTextColor(color);
        ImageView imageView = (ImageView) ((LinearLayout) relativeLayout.getChildAt(0)).getChildAt(0);
        imageView.setImageResource(imageID);
    }


    /**
     * Routes each reply by requestCode. For a token refresh, a reply that parses as LoginInfo
     * stores the new tokens and chains the user-info request; otherwise it is read again as an
     * error. For user info, the fields go into PersonalInfoModel, the preferences and the local
     * database, and a PersonalModelEvent announces them.
     */
    @Override
    public void onSuccess(String s) {
        Gson gson = new Gson();
        LogUtils.d("获得成功后的数据");
        if (requestCode == RefreshTokenRequest.REQUESTCODE) {
            try {
                // A reply without the expected shape fails here, either in Gson or through a null
                // loginInfo.data, and moves on to the error path below.
                LoginInfo loginInfo = gson.fromJson(s, LoginInfo.class);
                LogUtils.d(loginInfo.message);
                SharedPreferenceUtil.getInstance(this).putString("token", loginInfo.data.token);
                SharedPreferenceUtil.getInstance(this).putString("retoken", loginInfo.data.refreshToken);
                //在这获取到之后获取个人信息
                GetUserInfoRequest getUserInfoRequest = new GetUserInfoRequest(this);
                // Set before send, so the user-info reply is handled by the second branch.
                requestCode = GetUserInfoRequest.REQUESTCODE;
                getUserInfoRequest.setmPost(false);
                getUserInfoRequest.send(this);
            } catch (Exception e) {
                try {
                    LoginErrorInfo loginErrorInfo = gson.fromJson(s, LoginErrorInfo.class);
                    // Code "530" clears the token and sends the user to login with the server's
                    // message; any other code is handled as a network problem and falls back to
                    // the cached profile.
                    if (loginErrorInfo.code.equals("530")) {
                        SharedPreferenceUtil.getInstance(this).putString("token", "");
                        ToastUtil.showShort(this, loginErrorInfo.message);
                        Intent intent = new Intent();
                        intent.setClass(this, LoginAndRegActivity.class);
                        startActivity(intent);
                    } else {
                        ToastUtil.showShort(this, R.string.interneterror);
                        //如果没有网络从数据库里面拿
                        try {
                            // The cached row is chosen by the username stored in preferences; if
                            // no row matches, nothing is posted.
                            DbManager db = x.getDb(((MyApplication) this.getApplication()).getDaoConfig());
                            String username = SharedPreferenceUtil.getInstance(this).getString(USERNAME, "");
                            DBPersonalInfoModel dbPersonalInfoModel = db.selector(DBPersonalInfoModel.class).where("username", "=", username).findFirst();
                            if (dbPersonalInfoModel != null) {
                                PersonalInfoModel.getInstance().birthday = dbPersonalInfoModel.birthday;
                                LogUtils.d("没有网络的情况~~~~~~~~~" + PersonalInfoModel.getInstance().birthday);
                                PersonalInfoModel.getInstance().email = dbPersonalInfoModel.email;
                                PersonalInfoModel.getInstance().username = dbPersonalInfoModel.username;
                                PersonalInfoModel.getInstance().gender = dbPersonalInfoModel.gender;
                                PersonalInfoModel.getInstance().mobile = dbPersonalInfoModel.mobile;
                                EventBus.getDefault().post(new PersonalModelEvent(PersonalInfoModel.getInstance()));
                            }
                        } catch (DbException e1) {
                            e1.printStackTrace();
                        }
                    }
                } catch (Exception k) {
                    // Reached when the reply fits neither model or its code is null; it takes the
                    // same cached-profile path.
                    ToastUtil.showShort(this, R.string.interneterror);
                    //如果没有网络从数据库里面拿
                    try {
                        DbManager db = x.getDb(((MyApplication) this.getApplication()).getDaoConfig());
                        String username = SharedPreferenceUtil.getInstance(this).getString(USERNAME, "");
                        DBPersonalInfoModel dbPersonalInfoModel = db.selector(DBPersonalInfoModel.class).where("username", "=", username).findFirst();
                        if (dbPersonalInfoModel != null) {
                            PersonalInfoModel.getInstance().birthday = dbPersonalInfoModel.birthday;
                            LogUtils.d("没有网络的情况~~~~~~~~~" + PersonalInfoModel.getInstance().birthday);
                            PersonalInfoModel.getInstance().email = dbPersonalInfoModel.email;
                            PersonalInfoModel.getInstance().username = dbPersonalInfoModel.username;
                            PersonalInfoModel.getInstance().gender = dbPersonalInfoModel.gender;
                            PersonalInfoModel.getInstance().mobile = dbPersonalInfoModel.mobile;
                            EventBus.getDefault().post(new PersonalModelEvent(PersonalInfoModel.getInstance()));
                        }
                    } catch (DbException e1) {
                        e1.printStackTrace();
                    }
                }
            }
        } else if (requestCode == GetUserInfoRequest.REQUESTCODE) {
            try {
                UserInfoModel userInfoModel = gson.fromJson(s, UserInfoModel.class);
                // The birthday is converted by StringUtils.toDateTime before it is stored; the
                // username also goes into preferences so the offline fallbacks can find this row
                // later.
                PersonalInfoModel.getInstance().birthday = StringUtils.toDateTime(userInfoModel.getData().getBirthday());
                LogUtils.d("~~~~~~~~~" + PersonalInfoModel.getInstance().birthday);
                PersonalInfoModel.getInstance().email = userInfoModel.getData().getEmail();
                PersonalInfoModel.getInstance().username = userInfoModel.getData().getUserName();
                SharedPreferenceUtil.getInstance(this).putString(USERNAME, PersonalInfoModel.getInstance().username);
                PersonalInfoModel.getInstance().gender = userInfoModel.getData().getSex();
                PersonalInfoModel.getInstance().mobile = userInfoModel.getData().getPhone();
                //存到数据库中
                DbManager db = x.getDb(((MyApplication) this.getApplication()).getDaoConfig());
                // The row for this username is replaced by a delete and then a save rather than
                // updated in place, carrying src over. The stored src also becomes mProfilePath,
                // so a locally kept profile image path survives every refresh.
                DBPersonalInfoModel dbPersonalInfoModel = db.selector(DBPersonalInfoModel.class).where("username", "=", PersonalInfoModel.getInstance().username).findFirst();
                if (dbPersonalInfoModel != null) {
                    LogUtils.d("更改数据库");
                    if (dbPersonalInfoModel.src != null) {
                        PersonalInfoModel.getInstance().mProfilePath = dbPersonalInfoModel.src;
                    }
                    db.delete(dbPersonalInfoModel);
                    DBPersonalInfoModel dbPersonalInfoModelSecond = new DBPersonalInfoModel();
                    dbPersonalInfoModelSecond.username = PersonalInfoModel.getInstance().username;
                    dbPersonalInfoModelSecond.birthday = PersonalInfoModel.getInstance().birthday;
                    dbPersonalInfoModelSecond.email = PersonalInfoModel.getInstance().email;
                    dbPersonalInfoModelSecond.mobile = PersonalInfoModel.getInstance().mobile;
                    dbPersonalInfoModelSecond.gender = PersonalInfoModel.getInstance().gender;
                    dbPersonalInfoModelSecond.src = dbPersonalInfoModel.src;
                    db.save(dbPersonalInfoModelSecond);
                } else {
                    LogUtils.d("存入数据库");
                    DBPersonalInfoModel dbPersonalInfoModelSecond = new DBPersonalInfoModel();
                    dbPersonalInfoModelSecond.username = PersonalInfoModel.getInstance().username;
                    dbPersonalInfoModelSecond.birthday = PersonalInfoModel.getInstance().birthday;
                    dbPersonalInfoModelSecond.email = PersonalInfoModel.getInstance().email;
                    dbPersonalInfoModelSecond.mobile = PersonalInfoModel.getInstance().mobile;
                    dbPersonalInfoModelSecond.gender = PersonalInfoModel.getInstance().gender;
                    db.save(dbPersonalInfoModelSecond);
                }

                EventBus.getDefault().post(new PersonalModelEvent(PersonalInfoModel.getInstance()));
            } catch (Exception a) {
                LogUtils.d("出现异常");
                // Fields assigned before the exception stay in PersonalInfoModel; the event is
                // still posted when a username is present, so it can carry a mix of new values and
                // values from earlier replies.
                if (!TextUtils.isEmpty(PersonalInfoModel.getInstance().username)) {
                    EventBus.getDefault().post(new PersonalModelEvent(PersonalInfoModel.getInstance()));
                }
            }
        }
    }

    /**
     * Handles a failed request of either kind the same way: a toast, then the cached profile for
     * the stored username, announced with a PersonalModelEvent if a row exists. requestCode is
     * left unchanged.
     */
    @Override
    public void onError(String s) {
        ToastUtil.showShort(this, R.string.interneterror);
        //如果没有网络从数据库里面拿
        String username = SharedPreferenceUtil.getInstance(this).getString(USERNAME, "");
        LogUtils.d("username" + username);
        DbManager db = x.getDb(((MyApplication) this.getApplication()).getDaoConfig());
        try {
            DBPersonalInfoModel dbPersonalInfoModel = db.selector(DBPersonalInfoModel.class).where("username", "=", username).findFirst();
            if (dbPersonalInfoModel != null) {
                PersonalInfoModel.getInstance().birthday = dbPersonalInfoModel.birthday;
                LogUtils.d("网络失败~~~~~~~~~" + PersonalInfoModel.getInstance().birthday);
                PersonalInfoModel.getInstance().email = dbPersonalInfoModel.email;
                PersonalInfoModel.getInstance().username = dbPersonalInfoModel.username;
                PersonalInfoModel.getInstance().gender = dbPersonalInfoModel.gender;
                PersonalInfoModel.getInstance().mobile = dbPersonalInfoModel.mobile;
                EventBus.getDefault().post(new PersonalModelEvent(PersonalInfoModel.getInstance()));
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRequest() {
    }


    /**
     * Every press finishes MUActivity.instance when it is set. The first press, or one made more
     * than 2000 ms after the last recorded one, shows a hint and records the time; since exitTime
     * starts at 0, the very first press always lands there. A second press within 2000 ms
     * disconnects and closes the Bluetooth service if present, then ends the process.
     */
    @Override
    public void onBackPressed() {
        if (MUActivity.instance != null) {
            MUActivity.instance.finish();
        }
        if ((System.currentTimeMillis() - exitTime) > 2000) {
            ToastUtil.showShort(this, R.string.exitalert);
            exitTime = System.currentTimeMillis();
        } else {
            BluetoothLeService bluetoothLeService = BleUtils.getInstanse(this).mBluetoothLeService;
            if (bluetoothLeService != null) {
                bluetoothLeService.disconnect();
                bluetoothLeService.close();
            }
            System.exit(0);
            android.os.Process.killProcess(android.os.Process.myPid());
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogUtils.d("@@@@@@222onDestroy");

        // unregisterReceiver throws IllegalArgumentException for a receiver that was never
        // registered, which is the case whenever this instance started no forced download; the
        // empty catch absorbs it.
        try {
            unregisterReceiver(receiver);
        } catch (Exception e) {

        }
    }
}
