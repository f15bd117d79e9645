/*
 * Exercises the Me tab of MainActivity against the stub server, logged out and logged in. Logged
 * out, the head and My projects lead to the log-in-or-register chooser, while firmware and FAQ
 * open directly. Logged in, the head opens the profile, and the two list entries open
 * MyProjectActivity with the right title and mine flag; each list is then awaited until it shows a
 * project set up through real requests. The last test reads the nickname once with the server
 * reachable, then again after moving the service URL to an unreachable address.
 */
package pelbevel.mu.accounts;

import static org.junit.Assert.assertEquals;
import static pelbevel.mu.StubServerCalls.context;
import static pelbevel.mu.StubServerCalls.file;
import static pelbevel.mu.StubServerCalls.send;
import static pelbevel.mu.StubServerCalls.unique;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.Callable;

import pelbevel.mu.MainActivity;
import pelbevel.mu.NetRequest.CollectProjectRequest;
import pelbevel.mu.NetRequest.CreateProjectRequest;
import pelbevel.mu.R;
import pelbevel.mu.StubServerCalls;
import pelbevel.mu.model.PersonalInfoModel;
import pelbevel.mu.ui.activity.FirmWareListActivity;
import pelbevel.mu.ui.activity.LoginAndRegActivity;
import pelbevel.mu.ui.activity.MyProjectActivity;
import pelbevel.mu.ui.activity.PersonalInfoActivity;
import pelbevel.mu.ui.activity.WebViewActivity;
import pelbevel.mu.utils.ConstantUrl;

/** The Me tab (PersonalFragment): log in when logged out; the user, profile, my projects and my collection when logged in. */
@RunWith(RobolectricTestRunner.class)
public class MeTabTest {

    @BeforeClass
    public static void server() {
        StubServerCalls.start();
    }

    @Before
    public void newProcess() throws Exception {
        Ui.newProcess();
    }

    @After
    public void serverBack() {
        // Runs StubServerCalls.start again after each test, because the cached-profile test
        // changes ConstantUrl.ServiceUrl and clears ConstantUrl.
        StubServerCalls.start();
    }

    /**
     * Switches to the Me tab and returns the whole window's decor view, from which the tab's view
     * ids can be found.
     */
    static View meTab(MainActivity main) {
        Ui.tap(main.getWindow().getDecorView(), R.id.activity_main_tab_personal);
        return main.getWindow().getDecorView();
    }

    @Test
    public void loggedOutTheHeadAndMyProjectsAskToLogInAndTheOtherEntriesOpen() throws Exception {
        MainActivity main = Ui.open(MainActivity.class, null);
        View tab = meTab(main);
        Ui.tap(tab, R.id.fragment_persoanal_iv);
        // Ui.started(main, type) drains started intents until it finds one of that type, so an
        // intent from an earlier tap cannot satisfy a later check.
        Ui.started(main, LoginAndRegActivity.class);
        Ui.tap(tab, R.id.fragment_persoanal_layout_my_project);
        Ui.started(main, LoginAndRegActivity.class);
        Ui.tap(tab, R.id.fragment_persoanal_layout_my_firmware);
        Ui.started(main, FirmWareListActivity.class);
        Ui.tap(tab, R.id.fragment_persoanal_layout_my_qus);
        // The FAQ entry hands its page to WebViewActivity in the "url" extra.
        assertEquals("http://www.vendor.example/res/doc/faqs/en.html", Ui.started(main, WebViewActivity.class).getStringExtra("url"));
    }

    /** Opens the list as the tab does and waits until it shows this project name. */
    static void listShows(MainActivity main, int entry, int title, boolean mine, final String name) throws Exception {
        Ui.tap(meTab(main), entry);
        Intent intent = Ui.started(main, MyProjectActivity.class);
        assertEquals(main.getString(title), intent.getStringExtra("project"));
        // The default is the opposite of the expected value, so a missing extra fails the check
        // instead of passing it.
        assertEquals(mine, intent.getBooleanExtra("ismyproject", !mine));
        // The list is built from the very intent the tab sent, with its project and ismyproject
        // extras.
        final MyProjectActivity list = Ui.open(MyProjectActivity.class, intent);
        // Polls because the list fills from a server reply; Ui.texts collects the text of every
        // TextView in the window.
        Ui.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return Ui.texts(list.getWindow().getDecorView()).contains(name);
            }
        });
    }

    @Test
    public void loggedInTheTabOpensTheProfileMyProjectsAndMyCollection() throws Exception {
        // Signs up and logs in through requests, so the tab opens logged in.
        Ui.signUp();
        String name = unique("project");
        CreateProjectRequest create = new CreateProjectRequest(context());
        create.setKeyandValue("behaviorTree", "e30=");
        create.setKeyandValue("name", name);
        // The image is sent as a file with a .jpg suffix, built from the seed PNG's bytes.
        create.setKeyandValue("projectImageFile", file(".jpg", Files.readAllBytes(Paths.get("stubs/server/seed/files/project.png"))));
        create.setKeyandValue("robotId", "13");
        create.setKeyandValue("xml", "PHhtbC8+");
        send(create);
        CollectProjectRequest collect = new CollectProjectRequest(context());
        // Collects project 3; the collection check below expects it under the name Lego spinner.
        collect.setKeyandValue("id", "3");
        send(collect);

        MainActivity main = Ui.open(MainActivity.class, null);
        Ui.tap(meTab(main), R.id.fragment_persoanal_iv);
        Ui.started(main, PersonalInfoActivity.class);
        // My projects must show the project just created, with mine true; My collection must show
        // the collected one, with mine false.
        listShows(main, R.id.fragment_persoanal_layout_my_project, R.string.my_project, true, name);
        listShows(main, R.id.fragment_persoanal_layout_my_collect, R.string.my_collect, false, "Lego spinner");
    }

    /** The launcher fills the tab from the user info (after renewing the login) or, without the server, from its cache. */
    @Test
    public void theTabShowsTheUserAndWithoutTheServerTheCachedProfile() throws Exception {
        // Ui.signUp returns the email, which the tab is expected to show as the nickname.
        String email = Ui.signUp();
        MainActivity main = Ui.open(MainActivity.class, null);
        untilShown((TextView) meTab(main).findViewById(R.id.fragment_persoanal_tv_nickname), email);
        // Drops the in-memory profile so the second launch cannot reuse it.
        PersonalInfoModel.getInstance().clean();

        // Points the service at port 1 on the loopback address, where requests are expected to
        // fail, and clears ConstantUrl so it does not keep endpoints built from the working
        // address.
        ConstantUrl.ServiceUrl = "http://127.0.0.1:1";
        ConstantUrl.getInstance().clean();
        main = Ui.open(MainActivity.class, null);
        // The same email must appear again, now that the server cannot supply it.
        untilShown((TextView) meTab(main).findViewById(R.id.fragment_persoanal_tv_nickname), email);
    }

    /**
     * Polls through Ui.until, for up to 500 rounds, until the view's text equals the expected
     * string exactly.
     */
    static void untilShown(final TextView view, final String text) throws Exception {
        Ui.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return view.getText().toString().equals(text);
            }
        });
    }
}
