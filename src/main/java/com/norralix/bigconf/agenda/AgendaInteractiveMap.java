/*
 * Shows the interactive-map image for the point passed in the "imap" extra, with a red dot at the
 * point's coordinates. onCreate draws at once from the stored map items. It then asks the API for
 * imap_get, replaces the stored items with the answer and draws again.
 */
package com.norralix.bigconf.agenda;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.norralix.bigconf.R;
import com.norralix.bigconf.api.IndexAPI;
import com.norralix.bigconf.sqlite.EventDatabase;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;

import org.json.JSONArray;

/** The interactive map image with the point of the "imap" extra marked; the map items are kept in interactive_map. */
public class AgendaInteractiveMap extends AppCompatActivity {

    private final InteractiveMapDAOImplem imapDAO = new InteractiveMapDAOImplem();
    private EventDatabase eventDatabase;
    private ImageView image;
    private int point;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agenda_interactive_map);
        eventDatabase = EventDatabase.getInstance(this);
        image = findViewById(R.id.imap_image);
        // 0 when the extra is missing.
        point = getIntent().getIntExtra("imap", 0);
        show();
        IndexAPI.post(this, answer -> {
            JSONArray results = answer.getJSONArray("results");
            imapDAO.delete(eventDatabase);
            for (int i = 0; i < results.length(); i++) {
                imapDAO.insert(new InteractiveMapItem(results.getJSONObject(i)), eventDatabase);
            }
            show();
        }, "action", "imap_get");
    }

    private void show() {
        InteractiveMapItem item = imapDAO.selectPoint(eventDatabase, point);
        // An item with id 0 or without an image stops here; the first call, made before the
        // download, can end here.
        if (item.getId() == 0 || item.getImage().isEmpty()) {
            return;
        }
        setTitle(item.getDesc());
        Picasso.get().load(item.getImage()).transform(new Transformation() {
            @Override
            public Bitmap transform(Bitmap source) {
                // Picasso needs a new bitmap when the transform changes the picture, and the
                // source must be recycled once it is replaced.
                Bitmap marked = source.copy(Bitmap.Config.ARGB_8888, true);
                source.recycle();
                Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                paint.setColor(Color.RED);
                // The radius grows with the image: a 1000x800 image gives 1000 / 50 + 4 = 24
                // pixels.
                new Canvas(marked).drawCircle(item.getX(), item.getY(), Math.max(marked.getWidth(), marked.getHeight()) / 50f + 4, paint);
                return marked;
            }

            @Override
            public String key() {
                // Picasso caches by key, so the point's coordinates keep the marks of different
                // points apart.
                return "imap" + item.getX() + "," + item.getY();
            }
        }).into(image);
    }
}
