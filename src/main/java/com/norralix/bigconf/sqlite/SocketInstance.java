package com.norralix.bigconf.sqlite;

import com.github.nkzawa.socketio.client.IO;
import com.github.nkzawa.socketio.client.Socket;

import java.net.URISyntaxException;

/**
 * The app's one socket.io connection, to the "bigconf.server" setting when it is set, else to the
 * app's socket host. It is connected on first use; null when it cannot be made.
 */
public class SocketInstance {

    private static final String SOCKET_HOST = "https://socket.events.example";
    private static Socket socket;

    public static synchronized Socket getInstance() {
        if (socket == null) {
            String server = System.getProperty("bigconf.server");
            try {
                socket = IO.socket(server == null || server.isEmpty() ? SOCKET_HOST : server);
                socket.connect();
            } catch (URISyntaxException e) {
                return null;
            }
        }
        return socket;
    }
}
