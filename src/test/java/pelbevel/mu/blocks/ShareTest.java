/*
 * Drives the block editor through sharing a program with another user and that user opening it. It
 * also checks the comment drawer's route to the friends dialog. Both tests start from a fresh
 * process, log in against the stub server started once for the class, and open BlockCodingActivity
 * with the same arguments. The first test switches login halfway, so the friend's half can only
 * find what the demo half sent through the server. The private row helper lays out a RecyclerView
 * and waits for a row with a given text, for both the friend search and the inbox.
 */
package pelbevel.mu.blocks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static pelbevel.mu.blocks.BlockSteps.editor;
import static pelbevel.mu.blocks.BlockSteps.page;
import static pelbevel.mu.blocks.BlockSteps.pass;
import static pelbevel.mu.blocks.BlockSteps.started;
import static pelbevel.mu.blocks.BlockSteps.until;

import android.support.v4.app.DialogFragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import pelbevel.mu.R;
import pelbevel.mu.StubServerCalls;
import pelbevel.mu.ui.activity.AllRobotActivity;
import pelbevel.mu.ui.activity.BlockCodingActivity;
import pelbevel.mu.ui.activity.RobotConnectBleActivity;

/** The program in the editor is shared with a friend found by search, who opens it from the hub's messages. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = EditorPage.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShareTest {
    /**
     * Runs once for the class, so the stub server keeps the shared message between the demo user's
     * half of the first test and the friend's half.
     */
    @BeforeClass
    public static void server() {
        StubServerCalls.start();
    }

    @Test
    public void programIsSharedWithAFriendWhoOpensItFromTheHubsMessages() throws Exception {
        BlockSteps.freshProcess();
        StubServerCalls.logIn("demo", "demo1234");
        BlockCodingActivity.startActivity(BlockSteps.launcher(), -1, "3429d1bc64b41929", 13);
        final BlockCodingActivity editor = editor();
        // The page now reports three steps; the assert at the end expects the same number after
        // the friend opens the shared program, which is what shows the program came across.
        page.steps = 3;
        editor.findViewById(R.id.activity_blockcoding_layout_share).performClick();
        // The share dialog must be added before its fragment is looked up by tag, or the lookup
        // returns null.
        pass(300);
        DialogFragment share = (DialogFragment) editor.getSupportFragmentManager().findFragmentByTag("shareFragment");
        ((ViewGroup) share.getDialog().findViewById(R.id.dialog_share_layout_content)).getChildAt(0).performClick();
        // The first entry of the share dialog opens the friends dialog, which needs its own pause
        // before its lookup.
        pass(500);
        DialogFragment friends = (DialogFragment) editor.getSupportFragmentManager().findFragmentByTag("FriendsShareDialog");
        EditText search = (EditText) friends.getDialog().findViewById(R.id.dialog_sharefriend_et_input);
        search.setText("friend");
        // The done action submits the typed query; row then waits until the matching result is
        // listed.
        search.onEditorAction(EditorInfo.IME_ACTION_DONE);
        RecyclerView people = (RecyclerView) friends.getDialog().findViewById(R.id.dialog_sharefriend_recylerview);
        // Clicking the row's inner layout selects this friend as the recipient before send is
        // pressed.
        row(people, R.id.item_friends_tv_name, "friend").findViewById(R.id.item_friends_layout).performClick();
        friends.getDialog().findViewById(R.id.dialog_sharefriend_tv_send).performClick();
        // The share finishes later; the test waits for the toast to show the app's own success
        // string rather than waiting a fixed time.
        until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return editor.getString(R.string.sharesuccess).equals(ShadowToast.getTextOfLatestToast());
            }
        });

        // The friend opens the hub from the launcher (MU, then the scan screen's menu) and its messages.
        StubServerCalls.logIn("friend", "friend1234");
        // The friend's path starts at the launcher's MU icon; the scan activity is built from the
        // intent that click started, so it gets the same extras as a real launch.
        BlockSteps.launcher().findViewById(R.id.activity_main_iv_mu).performClick();
        RobotConnectBleActivity scan = Robolectric.buildActivity(RobotConnectBleActivity.class,
                started(RobotConnectBleActivity.class)).setup().get();
        pass(200);
        scan.findViewById(R.id.activity_robotconnectble_iv_menu).performClick();
        AllRobotActivity hub = Robolectric.buildActivity(AllRobotActivity.class, started(AllRobotActivity.class)).setup().get();
        pass(500);
        View messages = hub.findViewById(R.id.activity_allrobot_toolbar_message);
        // The message icon must be visible for the logged-in friend before it is tapped.
        assertEquals(View.VISIBLE, messages.getVisibility());
        messages.performClick();
        pass(500);
        RecyclerView inbox = (RecyclerView) hub.findViewById(R.id.dialog_message_recyclerview);
        // The inbox row titled with the share-message string opens the shared program in the
        // editor.
        row(inbox, R.id.item_message_tv_name, hub.getString(R.string.sharmessage)).performClick();
        // The editor is fetched again only so it is open; the check reads page.steps directly.
        editor();
        assertEquals(3, page.steps);
    }

    /** The comment drawer, opened by a swipe from the right edge: its friends button closes it and opens the friends dialog. */
    @Test
    public void drawersFriendsButtonOpensTheFriendsDialog() throws Exception {
        BlockSteps.freshProcess();
        StubServerCalls.logIn("demo", "demo1234");
        BlockCodingActivity.startActivity(BlockSteps.launcher(), -1, "3429d1bc64b41929", 13);
        BlockCodingActivity editor = editor();
        DrawerLayout drawer = (DrawerLayout) editor.findViewById(R.id.activity_blockcoding_layout_main);
        // Opens the right-hand drawer in code, as the swipe would.
        drawer.openDrawer(Gravity.RIGHT);
        pass(500);
        editor.findViewById(R.id.activity_blockcoding_share_layout3).performClick();
        pass(500);
        assertTrue(editor.getSupportFragmentManager().findFragmentByTag("FriendsShareDialog").isAdded());
        // Both must hold: the friends dialog is added and the drawer it came from has closed.
        assertFalse(drawer.isDrawerOpen(Gravity.RIGHT));
    }

    /** The first row of the list whose text view with this id shows this text, once it is listed. */
    private static View row(final RecyclerView list, final int id, final String text) throws Exception {
        // A one-element array lets the anonymous Callable store the match; the stored row stays
        // set across repeated checks.
        final View[] row = new View[1];
        until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Measuring at 1080 wide and up to 1920 high, then laying out, makes the
                // RecyclerView create child views for its rows; without layout there are no
                // children to search.
                list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
                list.layout(0, 0, 1080, list.getMeasuredHeight());
                // Scans from the last child to the first, so the lowest matching index is written
                // last: with matches at children 0 and 2, i=2 stores child 2, then i=0 replaces it
                // with child 0.
                for (int i = list.getChildCount() - 1; i >= 0; i--) {
                    TextView name = (TextView) list.getChildAt(i).findViewById(id);
                    // The null check skips children, such as other row kinds, that have no text
                    // view with this id.
                    if (name != null && text.equals(name.getText().toString())) {
                        row[0] = list.getChildAt(i);
                    }
                }
                return row[0] != null;
            }
        });
        return row[0];
    }
}
