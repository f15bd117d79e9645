package pelbevel.mu.launcher;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import pelbevel.mu.MainActivity;
import pelbevel.mu.R;
import pelbevel.mu.StubServerCalls;
import pelbevel.mu.model.GetAllRobotAndReportDeviceModel;

/** Steps shared by the launcher's tests. */
final class Launcher {
    private Launcher() {
    }

    /**
     * Starts the launcher as its host does. The robot-list singleton of an earlier test in this
     * sandbox is dropped first, as a new process would start without it.
     */
    static MainActivity start() throws Exception {
        Field instance = GetAllRobotAndReportDeviceModel.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Taps the Me tab and returns the activity once the tab shows. */
    static MainActivity meTab(MainActivity activity) {
        activity.findViewById(R.id.activity_main_tab_personal).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Whether the activity has started one of the given class or, with a null class, the given action. */
    static boolean started(Activity activity, Class<?> target, String action) {
        Intent intent;
        while ((intent = shadowOf(activity).getNextStartedActivity()) != null) {
            if (target != null && intent.getComponent() != null
                    && target.getName().equals(intent.getComponent().getClassName())) {
                return true;
            }
            if (action != null && action.equals(intent.getAction())) {
                return true;
            }
        }
        return false;
    }

    /** Waits until a dialog other than the given one is the latest shown, and returns it. */
    static Dialog newDialog(final Dialog previous) throws Exception {
        StubServerCalls.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog() != previous;
            }
        });
        return ShadowDialog.getLatestDialog();
    }

    static void awaitGone(final Dialog dialog) throws Exception {
        StubServerCalls.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !dialog.isShowing();
            }
        });
    }
}
