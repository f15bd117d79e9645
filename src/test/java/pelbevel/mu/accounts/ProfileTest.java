/*
 * Drives the profile screen as a logged-in user and checks each change on the server through
 * Ui.me. The gender popup is answered. A too-short phone number is rejected before a unique one is
 * saved. A new head portrait comes from a gallery pick followed by a crop, and both requests are
 * answered with an 8 by 8 JPEG written to disk. Logging out must open LoginActivity and leave no
 * token.
 */
package pelbevel.mu.accounts;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.concurrent.Callable;

import javax.imageio.ImageIO;

import pelbevel.mu.R;
import pelbevel.mu.StubServerCalls;
import pelbevel.mu.ui.activity.LoginActivity;
import pelbevel.mu.ui.activity.PersonalInfoActivity;

/** The profile (PersonalInfoActivity): gender, phone, a new head portrait from the gallery, log out. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    @BeforeClass
    public static void server() {
        StubServerCalls.start();
    }

    @Before
    public void newProcess() throws Exception {
        Ui.newProcess();
    }

    /**
     * Returns the content of the popup window shown last, which holds the gender and picture
     * choices.
     */
    static View popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /** Answers the picture request the screen made (a picked or cropped image) with a small JPEG. */
    static ShadowActivity.IntentForResult answerWithPicture(Activity screen, String action, Uri picked) throws Exception {
        // Takes the next activity the screen started for a result; the assert ties each answer to
        // the expected step.
        ShadowActivity.IntentForResult request = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(action, request.intent.getAction());
        Uri output = request.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // A pick is answered with the picked file; the crop has no picked Uri, so its EXTRA_OUTPUT
        // target is written instead.
        Uri target = picked != null ? picked : output;
        // A camera writes through the app's FileProvider: its "external_files" root is getExternalFilesDir(null).
        File file = "content".equals(target.getScheme())
                ? new File(screen.getExternalFilesDir(null), target.getPath().replaceFirst("^/external_files", ""))
                : new File(target.getPath());
        // Writes a real 8 by 8 RGB JPEG, so the screen has a readable image to crop and upload.
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "jpg", file);
        // Delivers RESULT_OK with the picked Uri as data; for the crop that data is null.
        shadowOf(screen).receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(picked));
        return request;
    }

    @Test
    public void genderPhoneAndHeadPortraitReachTheServerAndLogOutEndsTheLogin() throws Exception {
        Ui.signUp();
        PersonalInfoActivity profile = Ui.open(PersonalInfoActivity.class, null);
        View screen = profile.getWindow().getDecorView();
        Ui.tap(screen, R.id.activity_personalinfo_layout_gender);
        // Ui.tap idles the looper after each click, so the popup opened by the previous tap is
        // already showing.
        Ui.tap(popup(), R.id.layout_genderselect_tv_male);
        Ui.until(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                // Male is expected to be stored as sex 1.
                return Ui.me().getSex() == 1;
            }
        });

        Ui.tap(screen, R.id.activity_personalinfo_layout_phone);
        Ui.type(screen, R.id.activity_personalinfo_et_mobile, "12345");
        // Pressing Enter in the mobile field is what submits the number; no save button is tapped.
        profile.findViewById(R.id.activity_personalinfo_et_mobile).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        Ui.toast(profile.getString(R.string.isnotthecorrectphonenumber));
        // Gives an 11-digit number: 137 followed by the first 8 digits of nanoTime, for example
        // 137 then 12345678.
        final String phone = "137" + String.valueOf(System.nanoTime()).substring(0, 8);
        Ui.tap(screen, R.id.activity_personalinfo_layout_phone);
        Ui.type(screen, R.id.activity_personalinfo_et_mobile, phone);
        profile.findViewById(R.id.activity_personalinfo_et_mobile).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        Ui.until(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return phone.equals(Ui.me().getPhone());
            }
        });

        // Kept so the wait below can tell when the server holds a different link.
        final String head = Ui.me().getHeadPortraitLink();
        Ui.tap(screen, R.id.activity_personalinfo_layout_profile);
        Ui.tap(popup(), R.id.btn_upload_pic_popupwindows_photo);
        // The gallery pick is answered first, then the crop the screen starts from it; the answers
        // must come in the order of the requests.
        answerWithPicture(profile, Intent.ACTION_PICK, Uri.fromFile(new File(profile.getExternalFilesDir(null), "picked.jpg")));
        answerWithPicture(profile, "com.android.camera.action.CROP", null);
        Ui.until(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return !head.equals(Ui.me().getHeadPortraitLink());
            }
        });

        Ui.tap(screen, R.id.activity_personalinfo_tv_logout);
        Ui.started(profile, LoginActivity.class);
        // An empty string is token()'s default, meaning no token remains stored.
        assertEquals("", Ui.token());
    }
}
