/*
 * Checks block programs, sounds and sharing against the stub server, which is started once for the
 * class, with the demo account logged in before every test. Programs and shares are sent with
 * their xml Base64-encoded and a picture attached, and each test then reads a listing back and
 * looks for the entry it made by id or by its xml. The share test sends from the demo account,
 * then logs in as friend and expects the program among that account's messages, so the order of
 * its two halves matters. The picture bytes are read once, when the class loads.
 */
package pelbevel.mu.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static pelbevel.mu.StubServerCalls.context;
import static pelbevel.mu.StubServerCalls.file;
import static pelbevel.mu.StubServerCalls.logIn;
import static pelbevel.mu.StubServerCalls.send;
import static pelbevel.mu.StubServerCalls.unique;

import android.util.Base64;

import com.google.gson.Gson;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import pelbevel.mu.NetRequest.CreateProjectRequest;
import pelbevel.mu.NetRequest.CreateSoundRequest;
import pelbevel.mu.NetRequest.GetSoundRequest;
import pelbevel.mu.NetRequest.GetUserProjectRequest;
import pelbevel.mu.NetRequest.UserSoundRequest;
import pelbevel.mu.R;
import pelbevel.mu.StubServerCalls;
import pelbevel.mu.bean.BlocklyShareBean;
import pelbevel.mu.bean.MessageBean;
import pelbevel.mu.model.CreateProjectModel;
import pelbevel.mu.model.OfficialSoundModel;
import pelbevel.mu.model.UgcSoundsBean;
import pelbevel.mu.model.UserProjectInfo;
import pelbevel.mu.model.VoiceUpLoadBean;
import pelbevel.mu.netmodel.GetUserShareMessageMode;
import pelbevel.mu.netmodel.ShareMode;

/** The user's block programs, sounds, and sharing a program with a friend. */
@RunWith(RobolectricTestRunner.class)
public class ProjectsServerTest {
    /** A picture that decodes (an image-less JPEG stops the JVM when the app's screens draw it). */
    private static final byte[] JPEG = picture();

    /**
     * The path is relative, so the tests must run with the project root as the working directory.
     */
    private static byte[] picture() {
        try {
            return Files.readAllBytes(Paths.get("stubs/server/seed/files/project.png"));
        } catch (IOException e) {
            // Any read failure becomes an unchecked exception, which fails the class
            // initialisation and with it every test in the class.
            throw new IllegalStateException(e);
        }
    }

    @BeforeClass
    public static void startServer() {
        StubServerCalls.start();
    }

    @Before
    public void logInDemo() throws Exception {
        logIn("demo", "demo1234");
    }

    /**
     * Base64.DEFAULT wraps the output with line breaks and ends it with a newline; text.getBytes()
     * uses the platform's default charset.
     */
    private static String b64(String text) {
        return Base64.encodeToString(text.getBytes(), Base64.DEFAULT);
    }

    /**
     * The name becomes the block's id, so each program's xml differs and can identify it in a
     * listing.
     */
    private static String xml(String name) {
        return "<xml><block type=\"move_forward\" id=\"" + name + "\"></block></xml>";
    }

    @Test
    public void createdProjectIsInTheUsersList() throws Exception {
        String name = unique("project ");
        CreateProjectRequest create = new CreateProjectRequest(context());
        create.setKeyandValue("behaviorTree", b64("forward(1)"));
        create.setKeyandValue("name", name);
        create.setKeyandValue("projectImageFile", file(".jpg", JPEG));
        create.setKeyandValue("robotId", "13");
        create.setKeyandValue("xml", b64(xml(name)));
        // The id given back at creation is the key for finding the program among the user's
        // projects below.
        int id = new Gson().fromJson(send(create), CreateProjectModel.class).getData().getId();

        GetUserProjectRequest list = new GetUserProjectRequest(context());
        list.setKeyandValue("currentPage", "1");
        list.setKeyandValue("pageSize", "300");
        list.setmPost(false);
        UserProjectInfo.DataBean.ResultBean project = null;
        for (UserProjectInfo.DataBean.ResultBean each : new Gson().fromJson(send(list), UserProjectInfo.class).getData().getResult()) {
            // The last entry with the id wins; if none matches, project stays null and the next
            // line throws a NullPointerException rather than failing an assertion.
            project = each.getId() == id ? each : project;
        }
        assertEquals(name, project.getName());
        // The listing gives xml and behaviorTree back as plain text even though both were sent
        // Base64-encoded.
        assertEquals(xml(name), project.getXml());
        assertEquals("forward(1)", project.getBehaviorTree());
        assertEquals(13, project.getRobotId());
        // Robot 13 comes back with its robot object attached, whose identifier is this seeded
        // value.
        assertEquals("3429d1bc64b41929", project.getRobot().getIdentifier());
    }

    @Test
    public void uploadedSoundIsInTheUsersSounds() throws Exception {
        String name = unique("sound ");
        CreateSoundRequest create = new CreateSoundRequest(context());
        create.setKeyandValue("name", name);
        // The sound file is a few ASCII bytes; only the name and id given back are checked, not
        // the content.
        create.setKeyandValue("soundFile", file(".mp3", "ID3 recording".getBytes()));
        int id = new Gson().fromJson(send(create), VoiceUpLoadBean.class).getData().getId();

        UserSoundRequest list = new UserSoundRequest(context());
        list.setKeyandValue("pageSize", "100");
        list.setmPost(false);
        boolean found = false;
        for (UgcSoundsBean.DataBean.ResultBean sound : new Gson().fromJson(send(list), UgcSoundsBean.class).getData().getResult()) {
            // Both id and name must match on the same entry, so a different sound with the same
            // name does not count.
            found |= sound.getId() == id && name.equals(sound.getName());
        }
        assertTrue(found);
    }

    @Test
    public void officialSoundsComeInCategories() throws Exception {
        GetSoundRequest request = new GetSoundRequest(context());
        request.setmPost(false);
        List<OfficialSoundModel.DataBean> categories = new Gson().fromJson(send(request), OfficialSoundModel.class).getData();
        // Categories and their sounds are checked by position, so the test depends on the order
        // the server lists them in.
        assertEquals("Piano", categories.get(0).getName());
        assertEquals(2, categories.get(0).getSounds().get(1).getId());
        assertEquals("Animals", categories.get(1).getName());
    }

    @Test
    public void programSharedWithAFriendReachesTheFriendsMessages() throws Exception {
        String xml = xml(unique("shared "));
        // ShareMode reports through a success listener, so the Reply has to be set as the listener
        // before send() and is read only afterwards.
        StubServerCalls.Reply shared = new StubServerCalls.Reply();
        ShareMode share = new ShareMode(context());
        share.setOnSuceessListener(shared);
        share.setKeyAndValue("behaviorTree", "forward(1)");
        share.setKeyAndValue("content", "");
        share.setKeyandValue("image", file(".jpg", JPEG));
        share.setKeyAndValue("name", context().getString(R.string.sharmessage));
        share.setKeyAndValue("robotId", "13");
        share.setKeyAndValue("targetSite", "0");
        // The message is addressed to user id 2, which the second half expects to be the friend
        // account.
        share.setKeyAndValue("toUserId", "2");
        share.setKeyAndValue("type", "1");
        share.setKeyAndValue("xml", b64(xml));
        share.send();
        // Only the form of the link is checked: it must carry a query part.
        assertTrue(new Gson().fromJson(shared.body(), BlocklyShareBean.class).getData().getUniqueUrl().contains("?"));

        // From here on, requests go out as the friend, whose messages should now hold the shared
        // program.
        logIn("friend", "friend1234");
        StubServerCalls.Reply messages = new StubServerCalls.Reply();
        GetUserShareMessageMode mode = new GetUserShareMessageMode(context());
        mode.setOnSuceessListener(messages);
        mode.setKeyAndValue("currentPage", "1");
        mode.setKeyAndValue("pageSize", "100");
        mode.send();
        MessageBean.DataBean.MessageListBean message = null;
        for (MessageBean.DataBean.MessageListBean each : new Gson().fromJson(messages.body(), MessageBean.class).getData().getMessageList()) {
            // The program is recognised by its xml, which holds a name built with unique; if no
            // message matches, message stays null and the next line throws a NullPointerException.
            message = xml.equals(each.getXml()) ? each : message;
        }
        assertEquals(13, message.getRobotId());
        assertEquals("3429d1bc64b41929", message.getRobot().getIdentifier());
    }
}
