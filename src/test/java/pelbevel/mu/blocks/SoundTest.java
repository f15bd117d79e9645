/*
 * Exercises the editor's sound dialog. One test records through the recorder dialog, names the
 * recording and checks it on the server, then deletes it and checks the server and the local
 * database; the other clears a picked sound and checks the dialog's project attachment. Each test
 * gets a fresh process, a demo login and an opened editor from start(). No microphone is used: the
 * test writes WAV bytes into the file the record button holds between its down and up touches. The
 * helpers build touch events, wait for a named tile and fetch the user's sound list as text.
 */
package pelbevel.mu.blocks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static pelbevel.mu.blocks.BlockSteps.editor;
import static pelbevel.mu.blocks.BlockSteps.page;
import static pelbevel.mu.blocks.BlockSteps.pass;
import static pelbevel.mu.blocks.BlockSteps.until;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;
import org.xutils.DbManager;
import org.xutils.x;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

import pelbevel.mu.MyApplication;
import pelbevel.mu.NetRequest.UserSoundRequest;
import pelbevel.mu.R;
import pelbevel.mu.StubServerCalls;
import pelbevel.mu.model.RecoderBean;
import pelbevel.mu.ui.activity.BlockCodingActivity;
import pelbevel.mu.view.RecorderDialog;
import pelbevel.mu.view.SoundDialog;

/** The sound dialog records a sound, uploads it to the user's sounds and deletes it again. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = EditorPage.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SoundTest {
    @BeforeClass
    public static void server() {
        StubServerCalls.start();
    }

    /**
     * Runs before each test, so every test begins in a new process with the editor started.
     */
    @Before
    public void start() throws Exception {
        BlockSteps.freshProcess();
        StubServerCalls.logIn("demo", "demo1234");
        BlockCodingActivity.startActivity(BlockSteps.launcher(), -1, "3429d1bc64b41929", 13);
    }

    @Test
    public void recordingIsUploadedAndDeleted() throws Exception {
        final BlockCodingActivity editor = editor();
        // Asking the page for the sound menu makes the editor create mSoundDialog later, so the
        // wait covers both the null field and a dialog not yet showing.
        page.soundMenuOpen = true;
        until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return editor.mSoundDialog != null && editor.mSoundDialog.isShowing();
            }
        });
        SoundDialog sounds = editor.mSoundDialog;
        ViewGroup tabs = (ViewGroup) sounds.findViewById(R.id.dialog_voice_layout_item);
        // The last tab, then the last tile of its flow layout, lead to the recorder dialog read
        // below.
        tabs.getChildAt(tabs.getChildCount() - 1).performClick();
        ViewGroup tiles = sounds.mRecoderFlowLayout;
        tiles.getChildAt(tiles.getChildCount() - 1).performClick();
        pass(200);

        // The recorder dialog is a private field of the sound dialog, read by reflection.
        RecorderDialog recorder = ReflectionHelpers.getField(sounds, "mRecorderDialog");
        View button = recorder.findViewById(R.id.dialog_recorder_bt_press);
        button.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN));
        // The microphone: what the recorder writes while the button is held.
        FileOutputStream microphone = new FileOutputStream((File) ReflectionHelpers.getField(button, "file"));
        // The file is filled with RunTest's WAV bytes, the content the upload carries.
        microphone.write(RunTest.wav());
        microphone.close();
        // The button stays held for 1200 ms before the up touch ends the recording.
        pass(1200);
        button.dispatchTouchEvent(touch(MotionEvent.ACTION_UP));
        pass(500);
        // This name is what the server list and the database are searched for below.
        String name = StubServerCalls.unique("Hello ");
        // After release, the naming dialog is the latest AlertDialog shown.
        AlertDialog naming = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) naming.findViewById(R.id.dialog_name_et_input)).setText(name);
        naming.findViewById(R.id.dialog_name_tv_done).performClick();
        View tile = tile(tiles, name);
        // The server's reply is JSON text, so the name is matched as a quoted name field.
        assertTrue(mySounds().contains("\"name\":\"" + name + "\""));

        // The delete icon switches the dialog to delete mode; the tile tap then asks for
        // confirmation, accepted with the positive button.
        sounds.findViewById(R.id.dialog_voice_iv_del).performClick();
        tile.performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        pass(500);
        // indexOfChild returns -1 once the tile has left the flow layout.
        assertEquals(-1, tiles.indexOfChild(tile));
        assertFalse(mySounds().contains("\"name\":\"" + name + "\""));
        // Opens the same xUtils database the app uses, through its DaoConfig, to check that no
        // RecoderBean row keeps this name.
        DbManager db = x.getDb(((MyApplication) editor.getApplication()).getDaoConfig());
        assertNull(db.selector(RecoderBean.class).where("name", "=", name).findFirst());
    }

    /** The sound block's sound is taken out again (slot 0): its menu opens again, and the sound left the project. */
    @Test
    public void soundMenuOpensAgainOnceTheSoundIsGone() throws Exception {
        // Every data source gets a 1000 ms duration and no preparation delay, so ShadowMediaPlayer
        // can prepare the picked sound.
        ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
            @Override
            public ShadowMediaPlayer.MediaInfo get(org.robolectric.shadows.util.DataSource source) {
                return new ShadowMediaPlayer.MediaInfo(1000, 0);
            }
        });
        final BlockCodingActivity editor = editor();
        RunTest.pickSound(editor, "Animals", "Dog");
        // With slot "0", the reopened menu is expected to find no sound attached to the project.
        page.slot = "0";
        page.soundMenuOpen = true;
        until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // mSoundDialog already exists from pickSound, so only its showing is awaited.
                return editor.mSoundDialog.isShowing();
            }
        });
        pass(200);
        assertTrue(editor.mSoundDialog.getProjectAttachment().isEmpty());
    }

    private static MotionEvent touch(int action) {
        // Down time and event time are both now, at (10, 10) in the view, with meta state 0.
        return MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, 10, 10, 0);
    }

    /** The tile of the sound with this name, once it is shown. */
    private static View tile(final ViewGroup tiles, final String name) throws Exception {
        final View[] found = new View[1];
        until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Forward scan with no break: if two tiles had this name, the last one would be
                // returned.
                for (int i = 0; i < tiles.getChildCount(); i++) {
                    // Every child is expected to hold a text view with id item_recorder_tv_des.
                    TextView text = (TextView) tiles.getChildAt(i).findViewById(R.id.item_recorder_tv_des);
                    if (name.equals(text.getText().toString())) {
                        found[0] = tiles.getChildAt(i);
                    }
                }
                return found[0] != null;
            }
        });
        return found[0];
    }

    private static String mySounds() throws Exception {
        UserSoundRequest request = new UserSoundRequest(StubServerCalls.context());
        // The list is requested with setmPost(false); ask returns the reply as a String that the
        // callers search.
        request.setmPost(false);
        return BlockSteps.ask(request);
    }
}
