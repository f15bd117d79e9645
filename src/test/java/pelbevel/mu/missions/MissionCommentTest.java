/*
 * Follows one comment on a subtask's comment list in the editor: it is posted, replied to,
 * praised, unpraised and deleted. Each action clicks views in the comment dialog, then polls the
 * stub server through onServer until the change is stored. The list is then checked through
 * MissionSteps.row, which lays out every row. onServer is package-visible so that
 * MissionCodingTest can wait for its own posted comment the same way.
 */
package pelbevel.mu.missions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static pelbevel.mu.missions.MissionSteps.open;
import static pelbevel.mu.missions.MissionSteps.pass;
import static pelbevel.mu.missions.MissionSteps.row;
import static pelbevel.mu.missions.MissionSteps.until;

import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import pelbevel.mu.NetRequest.GetTaskCommentListRequest;
import pelbevel.mu.R;
import pelbevel.mu.StubServerCalls;
import pelbevel.mu.bean.EventCommentBean;
import pelbevel.mu.ui.activity.BlockCodingActivity;
import pelbevel.mu.ui.activity.ControlActivity;
import pelbevel.mu.ui.activity.MissionSelectActivity;
import stubrobot.BleRobot;

/**
 * A subtask's comments in the mission editor: listed, posted, replied to, praised and deleted. The
 * missions are picked in MissionSelectActivity, which asks over https (see MissionPickerTest).
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class MissionCommentTest {
    /**
     * The email newUser registered; the app shows it as the author in the reply hint and in each
     * reply.
     */
    private String me;

    @BeforeClass
    public static void server() {
        StubServerCalls.start();
    }

    @Before
    public void start() throws Exception {
        MissionSteps.freshProcess();
        me = MissionSteps.newUser();
    }

    @After
    public void end() {
        MissionSteps.freshProcess();
    }

    /** The comment as the server lists it for the subtask, or null. */
    static EventCommentBean.DataBean.ResultBean.CommentBean onServer(int taskId, String record) throws Exception {
        GetTaskCommentListRequest request = new GetTaskCommentListRequest(StubServerCalls.context());
        request.setKeyandValue("currentPage", "1");
        // A page size of 3000 keeps all of the subtask's comments on the one page asked for.
        request.setKeyandValue("pageSize", "3000");
        request.setKeyandValue("taskId", "" + taskId);
        request.setmPost(false);
        EventCommentBean.DataBean.ResultBean result = new Gson().fromJson(StubServerCalls.send(request),
                EventCommentBean.class).getData().getResult();
        // The top-five praised comments are searched before the ordinary list. A comment in both
        // is returned from the top five, and null means no comment has this exact record.
        List<EventCommentBean.DataBean.ResultBean.CommentBean> all = new ArrayList<EventCommentBean.DataBean.ResultBean.CommentBean>(result.getTop5PraiseComment());
        all.addAll(result.getCommentList());
        for (EventCommentBean.DataBean.ResultBean.CommentBean comment : all) {
            if (comment.getRecord().equals(record)) {
                return comment;
            }
        }
        return null;
    }

    /** Lets time pass until the list shows a row with this comment. */
    private static View shown(final RecyclerView list, final String record) throws Exception {
        until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // row lays the list out 20000 pixels tall so every row exists; the loop retries
                // because the list is refreshed only after the server answers.
                return row(list, R.id.item_layout_comment_tv, record) != null;
            }
        });
        return row(list, R.id.item_layout_comment_tv, record);
    }

    @Test
    public void commentIsPostedRepliedToPraisedAndDeleted() throws Exception {
        ControlActivity hub = MissionSteps.connect(MissionSteps.launcher(), BleRobot.install("PELBEVEL-SPACEBOT-7C"));
        hub.findViewById(R.id.activity_controll_iv_loop).performClick();
        final ViewPager pages = (ViewPager) open(MissionSelectActivity.class).findViewById(R.id.activity_missionselect_viewpager);
        until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return pages.getChildCount() > 0;
            }
        });
        // Row 2 is the third task; its subtask is task id 301 in the server lookups below.
        MissionSteps.tapRow((RecyclerView) pages.getChildAt(0), 2);
        BlockCodingActivity editor = open(BlockCodingActivity.class);
        editor.findViewById(R.id.activity_blockcoding_iv_comment).performClick();
        pass(300);
        // Looked up without waiting; the 300 ms before it must be enough for the dialog to be
        // shown.
        DialogFragment comments = (DialogFragment) editor.getSupportFragmentManager().findFragmentByTag("missionCommentFragment");
        RecyclerView list = (RecyclerView) comments.getDialog().findViewById(R.id.dialog_mission_comment_recyclerview);
        EditText input = (EditText) comments.getDialog().findViewById(R.id.dialog_mission_comment_et_input);
        View send = comments.getDialog().findViewById(R.id.dialog_mission_comment_iv_comment);

        // Unique, so onServer matches only this run's comment.
        final String record = StubServerCalls.unique("Loops are fun ");
        input.setText(record);
        send.performClick();
        // Tapping a comment's row turns the input into a reply to it, with the hint "reply" plus
        // the author and a colon.
        shown(list, record).findViewById(R.id.item_layout_comment_layout).performClick();
        assertEquals(editor.getString(R.string.reply) + me + ":", input.getHint().toString());
        input.setText("me too");
        send.performClick();
        until(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return onServer(301, record).getSubComments().size() == 1;
            }
        });
        ViewGroup replies = (ViewGroup) shown(list, record).findViewById(R.id.item_layout_comment_re);
        pass(300);
        // A reply is shown as the author, a colon and its text, with no space.
        assertEquals(me + ":me too", ((TextView) replies.getChildAt(0).findViewById(R.id.tv_comment)).getText().toString());

        // The same like view is clicked twice: first to praise, then to take the praise back to a
        // count of 0.
        final View like = row(list, R.id.item_layout_comment_tv, record).findViewById(R.id.item_layout_comment_iv_like);
        like.performClick();
        until(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return onServer(301, record).isPraiseByCurrentUser();
            }
        });
        like.performClick();
        until(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return onServer(301, record).getPraiseCount() == 0;
            }
        });

        row(list, R.id.item_layout_comment_tv, record).findViewById(R.id.item_layout_comment_iv_close).performClick();
        pass(100);
        // The close icon asks for confirmation in this dialog before deleting.
        DialogFragment confirm = (DialogFragment) editor.getSupportFragmentManager().findFragmentByTag("GernalDialogFragment");
        confirm.getDialog().findViewById(R.id.dialog_name_tv_done).performClick();
        until(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return onServer(301, record) == null;
            }
        });
        pass(200);
        // After the server has dropped the comment, the list no longer shows its row either.
        assertNull(row(list, R.id.item_layout_comment_tv, record));
    }
}
