// Part of the robot stand-ins (see BleRobot, UsbRobot, WifiRobot): the frames the app and its robots
// exchange, written for this project from the app's own frames.
package stubrobot;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Frames are FF FE | AD | CMD | SUB | F | LEN | payload | CHK, where CHK is the bitwise NOT of the low
 * byte of the sum of all bytes before it. LEN is two bytes (big-endian) in the framing every stand-in
 * speaks ("v2"); old USB firmware ("v1") used one.
 */
public final class Frames {
    private Frames() {
    }

    /** What a robot answers to a complete frame: the reply, or null for none. */
    public interface Answer {
        byte[] reply(byte[] frame);
    }

    /** The robots' own answers, see {@link #reply(byte[], String)}. */
    public static Answer robot(final String sn) {
        return new Answer() {
            @Override
            public byte[] reply(byte[] frame) {
                return Frames.reply(frame, sn);
            }
        };
    }

    public static byte chk(byte[] bytes, int length) {
        int sum = 0;
        for (int i = 0; i < length; i++) {
            sum += bytes[i];
        }
        return (byte) ~sum;
    }

    /** The frame written as hex without its CHK, with the CHK appended. */
    public static byte[] frame(String hexWithoutChk) {
        byte[] body = bytes(hexWithoutChk);
        byte[] frame = Arrays.copyOf(body, body.length + 1);
        frame[body.length] = chk(body, body.length);
        return frame;
    }

    public static byte[] bytes(String hex) {
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }

    public static String hex(byte[] bytes) {
        StringBuilder out = new StringBuilder();
        for (byte b : bytes) {
            out.append(String.format("%02X", b & 0xFF));
        }
        return out.toString();
    }

    /**
     * A v2 robot's reply, in the shapes the app's parsers expect (same address byte as the frame):
     * <ul>
     * <li>GetSN (10 14): 25 bytes, FF FE AD 10 14 01 00 10 + the 16-byte serial number + CHK;</li>
     * <li>start of a tree (2B) or sound (26): 10 bytes, FF FE AD CMD 10 01 00 01 00 CHK;</li>
     * <li>tree or sound header (20 10, type B0 or 30): 10 bytes, FF FE AD 20 10 01 00 01 TYPE CHK;</li>
     * <li>data chunk (20 11, 4-byte chunk number first): 14 bytes, FF FE AD 20 11 01 00 05 NUMBER 55 CHK.</li>
     * </ul>
     * v1 frames (such as the old GetSN FFFE011014010101DA) and every other command (remote control, mode
     * select, ...) get no reply. Byte 7 is never EE, the app's "resend" mark.
     */
    public static byte[] reply(byte[] frame, String sn) {
        if (version(frame) != 2) {
            return null;
        }
        String ad = String.format("%02X", frame[2] & 0xFF);
        int cmd = frame[3] & 0xFF;
        int sub = frame[4] & 0xFF;
        if (cmd == 0x10 && sub == 0x14) {
            return frame("FFFE" + ad + "10140100" + "10" + sn);
        }
        if ((cmd == 0x2B || cmd == 0x26) && sub == 0x10) {
            return frame("FFFE" + ad + String.format("%02X", cmd) + "1001000100");
        }
        if (cmd == 0x20 && sub == 0x10 && frame.length > 9) {
            return frame("FFFE" + ad + "2010010001" + String.format("%02X", frame[8] & 0xFF));
        }
        if (cmd == 0x20 && sub == 0x11 && frame.length > 12) {
            return frame("FFFE" + ad + "2011010005" + hex(Arrays.copyOfRange(frame, 8, 12)) + "55");
        }
        return null;
    }

    /** 2 or 1 for a complete frame with a right CHK in that framing (1 is tried first), else 0. */
    public static int version(byte[] frame) {
        if (frame.length < 8 || (frame[0] & 0xFF) != 0xFF || (frame[1] & 0xFF) != 0xFE) {
            return 0;
        }
        if (frame.length == 8 + (frame[6] & 0xFF) && frame[frame.length - 1] == chk(frame, frame.length - 1)) {
            return 1;
        }
        if (frame.length == 9 + ((frame[6] & 0xFF) << 8 | (frame[7] & 0xFF))
                && frame[frame.length - 1] == chk(frame, frame.length - 1)) {
            return 2;
        }
        return 0;
    }

    /**
     * Cuts a byte stream (BLE writes of at most 20 bytes, USB bulk transfers) into frames. Bytes before
     * an FF FE, and FF FE starts whose CHK is wrong, are dropped; a start that is a complete v1 frame
     * with a right CHK is taken as one, otherwise the stream waits for the v2 length.
     */
    public static final class Reader {
        private final ByteArrayOutputStream pending = new ByteArrayOutputStream();

        public synchronized List<byte[]> add(byte[] data) {
            pending.write(data, 0, data.length);
            List<byte[]> frames = new ArrayList<byte[]>();
            byte[] buffer = pending.toByteArray();
            int start = 0;
            while (buffer.length - start >= 2) {
                if ((buffer[start] & 0xFF) != 0xFF || (buffer[start + 1] & 0xFF) != 0xFE) {
                    start++;
                    continue;
                }
                int length = length(buffer, start);
                if (length == 0) {
                    break;
                }
                if (length < 0) {
                    start++;
                    continue;
                }
                frames.add(Arrays.copyOfRange(buffer, start, start + length));
                start += length;
            }
            pending.reset();
            pending.write(buffer, start, buffer.length - start);
            return frames;
        }

        /** The length of the frame at start, 0 while it is incomplete, -1 if it is no frame. */
        private static int length(byte[] buffer, int start) {
            int available = buffer.length - start;
            if (available < 7) {
                return 0;
            }
            int v1 = 8 + (buffer[start + 6] & 0xFF);
            if (available >= v1 && version(Arrays.copyOfRange(buffer, start, start + v1)) == 1) {
                return v1;
            }
            if (available < 8) {
                return 0;
            }
            int v2 = 9 + ((buffer[start + 6] & 0xFF) << 8 | (buffer[start + 7] & 0xFF));
            if (available < v2) {
                return 0;
            }
            return version(Arrays.copyOfRange(buffer, start, start + v2)) == 2 ? v2 : -1;
        }
    }
}
