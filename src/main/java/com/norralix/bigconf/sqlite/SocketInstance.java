package com.norralix.bigconf.sqlite;

import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.github.nkzawa.emitter.Emitter;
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

    /**
     * Takes a tab's listener off event and, while shown, puts a new one on: each arrival runs
     * reload on the main thread while the tab has its view. Returns the listener now on, or null.
     */
    public static Emitter.Listener listen(Fragment tab, String event, Emitter.Listener on, boolean shown, Runnable reload) {
        Socket socket = event == null ? null : getInstance();
        if (socket == null) {
            return null;
        }
        if (on != null) {
            socket.off(event, on);
        }
        if (!shown) {
            return null;
        }
        Emitter.Listener listener = args -> new Handler(Looper.getMainLooper()).post(() -> {
            if (tab.getView() != null) {
                reload.run();
            }
        });
        socket.on(event, listener);
        return listener;
    }
}
