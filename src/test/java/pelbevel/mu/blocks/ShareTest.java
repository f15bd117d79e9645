package pelbevel.mu.blocks;

import static org.junit.Assert.assertTrue;
import static pelbevel.mu.blocks.BlockSteps.editor;
import static pelbevel.mu.blocks.BlockSteps.pass;
import static pelbevel.mu.blocks.BlockSteps.until;

import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import pelbevel.mu.R;
import pelbevel.mu.StubServerCalls;
import pelbevel.mu.listener.OnSuceessListener;
import pelbevel.mu.netmodel.GetUserShareMessageMode;
import pelbevel.mu.ui.activity.BlockCodingActivity;

/** The program in the editor is shared with a friend found by search, whose messages list it. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = EditorPage.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShareTest {
    @BeforeClass
    public static void server() {
        StubServerCalls.start();
    }

    @Test
    public void programIsSharedWithAFriend() throws Exception {
        BlockSteps.freshProcess();
        StubServerCalls.logIn("demo", "demo1234");
        BlockCodingActivity.startActivity(BlockSteps.launcher(), -1, "3429d1bc64b41929", 13);
        final BlockCodingActivity editor = editor();
        editor.findViewById(R.id.activity_blockcoding_layout_share).performClick();
        pass(300);
        DialogFragment share = (DialogFragment) editor.getSupportFragmentManager().findFragmentByTag("shareFragment");
        ((ViewGroup) share.getDialog().findViewById(R.id.dialog_share_layout_content)).getChildAt(0).performClick();
        pass(500);
        DialogFragment friends = (DialogFragment) editor.getSupportFragmentManager().findFragmentByTag("FriendsShareDialog");
        EditText search = (EditText) friends.getDialog().findViewById(R.id.dialog_sharefriend_et_input);
        search.setText("friend");
        search.onEditorAction(EditorInfo.IME_ACTION_DONE);
        final RecyclerView people = (RecyclerView) friends.getDialog().findViewById(R.id.dialog_sharefriend_recylerview);
        final View[] row = new View[1];
        until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                people.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
                people.layout(0, 0, 1080, people.getMeasuredHeight());
                for (int i = 0; i < people.getChildCount(); i++) {
                    TextView name = (TextView) people.getChildAt(i).findViewById(R.id.item_friends_tv_name);
                    if (name != null && "friend".equals(name.getText().toString())) {
                        row[0] = people.getChildAt(i);
                    }
                }
                return row[0] != null;
            }
        });
        row[0].findViewById(R.id.item_friends_layout).performClick();
        friends.getDialog().findViewById(R.id.dialog_sharefriend_tv_send).performClick();
        until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return editor.getString(R.string.sharesuccess).equals(ShadowToast.getTextOfLatestToast());
            }
        });

        StubServerCalls.logIn("friend", "friend1234");
        final String[] messages = new String[1];
        GetUserShareMessageMode inbox = new GetUserShareMessageMode(editor);
        inbox.setOnSuceessListener(new OnSuceessListener() {
            @Override
            public void onSuccess(String result) {
                messages[0] = result;
            }
        });
        inbox.send();
        until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return messages[0] != null;
            }
        });
        assertTrue(messages[0], messages[0].contains("MuTree{#B960=02,2,000f,3}X"));
    }
}
