/*
 * Robolectric tests of the app-update check that the launcher, the Me tab's software-update row
 * and VersionUpdateModel make against a stub server whose update.json reports a version set per
 * test. A newer version brings an offer dialog; accepting it downloads the APK to external storage
 * with a progress dialog. Because the served APK is signed differently from the app, no install
 * intent ever follows: on the launcher path the file is kept, and on the Me-tab and settings paths
 * it is deleted with an error toast. A forced update on Wi-Fi instead goes through
 * DownloadManager, whose delivery the test performs itself before broadcasting the completion.
 */
package pelbevel.mu.launcher;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.concurrent.Callable;

import pelbevel.mu.MainActivity;
import pelbevel.mu.R;
import pelbevel.mu.StubServerCalls;
import pelbevel.mu.model.VersionUpdateModel;
import pelbevel.mu.utils.SharedPreferenceUtil;
import stubserver.StubServer;

/**
 * The version check of the launcher, the Me tab and the settings: update.json against versionName
 * 1.0.0. The server's APK is a placeholder that is not signed like the app, so it is never installed.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateCheckTest {
    /**
     * The bytes every successful download here must reproduce.
     */
    private static final File SERVED_APK = new File("stubs/server/seed/files/mu-1.0.0.apk");

    @BeforeClass
    public static void server() {
        StubServerCalls.start();
    }

    @Before
    public void newProcess() throws Exception {
        // Each launcher start must see fresh preference and robot singletons.
        Launcher.newProcess();
    }

    @After
    public void seedUpdate() {
        // Puts the served update back to the seed version, so a version set by one test never
        // leaks into the next.
        StubServer.setAppUpdate(null, null);
    }

    private static File apk() {
        // The path the app downloads to, under external storage's MU folder.
        return new File(Environment.getExternalStorageDirectory(), "MU/MU.apk");
    }

    /** Declines the launcher's offer and asks again from the Me tab's software-update row: that offer. */
    private static Dialog meTabOffer(MainActivity activity) throws Exception {
        // A null previous dialog accepts whatever dialog is shown first, which is the launcher's
        // own offer.
        Dialog startOffer = Launcher.newDialog(null);
        ((AlertDialog) startOffer).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Launcher.meTab(activity).findViewById(R.id.fragment_persoanal_layout_my_soft).performClick();
        // Waiting for a dialog other than the declined one picks up the Me tab's offer.
        return Launcher.newDialog(startOffer);
    }

    /** Takes the offered download and waits until the download's progress dialog is gone. */
    private static void download(Dialog offer) throws Exception {
        // Only an offer dialog carries this message, so a wrong dialog fails here instead of being
        // accepted.
        assertEquals(offer.getContext().getString(R.string.detectednewversion), shadowOf((AlertDialog) offer).getMessage());
        ((AlertDialog) offer).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The dialog after the offer is the download's progress dialog; waiting for it to close
        // covers both success and failure.
        Launcher.awaitGone(Launcher.newDialog(offer));
    }

    @Test
    public void startOffersNewerVersionAndDoesNotInstallApkSignedOtherwise() throws Exception {
        // 1.0.1 is newer than the app's 1.0.0; the second argument is "0" in every test except the
        // forced one.
        StubServer.setAppUpdate("1.0.1", "0");
        MainActivity activity = Launcher.start();
        download(Launcher.newDialog(null));
        assertArrayEquals(Files.readAllBytes(SERVED_APK.toPath()), Files.readAllBytes(apk().toPath()));
        // The download is kept, but because of the signature no ACTION_VIEW install is started.
        assertFalse(Launcher.started(activity, null, Intent.ACTION_VIEW));
    }

    @Test
    public void startOfferDownloadThatFailsDoesNotLeaveTheProgressDialogUp() throws Exception {
        StubServer.setAppUpdate("1.0.1", "0");
        Launcher.start();
        Dialog offer = Launcher.newDialog(null);
        // The server goes offline only after the offer is shown, so the check succeeds and only
        // the download fails.
        StubServer.setOffline(true);
        try {
            download(offer);
        } finally {
            // Restored in finally so the server is online for later tests even if the download
            // step throws.
            StubServer.setOffline(false);
        }
        // A failed download must not leave a partial APK behind.
        assertFalse(apk().exists());
    }

    @Test
    public void sameVersionIsNotOffered() throws Exception {
        // No update is set here, so the seed update.json reports the app's own version.
        final MainActivity activity = Launcher.start();
        Launcher.meTab(activity).findViewById(R.id.fragment_persoanal_layout_my_soft).performClick();
        StubServerCalls.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.getString(R.string.newestversion).equals(ShadowToast.getTextOfLatestToast());
            }
        });
        // An equal version brings only the toast, never a dialog.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void meTabOffersNewerVersionOfTwoParts() throws Exception {
        // A two-part version must still compare as newer than 1.0.0.
        StubServer.setAppUpdate("1.1", "0");
        MainActivity activity = Launcher.start();
        Dialog meOffer = meTabOffer(activity);
        assertEquals(activity.getString(R.string.detectednewversion), shadowOf((AlertDialog) meOffer).getMessage());
    }

    @Test
    public void meTabAndSettingsDeleteApkSignedOtherwise() throws Exception {
        StubServer.setAppUpdate("1.0.1", "0");
        MainActivity activity = Launcher.start();
        Dialog meOffer = meTabOffer(activity);
        download(meOffer);
        // On this path the APK with the other signature is deleted after the download.
        assertFalse(apk().exists());
        assertEquals(activity.getString(R.string.interneterror), ShadowToast.getTextOfLatestToast());

        // SettingFragment's "check update" row
        new VersionUpdateModel(activity);
        // The dialog that was latest before the new offer is excluded, so this waits for the
        // settings offer.
        download(Launcher.newDialog(ShadowDialog.getLatestDialog()));
        assertFalse(apk().exists());
        assertFalse(Launcher.started(activity, null, Intent.ACTION_VIEW));
    }

    @Test
    public void forcedUpdateOnWifiGoesThroughDownloadManager() throws Exception {
        // "1" is the value used for the forced update.
        StubServer.setAppUpdate("1.0.1", "1");
        Context app = StubServerCalls.context();
        shadowOf((Application) app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // An active Wi-Fi connection is what sends the forced update to DownloadManager.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0,
                        true, NetworkInfo.State.CONNECTED));
        final MainActivity activity = Launcher.start();
        final ShadowDownloadManager downloads = shadowOf((DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE));
        StubServerCalls.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Exactly one download request must be queued.
                return downloads.getRequestCount() == 1;
            }
        });
        Cursor cursor = ((DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE)).query(new DownloadManager.Query());
        cursor.moveToFirst();
        String url = cursor.getString(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_URI));
        String target = Uri.parse(cursor.getString(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_LOCAL_URI))).getPath();
        cursor.close();
        assertEquals("http://api.vendor.example/files/mu-1.0.0.apk", url);
        // The flag is set while the forced download runs.
        assertTrue(SharedPreferenceUtil.getInstance(app).getBoolean("FORCE UPDATEING", false));
        // The forced path shows no dialog at all.
        assertNull(ShadowDialog.getLatestDialog());

        // The download service's part: the file lands at the request's destination.
        InputStream in = new URL(url).openStream();
        // The test writes the file to the request's destination, standing in for the download
        // service.
        Files.copy(in, new File(target).toPath(), StandardCopyOption.REPLACE_EXISTING);
        in.close();
        activity.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        // Idling delivers the completion broadcast to the app's receiver.
        shadowOf(Looper.getMainLooper()).idle();
        // A default of true makes this fail unless the receiver cleared the flag to false.
        assertFalse(SharedPreferenceUtil.getInstance(app).getBoolean("FORCE UPDATEING", true));
        assertFalse(Launcher.started(activity, null, Intent.ACTION_VIEW));
    }
}
