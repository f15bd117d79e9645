/*
 * Tests the editor's save and open paths against a stub server started once per class; before each
 * test the process state is reset, the demo user logged in and the launcher opened. The program
 * the app saves or loads is whatever the EditorPage shadow answers: setting page.steps before a
 * save changes the XML and tree the app sends, and a load's adrloadxml call writes STEPS back into
 * page.steps. saved() polls the user's project list on the server by name, and picked() opens the
 * editor's picker and waits for a card with that name.
 */
package pelbevel.mu.blocks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static pelbevel.mu.blocks.BlockSteps.editor;
import static pelbevel.mu.blocks.BlockSteps.page;
import static pelbevel.mu.blocks.BlockSteps.pass;
import static pelbevel.mu.blocks.BlockSteps.until;

import android.app.AlertDialog;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.google.gson.Gson;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.concurrent.Callable;

import pelbevel.mu.MainActivity;
import pelbevel.mu.NetRequest.CreateProjectRequest;
import pelbevel.mu.NetRequest.GetUserProjectRequest;
import pelbevel.mu.R;
import pelbevel.mu.StubServerCalls;
import pelbevel.mu.model.UserProjectInfo;
import pelbevel.mu.ui.activity.BlockCodingActivity;
import pelbevel.mu.ui.fragment.ProjectViewerFragment;
import pelbevel.mu.view.ItemProject;

/** A program made in the editor is saved to the server, saved again, and reopened from the picker and by id. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = EditorPage.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProjectTest {
    private static final String SPACEBOT = "3429d1bc64b41929";

    @BeforeClass
    public static void server() {
        // Started once for the class; each test then only logs in again.
        StubServerCalls.start();
    }

    private MainActivity launcher;

    @Before
    public void start() throws Exception {
        // The reset comes first, so the login and the launcher run with the cleared singletons and
        // no page left from an earlier test.
        BlockSteps.freshProcess();
        StubServerCalls.logIn("demo", "demo1234");
        launcher = BlockSteps.launcher();
    }

    @Test
    public void programIsSavedSavedAgainAndReopened() throws Exception {
        // -1 stands where the reopening at the end of this test passes the saved project's id.
        BlockCodingActivity.startActivity(launcher, -1, SPACEBOT, 13);
        BlockCodingActivity editor = editor();
        // With 2 steps the page hands the app XML with STEPS 2 and the tree
        // MuTree{#B960=02,2,001e,3}X, since 15 * 2 = 30 = 0x001e and slot "0" adds no sound part.
        page.steps = 2;
        // saved() and picked() match by name alone, so the time-based suffix keeps projects left
        // by earlier runs from being taken for this one.
        final String name = "Dance " + System.nanoTime() % 100000;
        editor.findViewById(R.id.activity_blockcoding_iv_save).performClick();
        // Gives the naming dialog time to appear, so getLatestAlertDialog returns it rather than
        // null or an older dialog.
        pass(300);
        AlertDialog naming = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) naming.findViewById(R.id.dialog_name_et_input)).setText(name);
        naming.findViewById(R.id.dialog_name_tv_done).performClick();
        UserProjectInfo.DataBean.ResultBean saved = saved(name);
        assertEquals(page.xml(), saved.getXml());
        assertEquals("MuTree{#B960=02,2,001e,3}X", saved.getBehaviorTree());
        assertTrue(saved.getProjectImage().endsWith(".jpg"));

        // The second save cancels the naming dialog; the wait below passes only once the server's
        // project of the same name carries the STEPS 3 XML.
        page.steps = 3;
        editor.findViewById(R.id.activity_blockcoding_iv_save).performClick();
        pass(300);
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.dialog_name_tv_cancel).performClick();
        // Kept before steps is reset to 1, since page.xml() is built from the current steps.
        final String changed = page.xml();
        until(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return changed.equals(saved(name).getXml());
            }
        });

        // Reset so that steps reaching 3 again can only come from the picker's load sending the
        // saved XML through adrloadxml.
        page.steps = 1;
        picked(editor, name).performClick();
        until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return page.steps == 3;
            }
        });
        assertTrue(page.calls.contains("adrloadxml " + changed));

        BlockCodingActivity.startActivity(launcher, saved.getId(), SPACEBOT, false, 13);
        editor();
        assertTrue(page.calls.contains("adrloadxml " + changed));
        // After the load, steps is 3, so the tree holds 15 * 3 = 45 = 0x002d.
        assertEquals("MuTree{#B960=02,2,002d,3}X", page.tree());
    }

    @Test
    public void pickerRenamesAndDeletesAProject() throws Exception {
        String name = "Spin " + System.nanoTime() % 100000;
        // The project is created on the server directly, with XML and tree Base64-encoded and a
        // one-byte image, so the picker has a card to rename and delete.
        CreateProjectRequest create = new CreateProjectRequest(launcher);
        create.setKeyandValue("name", name);
        create.setKeyandValue("robotId", "13");
        create.setKeyandValue("xml", Base64.encodeToString("<xml></xml>".getBytes(), Base64.DEFAULT));
        create.setKeyandValue("behaviorTree", Base64.encodeToString("MuTree{}X".getBytes(), Base64.DEFAULT));
        create.setKeyandValue("projectImageFile", StubServerCalls.file(".jpg", new byte[] {1}));
        // ask fails the test if the request reports an error.
        BlockSteps.ask(create);
        BlockCodingActivity.startActivity(launcher, -1, SPACEBOT, 13);
        BlockCodingActivity editor = editor();
        ItemProject card = picked(editor, name);
        ProjectViewerFragment picker = (ProjectViewerFragment) editor.getSupportFragmentManager()
                .findFragmentByTag("projectViewerFragment");
        // The picker's delete icon is tapped before the card's edit and close icons are used.
        picker.getDialog().findViewById(R.id.diaolog_project_iv_del).performClick();
        card.mIvEdit.performClick();
        AlertDialog naming = ShadowAlertDialog.getLatestAlertDialog();
        final String renamed = name + "b";
        ((EditText) naming.findViewById(R.id.dialog_name_et_input)).setText(renamed);
        naming.findViewById(R.id.dialog_name_tv_done).performClick();
        // Waits until the rename has reached the server, and takes the id used to check the
        // deletion.
        final int id = saved(renamed).getId();
        card.mIvClose.performClick();
        until(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                // The raw list is searched for "id":<id>, with the trailing comma, so that id 12
                // does not match inside 123.
                return !BlockSteps.ask(mine()).contains("\"id\":" + id + ",");
            }
        });
    }

    /** MoonBot's projects are kept on the device: saved, then listed by the picker and opened. */
    @Test
    public void moonBotProjectIsKeptOnTheDevice() throws Exception {
        BlockCodingActivity.startActivity(launcher, -1, "MoonBot", 15);
        BlockCodingActivity editor = editor();
        page.steps = 4;
        String name = "Moon " + System.nanoTime() % 100000;
        editor.findViewById(R.id.activity_blockcoding_iv_save).performClick();
        pass(300);
        AlertDialog naming = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) naming.findViewById(R.id.dialog_name_et_input)).setText(name);
        naming.findViewById(R.id.dialog_name_tv_done).performClick();
        // Only time passes here, with no server check; the project is found again through the
        // picker alone.
        pass(300);
        // Captured while steps is 4; the wait below sees 4 again only after the picker's load.
        String saved = page.xml();
        page.steps = 1;
        picked(editor, name).performClick();
        until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return page.steps == 4;
            }
        });
        assertTrue(page.calls.contains("adrloadxml " + saved));
    }

    /** The card of this project in the editor's project picker. */
    private static ItemProject picked(BlockCodingActivity editor, final String name) throws Exception {
        editor.findViewById(R.id.activity_blockcoding_iv_load).performClick();
        // Gives the picker fragment time to show its dialog before its container is looked up.
        pass(500);
        ProjectViewerFragment picker = (ProjectViewerFragment) editor.getSupportFragmentManager()
                .findFragmentByTag("projectViewerFragment");
        final ViewGroup cards = (ViewGroup) picker.getDialog().findViewById(R.id.dialog_project_container1);
        final ItemProject[] card = new ItemProject[1];
        // Cards may arrive after the list request answers, so the container is rescanned each
        // pass; with duplicate names the last card wins.
        until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                for (int i = 0; i < cards.getChildCount(); i++) {
                    View child = cards.getChildAt(i);
                    if (child instanceof ItemProject && name.equals(((ItemProject) child).mTvName.getText().toString())) {
                        card[0] = (ItemProject) child;
                    }
                }
                return card[0] != null;
            }
        });
        return card[0];
    }

    private static GetUserProjectRequest mine() {
        GetUserProjectRequest request = new GetUserProjectRequest(StubServerCalls.context());
        request.setmPost(false);
        return request;
    }

    /** The user's project of this name on the server. */
    private static UserProjectInfo.DataBean.ResultBean saved(final String name) throws Exception {
        final UserProjectInfo.DataBean.ResultBean[] found = new UserProjectInfo.DataBean.ResultBean[1];
        until(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                // Each poll asks the server again and parses the whole list; with duplicate names
                // the last project in the list wins.
                UserProjectInfo projects = new Gson().fromJson(BlockSteps.ask(mine()), UserProjectInfo.class);
                for (UserProjectInfo.DataBean.ResultBean project : projects.getData().getResult()) {
                    if (project.getName().equals(name)) {
                        found[0] = project;
                    }
                }
                return found[0] != null;
            }
        });
        assertNotNull(found[0]);
        return found[0];
    }
}
