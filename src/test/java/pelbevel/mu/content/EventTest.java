/*
 * Tests EventActivity against the stub server: the event page it loads, posting, praising and
 * deleting a comment, and sharing. open() starts the activity for a content id, and onServer()
 * reads that content's comments back from the server so each UI action is confirmed on the server
 * before the list is checked again. The share test runs with Chinese resources, expects the WeChat
 * share to fail with a toast, sends the event to a friend through the friends dialog, then logs in
 * as that friend and checks that the message opens the same event.
 */
package pelbevel.mu.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static pelbevel.mu.content.Screens.await;
import static pelbevel.mu.content.Screens.rowOrFail;
import static pelbevel.mu.content.Screens.settle;

import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import pelbevel.mu.NetRequest.GetContentCommentListRequest;
import pelbevel.mu.R;
import pelbevel.mu.StubServerCalls;
import pelbevel.mu.bean.ContentBeanSimple;
import pelbevel.mu.bean.EventCommentBean;
import pelbevel.mu.model.PersonalInfoModel;
import pelbevel.mu.ui.activity.EventActivity;
import pelbevel.mu.ui.activity.MessageActivity;
import pelbevel.mu.utils.SharedPreferenceUtil;

/** EventActivity: an event page, its comments, and sharing it. */
@RunWith(RobolectricTestRunner.class)
public class EventTest {
    @BeforeClass
    public static void server() {
        StubServerCalls.start();
    }

    /**
     * The activity reads the content under the extra key "Content bean", which must match the key
     * the app uses.
     */
    private static EventActivity open(int contentId) {
        ContentBeanSimple content = new ContentBeanSimple();
        content.setId(contentId);
        content.setName("content " + contentId);
        Intent intent = new Intent(StubServerCalls.context(), EventActivity.class).putExtra("Content bean", content);
        return Robolectric.buildActivity(EventActivity.class, intent).setup().get();
    }

    /**
     * Fetches the content's comments and returns the first one whose record text matches, or null
     * when none does.
     */
    private static EventCommentBean.DataBean.ResultBean.CommentBean onServer(int contentId, String record) throws Exception {
        GetContentCommentListRequest request = new GetContentCommentListRequest(StubServerCalls.context());
        request.setKeyandValue("contentId", "" + contentId);
        request.setmPost(false);
        EventCommentBean.DataBean.ResultBean result = new Gson().fromJson(StubServerCalls.send(request),
                EventCommentBean.class).getData().getResult();
        // Top-praised comments are searched before the ordinary list, so a comment is found in
        // either list.
        List<EventCommentBean.DataBean.ResultBean.CommentBean> all = new ArrayList<EventCommentBean.DataBean.ResultBean.CommentBean>(result.getTop5PraiseComment());
        all.addAll(result.getCommentList());
        for (EventCommentBean.DataBean.ResultBean.CommentBean comment : all) {
            if (comment.getRecord().equals(record)) {
                return comment;
            }
        }
        return null;
    }

    @Test
    public void commentOnAnEventIsListedPraisedAndDeleted() throws Exception {
        StubServerCalls.logIn("demo", "demo1234");
        // Sets the username directly so the activity treats the new comment as the user's own.
        PersonalInfoModel.getInstance().username = "demo";
        EventActivity activity = open(2);
        String page = shadowOf((WebView) activity.findViewById(R.id.activity_event_webview)).getLastLoadedUrl();
        // The page must be the activity template with this content's id, and the URL must end with
        // the stored login token.
        assertTrue(page, page.contains("/app-scratch-blocks/activity.html?") && page.contains("id=2")
                && page.endsWith("&token=" + SharedPreferenceUtil.getInstance(activity).getString("token", "")));

        // A unique record keeps this comment apart from ones left on the server by earlier runs.
        final String record = StubServerCalls.unique("Nice event ");
        activity.findViewById(R.id.activity_event_iv_commit).performClick();
        ((EditText) activity.findViewById(R.id.activity_event_et_input)).setText(record);
        activity.findViewById(R.id.activity_event_tv_comment).performClick();
        settle();
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.activity_event_recyclerview);
        rowOrFail(list, record).findViewById(R.id.item_layout_comment_iv_like).performClick();
        // Polls the server until the like registers, instead of relying on the button's local
        // state.
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return onServer(2, record).getPraiseCount() == 1;
            }
        });
        // Scrolled off and back, the row is bound again and still shows the like.
        list.getAdapter().notifyDataSetChanged();
        settle();
        View liked = rowOrFail(list, record);
        assertTrue(liked.findViewById(R.id.item_layout_comment_iv_like).isActivated());
        assertEquals("1", ((TextView) liked.findViewById(R.id.item_layout_comment_tv_like_num)).getText().toString());

        rowOrFail(list, record).findViewById(R.id.item_layout_comment_iv_close).performClick();
        settle();
        // Deleting asks for confirmation in this dialog; the comment stays until done is tapped.
        DialogFragment confirm = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("GernalDialogFragment");
        confirm.getDialog().findViewById(R.id.dialog_name_tv_done).performClick();
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return onServer(2, record) == null;
            }
        });
        settle();
        // Screens.row returns null for a missing row, whereas rowOrFail would fail the test.
        assertNull(Screens.row(list, record));
    }

    @Test
    @Config(qualifiers = "zh-rCN")
    public void shareThroughUmengAndToAFriendWhoseMessagesListIt() throws Exception {
        StubServerCalls.logIn("demo", "demo1234");
        final EventActivity activity = open(1);
        activity.findViewById(R.id.activity_event_iv_share).performClick();
        activity.findViewById(R.id.activity_event_share_layout1).performClick();
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowToast.getTextOfLatestToast() != null
                        && ShadowToast.getTextOfLatestToast().startsWith(activity.getString(R.string.failed) + "The WEIXIN share");
            }
        });
        activity.findViewById(R.id.activity_event_share_layout3).performClick();
        settle();
        DialogFragment friends = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("FriendsShareDialog");
        EditText search = (EditText) friends.getDialog().findViewById(R.id.dialog_sharefriend_et_input);
        search.setText("friend");
        // The friend search runs when the keyboard's done action fires, not as text is typed.
        search.onEditorAction(EditorInfo.IME_ACTION_DONE);
        settle();
        RecyclerView people = (RecyclerView) friends.getDialog().findViewById(R.id.dialog_sharefriend_recylerview);
        rowOrFail(people, "friend").findViewById(R.id.item_friends_layout).performClick();
        friends.getDialog().findViewById(R.id.dialog_sharefriend_tv_send).performClick();
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.getString(R.string.sharesuccess).equals(ShadowToast.getTextOfLatestToast());
            }
        });

        // The second login switches the session to the recipient, whose message list must show the
        // shared event.
        StubServerCalls.logIn("friend", "friend1234");
        MessageActivity messages = Robolectric.buildActivity(MessageActivity.class).setup().get();
        settle();
        RecyclerView list = (RecyclerView) messages.findViewById(R.id.activity_message_recyclerview);
        // The tapped message must start EventActivity for content 1, the event that was shared.
        rowOrFail(list, "Getting started").performClick();
        Intent event = shadowOf(messages).getNextStartedActivity();
        assertEquals(EventActivity.class.getName(), event.getComponent().getClassName());
        assertEquals(1, ((ContentBeanSimple) event.getSerializableExtra("Content bean")).getId());
    }
}
