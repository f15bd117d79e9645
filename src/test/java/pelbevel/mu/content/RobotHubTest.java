/*
 * Tests AllRobotActivity's own fragments and dialogs with native graphics. hubScreen creates the
 * Facebook init provider, creates BluetoothLeService and arranges for its LocalBinder to answer
 * the hub's bind before it builds the hub, so the activity starts with the services it expects.
 * The tests open fragments through showFragment, a toolbar button or a new dialog, step through
 * them with Screens.tap and withText, and check the result through fragment tags, started intents
 * and toasts. Two tests keep the ActivityController, either to recreate the hub while a dialog
 * shows or to pause and stop it while a dialog is closing.
 */
package pelbevel.mu.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static pelbevel.mu.content.Screens.settle;
import static pelbevel.mu.content.Screens.tap;
import static pelbevel.mu.content.Screens.withText;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.facebook.FacebookActivity;
import com.facebook.internal.FacebookInitProvider;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import pelbevel.mu.NetRequest.ShareByResourceIdRequest;
import pelbevel.mu.R;
import pelbevel.mu.StubServerCalls;
import pelbevel.mu.service.BluetoothLeService;
import pelbevel.mu.ui.activity.AllRobotActivity;
import pelbevel.mu.ui.fragment.GuideFragment;
import pelbevel.mu.ui.fragment.ImageCreationFragment;
import pelbevel.mu.ui.fragment.MakerTestDialogFragment;
import pelbevel.mu.ui.fragment.SuggestFragment;
import pelbevel.mu.ui.fragment.VideoPlayerFragent;
import pelbevel.mu.utils.SharedPreferenceUtil;

/** The robot hub's own screens: the maker quiz, the build guide, the avatar and the teaching videos. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RobotHubTest {
    /**
     * Kept in question order: entry q is paired with options[q] in the quiz test, and that option
     * indexes the array directly, so each array needs an entry at that index.
     */
    private static final int[] QUESTIONS = {R.array.makertestq1, R.array.makertestq2, R.array.makertestq3,
            R.array.makertestq4, R.array.makertestq5, R.array.makertestq6, R.array.makertestq7, R.array.makertestq8,
            R.array.makertestq9, R.array.makertestq10};

    @BeforeClass
    public static void server() {
        StubServerCalls.start();
    }

    @Before
    public void loggedOut() {
        Screens.loggedOut();
    }

    /** The hub, with the app's Bluetooth service and the manifest's Facebook provider running as on a phone. */
    private static AllRobotActivity hub() throws Exception {
        // Callers that only need the activity use this. Tests that recreate or stop the hub use
        // hubScreen for its controller.
        return hubScreen().get();
    }

    private static ActivityController<AllRobotActivity> hubScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Creating the provider runs its setup as app start would on a phone, which the share path
        // to FacebookActivity needs.
        Robolectric.setupContentProvider(FacebookInitProvider.class, "pelbevel.mu.FacebookInitProvider");
        ServiceController<BluetoothLeService> ble = Robolectric.buildService(BluetoothLeService.class);
        // Makes bindService to BluetoothLeService hand back this binder. LocalBinder is an inner
        // class, so it is built from the service instance ble.get().
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, BluetoothLeService.class),
                ble.get().new LocalBinder());
        // The service is created before the activity, so it is ready when the hub's binding
        // receives its binder.
        ble.create();
        // setup runs the hub through create, start and resume, and settle then lets its posted
        // work run.
        ActivityController<AllRobotActivity> screen = Robolectric.buildActivity(AllRobotActivity.class).setup();
        settle();
        return screen;
    }

    private static View quiz(AllRobotActivity hub) throws Exception {
        // Shown under the tag that is used to find it again. The dialog lives in its own window,
        // so its decor view is the root to search, not the activity's layout.
        new MakerTestDialogFragment().show(hub.getSupportFragmentManager(), "MakerTestDialogFragment");
        settle();
        return ((DialogFragment) hub.getSupportFragmentManager().findFragmentByTag("MakerTestDialogFragment"))
                .getDialog().getWindow().getDecorView();
    }

    /** Answers with options 1, 1, 1, 4, 1, 3, 1, 3, 1, 1: (290, 300, 260) in all, so B, the rising maker. */
    @Test
    public void quizAnswersGiveTheMatchingResult() throws Exception {
        // Reopening the quiz at the end shows the result again, so a result is kept after
        // dismissing. Clearing the value stored under "Maker Test" makes this run start from the
        // start button.
        SharedPreferenceUtil.getInstance(StubServerCalls.context()).putString("Maker Test", "");
        AllRobotActivity hub = hub();
        View dialog = quiz(hub);
        tap(dialog.findViewById(R.id.dialogfragment_makertest_tv_start));
        // Pressing Next before choosing an option is expected to show the optiontocontinue toast
        // and stay on the question.
        tap(dialog.findViewById(R.id.dialogfragment_makertest_tv_next));
        assertEquals(hub.getString(R.string.optiontocontinue), ShadowToast.getTextOfLatestToast());
        int[] options = {1, 1, 1, 4, 1, 3, 1, 3, 1, 1};
        for (int q = 0; q < QUESTIONS.length; q++) {
            // Each option is found by its text in the dialog. tap idles the looper, so the next
            // question is on screen before the next lookup.
            tap(withText(dialog, hub.getResources().getStringArray(QUESTIONS[q])[options[q]]));
            tap(dialog.findViewById(R.id.dialogfragment_makertest_tv_next));
        }
        // Entry 1 of makertestresulttype is the result these answers must reach.
        String rising = hub.getResources().getStringArray(R.array.makertestresulttype)[1];
        assertTrue(withText(dialog, rising) != null);

        ((DialogFragment) hub.getSupportFragmentManager().findFragmentByTag("MakerTestDialogFragment")).dismiss();
        settle();
        // A new dialog instance still shows the same result, which proves the result was kept
        // rather than only drawn once.
        assertTrue(withText(quiz(hub), rising) != null);
    }

    /**
     * Runs with the zh-rCN qualifiers. The expected strings come from the hub's own resources, so
     * they follow the same locale.
     */
    @Test
    @Config(qualifiers = "zh-rCN")
    public void buildGuideStepsAndSharesAPhoto() throws Exception {
        AllRobotActivity hub = hub();
        GuideFragment guide = new GuideFragment();
        hub.showFragment(guide, "GuideFragment");
        settle();
        View view = guide.getView();
        TextView index = (TextView) view.findViewById(R.id.dialog_buildeguide_tv_index);
        // The index reads "current/total", here 48 steps starting at step 1.
        assertEquals("1/48", index.getText().toString());
        // Ten Next taps move from step 1 to step 11, and one Previous tap then gives step 10.
        for (int i = 0; i < 10; i++) {
            tap(view.findViewById(R.id.dialog_buildguide_layout_next));
        }
        assertEquals("11/48", index.getText().toString());
        // Step 11 is expected to show the noticestickers notice.
        assertEquals(hub.getString(R.string.noticestickers), ((TextView) view.findViewById(R.id.dialog_buildeguide_tv_notice)).getText().toString());
        tap(view.findViewById(R.id.dialog_buildguide_layout_pre));
        assertEquals("10/48", index.getText().toString());

        // The permission is granted first, so the camera tap starts the capture intent directly.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        tap(view.findViewById(R.id.dialog_buildguide_layout_camera));
        // The capture is started for a result, and receiveResult then delivers RESULT_OK with an
        // empty intent, as a camera app would reply.
        Intent camera = shadowOf(hub).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        shadowOf(hub).receiveResult(camera, Activity.RESULT_OK, new Intent());
        // A successful capture is followed by a crop request, whose result in turn opens the photo
        // share fragment.
        Intent crop = shadowOf(hub).getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        shadowOf(hub).receiveResult(crop, Activity.RESULT_OK, new Intent());
        settle();
        assertTrue(hub.getSupportFragmentManager().findFragmentByTag("SharePicFragment").isAdded());
    }

    @Test
    public void avatarIsDressedAndSharedThroughFacebook() throws Exception {
        AllRobotActivity hub = hub();
        ImageCreationFragment avatar = new ImageCreationFragment();
        hub.showFragment(avatar, "imageCreationFragment");
        settle();
        View view = avatar.getView();
        tap(view.findViewById(R.id.fragment_imagecreation_layout_body));
        // Picks the body category, then the third entry (index 2) that the content strip shows for
        // it.
        tap(((ViewGroup) view.findViewById(R.id.fragment_imagecreation_layout_content)).getChildAt(2));
        // Opens SkinShowFragment, which is then dismissed so the run button's share dialog is the
        // one on top.
        tap(view.findViewById(R.id.dialog_imagecreation_layout_skinshow));
        settle();
        assertTrue(hub.getSupportFragmentManager().findFragmentByTag("SkinShowFragment").isAdded());
        ((DialogFragment) hub.getSupportFragmentManager().findFragmentByTag("SkinShowFragment")).dismiss();
        tap(view.findViewById(R.id.dialog_imagecreation_layout_run));
        settle();
        DialogFragment share = (DialogFragment) hub.getSupportFragmentManager().findFragmentByTag("ShareImageCreationFragment");
        // The share dialog's content strip holds the targets. The label check on dialog_share_tv1
        // ties child 1 to Facebook.
        View facebook = ((ViewGroup) share.getDialog().findViewById(R.id.dialog_share_layout_content)).getChildAt(1);
        assertEquals(hub.getString(R.string.facebook), ((TextView) share.getDialog().findViewById(R.id.dialog_share_tv1)).getText().toString());
        tap(facebook);
        // Tapping Facebook starts FacebookActivity, which works here because hubScreen created the
        // Facebook provider.
        assertEquals(FacebookActivity.class.getName(), shadowOf(hub).getNextStartedActivity().getComponent().getClassName());
    }

    /** Turned while its share dialog shows, the hub comes back without the dialog, whose image is gone. */
    @Test
    public void avatarShareDialogClosesWhenTheHubIsTurned() throws Exception {
        // The controller is kept so the same hub can be recreated below.
        ActivityController<AllRobotActivity> screen = hubScreen();
        ImageCreationFragment avatar = new ImageCreationFragment();
        screen.get().showFragment(avatar, "imageCreationFragment");
        settle();
        tap(avatar.getView().findViewById(R.id.dialog_imagecreation_layout_run));
        settle();
        // recreate saves the hub's state, destroys it and builds a new instance from that state,
        // fragments included.
        screen.recreate();
        settle();
        // The lookup goes through the recreated activity's fragment manager, because the old
        // manager belongs to the destroyed hub.
        assertNull(screen.get().getSupportFragmentManager().findFragmentByTag("ShareImageCreationFragment"));
    }

    /** The help closes 400 ms after its back button; the app left in that time does not crash when it does. */
    @Test
    public void helpClosedJustBeforeTheAppIsLeft() throws Exception {
        ActivityController<AllRobotActivity> screen = hubScreen();
        tap(screen.get().findViewById(R.id.activity_allrobot_toolbar_help));
        settle();
        DialogFragment help = (DialogFragment) screen.get().getSupportFragmentManager().findFragmentByTag("HelpFragment");
        // A click alone: idling the looper here would play the slide-out, and its 400 ms with it.
        help.getDialog().findViewById(R.id.dialog_help_layout_back).performClick();
        // Pauses, saves state and stops the hub right after the click, before the 400 ms close has
        // run. The following settle then runs that close while the state is already saved.
        screen.pause().saveInstanceState(new Bundle()).stop();
        settle();
        // The help fragment ends removed, and the test reaches this point without throwing.
        assertFalse(help.isAdded());
    }

    @Test
    public void teachingVideoPlaysItsAssetPage() throws Exception {
        AllRobotActivity hub = hub();
        VideoPlayerFragent videos = new VideoPlayerFragent();
        // The video fragment is added under the tag "GuideFragment". Nothing here looks it up by
        // tag.
        hub.showFragment(videos, "GuideFragment");
        settle();
        View view = videos.getView();
        // Title i of classtitle plays videofiles/(i+1).html. Index 1 gives 2.html, as checked
        // below.
        String second = hub.getResources().getStringArray(R.array.classtitle)[1];
        tap(withText(view, second));
        WebView player = (WebView) view.findViewById(R.id.dialog_videoplay_webview);
        assertEquals(View.VISIBLE, player.getVisibility());
        assertEquals("file:///android_asset/videofiles/2.html", shadowOf(player).getLastLoadedUrl());
    }

    @Test
    public void hubMessagesOpenTheSharedNewsWithItsComments() throws Exception {
        StubServerCalls.logIn("demo", "demo1234");
        ShareByResourceIdRequest share = new ShareByResourceIdRequest(StubServerCalls.context());
        // Logged in as demo, the test shares resource 2 with user 2 directly, so the friend
        // account logged in next has a message. This relies on friend being user 2 on the stub
        // server.
        share.setKeyandValue("resourceId", "2");
        share.setKeyandValue("targetSite", "0");
        share.setKeyandValue("toUserId", "2");
        share.setKeyandValue("type", "0");
        StubServerCalls.send(share);
        StubServerCalls.logIn("friend", "friend1234");
        AllRobotActivity hub = hub();
        // The message button opens the message list. Its row for the shared news carries the news
        // title.
        tap(hub.findViewById(R.id.activity_allrobot_toolbar_message));
        settle();
        RecyclerView messages = (RecyclerView) hub.findViewById(R.id.dialog_message_recyclerview);
        Screens.rowOrFail(messages, "Summer challenge").performClick();
        settle();
        SuggestFragment news = (SuggestFragment) hub.getSupportFragmentManager().findFragmentByTag("suggestFragment");
        View view = news.getView();
        String page = shadowOf((WebView) view.findViewById(R.id.dialog_sug_webview)).getLastLoadedUrl();
        // The URL is also the failure message. The page must be the activity page for id 2 with a
        // token parameter appended.
        assertTrue(page, page.contains("/app-scratch-blocks/activity.html?id=2&token="));
        tap(view.findViewById(R.id.dialog_sug_layout_comment));
        settle();
        // A text unique to this run, so the comment row found below cannot be one that an earlier
        // run left on the server.
        String record = StubServerCalls.unique("Read it ");
        ((EditText) view.findViewById(R.id.dialog_share_et_input)).setText(record);
        tap(view.findViewById(R.id.dialog_share_iv_comment));
        settle();
        // The comment list must show the new text after sending, which proves the comment reached
        // the server and came back.
        Screens.rowOrFail((RecyclerView) view.findViewById(R.id.dialog_sug_recyclerview), record);
        // The show button is expected to add shareFragment on top of the news.
        tap(view.findViewById(R.id.dialog_sug_iv_show));
        settle();
        assertTrue(hub.getSupportFragmentManager().findFragmentByTag("shareFragment").isAdded());
    }
}
