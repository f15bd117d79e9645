/*
 * Checks the robot, device and firmware replies of the stub server, which is started once for the
 * class, with the demo account logged in before every test. The robot list is fetched by the
 * GetAllRobotAndReportDeviceModel singleton on its own, so that test polls until its model field
 * is set, while the others send requests and parse the replies with Gson. The bind test reads the
 * device list back to find the serial it bound, and the firmware test takes an id from the list
 * page to request the detail of that entry.
 */
package pelbevel.mu.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static pelbevel.mu.StubServerCalls.await;
import static pelbevel.mu.StubServerCalls.context;
import static pelbevel.mu.StubServerCalls.send;
import static pelbevel.mu.StubServerCalls.unique;

import com.google.gson.Gson;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.concurrent.Callable;

import pelbevel.mu.NetRequest.BindDeviceRequest;
import pelbevel.mu.NetRequest.FirmWarelistRequest;
import pelbevel.mu.NetRequest.FirmwareDetailRequest;
import pelbevel.mu.NetRequest.GetDeviceRequest;
import pelbevel.mu.StubServerCalls;
import pelbevel.mu.model.FirmDetailModel;
import pelbevel.mu.model.FirmWareListModel;
import pelbevel.mu.model.GetAllRobotAndReportDeviceModel;
import pelbevel.mu.model.LoginErrorInfo;
import pelbevel.mu.model.NetDeviceModel;
import pelbevel.mu.utils.SharedPreferenceUtil;

/** Robots, devices and firmware. */
@RunWith(RobolectricTestRunner.class)
public class DevicesServerTest {
    @BeforeClass
    public static void startServer() {
        StubServerCalls.start();
    }

    @Before
    public void logIn() throws Exception {
        StubServerCalls.logIn("demo", "demo1234");
    }

    @Test
    public void robotListGivesTheBluetoothPrefixes() throws Exception {
        // getInstance starts the fetch; the result shows up only when model is set, which is why
        // await polls it.
        final GetAllRobotAndReportDeviceModel model = GetAllRobotAndReportDeviceModel.getInstance(context());
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return model.model != null;
            }
        });
        assertEquals(Arrays.asList("PELBEVEL-SPACEBOT", "M-KUGE"), model.mRegexList);
        // The stored string puts a comma after each prefix, so two prefixes end in a trailing
        // comma, "PELBEVEL-SPACEBOT,M-KUGE,".
        assertEquals("PELBEVEL-SPACEBOT,M-KUGE,", SharedPreferenceUtil.getInstance(context()).getString("BLE REG", ""));
    }

    @Test
    public void boundDeviceIsListed() throws Exception {
        String sn = unique("5B19").toUpperCase();
        BindDeviceRequest bind = new BindDeviceRequest(context());
        bind.setKeyandValue("userSn", sn);
        // A successful bind has code 0; parseInt turns a non-numeric code into a
        // NumberFormatException instead of an assertion failure.
        assertEquals(0, Integer.parseInt(new Gson().fromJson(send(bind), LoginErrorInfo.class).code));

        GetDeviceRequest list = new GetDeviceRequest(context());
        list.setKeyandValue("currentPage", "1");
        // Only the first page is read, so the bound serial is found only if it is among the first
        // 300 devices listed.
        list.setKeyandValue("pageSize", "300");
        list.setmPost(false);
        boolean found = false;
        for (NetDeviceModel.DataBean.ResultBean device : new Gson().fromJson(send(list), NetDeviceModel.class).getData().getResult()) {
            // The flag is ORed over every device, so one matching serial is enough and the loop
            // never stops early.
            found |= sn.equals(device.getUserSn());
        }
        assertTrue(found);
    }

    @Test
    public void firmwareListAndDetail() throws Exception {
        FirmWarelistRequest list = new FirmWarelistRequest(context());
        list.setKeyandValue("currentPage", "1");
        list.setKeyandValue("pageSize", "30");
        list.setmPost(false);
        FirmWareListModel.DataBean page = new Gson().fromJson(send(list), FirmWareListModel.class).getData();
        // The list page must hold exactly the two seeded firmware entries, in this order.
        assertEquals(2, page.getResult().size());
        assertEquals("SpaceBot firmware 1.0.1", page.getResult().get(0).getName());
        assertEquals("SpaceBot", page.getResult().get(0).getRobots().get(0).getName());

        FirmwareDetailRequest detail = new FirmwareDetailRequest(context());
        // The detail is asked for by the id of the second entry, so the name and note checked
        // belong to that entry, not the first.
        detail.setKeyandValue("id", "" + page.getResult().get(1).getId());
        detail.setmPost(false);
        FirmDetailModel.DataBean firmware = new Gson().fromJson(send(detail), FirmDetailModel.class).getData();
        assertEquals("KuGe firmware 1.0.2", firmware.getName());
        assertEquals("Faster pairing", firmware.getNote());
    }
}
