/*
 * Runs a firmware update in the order program, readFirmware, flash. program checks that the
 * attached Usb matches the vid:pid given to the constructor, then starts one worker thread. That
 * thread reads the whole image into memory and brings the device to dfuIDLE. It then reads the
 * descriptors for the transfer size and memory layout, erases each touched page, writes the image
 * block by block, and starts manifestation. The setters must be called before program: the Usb
 * must be set, while the text view, bar and context may stay null. All UI updates go through show,
 * which posts them to the main thread.
 */
package pelbevel.mu.contrllor;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import pelbevel.mu.ui.activity.FirmWareUpdatefeedbackActivity;

/**
 * Flashes /sdcard/MU/MU.bin into an STM32 DfuSe bootloader over Usb's control transfers (USB DFU
 * 1.1 on interface 0 plus the DfuSe erase and address-pointer commands), on a worker thread.
 * Progress goes to the ProgressBar (scaled to its max), status lines to the TextView.
 */
public class Dfu {
    /**
     * These are bmRequestType values for class requests to an interface: 0x21 goes from host to
     * device, 0xA1 from device to host.
     */
    private static final int OUT = 0x21;
    private static final int IN = 0xA1;
    private static final int DNLOAD = 1;
    private static final int GETSTATUS = 3;
    private static final int CLRSTATUS = 4;
    private static final int GETSTATE = 5;
    private static final int ABORT = 6;
    /**
     * These are bState values, as returned in byte 4 of GETSTATUS and by GETSTATE.
     */
    private static final int STATE_IDLE = 2;
    private static final int STATE_DNLOAD_SYNC = 3;
    private static final int STATE_DNBUSY = 4;
    private static final int STATE_DNLOAD_IDLE = 5;
    private static final int STATE_ERROR = 10;
    /**
     * A DfuSe command byte goes first in a block-0 download, followed by a 32-bit address.
     */
    private static final int CMD_SET_ADDRESS = 0x21;
    private static final int CMD_ERASE = 0x41;
    /**
     * The image is written from this address, and page ranges are measured from it.
     */
    private static final int START_ADDRESS = 0x08000000;
    /**
     * These sizes are used when the functional descriptor or the layout string does not give one.
     */
    private static final int DEFAULT_TRANSFER_SIZE = 2048;
    private static final int DEFAULT_PAGE_SIZE = 2048;
    /**
     * Timeout for each control transfer, in milliseconds.
     */
    private static final int TIMEOUT = 5000;
    /** FirmWareUpdatefeedbackActivity.handler's "flashing finished" message. */
    private static final int MSG_DONE = 200;

    private final int mVid;
    private final int mPid;
    private TextView mTextView;
    private Context mContext;
    private ProgressBar mProgressBar;
    private Usb mUsb;
    /**
     * Declared volatile because the worker thread clears it in finally while program reads it on
     * the calling thread.
     */
    private volatile boolean mRunning;
    /**
     * Bound to the main looper, so show can post from the worker thread.
     */
    private final Handler mUiHandler = new Handler(Looper.getMainLooper());

    public Dfu(int vid, int pid) {
        mVid = vid;
        mPid = pid;
    }

    public void setTextView(TextView textView) {
        mTextView = textView;
    }

    public void setmContext(Context context) {
        mContext = context;
    }

    public void setmProgressBar(ProgressBar progressBar) {
        mProgressBar = progressBar;
    }

    public void setmUsb(Usb usb) {
        mUsb = usb;
    }

    /**
     * Each check fails through show with step -1, so the bar is left as it is. The Usb is read
     * once into a final local, so a later setmUsb does not affect a flash that is already running.
     */
    public void program() {
        final Usb usb = mUsb;
        if (usb == null || !usb.isConnected()) {
            show("No DFU device connected", -1, 0);
            return;
        }
        if (usb.getUsbDevice().getVendorId() != mVid || usb.getUsbDevice().getProductId() != mPid) {
            show("Not the DFU device " + mVid + ":" + mPid, -1, 0);
            return;
        }
        if (mRunning) {
            return;
        }
        mRunning = true;
        // Any exception from reading or flashing ends in the failure text, including
        // InterruptedException from the poll sleeps. Because mRunning is cleared in finally,
        // program can run again after either outcome.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    flash(usb, readFirmware());
                    // Step 1 of 1 fills the bar to its max.
                    show("Update finished", 1, 1);
                    notifyDone();
                } catch (Exception e) {
                    show("Update failed: " + e.getMessage(), -1, 0);
                } finally {
                    mRunning = false;
                }
            }
        }).start();
    }

    /**
     * The file size gives the array length, and the whole image is held in memory before any USB
     * traffic starts.
     */
    private byte[] readFirmware() throws IOException {
        File file = new File(Environment.getExternalStorageDirectory() + "/MU/", "MU.bin");
        if (!file.isFile() || file.length() == 0) {
            throw new IOException("no firmware at " + file.getAbsolutePath());
        }
        byte[] data = new byte[(int) file.length()];
        FileInputStream in = new FileInputStream(file);
        try {
            int read = 0;
            // A single read may return fewer bytes than asked, so the loop runs until the array is
            // full. An end of stream before then means the file got shorter after its length was
            // taken.
            while (read < data.length) {
                int n = in.read(data, read, data.length - read);
                if (n < 0) {
                    throw new IOException("short read of " + file.getName());
                }
                read += n;
            }
        } finally {
            in.close();
        }
        show(file.getName() + ": " + data.length + " bytes", -1, 0);
        return data;
    }

    private void flash(Usb usb, byte[] data) throws IOException, InterruptedException {
        toIdle(usb);
        // The configuration descriptor is asked for with room for 1024 bytes, and getDescriptor
        // trims the result to what the device sent.
        byte[] config = getDescriptor(usb, 0x0200, 0, 1024);
        int transferSize = DEFAULT_TRANSFER_SIZE;
        int stringIndex = 0;
        // Walks the descriptors by their length byte, and a zero length ends the walk. An
        // interface descriptor for interface 0, alternate setting 0, gives its iInterface string
        // index from byte 8. A DFU functional descriptor (type 0x21) gives wTransferSize from
        // bytes 5-6, little-endian: bytes 0x00, 0x08 give 2048.
        for (int i = 0; i + 1 < config.length && (config[i] & 0xff) > 0; i += config[i] & 0xff) {
            int type = config[i + 1] & 0xff;
            if (type == 0x04 && i + 8 < config.length && config[i + 2] == 0 && config[i + 3] == 0) {
                stringIndex = config[i + 8] & 0xff;
            } else if (type == 0x21 && i + 6 < config.length) {
                transferSize = (config[i + 5] & 0xff) | ((config[i + 6] & 0xff) << 8);
            }
        }
        // With no interface string the layout is empty, and pages falls back to fixed
        // DEFAULT_PAGE_SIZE pages.
        String layout = stringIndex == 0 ? "" : getString(usb, stringIndex);
        List<Long> pages = pages(layout, START_ADDRESS, START_ADDRESS + data.length);
        // Ceiling division: a 5000-byte image with transferSize 2048 gives 3 blocks, of 2048, 2048
        // and 904 bytes.
        int blocks = (data.length + transferSize - 1) / transferSize;
        // Erases and writes each count as one progress step. For example, 3 pages and 3 blocks
        // make 6 steps.
        int steps = pages.size() + blocks;

        for (int i = 0; i < pages.size(); i++) {
            command(usb, CMD_ERASE, pages.get(i));
            show("Erasing " + (i + 1) + "/" + pages.size(), i + 1, steps);
        }
        // After erasing, the address pointer is reset so that the first data block lands at
        // START_ADDRESS.
        command(usb, CMD_SET_ADDRESS, START_ADDRESS);
        for (int block = 0; block < blocks; block++) {
            int offset = block * transferSize;
            int length = Math.min(transferSize, data.length - offset);
            byte[] chunk = new byte[length];
            System.arraycopy(data, offset, chunk, 0, length);
            // In DfuSe, block n is written at the address pointer plus (n - 2) times transferSize,
            // so data blocks are numbered from 2 and block 0 carries commands.
            download(usb, block + 2, chunk);
            // Each block must reach dfuDNLOAD-IDLE before the next one is sent, so a write error
            // stops the loop at that block.
            waitState(usb, STATE_DNLOAD_IDLE);
            show("Writing " + (offset + length) + "/" + data.length, pages.size() + block + 1, steps);
        }
        // Leave DFU: point at the start of the image, then a zero-length DNLOAD starts the
        // manifestation; the device may reset before it answers the last GETSTATUS.
        command(usb, CMD_SET_ADDRESS, START_ADDRESS);
        // A zero-length download signals the end of the download phase.
        download(usb, 2, new byte[0]);
        try {
            getStatus(usb);
        } catch (IOException e) {
            // the device detached to run the new firmware
        }
    }

    /** Gets the device from dfuERROR or an unfinished transfer back to dfuIDLE. */
    private void toIdle(Usb usb) throws IOException {
        // CLRSTATUS leaves dfuERROR, and ABORT ends any other state, such as an unfinished
        // download. The state is then read again to confirm dfuIDLE.
        int state = getState(usb);
        if (state == STATE_ERROR) {
            request(usb, OUT, CLRSTATUS, 0, new byte[0]);
        } else if (state != STATE_IDLE) {
            request(usb, OUT, ABORT, 0, new byte[0]);
        }
        state = getState(usb);
        if (state != STATE_IDLE) {
            throw new IOException("device not in dfuIDLE (state " + state + ")");
        }
    }

    /** A DfuSe command (erase page or set address pointer) in block 0, waited for. */
    private void command(Usb usb, int command, long address) throws IOException, InterruptedException {
        // The command byte is followed by the address as four little-endian bytes. Erasing
        // 0x08004000 sends 41 00 40 00 08.
        byte[] buffer = {(byte) command, (byte) address, (byte) (address >> 8), (byte) (address >> 16), (byte) (address >> 24)};
        download(usb, 0, buffer);
        waitState(usb, STATE_DNLOAD_IDLE);
    }

    private void download(Usb usb, int block, byte[] data) throws IOException {
        request(usb, OUT, DNLOAD, block, data);
    }

    /** GETSTATUS until the device is no longer busy, sleeping its bwPollTimeout in between. */
    private void waitState(Usb usb, int wanted) throws IOException, InterruptedException {
        byte[] status = getStatus(usb);
        // Bytes 1-3 of the status hold bwPollTimeout in milliseconds as 24-bit little-endian, so
        // 0x64 00 00 sleeps 100 ms before the next poll.
        while (status[4] == STATE_DNLOAD_SYNC || status[4] == STATE_DNBUSY) {
            Thread.sleep((status[1] & 0xff) | ((status[2] & 0xff) << 8) | ((status[3] & 0xff) << 16));
            status = getStatus(usb);
        }
        // Byte 0 is bStatus, where 0 means OK. Any other status, or a settled state other than the
        // wanted one, fails the whole update.
        if (status[0] != 0 || status[4] != wanted) {
            throw new IOException("DFU status " + status[0] + ", state " + status[4]);
        }
    }

    private byte[] getStatus(Usb usb) throws IOException {
        byte[] status = new byte[6];
        // A reply shorter than the 6-byte status counts as a failure, just like a negative count
        // from request.
        if (request(usb, IN, GETSTATUS, 0, status) < 6) {
            throw new IOException("GETSTATUS failed");
        }
        return status;
    }

    private int getState(Usb usb) throws IOException {
        byte[] state = new byte[1];
        if (request(usb, IN, GETSTATE, 0, state) < 1) {
            throw new IOException("GETSTATE failed");
        }
        return state[0] & 0xff;
    }

    /**
     * wIndex 0 addresses interface 0. A negative count from controlTransfer is treated as a
     * failure, and a short reply is left for the caller to check.
     */
    private int request(Usb usb, int type, int request, int value, byte[] buffer) throws IOException {
        int n = usb.controlTransfer(type, request, value, 0, buffer, buffer.length, TIMEOUT);
        if (n < 0) {
            throw new IOException("USB request " + request + " failed");
        }
        return n;
    }

    /**
     * This is the standard GET_DESCRIPTOR request: 0x80 is device to host and request 6 asks for a
     * descriptor. value is the type shifted left 8 plus the index, so 0x0200 is the configuration
     * and 0x0300 | i is string i.
     */
    private byte[] getDescriptor(Usb usb, int value, int index, int length) throws IOException {
        byte[] buffer = new byte[length];
        int n = usb.controlTransfer(0x80, 6, value, index, buffer, length, TIMEOUT);
        if (n < 0) {
            throw new IOException("GET_DESCRIPTOR failed");
        }
        byte[] result = new byte[n];
        System.arraycopy(buffer, 0, result, 0, n);
        return result;
    }

    /** The interface string, which for DfuSe holds the memory layout. */
    private String getString(Usb usb, int index) throws IOException {
        // 0x0409 asks for US English. bLength in byte 0 limits the UTF-16LE text that starts at
        // byte 2, and a reply shorter than 2 bytes gives an empty layout.
        byte[] d = getDescriptor(usb, 0x0300 | index, 0x0409, 255);
        int length = d.length < 2 ? 0 : Math.min(d[0] & 0xff, d.length);
        return length < 2 ? "" : new String(d, 2, length - 2, "UTF-16LE");
    }

    /**
     * Start addresses of the flash pages that [start, end) touches, from a DfuSe layout such as
     * "@Internal Flash /0x08000000/04*016Kg,01*064Kg,07*128Kg"; DEFAULT_PAGE_SIZE pages without one.
     */
    private static List<Long> pages(String layout, long start, long end) {
        List<Long> pages = new ArrayList<>();
        // Only the first /0x.../ region in the layout is used. With the layout in the comment
        // above, start 0x08000000 and a 40000-byte image, end is 0x08009C40. That keeps the 16K
        // sectors at 0x08000000, 0x08004000 and 0x08008000, but not the one at 0x0800C000.
        Matcher region = Pattern.compile("/0x([0-9A-Fa-f]+)/([^/]*)").matcher(layout);
        if (region.find()) {
            long address = Long.parseLong(region.group(1), 16);
            Matcher sectors = Pattern.compile("(\\d+)\\*(\\d+)([KM]?)").matcher(region.group(2));
            while (sectors.find()) {
                // K shifts the size left by 10 bits and M by 20; with neither, the number is in
                // bytes. A letter after the suffix, such as g, is not matched and is ignored.
                // Counts and sizes are read as decimal, so 016 is 16.
                long size = Long.parseLong(sectors.group(2)) << ("K".equals(sectors.group(3)) ? 10 : "M".equals(sectors.group(3)) ? 20 : 0);
                for (int i = Integer.parseInt(sectors.group(1)); i > 0; i--, address += size) {
                    // A sector is kept when it overlaps [start, end), including one that only
                    // partly covers the image.
                    if (address + size > start && address < end) {
                        pages.add(address);
                    }
                }
            }
        }
        // This fallback also runs when a layout parses but none of its sectors overlap the image.
        if (pages.isEmpty()) {
            // A 5000-byte image gives pages at start, start + 2048 and start + 4096.
            for (long address = start; address < end; address += DEFAULT_PAGE_SIZE) {
                pages.add(address);
            }
        }
        return pages;
    }

    /** Shows text and, when step >= 0, progress step/steps of the bar's max, on the main thread. */
    private void show(final String text, final int step, final int steps) {
        mUiHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mTextView != null) {
                    mTextView.setText(text);
                }
                if (mProgressBar != null && step >= 0 && steps > 0) {
                    // Long arithmetic keeps max times step from overflowing int. With max 100,
                    // step 3 of 12 gives 25.
                    mProgressBar.setProgress((int) ((long) mProgressBar.getMax() * step / steps));
                }
            }
        });
    }

    /** FirmWareUpdatefeedbackActivity shows its success page on 200; DfuActivity has no such page. */
    private void notifyDone() {
        // Any other context gets no completion message, though the finished text is still shown.
        if (mContext instanceof FirmWareUpdatefeedbackActivity) {
            ((FirmWareUpdatefeedbackActivity) mContext).handler.sendEmptyMessage(MSG_DONE);
        }
    }
}
