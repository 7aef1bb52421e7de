// Stand-in for the app's order socket server: 12-byte little-endian header (packetHeader, length, id) + JSON body.
package standin.server;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import jbo.DTMaintain.common.SocketClient;
import jbo.DTMaintain.config.AppConfig;

class OrderSocket {

    private static class Conn {
        final Socket socket;
        volatile String userUuid;

        Conn(Socket socket) {
            this.socket = socket;
        }
    }

    private final StandInServer server;
    private final ServerSocket serverSocket;
    private final List<Conn> conns = new CopyOnWriteArrayList<>();

    OrderSocket(StandInServer server, String host, int port) throws IOException {
        this.server = server;
        serverSocket = new ServerSocket(port, 50, InetAddress.getByName(host));
        Thread t = new Thread(this::acceptLoop, "StandInServer-socket");
        t.setDaemon(true);
        t.start();
    }

    int port() {
        return serverSocket.getLocalPort();
    }

    private void acceptLoop() {
        while (!serverSocket.isClosed()) {
            try {
                Conn c = new Conn(serverSocket.accept());
                conns.add(c);
                Thread t = new Thread(() -> readLoop(c), "StandInServer-conn");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private void readLoop(Conn c) {
        try {
            DataInputStream in = new DataInputStream(c.socket.getInputStream());
            byte[] header = new byte[12];
            while (true) {
                in.readFully(header);
                ByteBuffer b = ByteBuffer.wrap(header).order(ByteOrder.LITTLE_ENDIAN);
                int mark = b.getInt();
                byte[] body = new byte[b.getInt()];
                int msgId = b.getInt();
                in.readFully(body);
                if (mark != AppConfig.packetHeader) continue;
                JsonObject msg = JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject();
                JsonObject reply = new JsonObject();
                synchronized (server.state) {
                    if (msgId == SocketClient.MSG_LOGIN) {
                        String uuid = server.state.sessions.get(str(msg, "session"));
                        boolean ok = uuid != null && uuid.equals(str(msg, "useruuid"));
                        reply.addProperty("code", ok ? 1 : 0);
                        reply.addProperty("message", ok ? "登录成功" : "请重新登录");
                        send(c, SocketClient.MSG_LOGIN, reply);
                        if (ok) {
                            c.userUuid = uuid;
                            server.onSocketLogin(server.state.user(uuid));
                        }
                    } else if (msgId == SocketClient.MSG_PULSE) {
                        State.User u = c.userUuid == null ? null : server.state.user(c.userUuid);
                        if (u != null && !str(msg, "x").isEmpty() && !str(msg, "y").isEmpty()) {
                            u.lbsX = str(msg, "x");
                            u.lbsY = str(msg, "y");
                        }
                        reply.addProperty("code", u != null ? 1 : 0);
                        reply.addProperty("message", u != null ? "" : "请先登录");
                        send(c, SocketClient.MSG_PULSE, reply);
                    }
                }
            }
        } catch (Exception e) {
            // connection closed or a broken frame: drop the connection
        } finally {
            conns.remove(c);
            try {
                c.socket.close();
            } catch (IOException ignored) {
            }
        }
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    /** sends to every connection logged in as userUuid; false when there is none */
    boolean push(String userUuid, int msgId, JsonObject body) {
        boolean sent = false;
        for (Conn c : conns) {
            if (userUuid.equals(c.userUuid)) sent |= send(c, msgId, body);
        }
        return sent;
    }

    private boolean send(Conn c, int msgId, JsonObject body) {
        byte[] json = body.toString().getBytes(StandardCharsets.UTF_8);
        ByteBuffer b = ByteBuffer.allocate(12 + json.length).order(ByteOrder.LITTLE_ENDIAN);
        b.putInt(AppConfig.packetHeader).putInt(json.length).putInt(msgId).put(json);
        try {
            synchronized (c) {
                OutputStream out = c.socket.getOutputStream();
                out.write(b.array());
                out.flush();
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    void close() {
        try {
            serverSocket.close();
        } catch (IOException ignored) {
        }
        for (Conn c : conns) {
            try {
                c.socket.close();
            } catch (IOException ignored) {
            }
        }
    }
}
