package pelbevel.mu.consoles;

import static org.junit.Assert.fail;
import static pelbevel.mu.robots.RobotSteps.open;
import static pelbevel.mu.robots.RobotSteps.pass;
import static pelbevel.mu.robots.RobotSteps.until;

import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import org.robolectric.Robolectric;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import pelbevel.mu.R;
import pelbevel.mu.ui.activity.AllRobotActivity;
import pelbevel.mu.ui.activity.ControlActivity;
import pelbevel.mu.ui.activity.RobotConnectBleActivity;
import stubrobot.BleRobot;
import stubrobot.Frames;

/** Steps of the console tests beside RobotSteps' (a fresh app process, time passing): fingers on the controls. */
final class ConsoleSteps {
    private ConsoleSteps() {
    }

    /** RobotConnectBleActivity connects the robot and its hub opens. */
    static ControlActivity connected(BleRobot robot) throws Exception {
        RobotConnectBleActivity scan = Robolectric.buildActivity(RobotConnectBleActivity.class).setup().get();
        pass(200);
        robot.advertise();
        tapRow((RecyclerView) scan.findViewById(R.id.activity_robotconnectble_recyclerview), 0);
        pass(1500);
        return open(ControlActivity.class);
    }

    /** Taps row n of a list, as a finger does. */
    static void tapRow(RecyclerView list, int n) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        list.findViewHolderForAdapterPosition(n).itemView.performClick();
    }

    /** AllRobotActivity with its robots listed and the one at this position picked. */
    static AllRobotActivity hub(int robot) throws Exception {
        AllRobotActivity hub = Robolectric.buildActivity(AllRobotActivity.class).setup().get();
        final ViewPager robots = (ViewPager) hub.findViewById(R.id.activity_allrobot_robot_viewpager);
        until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return robots.getAdapter().getCount() > 0;
            }
        });
        tapPage(robots, robot);
        return hub;
    }

    /** Swipes the hub's pager to the page and taps it. */
    static void tapPage(ViewPager pager, int position) throws InterruptedException {
        pager.setCurrentItem(position, false);
        pass(100);
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (Integer.valueOf(position).equals(pager.getChildAt(i).getTag(R.id.tag_first))) {
                clickable(pager.getChildAt(i)).performClick();
                pass(400);
                return;
            }
        }
        fail("no page " + position);
    }

    /** The hub's function "Control" (the third card) for the picked robot. */
    static void control(AllRobotActivity hub) throws InterruptedException {
        tapPage((ViewPager) hub.findViewById(R.id.activity_allrobot_control_viewpager), 2);
        pass(600);
    }

    /** A finger on the view at (x, y) of the view. */
    static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    static void press(View view) {
        touch(view, MotionEvent.ACTION_DOWN, 1, 1);
    }

    static void release(View view) {
        touch(view, MotionEvent.ACTION_UP, 1, 1);
    }

    static List<String> hex(List<byte[]> frames) {
        List<String> out = new ArrayList<String>();
        for (byte[] frame : frames) {
            out.add(Frames.hex(frame));
        }
        return out;
    }

    /** The programs a robot received: the text of the tree chunks that follow each tree header. */
    static List<String> programs(List<byte[]> frames) {
        List<String> out = new ArrayList<String>();
        boolean tree = false;
        for (byte[] frame : frames) {
            if ((frame[3] & 0xFF) == 0x20 && (frame[4] & 0xFF) == 0x10) {
                tree = (frame[8] & 0xFF) == 0xB0;
                if (tree) {
                    out.add("");
                }
            } else if ((frame[3] & 0xFF) == 0x20 && (frame[4] & 0xFF) == 0x11 && tree) {
                out.set(out.size() - 1, out.get(out.size() - 1)
                        + new String(frame, 12, frame.length - 13, StandardCharsets.UTF_8));
            }
        }
        return out;
    }

    /** The views under this one, depth first, whose click does something. */
    static View clickable(View view) {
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
}
