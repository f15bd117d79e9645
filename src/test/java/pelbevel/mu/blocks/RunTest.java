/*
 * Tests that tapping Run in the editor delivers the program to stub robots over BLE, USB and
 * Wi-Fi, and how the app behaves when the robot refuses. Before each test the process is reset,
 * the demo user logged in, a generated WAV uploaded as a sound under a unique name, and the
 * launcher opened once the robot model list has arrived. run() opens the editor, picks a sound
 * through the app's dialog, taps Run, waits until the tree upload is complete and the transfer
 * dialog has closed, then returns the sound upload. upload() rebuilds one upload from the robot's
 * frames by header type: 0xB0 for the program tree, 0x30 for the sound.
 */
package pelbevel.mu.blocks;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static pelbevel.mu.blocks.BlockSteps.editor;
import static pelbevel.mu.blocks.BlockSteps.page;
import static pelbevel.mu.blocks.BlockSteps.pass;
import static pelbevel.mu.blocks.BlockSteps.started;
import static pelbevel.mu.blocks.BlockSteps.until;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.xutils.DbManager;
import org.xutils.x;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.List;
import java.util.concurrent.Callable;

import pelbevel.mu.MainActivity;
import pelbevel.mu.MyApplication;
import pelbevel.mu.NetRequest.CreateSoundRequest;
import pelbevel.mu.R;
import pelbevel.mu.StubServerCalls;
import pelbevel.mu.model.DownloadVoiceBean;
import pelbevel.mu.model.GetAllRobotAndReportDeviceModel;
import pelbevel.mu.ui.activity.BlockCodingActivity;
import pelbevel.mu.ui.activity.ControlActivity;
import pelbevel.mu.ui.activity.RobotConnectActivity;
import pelbevel.mu.ui.activity.RobotConnectBleActivity;
import pelbevel.mu.view.SoundDialog;
import stubrobot.BleRobot;
import stubrobot.Frames;
import stubrobot.UsbRobot;
import stubrobot.WifiRobot;

/** A program with one of the user's sounds goes to the robot: the sound first, then the program text. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = EditorPage.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RunTest {
    /** 300 samples of a square wave at half scale: the robot gets 8-bit samples C5 39 C5 39 ... */
    private static final int SAMPLES = 300;
    private static final String SPACEBOT = "3429d1bc64b41929";
    private MainActivity launcher;
    private String soundName;

    @BeforeClass
    public static void server() {
        StubServerCalls.start();
    }

    @Before
    public void start() throws Exception {
        BlockSteps.freshProcess();
        StubServerCalls.logIn("demo", "demo1234");
        // Robolectric's MediaPlayer needs info for each data source; every source here gets a 1000
        // ms duration and no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
            @Override
            public ShadowMediaPlayer.MediaInfo get(org.robolectric.shadows.util.DataSource source) {
                return new ShadowMediaPlayer.MediaInfo(1000, 0);
            }
        });
        // Unique so the tile is picked by its exact text in the recorder tab.
        soundName = StubServerCalls.unique("Beep ");
        CreateSoundRequest upload = new CreateSoundRequest(StubServerCalls.context());
        upload.setKeyandValue("name", soundName);
        upload.setKeyandValue("soundFile", StubServerCalls.file(".wav", wav()));
        BlockSteps.ask(upload);
        launcher = BlockSteps.launcher();
        // Connecting and the editor need the model list, so nothing starts before it is loaded.
        until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return GetAllRobotAndReportDeviceModel.getInstance(launcher).model != null;
            }
        });
    }

    @After
    public void end() {
        // Resetting after the test too closes the Wi-Fi helper's UDP socket and clears the
        // singletons, including those the robots left behind.
        BlockSteps.freshProcess();
    }

    @Test
    public void programWithASoundReachesTheRobotOverBle() throws Exception {
        final BleRobot robot = BleRobot.install("PELBEVEL-SPACEBOT-01");
        connectBle(robot);
        // The user's sound sits in the recorder tab, whose title is read from the app's resources
        // so the test follows the locale.
        assertArrayEquals(samples(), run(SPACEBOT, 13, launcher.getString(R.string.recorder), soundName, new Callable<List<byte[]>>() {
            @Override
            public List<byte[]> call() {
                return robot.frames();
            }
        }));
    }

    /** An official sound (the server's MP3: a quarter second of 220 Hz at half scale) goes as its samples. */
    @Test
    public void officialSoundReachesTheRobotOverBle() throws Exception {
        final BleRobot robot = BleRobot.install("PELBEVEL-SPACEBOT-03");
        connectBle(robot);
        byte[] samples = run(SPACEBOT, 13, "Animals", "Dog", new Callable<List<byte[]>>() {
            @Override
            public List<byte[]> call() {
                return robot.frames();
            }
        });
        // Samples are read unsigned (& 0xFF); these track the lowest and highest values seen.
        int low = 0xFF;
        int high = 0;
        for (byte sample : samples) {
            low = Math.min(low, sample & 0xFF);
            high = Math.max(high, sample & 0xFF);
        }
        assertTrue(samples.length + " samples", samples.length > 2000 && samples.length < 4000);
        // The bounds only require a wide swing on both sides of the 0x80 centre, leaving room
        // around the exact peaks.
        assertTrue(low + ".." + high, low < 0x50 && high > 0xB0);
    }

    @Test
    public void programWithASoundReachesTheRobotOverUsb() throws Exception {
        // USB is chosen from the BLE scan screen, which the MU button opens.
        muButton().findViewById(R.id.activity_robotconnectble_iv_usb).performClick();
        Robolectric.buildActivity(RobotConnectActivity.class, started(RobotConnectActivity.class)).setup();
        pass(200);
        // The last two digits vary between runs so each attached device differs.
        final UsbRobot robot = UsbRobot.attach("535041434542305400000000000000" + String.format("%02d", System.nanoTime() % 100));
        // The hub opening shows the USB link is up before the editor starts.
        started(ControlActivity.class);
        assertArrayEquals(samples(), run(SPACEBOT, 13, launcher.getString(R.string.recorder), soundName, new Callable<List<byte[]>>() {
            @Override
            public List<byte[]> call() {
                return robot.frames();
            }
        }));
    }

    @Test
    public void moonBotGetsTheProgramOverWifi() throws Exception {
        final WifiRobot robot = WifiRobot.start("PELBEVEL-MU-RG");
        // finally stops the Wi-Fi robot even when the wait fails, so its port is free for later
        // tests.
        try {
            BlockCodingActivity.startActivity(launcher, -1, "MoonBot", 15);
            BlockCodingActivity editor = editor();
            editor.findViewById(R.id.activity_blockcoding_iv_run).performClick();
            until(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    // Datagrams arrive over time, so the wait compares lengths with the page's
                    // tree before comparing the text.
                    return upload(robot.datagrams(), 0xB0).length == page.tree().length();
                }
            });
            // No sound was picked, so slot "0" leaves out the #B9B0 part; 15 * 1 steps gives 000f.
            assertEquals("MuTree{#B960=02,2,000f,3}X", new String(upload(robot.datagrams(), 0xB0), "UTF-8"));
        } finally {
            robot.stop();
        }
    }

    /** KuGe takes the program as its own codes, written as they are. */
    @Test
    public void kuGeGetsItsOwnCodes() throws Exception {
        BleRobot robot = BleRobot.install("M-KUGE-01");
        connectBle(robot);
        BlockCodingActivity.startActivity(launcher, -1, "3378321ae9745cd6", 14);
        BlockCodingActivity editor = editor();
        // With 2 steps the page's adrupkuge answer is "a8a8b0", which the robot should get as raw
        // bytes A8 A8 B0 in its last write.
        page.steps = 2;
        editor.findViewById(R.id.activity_blockcoding_iv_run).performClick();
        pass(1000);
        List<byte[]> writes = robot.writes();
        assertEquals("A8A8B0", Frames.hex(writes.get(writes.size() - 1)));
    }

    /**
     * The robot refuses the program's header (EE in the reply) and then says nothing more: the app
     * sends the header again, five times, then gives up and says so.
     */
    @Test
    public void refusedUploadIsResentAndThenStops() throws Exception {
        final BleRobot robot = BleRobot.install("PELBEVEL-SPACEBOT-02");
        robot.answerWith(new Frames.Answer() {
            // Only the first tree header is refused; later ones get no reply at all.
            private boolean refused;

            @Override
            public byte[] reply(byte[] frame) {
                // Frames other than a tree header get the robot's normal reply, so connecting and
                // other traffic go on as usual.
                if (!isTreeHeader(frame)) {
                    return Frames.reply(frame, BleRobot.SN);
                }
                if (refused) {
                    return null;
                }
                refused = true;
                return Frames.frame("FFFE0120100100EEB0");
            }
        });
        connectBle(robot);
        BlockCodingActivity.startActivity(launcher, -1, SPACEBOT, 13);
        final BlockCodingActivity editor = editor();
        editor.findViewById(R.id.activity_blockcoding_iv_run).performClick();
        until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowToast.showedToast(editor.getString(R.string.spaceboterror));
            }
        });
        // Extra time after the toast shows that no further headers are sent.
        pass(3000);
        int headers = 0;
        for (byte[] frame : robot.frames()) {
            headers += isTreeHeader(frame) ? 1 : 0;
        }
        // Six headers: the refused first one and five resends.
        assertEquals(6, headers);
        assertFalse(editor.mPdTransfer.isShowing());
    }

    private static boolean isTreeHeader(byte[] frame) {
        // Same frame layout that upload() reads: command at byte 3, subcommand at byte 4, upload
        // type at byte 8.
        return (frame[3] & 0xFF) == 0x20 && (frame[4] & 0xFF) == 0x10 && (frame[8] & 0xFF) == 0xB0;
    }

    /** The user taps MU, then the robot in the scan list; the robot's hub opens. */
    private void connectBle(BleRobot robot) throws Exception {
        RobotConnectBleActivity scan = muButton();
        // Advertising starts after the scan screen is open, so the scan finds the robot.
        robot.advertise();
        RecyclerView list = (RecyclerView) scan.findViewById(R.id.activity_robotconnectble_recyclerview);
        // Robolectric lays nothing out by itself; without measure and layout the list has no view
        // holder at position 0 to tap.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        started(ControlActivity.class);
    }

    private RobotConnectBleActivity muButton() throws Exception {
        launcher.findViewById(R.id.activity_main_iv_mu).performClick();
        RobotConnectBleActivity scan = Robolectric.buildActivity(RobotConnectBleActivity.class,
                started(RobotConnectBleActivity.class)).setup().get();
        pass(200);
        return scan;
    }

    /**
     * The editor of the connected robot: the user adds the sound and taps Run; the robot gets the
     * program text and the app's transfer dialog closes. Returns the sound's samples that the robot got.
     */
    private byte[] run(String identifier, int robotId, String tab, String sound, final Callable<List<byte[]>> frames) throws Exception {
        // -1 opens the editor with no saved project.
        BlockCodingActivity.startActivity(launcher, -1, identifier, robotId);
        final BlockCodingActivity editor = editor();
        pickSound(editor, tab, sound);
        editor.findViewById(R.id.activity_blockcoding_iv_run).performClick();
        until(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                // Chunks arrive over time, so the wait compares the rebuilt length with the page's
                // tree; at this point slot is 1, so that length counts the #B9B0=01 part.
                return upload(frames.call(), 0xB0).length == page.tree().length();
            }
        });
        // Slot "1" appends #B9B0=01 to the tree, and one step gives 15 = 000f.
        assertEquals("MuTree{#B960=02,2,000f,3#B9B0=01}X", new String(upload(frames.call(), 0xB0), "UTF-8"));
        until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !editor.mPdTransfer.isShowing();
            }
        });
        // The sound's upload comes from the same frames, found by its own header type.
        return upload(frames.call(), 0x30);
    }

    /**
     * The user taps the sound block's menu, picks the sound in the tab in the app's dialog and taps
     * Done; an official sound is downloaded when it is picked.
     */
    static void pickSound(BlockCodingActivity editor, String tab, String sound) throws Exception {
        // From now on the page's getvoice answers true, which the app takes as the sound block's
        // menu being open; the wait below expects the app to show its SoundDialog.
        page.soundMenuOpen = true;
        until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return editor.mSoundDialog != null && editor.mSoundDialog.isShowing();
            }
        });
        SoundDialog dialog = editor.mSoundDialog;
        ViewGroup tabs = (ViewGroup) dialog.findViewById(R.id.dialog_voice_layout_item);
        for (int i = 0; i < tabs.getChildCount(); i++) {
            // Tabs are matched by their visible title; tapping one switches the tile area below.
            if (tab.equals(((TextView) tabs.getChildAt(i).findViewById(R.id.dialog_voice_tv_suggest)).getText().toString())) {
                tabs.getChildAt(i).performClick();
            }
        }
        // The recorder tab shows its own flow layout; any other tab shows the suggested sounds.
        ViewGroup tiles = dialog.mRecoderFlowLayout.getVisibility() == View.VISIBLE ? dialog.mRecoderFlowLayout : dialog.mSuggestFlowLayout;
        for (int i = 0; i < tiles.getChildCount(); i++) {
            View tile = tiles.getChildAt(i);
            if (sound.equals(((TextView) tile.findViewById(R.id.item_recorder_tv_des)).getText().toString())) {
                tile.performClick();
            }
        }
        final DbManager db = x.getDb(((MyApplication) editor.getApplication()).getDaoConfig());
        until(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                // Recorder sounds need no wait; an official sound is ready once a
                // DownloadVoiceBean row is in the app's xUtils database.
                return tiles == dialog.mRecoderFlowLayout || db.selector(DownloadVoiceBean.class).findFirst() != null;
            }
        });
        dialog.findViewById(R.id.dialog_voice_tv_done).performClick();
        pass(500);
        // Slot "1" comes from the app calling the page's setvoice after Done.
        assertEquals("1", page.slot);
    }

    /** The data of the upload whose header (20 10) carries this type: the chunks (20 11) after it, joined. */
    static byte[] upload(List<byte[]> frames, int type) {
        ByteArrayOutputStream data = new ByteArrayOutputStream();
        boolean in = false;
        for (byte[] frame : frames) {
            int cmd = frame[3] & 0xFF;
            int sub = frame[4] & 0xFF;
            // A header of this type starts the upload again and discards data gathered so far, so
            // after a resend only the last copy remains; a header of another type stops
            // collecting.
            if (cmd == 0x20 && sub == 0x10) {
                in = (frame[8] & 0xFF) == type;
                if (in) {
                    data.reset();
                }
            } else if (in && cmd == 0x20 && sub == 0x11) {
                // Chunk data starts at byte 12 and leaves out the frame's last byte; a 20-byte
                // frame adds 7 bytes.
                data.write(frame, 12, frame.length - 13);
            }
        }
        return data.toByteArray();
    }

    /** 16-bit mono WAV at 11025 Hz. */
    static byte[] wav() {
        ByteBuffer wav = ByteBuffer.allocate(44 + 2 * SAMPLES).order(ByteOrder.LITTLE_ENDIAN);
        // The RIFF size is 36 plus the data size; byte rate 22050 is 11025 Hz times 2 bytes per
        // mono 16-bit sample, and block align is 2.
        wav.put("RIFF".getBytes()).putInt(36 + 2 * SAMPLES).put("WAVEfmt ".getBytes()).putInt(16).putShort((short) 1)
                .putShort((short) 1).putInt(11025).putInt(22050).putShort((short) 2).putShort((short) 16)
                .put("data".getBytes()).putInt(2 * SAMPLES);
        for (int i = 0; i < SAMPLES; i++) {
            // Samples alternate +16384 and -16384, half of the 16-bit range.
            wav.putShort((short) (i % 2 == 0 ? 16384 : -16384));
        }
        return wav.array();
    }

    static byte[] samples() {
        byte[] samples = new byte[SAMPLES];
        for (int i = 0; i < SAMPLES; i++) {
            // The values the app's conversion is expected to give for the WAV's alternating
            // samples, in the same order.
            samples[i] = (byte) (i % 2 == 0 ? 0xC5 : 0x39);
        }
        return samples;
    }
}
