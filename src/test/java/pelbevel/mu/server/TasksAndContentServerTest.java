/*
 * Checks the mission tree, the content list and the comments on both against the stub server,
 * which is started once for the class, with the demo account logged in before every test. The task
 * tree comes in two shapes: by default a list parsed as TaskModel, and with app version "1.1" an
 * object whose taskList is parsed as TaskTreeBean. Each comment test posts a comment, expects code
 * "0", then reads the list back through assertListed, which looks for the text posted by the user
 * demo.
 */
package pelbevel.mu.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static pelbevel.mu.StubServerCalls.context;
import static pelbevel.mu.StubServerCalls.send;
import static pelbevel.mu.StubServerCalls.unique;

import com.google.gson.Gson;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import pelbevel.mu.NetRequest.BaseRequest;
import pelbevel.mu.NetRequest.CreateContentCommentRequest;
import pelbevel.mu.NetRequest.CreateTaskCommentRequest;
import pelbevel.mu.NetRequest.GetContentCommentListRequest;
import pelbevel.mu.NetRequest.GetContentListRequest;
import pelbevel.mu.NetRequest.GetTaskCommentListRequest;
import pelbevel.mu.NetRequest.GetTaskTreeRequest;
import pelbevel.mu.StubServerCalls;
import pelbevel.mu.bean.ContentListBean;
import pelbevel.mu.bean.EventCommentBean;
import pelbevel.mu.bean.GeneralMode;
import pelbevel.mu.bean.TaskTreeBean;
import pelbevel.mu.model.TaskModel;

/** Missions (the task tree and its comments) and the content pages with theirs. */
@RunWith(RobolectricTestRunner.class)
public class TasksAndContentServerTest {
    @BeforeClass
    public static void startServer() {
        StubServerCalls.start();
    }

    @Before
    public void logIn() throws Exception {
        StubServerCalls.logIn("demo", "demo1234");
    }

    /**
     * Builds the tree request for one robot id; callers can change it before sending, as the
     * version test does.
     */
    private static GetTaskTreeRequest tree(int robotId) {
        GetTaskTreeRequest request = new GetTaskTreeRequest(context());
        request.setKeyandValue("robotId", "" + robotId);
        request.setmPost(false);
        return request;
    }

    @Test
    public void taskTreeDefaultShapeIsAList() throws Exception {
        List<TaskModel.DataBean> tasks = new Gson().fromJson(send(tree(13)), TaskModel.class).getData();
        // Robot 13's tree has three top-level tasks, and the second subtask of the first has id
        // 102.
        assertEquals(3, tasks.size());
        assertEquals("First steps", tasks.get(0).getName());
        assertEquals(102, tasks.get(0).getSubTask().get(1).getId());
    }

    @Test
    public void taskTreeVersion11IsAnObject() throws Exception {
        GetTaskTreeRequest request = tree(14);
        // Setting the app version to "1.1" changes the reply from a list to an object, which is
        // why the reply is parsed as TaskTreeBean here instead of TaskModel.
        request.setmAppVersion("1.1");
        List<TaskTreeBean.DataBean.TaskListBean> tasks = new Gson().fromJson(send(request), TaskTreeBean.class).getData().getTaskList();
        assertEquals(3, tasks.size());
        assertEquals("KuGe sounds", tasks.get(1).getName());
        assertEquals(401, tasks.get(0).getSubTask().get(0).getId());
    }

    @Test
    public void postedTaskCommentIsListed() throws Exception {
        String record = unique("task comment ");
        CreateTaskCommentRequest create = new CreateTaskCommentRequest(context());
        create.setKeyandValue("record", record);
        create.setKeyandValue("taskId", "101");
        // This reply keeps its code as a string, so success is compared with "0", not the number
        // 0.
        assertEquals("0", new Gson().fromJson(send(create), GeneralMode.class).getCode());

        GetTaskCommentListRequest list = new GetTaskCommentListRequest(context());
        list.setKeyandValue("currentPage", "1");
        // One large page is read, so the new comment is found only if it is within the first 3000
        // comments on task 101.
        list.setKeyandValue("pageSize", "3000");
        list.setKeyandValue("taskId", "101");
        list.setmPost(false);
        assertListed(record, list);
    }

    @Test
    public void contentListHoldsTheSeededContents() throws Exception {
        GetContentListRequest request = new GetContentListRequest(context());
        request.setmPost(false);
        List<ContentListBean.DataBean> contents = new Gson().fromJson(send(request), ContentListBean.class).getData();
        // Exactly the two seeded contents must be listed, with the second one having id 2, the id
        // the content comment test posts to.
        assertEquals(2, contents.size());
        assertEquals("Getting started", contents.get(0).getName());
        assertEquals(2, contents.get(1).getId());
    }

    @Test
    public void postedContentCommentIsListed() throws Exception {
        String record = unique("content comment ");
        CreateContentCommentRequest create = new CreateContentCommentRequest(context());
        create.setKeyandValue("contentId", "2");
        create.setKeyandValue("record", record);
        assertEquals("0", new Gson().fromJson(send(create), GeneralMode.class).getCode());

        GetContentCommentListRequest list = new GetContentCommentListRequest(context());
        list.setKeyandValue("contentId", "2");
        list.setKeyandValue("currentPage", "1");
        list.setKeyandValue("pageSize", "1000");
        list.setmPost(false);
        assertListed(record, list);
    }

    /**
     * Both comment listings parse as EventCommentBean, so one check serves tasks and contents
     * alike.
     */
    private static void assertListed(String record, BaseRequest list) throws Exception {
        boolean found = false;
        for (EventCommentBean.DataBean.ResultBean.CommentBean comment
                : new Gson().fromJson(send(list), EventCommentBean.class).getData().getResult().getCommentList()) {
            // The flag is ORed over every comment; a match needs the posted text and the name demo
            // on the same comment.
            found |= record.equals(comment.getRecord()) && "demo".equals(comment.getUserName());
        }
        assertTrue(found);
    }
}
