/*
 * Checks that NetworkHelp posts form parameters to the address set in the alliance.server system
 * property and gives the parsed bean to the listener on the main thread. setUp starts a local JDK
 * HTTP server on a free port and points the property at it. The server records the posted body and
 * path and answers every request with the same JSON body, whose status is false. tearDown stops
 * the server and clears the property. The test polls the main looper until a listener method
 * fires.
 */
package cn.com.calnovan.alliance.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import cn.com.calnovan.alliance.bean.BaseMessage;
import cn.com.calnovan.alliance.listener.NetworkReturnDataListener;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** NetworkHelp: a form POST through the okhttplib replacement, the parsed bean on the main thread. */
@RunWith(RobolectricTestRunner.class)
public class NetworkHelpTest {
    private HttpServer server;
    /**
     * Set on the server's handler thread and read on the test thread, hence atomic references.
     */
    private final AtomicReference<String> posted = new AtomicReference<>();
    private final AtomicReference<String> path = new AtomicReference<>();

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port, which is read back for the property.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            InputStream in = exchange.getRequestBody();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int n;
            while ((n = in.read(buffer)) > 0) body.write(buffer, 0, n);
            // Recorded before the answer is sent, so it is already set when the callback runs.
            posted.set(body.toString("UTF-8"));
            path.set(exchange.getRequestURI().getPath());
            // A well-formed error answer that the test expects to arrive parsed through
            // onSuccessful, with error_code 2.
            byte[] answer = "{\"status\":false,\"error_code\":2,\"message\":\"nope\"}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        });
        server.start();
        // The HTTP port goes in the middle field, while PushChannelTest uses the last field for
        // its socket port.
        System.setProperty("alliance.server", "127.0.0.1:" + server.getAddress().getPort() + ":1");
    }

    @After
    public void tearDown() {
        server.stop(0);
        System.clearProperty("alliance.server");
    }

    @Test
    public void postsTheFormAndHandsTheBeanToTheListenerOnTheMainThread() throws Exception {
        final AtomicReference<Object> result = new AtomicReference<>();
        final AtomicReference<Thread> callbackThread = new AtomicReference<>();
        Map<String, String> params = new HashMap<>();
        params.put("email", "a@b.example");
        params.put("user_id", "42");
        // The URL names another host, yet the request is expected to reach the local server with
        // only the URL's path kept.
        new NetworkHelp().requestNet("https://www.device-portal.example/api/login", params, new NetworkReturnDataListener() {
            @Override
            public void onError(int errorCode, String msg, int apiId, boolean isError, String responseContent) {
                result.set("error " + errorCode);
            }

            @Override
            public void onNotData(int what, boolean isShowToast, String responseContent) {
                result.set("no data");
            }

            @Override
            public void onSuccessful(Object resultDto, int apiId, boolean isShowError, String responseContent) {
                callbackThread.set(Thread.currentThread());
                result.set(resultDto);
            }
        }, BaseMessage.class, 7, false);

        // Waits up to ten seconds, idling the main looper so the callback that NetworkHelp posts
        // there can run.
        long end = System.currentTimeMillis() + 10000;
        while (result.get() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(String.valueOf(result.get()), result.get() instanceof BaseMessage);
        BaseMessage message = (BaseMessage) result.get();
        assertEquals(2, message.getError_code());
        assertEquals(Looper.getMainLooper().getThread(), callbackThread.get());
        assertEquals("/api/login", path.get());
        assertNotNull(posted.get());
        // The @ of the email is form-encoded as %40.
        assertTrue(posted.get(), posted.get().contains("email=a%40b.example"));
        // user_id 42 is sent as userid_phoneid, padded to seven digits as 0000042.
        assertTrue(posted.get(), posted.get().contains("userid_phoneid=0000042"));
    }
}
