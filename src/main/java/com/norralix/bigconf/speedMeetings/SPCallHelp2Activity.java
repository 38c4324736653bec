/*
 * Opens the meeting's video call page in a full-screen WebView, titled with the meeting's local
 * date and start time. It asks the system for camera and microphone access, and grants every
 * resource the page requests. The page can therefore use them once the system permission is given.
 * The WebView is destroyed together with the activity.
 */
package com.norralix.bigconf.speedMeetings;

import android.Manifest;
import android.os.Bundle;
import android.webkit.PermissionRequest;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

/** The video call of a meeting: the page at "url_videocall", with camera and microphone. */
public class SPCallHelp2Activity extends AppCompatActivity {

    private WebView web;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SpeedMeeting meeting = (SpeedMeeting) getIntent().getSerializableExtra("meeting");
        // substring(0, 5) keeps "HH:mm" from "HH:mm:ss", so "09:30:00" becomes "09:30". A local
        // time shorter than five characters would throw.
        setTitle(meeting.getDateLocal(this) + " " + meeting.getTimeStartLocal(this).substring(0, 5));
        // The page is loaded straight away, without waiting for the user's answer to this request.
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO}, 1);

        web = new WebView(this);
        WebSettings settings = web.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // Lets the call's audio and video start without a tap.
        settings.setMediaPlaybackRequiresUserGesture(false);
        // A plain WebViewClient keeps navigation inside this WebView instead of handing links to a
        // browser.
        web.setWebViewClient(new WebViewClient());
        web.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onPermissionRequest(PermissionRequest request) {
                request.grant(request.getResources());
            }
        });
        setContentView(web);
        web.loadUrl(getIntent().getStringExtra("url_videocall"));
    }

    @Override
    protected void onDestroy() {
        web.destroy();
        super.onDestroy();
    }
}
