/*
 * Tests the launcher's home feed and robot selection against the stub server, which starts once
 * for the class, and each test begins logged out. The first test reads the home feed with its own
 * GetHomeRequest and uses that as the expected data. It then checks that MainActivity shows every
 * official project as a row, and that the banner, a project row and the two header buttons each
 * start the right activity with the right extras. The robot tests build RobotSelectActivity and
 * wait for its pager to fill. They check where the centred tile leads, and that robots cached in
 * shared preferences still fill the pager after a refused request and an offline start.
 */
package pelbevel.mu.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;
import static pelbevel.mu.content.Screens.forgetStarted;
import static pelbevel.mu.content.Screens.rowOrFail;
import static pelbevel.mu.content.Screens.settle;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import pelbevel.mu.MainActivity;
import pelbevel.mu.NetRequest.GetHomeRequest;
import pelbevel.mu.R;
import pelbevel.mu.StubServerCalls;
import pelbevel.mu.model.HomeModel;
import pelbevel.mu.model.RobotSelectBean;
import pelbevel.mu.ui.activity.BlockCodingActivity;
import pelbevel.mu.ui.activity.FirmWareListActivity;
import pelbevel.mu.ui.activity.RobotSelectActivity;
import pelbevel.mu.ui.activity.WebViewActivity;
import pelbevel.mu.utils.SharedPreferenceUtil;
import pelbevel.mu.view.alphaviewpager.ClipViewPager;
import stubserver.StubServer;

/** The Home tab of the launcher: the server's home feed, and where its rows and tiles lead. */
@RunWith(RobolectricTestRunner.class)
public class HomeTabTest {
    @BeforeClass
    public static void server() {
        // Runs once per class, so every test in this class talks to the same server and sees what
        // earlier tests changed on it.
        StubServerCalls.start();
    }

    @Before
    public void loggedOut() {
        // Clears the token before each test, so the feed and robot list are requested as an
        // anonymous user whatever test ran before.
        Screens.loggedOut();
    }

    @Test
    public void homeListsTheServersBannersAndProjects() throws Exception {
        // Sends the same request the home screen makes, so the test knows which projects and
        // banners the screen should show.
        GetHomeRequest request = new GetHomeRequest(StubServerCalls.context());
        request.setmPost(false);
        HomeModel.DataBean home = new Gson().fromJson(StubServerCalls.send(request), HomeModel.class).getData();

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        // Drains the activities started while the launcher came up, so the getNextStartedActivity
        // after the banner click returns the page that click opened.
        forgetStarted(activity);
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.fragment_home_recyclerview);
        // rowOrFail scrolls through the list until a row shows the name, so this proves every
        // project in the feed is reachable, and it leaves the list scrolled down.
        for (HomeModel.DataBean.OfficlaProjectBean project : home.getOfficlaProject()) {
            rowOrFail(list, project.getName());
        }
        // Scrolling back brings the header row back into the list, so findViewById can find the
        // banner inside it.
        list.scrollToPosition(0);
        settle();
        ViewPager banner = (ViewPager) ((ViewGroup) activity.findViewById(R.id.item_header_homefragment_banner)).getChildAt(0);
        // Allows the adapter to report more pages than the feed has banners, so the check only
        // proves that none are missing.
        assertTrue(banner.getAdapter().getCount() >= home.getBannerList().size());
        // Child 0 is not tied to a particular banner, which is why the started URL is only checked
        // against the whole list of banner URLs.
        banner.getChildAt(0).performClick();
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        List<String> urls = new ArrayList<String>();
        for (HomeModel.DataBean.BannerListBean entry : home.getBannerList()) {
            urls.add(entry.getUrl());
        }
        assertTrue(urls.contains(page.getStringExtra("url")));

        HomeModel.DataBean.OfficlaProjectBean first = home.getOfficlaProject().get(0);
        // The click listener sits on the row's inner layout, not on the row view that rowOrFail
        // returns.
        rowOrFail(list, first.getName()).findViewById(R.id.item_homeadapter_layout).performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        // The id travels as a string extra, so the number is turned into a string to compare, for
        // example 3 becomes "3".
        assertEquals("" + first.getId(), detail.getStringExtra("id"));
        // The default is false, so a visual project only passes if the extra is really set to
        // true.
        assertEquals(first.isVisualProject(), detail.getBooleanExtra("type", false));

        // rowOrFail above may have scrolled the header out again, and the two header buttons are
        // found through it.
        list.scrollToPosition(0);
        settle();
        activity.findViewById(R.id.item_header_homeadapter_layout_blockly).performClick();
        assertEquals(RobotSelectActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.item_header_homeadapter_layout_firmupdate).performClick();
        assertEquals(FirmWareListActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void robotTileCarouselOpensBlockCoding() throws Exception {
        RobotSelectActivity activity = Robolectric.buildActivity(RobotSelectActivity.class).setup().get();
        ClipViewPager pager = (ClipViewPager) activity.findViewById(R.id.activity_robot_select_viewpager);
        // Waits until the robot list request has been answered and the pager has at least one
        // page.
        Screens.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return pager.getAdapter().getCount() > 0;
            }
        });
        // Lets the pager lay out its pages, so the left edges compared below are final.
        settle();
        View page = null;
        for (int i = 0; i < pager.getChildCount(); i++) {
            // ClipViewPager shows neighbouring pages beside the current one, and the current page
            // is the one whose left edge equals the pager's scroll offset. If no child matches,
            // page stays null.
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                page = pager.getChildAt(i);
            }
        }
        // The name is read before the click, because it is the only link between the tapped tile
        // and the cached robot list.
        TextView name = (TextView) page.findViewById(R.id.item_robotselect_tv_name);
        page.findViewById(R.id.item_robotselect_iv).performClick();
        Intent coding = shadowOf(activity).getNextStartedActivity();
        assertEquals(BlockCodingActivity.class.getName(), coding.getComponent().getClassName());
        // The default is 0, so the test only passes if the click really puts -1 under "POSITION".
        assertEquals(-1, coding.getIntExtra("POSITION", 0));
        // Reads the robot list that the screen stored under "robot_huancun", and looks up the
        // shown robot by name to find the id and identifier that the intent should carry.
        RobotSelectBean robots = new Gson().fromJson(SharedPreferenceUtil.getInstance(activity).getString("robot_huancun", ""), RobotSelectBean.class);
        for (RobotSelectBean.DataBean robot : robots.getData()) {
            if (robot.getName().equals(name.getText().toString())) {
                assertEquals(robot.getId(), coding.getIntExtra("id", 0));
                assertEquals(robot.getIdentifier(), coding.getStringExtra("identfier"));
                // The first robot with a matching name decides the result. If no robot matches,
                // the loop ends in the fail below.
                return;
            }
        }
        fail("the page shows no robot of the server's list: " + name.getText());
    }

    /** A refused list (a stale token: code 501 without data) keeps the cached robots for a later offline start. */
    @Test
    public void refusedRobotListKeepsTheCachedRobots() throws Exception {
        // The first screen is requested with an empty token, so its answer fills the cache.
        robotPager();
        SharedPreferenceUtil.getInstance(StubServerCalls.context()).putString("token", "stale");
        // Opens a second screen with the stale token. robotPager returns as soon as either a toast
        // or a filled pager shows.
        robotPager();
        // Lets the refusal finish being handled before the server goes offline, so the offline
        // start reads what the refusal left in the cache.
        settle();
        StubServer.setOffline(true);
        try {
            assertTrue(robotPager().getAdapter().getCount() > 0);
        } finally {
            // Turning offline mode off in finally keeps later tests online even when the assertion
            // fails.
            StubServer.setOffline(false);
        }
    }

    /** The robot pager of a new RobotSelectActivity, once its list request has been answered. */
    private static ClipViewPager robotPager() throws Exception {
        // Counts the toasts first, so only a toast raised by this screen's own request ends the
        // wait.
        final int toasts = ShadowToast.shownToastCount();
        final RobotSelectActivity activity = Robolectric.buildActivity(RobotSelectActivity.class).setup().get();
        Screens.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The wait ends on either a new toast or at least one page. This way a failed
                // request returns the pager instead of waiting until the wait gives up.
                return ShadowToast.shownToastCount() > toasts || ((ClipViewPager) activity.findViewById(R.id.activity_robot_select_viewpager)).getAdapter().getCount() > 0;
            }
        });
        return (ClipViewPager) activity.findViewById(R.id.activity_robot_select_viewpager);
    }
}
