/*
 * Stand-in for the thermostat cloud and the thermostats, which can't be had here.
 * The TCP push channel (port 8800 in the real cloud): accepts the app's login frame, keeps the
 * logged-in sessions per user and per tcp_id, answers the client's && requests and writes frames
 * one per write with a short gap, so the client never reads two frames as one.
 */
package standin;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

final class PushHub {

    static final Charset ASCII = Charset.forName("ISO-8859-1");
    static final long GAP_MS = 50;

    /** What the hub asks of the cloud. */
    interface Cloud {
        /** The account id if the token is that account's, else null. */
        String verifyLogin(String userId, String token);

        /** Frames answering a client request (&&111, &&122, &&136, &&155), or none. */
        List<String> answer(String userId, String request);
    }

    final class Session {
        final Socket socket;
        volatile String userId;
        volatile String tcpId;
        final LinkedBlockingQueue<String> out = new LinkedBlockingQueue<String>();
        volatile boolean closed;

        Session(Socket socket) {
            this.socket = socket;
        }

        void send(String frame) {
            if (!closed) out.add(frame);
        }

        void close() {
            if (closed) return;
            closed = true;
            sessions.remove(this);
            out.add("");                 // wakes the writer
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }

        void readLoop() {
            StringBuilder buf = new StringBuilder();
            byte[] b = new byte[1024];
            try {
                InputStream in = socket.getInputStream();
                int n;
                while ((n = in.read(b)) > 0) {
                    buf.append(new String(b, 0, n, ASCII));
                    String msg;
                    while ((msg = next(buf)) != null) handle(msg);
                }
            } catch (IOException ignored) {
            } finally {
                close();
            }
        }

        void writeLoop() {
            try {
                OutputStream os = socket.getOutputStream();
                while (!closed) {
                    String f = out.take();
                    if (closed) break;
                    os.write(f.getBytes(ASCII));
                    os.flush();
                    if (verbose) System.out.println("[standin] push -> " + userId + ": " + f);
                    Thread.sleep(GAP_MS);
                }
            } catch (Exception ignored) {
            } finally {
                close();
            }
        }

        private void handle(String msg) {
            if (msg.startsWith("##") && msg.length() >= 59 && msg.charAt(4) == '1') {
                String uid = msg.substring(5, 12);
                String phone = msg.substring(12, 25);
                String token = msg.substring(27);
                String account = cloud.verifyLogin(uid, token);
                if (account == null) {
                    System.out.println("[standin] push login refused for user " + uid);
                    close();
                    return;
                }
                userId = account;
                tcpId = uid + phone;
                if (verbose) System.out.println("[standin] push login " + tcpId);
            } else if (msg.equals("5501")) {
                send("5502");
            } else if (msg.startsWith("&&") && userId != null) {
                for (String f : cloud.answer(userId, msg)) send(f);
            }
        }
    }

    final Cloud cloud;
    final ScheduledExecutorService timer;
    final List<Session> sessions = new CopyOnWriteArrayList<Session>();
    final ServerSocket server;
    volatile boolean verbose;

    PushHub(int port, Cloud cloud, ScheduledExecutorService timer) throws IOException {
        this.cloud = cloud;
        this.timer = timer;
        server = new ServerSocket();
        server.setReuseAddress(true);
        server.bind(new InetSocketAddress(port));
        Thread t = new Thread(new Runnable() {
            public void run() {
                acceptLoop();
            }
        }, "standin-push-accept");
        t.setDaemon(true);
        t.start();
    }

    int port() {
        return server.getLocalPort();
    }

    private void acceptLoop() {
        while (!server.isClosed()) {
            try {
                Socket s = server.accept();
                s.setTcpNoDelay(true);
                final Session session = new Session(s);
                sessions.add(session);
                thread(new Runnable() {
                    public void run() {
                        session.readLoop();
                    }
                }, "standin-push-read");
                thread(new Runnable() {
                    public void run() {
                        session.writeLoop();
                    }
                }, "standin-push-write");
            } catch (IOException e) {
                if (server.isClosed()) return;
            }
        }
    }

    private static void thread(Runnable r, String name) {
        Thread t = new Thread(r, name);
        t.setDaemon(true);
        t.start();
    }

    /**
     * Cuts the next client message from the stream. The client writes its messages without
     * separators: "##" frames carry their length, pings are 4 characters, && requests have a
     * fixed length per command.
     */
    static String next(StringBuilder buf) {
        while (buf.length() > 0) {
            char c = buf.charAt(0);
            if (c == '#' && buf.length() >= 2 && buf.charAt(1) == '#') {
                if (buf.length() < 4) return null;
                int len;
                try {
                    len = Integer.parseInt(buf.substring(2, 4), 16);
                } catch (NumberFormatException e) {
                    buf.delete(0, 2);
                    continue;
                }
                if (len < 5) {
                    buf.delete(0, 2);
                    continue;
                }
                if (buf.length() < len) return null;
                return take(buf, len);
            }
            if (c == '&' && buf.length() >= 2 && buf.charAt(1) == '&') {
                if (buf.length() < 5) return null;
                String cmd = buf.substring(2, 5);
                int len = "111".equals(cmd) ? 17 : "122".equals(cmd) ? 18 : "136".equals(cmd) ? 19
                        : "155".equals(cmd) ? 21 : -1;
                if (len < 0) {
                    buf.delete(0, 2);
                    continue;
                }
                if (buf.length() < len) return null;
                return take(buf, len);
            }
            if (c == '5' && buf.length() >= 4 && (buf.indexOf("5501") == 0 || buf.indexOf("5502") == 0)) {
                return take(buf, 4);
            }
            if (c == '5' && buf.length() < 4 && "5501".startsWith(buf.toString())) return null;
            buf.deleteCharAt(0);
        }
        return null;
    }

    private static String take(StringBuilder buf, int len) {
        String s = buf.substring(0, len);
        buf.delete(0, len);
        return s;
    }

    // ------------------------------------------------------------------ sending

    List<Session> sessionsOf(String userId) {
        List<Session> l = new ArrayList<Session>();
        for (Session s : sessions) if (!s.closed && userId != null && userId.equals(s.userId)) l.add(s);
        return l;
    }

    /** Sends frames, in order, to every logged-in session of a user after a delay. */
    void sendToUser(final String userId, long delayMs, final String... frames) {
        if (userId == null || frames.length == 0) return;
        Runnable r = new Runnable() {
            public void run() {
                for (Session s : sessionsOf(userId)) for (String f : frames) s.send(f);
            }
        };
        if (delayMs <= 0) r.run();
        else timer.schedule(r, delayMs, TimeUnit.MILLISECONDS);
    }

    void sendToUser(String userId, long delayMs, List<String> frames) {
        sendToUser(userId, delayMs, frames.toArray(new String[0]));
    }

    boolean online(String tcpId) {
        for (Session s : sessions) if (!s.closed && tcpId != null && tcpId.equals(s.tcpId)) return true;
        return false;
    }

    /** Closes the sessions of a user (all of them when userId is null). Returns how many. */
    int close(String userId) {
        int n = 0;
        for (Session s : new ArrayList<Session>(sessions)) {
            if (userId == null || userId.equals(s.userId)) {
                s.close();
                n++;
            }
        }
        return n;
    }

    /**
     * Forgets the logins of a user's sessions but keeps their sockets open, so the client still
     * thinks it is logged in; a login frame on such a socket registers it again. Returns how many.
     */
    int forget(String userId) {
        int n = 0;
        for (Session s : sessionsOf(userId)) {
            s.userId = null;
            s.tcpId = null;
            n++;
        }
        return n;
    }

    void stop() {
        try {
            server.close();
        } catch (IOException ignored) {
        }
        close(null);
    }
}
