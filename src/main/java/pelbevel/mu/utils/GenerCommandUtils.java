package pelbevel.mu.utils;

/**
 * Wi-Fi control frames (hex text):
 * FF FE | 60 | CMD | SUB | 01 | LEN (2 bytes, = 1 + data bytes) | ID | data | CHK,
 * CHK being the inverted byte sum (MuProtecolUtils.getVerifyCodeBytes).
 * Example: ("70", "10", "01", {"03", "03", "00"}) gives fffe6070100100040103030016.
 */
public class GenerCommandUtils {
    private static final String HEAD = "FFFE60";
    private static final String FLAG = "01";

    /**
     * Sent before each mode select and when leaving remote control. Its bytes are not written
     * anywhere in the app; this is the mode-select frame with mode 00.
     */
    public static CommadClass exitCommad = new CommadClass("70", "10", "01", new String[]{"03", "00", "00"});

    public static String generateCommand(CommadClass commadClass) {
        return commadClass.generateCommand();
    }

    static String build(String cmd, String sub, String id, String[] data) {
        StringBuilder builder = new StringBuilder(HEAD).append(cmd).append(sub).append(FLAG);
        String length = Integer.toHexString(1 + data.length);
        for (int i = length.length(); i < 4; i++) {
            builder.append('0');
        }
        builder.append(length).append(id);
        for (String d : data) {
            builder.append(d);
        }
        return MuProtecolUtils.getVerifyCodeBytes(builder.toString());
    }

    /**
     * One frame. The no-argument form is the empty ("delete") slot and is never sent.
     */
    public static class CommadClass {
        String cmd;
        String sub;
        String id;
        String[] data;

        public CommadClass() {
        }

        public CommadClass(String cmd, String sub, String id, String[] data) {
            this.cmd = cmd;
            this.sub = sub;
            this.id = id;
            this.data = data;
        }

        public String generateCommand() {
            return build(cmd, sub, id, data);
        }
    }

    /**
     * Two frames with the same CMD/SUB/ID: data1 on press, data2 on release.
     */
    public static class TwoCommadClass extends CommadClass {
        String[] data2;

        public TwoCommadClass(String cmd, String sub, String id, String[] data1, String[] data2) {
            super(cmd, sub, id, data1);
            this.data2 = data2;
        }

        public String generateCommand2() {
            return build(cmd, sub, id, data2);
        }
    }

    /**
     * On/off switch: generateCommand() gives on, generateCommand2() off. Every caller passes true
     * for the last argument, which changes nothing.
     */
    public static class SwithchCommadClass extends TwoCommadClass {

        public SwithchCommadClass(String cmd, String sub, String id, String[] on, String[] off, boolean isOn) {
            super(cmd, sub, id, on, off);
        }
    }
}
