/*
 * Starts the app on Robolectric with native graphics: the stub server once for the class, then
 * MainActivity through its whole start-up. After each step the test lets the main looper run for a
 * while, prints the visible texts of the decor view and writes a PNG of it under target/. It then
 * checks which fragment is visible, first after launch and again after the personal tab is
 * clicked. The helpers are called in that order: settle, texts, shot, visible.
 */
package pelbevel.mu;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import pelbevel.mu.ui.fragment.HomeFragment;
import pelbevel.mu.ui.fragment.PersonalFragment;
import stubserver.StubServer;

/**
 * Starts the app as its host would: the stub server, then the launcher activity, drawn for real.
 * Prints the texts on the screen and writes target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest {

    /**
     * Runs before the activity is built, so the server is already up when the launcher starts.
     */
    @BeforeClass
    public static void server() {
        StubServer.startOnce();
    }

    /**
     * Thirty rounds of running everything queued on the main looper and then sleeping 20 ms, about
     * 600 ms of real time. The sleeps give background threads time to post their results, and the
     * next idle runs them.
     */
    static void settle() throws InterruptedException {
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /**
     * Depth-first walk that adds each parent's text before its children's. A view that is
     * INVISIBLE or GONE is skipped along with its whole subtree. Empty texts are left out. Buttons
     * are TextViews, so their labels are included. The list passed in is filled and returned.
     */
    static List<String> texts(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return out;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
        return out;
    }

    /**
     * The bitmap takes the view's current size, so the view must already be laid out; a zero width
     * or height makes createBitmap throw. The path is relative to the working directory, and the
     * target directory must exist. PNG is lossless, so the quality value 100 has no effect.
     */
    static void shot(View view, String path) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        FileOutputStream out = new FileOutputStream(path);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
    }

    @Test
    public void launcherShowsHomeThenMe() throws Exception {
        // setup() takes the activity through create, start, resume and visible before the test
        // looks at it.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        settle();
        // The same decor view is read again after the tab click, so the second capture and text
        // list show the screen after the switch.
        View screen = activity.getWindow().getDecorView();
        System.out.println("Screen texts: " + texts(screen, new ArrayList<String>()));
        shot(screen, "target/screen.png");
        assertTrue(visible(activity) instanceof HomeFragment);

        // performClick runs the tab's listener at once; the settle after it lets the fragment
        // change finish on the looper.
        activity.findViewById(R.id.activity_main_tab_personal).performClick();
        settle();
        System.out.println("Me tab texts: " + texts(screen, new ArrayList<String>()));
        shot(screen, "target/screen-me.png");
        assertTrue(visible(activity) instanceof PersonalFragment);
    }

    /**
     * Returns the first fragment in the manager's list that reports isVisible, or null if none
     * does; a null fails the instanceof checks.
     */
    static Fragment visible(MainActivity activity) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment.isVisible()) {
                return fragment;
            }
        }
        return null;
    }
}
