// Stand-in for com.felhr.usbserial (UsbSerial): a small replacement written for this project, not the
// library's code. USB CDC-ACM serial port: claims the communication and data interfaces, raises
// DTR/RTS, sets baud rate and frame format with SET_LINE_CODING, writes on a single worker thread
// and delivers bulk-IN data to the read callback from a reader thread, which queues a UsbRequest on
// the IN endpoint and waits for it with requestWait, as the library does. CDC-ACM carries no CTS line
// and DSR only as an optional interrupt notification, so the CTS/DSR callbacks are never called;
// flow control stays off.
package com.felhr.usbserial;

import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbRequest;

import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class CDCSerialDevice extends UsbSerialDevice {

    private static final int REQUEST_TYPE_CLASS_INTERFACE_OUT = 0x21;
    private static final int SET_LINE_CODING = 0x20;
    private static final int SET_CONTROL_LINE_STATE = 0x22;
    private static final int CONTROL_DTR_RTS = 0x03;
    private static final int TIMEOUT_MS = 5000;
    private static final int READ_JOIN_MS = 500;
    private static final int MAX_TRANSFER = 16384;

    private UsbInterface mControlInterface;
    private UsbInterface mDataInterface;
    private UsbEndpoint mInEndpoint;
    private UsbEndpoint mOutEndpoint;
    private int mBaudRate = 9600;
    private int mDataBits = DATA_BITS_8;
    private int mStopBits = STOP_BITS_1;
    private int mParity = PARITY_NONE;
    private ExecutorService mWriter;
    private volatile UsbReadCallback mReadCallback;
    private volatile boolean mRunning;
    private Thread mReader;

    public CDCSerialDevice(UsbDevice device, UsbDeviceConnection connection) {
        super(device, connection);
    }

    @Override
    public boolean open() {
        for (int i = 0; i < device.getInterfaceCount(); i++) {
            UsbInterface usbInterface = device.getInterface(i);
            if (usbInterface.getInterfaceClass() == UsbConstants.USB_CLASS_COMM && mControlInterface == null) {
                mControlInterface = usbInterface;
            } else if (usbInterface.getInterfaceClass() == UsbConstants.USB_CLASS_CDC_DATA && mDataInterface == null) {
                mDataInterface = usbInterface;
            }
        }
        if (mDataInterface == null || !connection.claimInterface(mDataInterface, true)) {
            return false;
        }
        if (mControlInterface != null) {
            connection.claimInterface(mControlInterface, true);
        }
        for (int i = 0; i < mDataInterface.getEndpointCount(); i++) {
            UsbEndpoint endpoint = mDataInterface.getEndpoint(i);
            if (endpoint.getType() != UsbConstants.USB_ENDPOINT_XFER_BULK) {
                continue;
            }
            if (endpoint.getDirection() == UsbConstants.USB_DIR_IN) {
                mInEndpoint = endpoint;
            } else {
                mOutEndpoint = endpoint;
            }
        }
        if (mInEndpoint == null || mOutEndpoint == null) {
            return false;
        }
        connection.controlTransfer(REQUEST_TYPE_CLASS_INTERFACE_OUT, SET_CONTROL_LINE_STATE, CONTROL_DTR_RTS,
                controlInterfaceIndex(), null, 0, TIMEOUT_MS);
        applyLineCoding();
        mWriter = Executors.newSingleThreadExecutor();
        mRunning = true;
        return true;
    }

    @Override
    public void write(final byte[] data) {
        if (mWriter == null) {
            return;
        }
        mWriter.execute(new Runnable() {
            @Override
            public void run() {
                int offset = 0;
                while (offset < data.length && mRunning) {
                    int length = Math.min(MAX_TRANSFER, data.length - offset);
                    byte[] chunk = Arrays.copyOfRange(data, offset, offset + length);
                    int sent = connection.bulkTransfer(mOutEndpoint, chunk, length, TIMEOUT_MS);
                    if (sent < 0) {
                        return;
                    }
                    offset += sent;
                }
            }
        });
    }

    /**
     * Starts the reader thread on the first call; later calls only swap the callback.
     */
    @Override
    public void read(UsbReadCallback callback) {
        mReadCallback = callback;
        // The library starts its reading thread and queues the IN request inside open, and its
        // read only sets the callback. In this stub nothing is read from the IN endpoint until
        // read is called. A read before open, or after close, only stores the callback.
        if (mReader != null || !mRunning) {
            return;
        }
        mReader = new Thread("CDCSerialDevice-read") {
            @Override
            public void run() {
                UsbRequest request = new UsbRequest();
                if (!request.initialize(connection, mInEndpoint)) {
                    return;
                }
                ByteBuffer buffer = ByteBuffer.allocate(MAX_TRANSFER);
                while (mRunning) {
                    buffer.clear();
                    if (!request.queue(buffer, MAX_TRANSFER) || connection.requestWait() != request) {
                        continue;
                    }
                    UsbReadCallback readCallback = mReadCallback;
                    if (buffer.position() > 0 && readCallback != null) {
                        readCallback.onReceivedData(Arrays.copyOf(buffer.array(), buffer.position()));
                    }
                }
                request.close();
            }
        };
        mReader.start();
    }

    /**
     * Stops both threads, releases the interfaces and closes the connection.
     */
    @Override
    public void close() {
        // The library's close first lowers DTR and RTS with SET_CONTROL_LINE_STATE before it
        // releases the interface. This stub leaves the control lines as open set them.
        mRunning = false;
        if (mWriter != null) {
            mWriter.shutdown();
        }
        if (mReader != null) {
            mReader.interrupt();
            try {
                mReader.join(READ_JOIN_MS);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        if (mDataInterface != null) {
            connection.releaseInterface(mDataInterface);
        }
        if (mControlInterface != null) {
            connection.releaseInterface(mControlInterface);
        }
        connection.close();
    }

    @Override
    public void setBaudRate(int baudRate) {
        mBaudRate = baudRate;
        applyLineCoding();
    }

    @Override
    public void setDataBits(int dataBits) {
        mDataBits = dataBits;
        applyLineCoding();
    }

    @Override
    public void setStopBits(int stopBits) {
        mStopBits = stopBits;
        applyLineCoding();
    }

    @Override
    public void setParity(int parity) {
        mParity = parity;
        applyLineCoding();
    }

    @Override
    public void setFlowControl(int flowControl) {
    }

    @Override
    public void getCTS(UsbCTSCallback callback) {
    }

    @Override
    public void getDSR(UsbDSRCallback callback) {
    }

    private int controlInterfaceIndex() {
        return mControlInterface != null ? mControlInterface.getId() : mDataInterface.getId();
    }

    /**
     * SET_LINE_CODING: dwDTERate (little endian), bCharFormat (0 = 1 stop bit, 2 = 2 stop bits),
     * bParityType (0 none), bDataBits.
     */
    private void applyLineCoding() {
        byte[] coding = new byte[] {
                (byte) (mBaudRate & 0xFF),
                (byte) ((mBaudRate >> 8) & 0xFF),
                (byte) ((mBaudRate >> 16) & 0xFF),
                (byte) ((mBaudRate >> 24) & 0xFF),
                (byte) (mStopBits == STOP_BITS_1 ? 0 : 2),
                (byte) mParity,
                (byte) mDataBits
        };
        connection.controlTransfer(REQUEST_TYPE_CLASS_INTERFACE_OUT, SET_LINE_CODING, 0,
                controlInterfaceIndex(), coding, coding.length, TIMEOUT_MS);
    }
}
