/*
 * Checks the frame builders against fixed hex: each frame starts FF FE, then 01 for USB and BLE or
 * 60 for WiFi, command bytes, a two-byte length of what follows, the fields, and a check byte that
 * inverts the low byte of the sum of every earlier byte.
 */
package pelbevel.mu.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

/** The robot frames: FF FE header, fields, and the inverted-sum check byte. */
@RunWith(RobolectricTestRunner.class)
public class FrameTest {

    @Test
    public void checkByteIsInvertedLowByteOfSum() {
        // 0x01 + 0x02 = 0x03, which inverted is 0xfc, appended in lowercase.
        assertEquals("0102fc", MuProtecolUtils.getVerifyCodeBytes("0102"));
        // GET SN as the USB and BLE code sends it.
        assertEquals("fffe01101401000101da", MuProtecolUtils.getVerifyCodeBytes("FFFE01101401000101"));
        // FF+FE+01+10+14+01+00+01+01 = 0x225, and the low byte 0x25 inverted is 0xda; all three
        // helpers agree, getCHK as bytes.
        assertEquals("fffe01101401000101da", BigDataUtils.generateCHK("FFFE01101401000101"));
        assertArrayEquals(HexUtil.hexStringToBytes("fffe01101401000101da"), BigDataUtils.getCHK("FFFE01101401000101"));
    }

    @Test
    public void hexIsLowercaseAndReadsEitherCase() {
        assertEquals("00ff7fee", HexUtil.encodeHexStr(new byte[]{0, (byte) 0xff, 0x7f, (byte) 0xee}));
        // Only the low byte of each int is written, so 0x1ff gives ff.
        assertEquals("ff0130", HexUtil.encodeHexStr(new int[]{0x1ff, 1, 0x30}));
        assertArrayEquals(new byte[]{(byte) 0xab, (byte) 0xcd}, HexUtil.hexStringToBytes("AbcD"));
        assertEquals(null, HexUtil.hexStringToBytes(""));
        assertEquals(null, HexUtil.hexStringToBytes(null));
    }

    @Test(expected = RuntimeException.class)
    public void oddHexLengthIsRefused() {
        HexUtil.hexStringToBytes("fff");
    }

    @Test
    public void wifiControlFramesFollowTheLiteralOnes() {
        // Length 0004 covers the third constructor argument 01 plus the three fields; the sum is
        // 0x2e9, and 0xe9 inverted gives the check byte 16.
        assertEquals("fffe6070100100040103030016",
                new GenerCommandUtils.CommadClass("70", "10", "01", new String[]{"03", "03", "00"}).generateCommand());
        GenerCommandUtils.SwithchCommadClass light = new GenerCommandUtils.SwithchCommadClass(
                "80", "01", "81", new String[]{"01"}, new String[]{"02"}, true);
        // ViewCharaterInterface writes the start of these frames out.
        assertEquals(BigDataUtils.generateCHK("FFFE6080010100028101"), light.generateCommand());
        // generateCommand takes the first field array and generateCommand2 the second.
        assertEquals(BigDataUtils.generateCHK("FFFE6080010100028102"), light.generateCommand2());
        assertEquals(BigDataUtils.generateCHK("FFFE6072020100030202" + "5a"),
                GenerCommandUtils.generateCommand(new GenerCommandUtils.CommadClass("72", "02", "02", new String[]{"02", "5a"})));
    }

    @Test
    public void treeHeaderCountsBytesPacketsAndStep() {
        char[] tree = new char[300];
        Arrays.fill(tree, 'x');
        // 000b bytes follow: b0, the size 0x12c = 300, a packet count and a step; 300 bytes give 3
        // packets in steps of 128 and 1 in steps of 512.
        assertEquals("fffe01201001000bb00000012c00000003008065",
                HexUtil.encodeHexStr(BigDataUtils.getCharacterBytes(new String(tree), 128)));
        assertEquals("fffe60201001000bb00000012c00000001020086",
                HexUtil.encodeHexStr(BigDataUtils.getWiFiCharacterBytes(new String(tree), 512)));
    }

    @Test
    public void treeIsSplitIntoChunksWithRemainder() {
        List<byte[]> chunks = BigDataUtils.getmList(new byte[10], 4);
        assertEquals(3, chunks.size());
        assertEquals(2, chunks.get(2).length);
        // The chunk count is length / size + 1, so 10 / 4 gives two full chunks and a 2-byte
        // third, while 8 / 4 gives an empty third.
        assertEquals(0, BigDataUtils.getmList(new byte[8], 4).get(2).length);
    }

    @Test
    public void chunkFrameHasLengthAndOneBasedAddress() {
        List<byte[]> chunks = Arrays.asList("zz".getBytes(), "abc".getBytes());
        // Index 1 sends "abc" under address 00000002, so addresses are one-based; the length 0007
        // is 4 address bytes plus 3 data bytes.
        assertEquals("fffe01201101000700000002616263a0", HexUtil.encodeHexStr(BigDataUtils.getDataBytesByte(chunks, 1)));
        String wifi = HexUtil.encodeHexStr(BigDataUtils.getWIFIDataBytesByte(chunks, 1));
        assertEquals("fffe6020110100070000000261626", wifi.substring(0, 29));
        assertEquals(BigDataUtils.generateCHK(wifi.substring(0, wifi.length() - 2)), wifi);
    }
}
