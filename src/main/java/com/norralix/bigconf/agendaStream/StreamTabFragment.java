package com.norralix.bigconf.agendaStream;

import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.github.nkzawa.emitter.Emitter;
import com.github.nkzawa.socketio.client.Socket;
import com.norralix.bigconf.sqlite.SocketInstance;

/**
 * A tab of the stream screen (chat, questions, polls) that, while shown, reloads its list each
 * time its event arrives on the app's socket, and stops listening when no longer shown.
 */
public abstract class StreamTabFragment extends Fragment {

    private String news;
    private Emitter.Listener listener;

    /** Asks the server for the tab's list again, as when it opens. */
    protected abstract void reload();

    /** Called once the view is made: from then on the tab listens to event while shown. */
    protected void listen(String event) {
        news = event;
        listening(getUserVisibleHint());
    }

    @Override
    public void setUserVisibleHint(boolean shown) {
        super.setUserVisibleHint(shown);
        listening(shown);
    }

    @Override
    public void onDestroyView() {
        listening(false);
        super.onDestroyView();
    }

    private void listening(boolean shown) {
        Socket socket = news == null ? null : SocketInstance.getInstance();
        if (socket == null) {
            return;
        }
        if (listener != null) {
            socket.off(news, listener);
            listener = null;
        }
        if (shown) {
            listener = args -> new Handler(Looper.getMainLooper()).post(() -> {
                if (getView() != null) {
                    reload();
                }
            });
            socket.on(news, listener);
        }
    }
}
