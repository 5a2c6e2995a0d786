/*
 * Checks PushService's socket channel end to end. The service connects to a local ServerSocket
 * named by the alliance.server property and sends a login frame carrying the stored user id and
 * token. It turns each frame the server writes back into a local broadcast with a pushKey bundle.
 * The user id and token must be stored before the service is created, and the receiver must be
 * registered before any frame is written. The test writes one frame, then two in a single write,
 * and checks that three broadcasts arrive and that the first holds the parsed device.
 */
package cn.com.calnovan.alliance.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import cn.com.calnovan.alliance.bean.ThermostatBean;
import cn.com.calnovan.alliance.utils.PreferencesUtil;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

/** PushService's MINA channel: login frame out, a server frame in, the local broadcast out. */
@RunWith(RobolectricTestRunner.class)
public class PushChannelTest {
    /**
     * Kept so tearDown can destroy the service and close its connection even when an assertion
     * fails.
     */
    private ServiceController<PushService> service;

    @After
    public void tearDown() {
        if (service != null) service.destroy();
        // Cleared so later tests do not connect to this test's closed port.
        System.clearProperty("alliance.server");
    }

    @Test
    public void serverFrameReachesTheScreensAsBroadcast() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Read by the service for its login frame, whose start and end are checked against these
        // values.
        PreferencesUtil.setPreferences(context, "userid", "42");
        PreferencesUtil.setPreferences(context, "token", "0123456789abcdef0123456789abcdef");
        final List<Bundle> received = new ArrayList<>();
        LocalBroadcastManager.getInstance(context).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                received.add(intent.getBundleExtra("pushKey"));
            }
        }, new IntentFilter("cn.com.ocstat.home.tcp.updata"));

        try (ServerSocket server = new ServerSocket(0)) {
            // Only the last field, the socket port, is used here, and the middle field is left at
            // 1.
            System.setProperty("alliance.server", "127.0.0.1:1:" + server.getLocalPort());
            service = Robolectric.buildService(PushService.class).create();
            // accept fails after 20 seconds if the service never connects, instead of hanging the
            // test.
            server.setSoTimeout(20000);
            try (Socket client = server.accept()) {
                InputStream in = client.getInputStream();
                byte[] buffer = new byte[59];
                int read = 0;
                while (read < buffer.length) read += in.read(buffer, read, buffer.length - read);
                String login = new String(buffer, StandardCharsets.US_ASCII);
                assertTrue(login, login.startsWith("##3b10000042"));
                assertTrue(login, login.endsWith("010123456789abcdef0123456789abcdef"));

                // A gateway list frame: one device, online, idle, 21.0 inside, set-point 20.0.
                OutputStream out = client.getOutputStream();
                out.write("##171A1B2C3D4E51100D228".getBytes(StandardCharsets.US_ASCII));
                out.flush();
                long end = System.currentTimeMillis() + 10000;
                // Polls the main looper, where the broadcast is delivered, for up to ten seconds.
                while (received.isEmpty() && System.currentTimeMillis() < end) {
                    shadowOf(Looper.getMainLooper()).idle();
                    Thread.sleep(20);
                }
                assertEquals(1, received.size());

                // Two frames that arrive in one read are passed on one by one.
                out.write("##171A1B2C3D4E51100D228##171A1B2C3D4E51100D228".getBytes(StandardCharsets.US_ASCII));
                out.flush();
                end = System.currentTimeMillis() + 10000;
                // Both frames of the single write must each give one more broadcast, three in all.
                while (received.size() < 3 && System.currentTimeMillis() < end) {
                    shadowOf(Looper.getMainLooper()).idle();
                    Thread.sleep(20);
                }
            }
        }
        assertEquals(3, received.size());
        Bundle extras = received.get(0);
        assertEquals("1", extras.getString("message_type"));
        ArrayList<ThermostatBean> devices = extras.getParcelableArrayList("ListDevice");
        assertNotNull(devices);
        assertEquals("A1B2C3D4E501", devices.get(0).getDevice_id());
        assertTrue(devices.get(0).isOnline());
        // Temperatures are in tenths of a degree, so 21.0 arrives as 210.
        assertEquals(210, devices.get(0).getInside_temparature());
        assertEquals(200, devices.get(0).getAutoTemp());
    }
}
