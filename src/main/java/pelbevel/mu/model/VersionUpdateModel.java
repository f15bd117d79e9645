/*
 * Creating an instance starts an update check: it fetches JSON, reads the latest version from it
 * and compares that with the installed version name. If the fetched version is newer, a
 * non-cancelable dialog offers a download of the APK to a fixed external-storage file, with a
 * progress dialog. The installer opens only if the downloaded archive has this app's package name
 * and the same signature set. checkDownloadStatus applies the same check to a DownloadManager
 * download found by mTaskId.
 */
package pelbevel.mu.model;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.jude.http.RequestListener;
import com.jude.http.RequestManager;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;

import pelbevel.mu.R;
import pelbevel.mu.utils.LogUtils;
import pelbevel.mu.utils.PackageUtils;
import pelbevel.mu.utils.SharedPreferenceUtil;
import pelbevel.mu.utils.ToastUtil;

import org.xutils.common.Callback;
import org.xutils.common.task.PriorityExecutor;
import org.xutils.http.RequestParams;
import org.xutils.x;

//每次创建都会请求一次版本信息
public class VersionUpdateModel {
    Context mContext;
    private UpdateModel mUpdateModel;
    private static final String UPDATE_URL = "http://www.vendor.example/app/update.json";

    public VersionUpdateModel(Context context) {
        mContext = context;

        // A parse failure or missing data is swallowed with no message. Only a transport error
        // shows the network toast.
        RequestManager.getInstance().get(UPDATE_URL, new RequestListener() {
            @Override
            public void onSuccess(String response) {
                try {

                    LogUtils.d("success" + response);

                    Gson gson = new Gson();
                    mUpdateModel = gson.fromJson(response, UpdateModel.class);
                    String latestVersion = mUpdateModel.getData().getVersion();
                    LogUtils.d("versionLast"+latestVersion);
                    String installedVersion=PackageUtils.getVersionName(mContext);
                    LogUtils.d("vesionNow"+installedVersion);
                    // For "1.10.0" against "1.9.3", compareVersions returns 1 and the dialog
                    // opens. Equal or older versions show the already-newest toast.
                    if (compareVersions(latestVersion, installedVersion) > 0) {
                        showUpdateDialog();
                    }else {
                        ToastUtil.showShort(mContext,R.string.newestversion);
                    }
                } catch (Exception e) {

                }
            }

            @Override
            public void onError(String error) {
                ToastUtil.showShort(mContext, R.string.interneterror);
            }

            @Override
            public void onRequest() {

            }
        });
    }

    private static int compareVersions(String a, String b) {
        String[] x = a.trim().split("\\.");
        String[] y = b.trim().split("\\.");
        for (int i = 0; i < 3; i++) {
            int p = versionPart(x, i);
            int q = versionPart(y, i);
            if (p != q) {
                return p < q ? -1 : 1;
            }
        }
        return 0;
    }

    private static int versionPart(String[] parts, int i) {
        if (i >= parts.length) {
            return 0;
        }
        // Keeps the first digit run after any leading non-digits: "v2" gives 2, "3-beta" gives 3,
        // and "rc" gives an empty string, which becomes 0. A run too large for int makes parseInt
        // throw.
        String digits = parts[i].replaceAll("^\\D*(\\d*).*$", "$1");
        return digits.isEmpty() ? 0 : Integer.parseInt(digits);
    }

    //下载ID
    private long mTaskId;

    private AlertDialog dialog;

    private void showUpdateDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        // Not cancelable, so the dialog closes only through one of its two buttons.
        builder.setCancelable(false);
        builder.setMessage(R.string.detectednewversion);
        builder.setPositiveButton(R.string.download, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialogInterface, int i) {


                File file = new File(Environment.getExternalStorageDirectory() + "/MU/");
                final String filePath;
                if (!file.exists()) {
                    LogUtils.d("创建文件夹");
                    file.mkdirs();
                }

                // A fixed name with auto-resume on and auto-rename off means every download writes
                // to this one path.
                File mUpdateFile = new File(file, "MU.apk");
                filePath = mUpdateFile.getAbsolutePath();

                final ProgressDialog dialogprogress = new ProgressDialog(mContext);
                dialogprogress.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                dialogprogress.setCancelable(false);
                dialogprogress.show();

                String url = mUpdateModel.getData().getDownUrl();

                RequestParams params = new RequestParams(url);
                // 设置断点续传
                params.setAutoResume(true);
                params.setAutoRename(false);
                params.setSaveFilePath(filePath);
                params.setExecutor(new PriorityExecutor(2, true));
                params.setCancelFast(false);
                // The stored token goes only to the update server's own host; a download URL on
                // any other host gets no TOKEN header.
                if (TextUtils.equals(Uri.parse(url).getHost(), Uri.parse(UPDATE_URL).getHost())) {
                    params.setHeader("TOKEN", SharedPreferenceUtil.getInstance(mContext).getString("token", ""));
                }
                params.setHeader("Accept", "text/html,application/xhtml+xml,application/xml;q=0.9,image/webp,*/*;q=0.8");
                x.http().get(params, new Callback.ProgressCallback<File>() {
                    @Override
                    public void onWaiting() {

                    }

                    @Override
                    public void onStarted() {


                    }

                    @Override
                    public void onLoading(long l, long l1, final boolean b) {
                        dialogprogress.setMax(100);
                        dialogprogress.setProgress((int) (l1 * 100 / l));
                    }

                    @Override
                    public void onSuccess(File file) {

                        dialogprogress.dismiss();
                        // An archive that fails the check is deleted, and the method returns after
                        // the progress dialog has closed.
                        if (!isSignedLikeThisApp(filePath)) {
                            new File(filePath).delete();
                            return;
                        }
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.addCategory(Intent.CATEGORY_DEFAULT);
                        // From Android N on, file: URIs may not leave the app, so a FileProvider
                        // content URI is used; the read grant lets the installer open it.
                        Uri uri = Build.VERSION.SDK_INT < Build.VERSION_CODES.N ? Uri.parse("file:" + filePath)
                                : FileProvider.getUriForFile(mContext, mContext.getPackageName() + ".provider", new File(filePath));
                        intent.setDataAndType(uri, "application/vnd.android.package-archive");
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        mContext.startActivity(intent);
                    }

                    @Override
                    public void onError(Throwable throwable, boolean b) {
                        dialogprogress.dismiss();
                        ToastUtil.showShort(mContext, R.string.interneterror);
                    }

                    @Override
                    public void onCancelled(CancelledException e) {

                    }

                    @Override
                    public void onFinished() {

                    }
                });

            }
        });
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {


            }
        });


        dialog = builder.show();
    }

    /**
     * Reads the local URI of download mTaskId and turns it into a path for the signature check.
     * The installer is launched with that URI only if the check passes; the cursor is closed in
     * every case.
     */
    private void checkDownloadStatus() {
        DownloadManager.Query query = new DownloadManager.Query().setFilterById(mTaskId);

        DownloadManager dm = (DownloadManager) mContext.getSystemService(Context.DOWNLOAD_SERVICE);

        Cursor cursor = dm.query(query);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                //获取文件下载路径
                String localUri = cursor.getString(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_LOCAL_URI));
                // An empty or missing local URI gives a null path, and nothing is launched.
                String localPath = TextUtils.isEmpty(localUri) ? null : Uri.parse(localUri).getPath();
                if (localPath != null && isSignedLikeThisApp(localPath)) {
                    LogUtils.d("sssssssss" + localUri);
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.addCategory(Intent.CATEGORY_DEFAULT);
                    intent.setDataAndType(Uri.parse(localUri), "application/vnd.android.package-archive");
                    mContext.startActivity(intent);
                }
            }
            cursor.close();
        }
    }


    /**
     * True only if the archive parses, declares this app's package name and has a signature set
     * equal to the installed one. HashSet makes the order irrelevant. Any exception yields false.
     */
    private boolean isSignedLikeThisApp(String apkPath) {
        try {
            PackageManager pm = mContext.getPackageManager();
            PackageInfo archive = pm.getPackageArchiveInfo(apkPath, PackageManager.GET_SIGNATURES);
            if (archive == null || archive.signatures == null
                    || !mContext.getPackageName().equals(archive.packageName)) {
                return false;
            }
            PackageInfo installed = pm.getPackageInfo(mContext.getPackageName(), PackageManager.GET_SIGNATURES);
            // An empty installed set returns false, so two empty sets never count as a match.
            if (installed.signatures == null || installed.signatures.length == 0) {
                return false;
            }
            return new HashSet<Signature>(Arrays.asList(archive.signatures))
                    .equals(new HashSet<Signature>(Arrays.asList(installed.signatures)));
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Clears the force-update flag before checking the download.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            //每当一次下载完毕的时候，都认为是最后一次强制更新下载
            SharedPreferenceUtil.getInstance(mContext).putBoolean("FORCE UPDATEING", false);
            checkDownloadStatus();
        }
    };
}
