package pelbevel.mu.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.TimeZone;

/** The checks the register and profile screens rest on, dates, and the JS reply decoding. */
@RunWith(RobolectricTestRunner.class)
public class StringUtilsTest {

    @Test
    public void accountFieldChecks() {
        assertTrue(StringUtils.isEmail("ann.lee@mail.example"));
        assertFalse(StringUtils.isEmail("ann.lee@mail"));
        assertTrue(StringUtils.isPassword("abc123"));
        assertFalse(StringUtils.isPassword("abcdef"));
        assertFalse(StringUtils.isPassword("abc 123"));
        assertTrue(StringUtils.isPasswordLenth("abc123"));
        // Six characters pass, while four and seventeen are refused.
        assertFalse(StringUtils.isPasswordLenth("ab12"));
        assertFalse(StringUtils.isPasswordLenth("abcdefgh123456789"));
        // Eleven digits pass and ten fail, with null as the first argument.
        assertTrue(StringUtils.isMobileNumber(null, "13812345678"));
        assertFalse(StringUtils.isMobileNumber(null, "1381234567"));
        assertTrue(StringUtils.isVerifyCode(null, "123456"));
        assertFalse(StringUtils.isVerifyCode(null, "12a4"));
    }

    @Test
    public void datesFromEpochMillis() {
        TimeZone zone = TimeZone.getDefault();
        // UTC makes the expected text independent of the machine's zone, and the finally block
        // restores the old default for later tests.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        try {
            // 1520172000000 ms is 17594 days plus 50400 s after the epoch, which is 2018-03-04
            // 14:00 UTC.
            assertEquals("2018-03-04", StringUtils.toDateTime(1520172000000L));
            // RecorderDialog shows substring(5) of it.
            assertEquals("03-04 14:00", StringUtils.toDateTimeHour(1520172000000L).substring(5));
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void decodeUnescapesOnlyUnicodeEscapes() {
        assertEquals("MuTree{\u4e2d}X \\n", StringUtils.decode("MuTree{\\u4e2d}X \\n"));
    }
}
