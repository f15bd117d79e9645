package pelbevel.mu.content;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import pelbevel.mu.StubServerCalls;
import pelbevel.mu.utils.SharedPreferenceUtil;

/** Steps the content tests share: run the main looper, read the texts on screen, find a list row. */
final class Screens {
    private Screens() {
    }

    static void settle() throws InterruptedException {
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
    }

    static void await(Callable<Boolean> condition) throws Exception {
        StubServerCalls.await(condition);
    }

    /** Forgets the login that an earlier test left in SharedPreferenceUtil's lasting instance. */
    static void loggedOut() {
        SharedPreferenceUtil.getInstance(StubServerCalls.context()).putString("token", "");
        SharedPreferenceUtil.getInstance(StubServerCalls.context()).putString("retoken", "");
    }

    /** Taps the view and lets the main looper run (ButterKnife's click debounce waits for it). */
    static void tap(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Forgets the activities started so far, so the next getNextStartedActivity is the next one started. */
    static void forgetStarted(Activity activity) {
        while (shadowOf(activity).getNextStartedActivity() != null) {
            continue;
        }
    }

    static List<String> texts(View view) {
        List<String> out = new ArrayList<String>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** The shown view under root whose text is this text, or null. */
    static View withText(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Scrolls the list until a row shows the text and returns that row, or null. */
    static View row(RecyclerView list, String text) throws InterruptedException {
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
            list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
            settle();
            for (int c = 0; c < list.getChildCount(); c++) {
                if (texts(list.getChildAt(c)).contains(text)) {
                    return list.getChildAt(c);
                }
            }
        }
        return null;
    }

    static View rowOrFail(RecyclerView list, String text) throws InterruptedException {
        View row = row(list, text);
        assertNotNull("no row shows " + text, row);
        return row;
    }
}
