package pelbevel.mu.firmware;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;
import static pelbevel.mu.StubServerCalls.context;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import pelbevel.mu.NetRequest.RegisterByEmailRequest;
import pelbevel.mu.StubServerCalls;
import pelbevel.mu.model.ConnectedDeviceInfo;
import pelbevel.mu.ui.activity.MUActivity;
import pelbevel.mu.ui.activity.MuSearchActivity;
import pelbevel.mu.utils.SharedPreferenceUtil;

/** What the firmware and device tests do as a user: a new process, taps, dialogs, waiting for replies. */
final class Steps {
    private static final List<Dialog> seen = new ArrayList<Dialog>();

    private Steps() {
    }

    /**
     * For @Before: a new process (no singletons of an earlier test's application), the location
     * permissions granted, and a new user logged in, who has no devices yet.
     */
    static void newUser() throws Exception {
        ReflectionHelpers.setStaticField(SharedPreferenceUtil.class, "instance", null);
        ReflectionHelpers.setStaticField(MUActivity.class, "liteBluetooth", null);
        ReflectionHelpers.setStaticField(MuSearchActivity.class, "liteBluetooth", null);
        ConnectedDeviceInfo.getInstance().clean();
        ShadowToast.reset();
        seen.clear();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION);
        String email = StubServerCalls.unique("fw") + "@test.example";
        RegisterByEmailRequest register = new RegisterByEmailRequest(context());
        register.setKeyandValue("birthday", "1990-01-01");
        register.setKeyandValue("email", email);
        register.setKeyandValue("password", "secret99");
        StubServerCalls.send(register);
        StubServerCalls.logIn(email, "secret99");
    }

    /** Lets the app's time pass until the condition holds, with real time for the server and devices, at most 20 s. */
    static void until(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 1000 && !condition.call(); i++) {
            Thread.sleep(5);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        assertTrue("not reached in time; last toast: " + ShadowToast.getTextOfLatestToast(), condition.call());
    }

    /** Opens the next screen of this class that the activity started, as Android does. */
    static <T extends Activity> T open(Activity from, Class<T> screen) {
        shadowOf(Looper.getMainLooper()).idle();
        for (Intent intent = shadowOf(from).getNextStartedActivity(); intent != null;
                intent = shadowOf(from).getNextStartedActivity()) {
            if (screen.getName().equals(intent.getComponent().getClassName())) {
                return Robolectric.buildActivity(screen, intent).setup().get();
            }
        }
        fail(screen.getSimpleName() + " was not started");
        return null;
    }

    static void tap(View view) {
        assertTrue(view.performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits until row n of the list shows, and taps it. */
    static void tapRow(RecyclerView list, int n) throws Exception {
        tap(clickable(row(list, n)));
    }

    /** Waits until row n of the list shows, and returns it. */
    static View row(final RecyclerView list, final int n) throws Exception {
        rowShows(list, n, "");
        return laidOut(list, n);
    }

    /** Waits until row n of the list shows this text. */
    static void rowShows(final RecyclerView list, final int n, final String text) throws Exception {
        until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                View row = laidOut(list, n);
                return row != null && texts(row).contains(text);
            }
        });
    }

    private static View laidOut(RecyclerView list, int n) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(n);
        return holder == null ? null : holder.itemView;
    }

    private static View clickable(View view) {
        if (view.hasOnClickListeners() || !(view instanceof ViewGroup)) {
            return view;
        }
        for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
            View child = clickable(((ViewGroup) view).getChildAt(i));
            if (child.hasOnClickListeners()) {
                return child;
            }
        }
        return view;
    }

    /** Waits for a dialog that no earlier call returned to be shown, and returns it. */
    static Dialog newDialog() throws Exception {
        until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Dialog latest = ShadowDialog.getLatestDialog();
                return latest != null && latest.isShowing() && !seen.contains(latest);
            }
        });
        seen.add(ShadowDialog.getLatestDialog());
        return ShadowDialog.getLatestDialog();
    }

    /** Types into the dialog's text field (if text is not null) and taps its OK button. */
    static void answer(Dialog dialog, String text) {
        if (text != null) {
            for (View view : views(dialog.getWindow().getDecorView())) {
                if (view instanceof EditText) {
                    ((EditText) view).setText(text);
                }
            }
        }
        tap(((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE));
    }

    /** Waits until the view tree shows a text that contains this one. */
    static void shows(final View root, final String text) throws Exception {
        until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return texts(root).contains(text);
            }
        });
    }

    static String texts(View root) {
        StringBuilder out = new StringBuilder();
        for (View view : views(root)) {
            if (view instanceof TextView && view.isShown()) {
                out.append(((TextView) view).getText()).append('\n');
            }
        }
        return out.toString();
    }

    private static List<View> views(View view) {
        List<View> out = new ArrayList<View>();
        out.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(views(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }
}
