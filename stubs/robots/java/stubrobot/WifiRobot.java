// Stand-in for the robot that the app reaches over Wi-Fi (MoonBot): written for this project, it is the
// robot's access point (as Robolectric's WifiManager shadow reports it) and its UDP port.
package stubrobot;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The phone is on the robot's access point (SSID "PELBEVEL-MU…"), and the robot listens for UDP at the
 * address the app sends to: on the robot 192.168.4.1:3333, here the JVM properties mu.wifi.robot.host and
 * mu.wifi.robot.port (surefire sets 127.0.0.1 and 3334, since the app itself holds local port 3333). Each
 * datagram is one frame; an upload frame (start, header, chunk) gets one reply datagram, sent back to the
 * sender (see {@link Frames#reply}); control frames get none. {@link #stop()} closes the port.
 */
public final class WifiRobot {
    private final DatagramSocket socket;
    private final List<byte[]> datagrams = Collections.synchronizedList(new ArrayList<byte[]>());
    private final List<byte[]> replies = Collections.synchronizedList(new ArrayList<byte[]>());
    private volatile Frames.Answer answer = Frames.robot(BleRobot.SN);

    private WifiRobot(String ssid) throws IOException {
        WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        shadowOf(wifi).setConnectionInfo(new WifiInfo.Builder()
                .setSsid(ssid.getBytes(StandardCharsets.UTF_8)).build());
        socket = new DatagramSocket(new InetSocketAddress(
                InetAddress.getByName(System.getProperty("mu.wifi.robot.host")), Integer.getInteger("mu.wifi.robot.port")));
        Thread firmware = new Thread("WifiRobot " + ssid) {
            @Override
            public void run() {
                byte[] buffer = new byte[2048];
                try {
                    while (true) {
                        DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
                        socket.receive(packet);
                        byte[] frame = Arrays.copyOf(buffer, packet.getLength());
                        datagrams.add(frame);
                        byte[] reply = answer.reply(frame);
                        if (reply != null) {
                            replies.add(reply);
                            socket.send(new DatagramPacket(reply, reply.length, packet.getSocketAddress()));
                        }
                    }
                } catch (IOException e) {
                    // stopped
                }
            }
        };
        firmware.setDaemon(true);
        firmware.start();
    }

    /** Puts the phone on the robot's access point (e.g. "PELBEVEL-MU-RG") and switches the robot on. */
    public static WifiRobot start(String ssid) throws IOException {
        return new WifiRobot(ssid);
    }

    /** Every datagram the app sent. */
    public List<byte[]> datagrams() {
        synchronized (datagrams) {
            return new ArrayList<byte[]>(datagrams);
        }
    }

    /** The replies sent, one per answered datagram. */
    public List<byte[]> replies() {
        synchronized (replies) {
            return new ArrayList<byte[]>(replies);
        }
    }

    /** Replaces the robot's answers, e.g. to mark a frame failed (EE in byte 8) or to stay silent. */
    public void answerWith(Frames.Answer answer) {
        this.answer = answer;
    }

    public void stop() {
        socket.close();
    }
}
