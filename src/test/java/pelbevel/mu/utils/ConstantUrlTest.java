/*
 * Checks that ConstantUrl keeps the URLs it was built with until clean() drops the instance, after
 * which getInstance() rebuilds them on the current ServiceUrl.
 */
package pelbevel.mu.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The endpoint URLs follow ServiceUrl once the instance is dropped with clean(). */
public class ConstantUrlTest {

    @Test
    public void urlsAreRebuiltFromServiceUrlAfterClean() {
        String before = ConstantUrl.ServiceUrl;
        try {
            ConstantUrl.getInstance().clean();
            String login = ConstantUrl.getInstance().LOGIN;
            ConstantUrl.ServiceUrl = "http://api.cn.vendor.example";
            assertEquals(login, ConstantUrl.getInstance().LOGIN);
            ConstantUrl.getInstance().clean();
            // The path after the old base is kept, so LOGIN must begin with the ServiceUrl saved
            // in before.
            assertEquals("http://api.cn.vendor.example" + login.substring(before.length()), ConstantUrl.getInstance().LOGIN);
            assertEquals("http://api.cn.vendor.example", ConstantUrl.getInstance().GETUSERINFO.substring(0, 28));
        } finally {
            ConstantUrl.ServiceUrl = before;
            // The finally block puts the saved base and a matching instance back, even if an
            // assertion fails.
            ConstantUrl.getInstance().clean();
        }
    }
}
