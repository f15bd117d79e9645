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
import pelbevel.mu.model.ConnectedStateInfo;
import pelbevel.mu.model.GetAllRobotAndReportDeviceModel;
import pelbevel.mu.utils.SharedPreferenceUtil;

/** Steps shared by the launcher's tests. */
final class Launcher {
    private Launcher() {
    }

    /**
     * For @Before: drops the singletons that an earlier test in this sandbox left (the robot list,
     * the preferences of an earlier application, a connected robot), as a new process starts
     * without them.
     */
    static void newProcess() throws Exception {
        ConnectedStateInfo.getInstance().clear();
        for (Class<?> type : new Class<?>[]{GetAllRobotAndReportDeviceModel.class, SharedPreferenceUtil.class}) {
            Field instance = type.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
    }

    /** Starts the launcher as its host does. */
    static MainActivity start() {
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
