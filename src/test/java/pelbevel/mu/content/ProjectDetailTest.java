/*
 * Tests WebViewActivity opened with the extras the Home tab sends: a project id with a type flag,
 * or a plain URL. onServer reads project 3 straight from the stub server as the logged-in user
 * sees it. The tests use it both for expected values and to poll for changes that the screen's
 * buttons make on the server. open builds the activity and returns only after its WebView has
 * loaded a page, so later checks don't race the first load. The second test hands a PDF link to
 * the page's WebViewClient and follows the download through to the chooser intent that opens the
 * file.
 */
package pelbevel.mu.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static pelbevel.mu.content.Screens.await;
import static pelbevel.mu.content.Screens.settle;

import android.content.Intent;
import android.os.Environment;
import android.webkit.WebView;

import com.google.gson.Gson;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.concurrent.Callable;

import pelbevel.mu.NetRequest.GetProjectRequest;
import pelbevel.mu.R;
import pelbevel.mu.StubServerCalls;
import pelbevel.mu.model.PGCModel;
import pelbevel.mu.ui.activity.BlockCodingActivity;
import pelbevel.mu.ui.activity.WebViewActivity;

/** WebViewActivity as the Home tab opens it: an official project in detail, and a PDF link. */
@RunWith(RobolectricTestRunner.class)
public class ProjectDetailTest {
    /**
     * One project id is shared by the intent extras and the direct server reads. The stub server
     * must hold this project with a robot.
     */
    private static final int PROJECT = 3;

    @BeforeClass
    public static void server() {
        StubServerCalls.start();
    }

    private static PGCModel.DataBean onServer() throws Exception {
        GetProjectRequest request = new GetProjectRequest(StubServerCalls.context());
        // The id is sent as a string, for example "3".
        request.setKeyandValue("id", "" + PROJECT);
        request.setmPost(false);
        return new Gson().fromJson(StubServerCalls.send(request), PGCModel.class).getData();
    }

    private static WebViewActivity open(Intent intent) throws Exception {
        final WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        // The WebView is captured outside the callback, so each poll only asks its shadow for the
        // last URL it loaded.
        final WebView page = (WebView) activity.findViewById(R.id.activity_webview_webview);
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadowOf(page).getLastLoadedUrl() != null;
            }
        });
        return activity;
    }

    @Test
    public void collectAndPraiseChangeTheProjectOnTheServer() throws Exception {
        StubServerCalls.logIn("friend", "friend1234");
        // Both flags must start false for the logged-in user. If a run has left the project
        // collected or praised on the same server, the test fails here.
        assertFalse(onServer().isCollectByCurrentUser());
        assertFalse(onServer().isPraiseByCurrentUser());
        Intent intent = new Intent(StubServerCalls.context(), WebViewActivity.class)
                .putExtra("id", "" + PROJECT).putExtra("type", true);
        WebViewActivity activity = open(intent);
        assertTrue(shadowOf((WebView) activity.findViewById(R.id.activity_webview_webview)).getLastLoadedUrl().endsWith("/pgc.html"));

        activity.findViewById(R.id.activity_webview_layout_collect).performClick();
        // The collect request is answered asynchronously, so the test polls the server until the
        // flag flips instead of checking once.
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return onServer().isCollectByCurrentUser();
            }
        });
        activity.findViewById(R.id.activity_webview_layout_zan).performClick();
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return onServer().isPraiseByCurrentUser();
            }
        });
        // The project is now collected, and a second tap is expected to show the havecollected
        // toast.
        activity.findViewById(R.id.activity_webview_layout_collect).performClick();
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.getString(R.string.havecollected).equals(ShadowToast.getTextOfLatestToast());
            }
        });

        activity.findViewById(R.id.activity_webview_layout_edit).performClick();
        Intent edit = shadowOf(activity).getNextStartedActivity();
        assertEquals(BlockCodingActivity.class.getName(), edit.getComponent().getClassName());
        // The project id comes back as an int under "projectId", while the opening intent carried
        // it as a string under "id".
        assertEquals(PROJECT, edit.getIntExtra("projectId", 0));
        // In this intent, "id" holds the project's robot id, read fresh from the server.
        assertEquals(onServer().getRobot().getId(), edit.getIntExtra("id", 0));
    }

    @Test
    public void pdfLinkIsDownloadedAndOpened() throws Exception {
        // The URL only gives the activity a first page to load. The PDF link is fed in separately
        // below.
        WebViewActivity activity = open(new Intent(StubServerCalls.context(), WebViewActivity.class)
                .putExtra("url", "http://www.vendor.example/"));
        WebView page = (WebView) activity.findViewById(R.id.activity_webview_webview);
        final File pdf = new File(Environment.getExternalStorageDirectory() + "/MU/guide.pdf");
        // Deleting the file first makes the length check prove this run downloaded it. delete
        // returns false harmlessly when no file is there.
        pdf.delete();
        // Calls the client directly, just as the WebView would when the user follows a link in the
        // page.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "http://api.vendor.example/files/guide.pdf");
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // peek leaves the intent in the queue for the getNextStartedActivity below.
                return shadowOf(activity).peekNextStartedActivity() != null;
            }
        });
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        // The chooser wraps the actual view intent in EXTRA_INTENT, so type and path are checked
        // on that inner intent.
        Intent view = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("application/pdf", view.getType());
        assertEquals(pdf.getAbsolutePath(), view.getData().getPath());
        assertTrue(pdf.length() > 0);
        // Lets any work still queued on the main looper finish before the test ends.
        settle();
    }
}
