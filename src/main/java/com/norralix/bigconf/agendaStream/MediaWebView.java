package com.norralix.bigconf.agendaStream;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/** The WebView the session's stream plays in. */
public class MediaWebView extends WebView {

    public MediaWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
