/*
 * Shows one video from the starting intent's "video" extra, with the tag list from its "tags"
 * extra. The title and the names of the video's tags go into two text views. playerUrl() builds
 * the address that an iframe loads inside a WebView that has JavaScript and DOM storage on.
 * tagNames() is public and static and needs no activity, only a Video and a tag list.
 */
package com.norralix.bigconf.videos;

import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.norralix.bigconf.R;
import com.norralix.bigconf.videos.tags.VideoTag;

import java.util.ArrayList;
import java.util.List;

/** One video ("video"): its title, its player and the names of its tags (from "tags"). */
public class DetailVideoActivity extends AppCompatActivity {

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_video);
        // Both extras are used without a null check, so the starting intent must carry them.
        Video video = (Video) getIntent().getSerializableExtra("video");
        ArrayList<VideoTag> tags = (ArrayList<VideoTag>) getIntent().getSerializableExtra("tags");

        ((TextView) findViewById(R.id.detail_video_title)).setText(video.getTitle());
        ((TextView) findViewById(R.id.detail_video_tags)).setText(tagNames(video, tags));

        WebView player = findViewById(R.id.detail_video_player);
        player.setWebChromeClient(new WebChromeClient());
        player.getSettings().setJavaScriptEnabled(true);
        player.getSettings().setDomStorageEnabled(true);
        // The url is HTML-encoded before it goes into the src attribute, so a quote or ampersand
        // in it cannot end the attribute early. A null base URL loads the page as about:blank.
        player.loadDataWithBaseURL(null, "<iframe style=\"margin:0;width:100%\" width=100% height=100% src=\""
                + TextUtils.htmlEncode(playerUrl(video)) + "\" frameborder=\"0\" allow=\"accelerometer; autoplay; "
                + "encrypted-media; gyroscope; picture-in-picture\" allowfullscreen></iframe>", "text/html", "utf-8", null);
    }

    /** Vimeo and YouTube urls are ids of their embed players; any other platform gives a full address. */
    private static String playerUrl(Video video) {
        switch (video.getPlatform()) {
            case "vimeo":
                return "https://player.vimeo.com/video/" + video.getUrl();
            case "youtube":
                return "https://www.youtube.com/embed/" + video.getUrl();
            default:
                return video.getUrl();
        }
    }

    /** The names of the tags whose ids the video lists (e.g. "[1, 2]"), comma-separated. */
    public static String tagNames(Video video, List<VideoTag> tags) {
        // "[1, 12]" loses its brackets and spaces to "1,12" and is wrapped as ",1,12,". Tag 12
        // then matches ",12,", but tag 2 does not, because ",2," never occurs. The surrounding
        // commas keep one id from matching part of another.
        String ids = "," + video.getTags().replaceAll("[\\[\\] ]", "") + ",";
        List<String> names = new ArrayList<>();
        for (VideoTag tag : tags) {
            if (ids.contains("," + tag.getId() + ",")) {
                names.add(tag.getName());
            }
        }
        // Names follow the order of the tags list, not the order of the ids. If no tag matches,
        // the result is an empty string.
        return TextUtils.join(", ", names);
    }
}
