/*
 * Shows a list of photos full screen, one per page, in a horizontal RecyclerView that snaps page
 * by page. The photo list, the start index and the optional title come from the intent extras. The
 * adapter is an anonymous class that reads the photos list captured in onCreate, loading each
 * image with Picasso under its description.
 */
package com.norralix.bigconf.gallery;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.norralix.bigconf.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * The photos of "listaAttendees", one per page, opened at "indexAttendee"; "nameGallery", when
 * not empty, is the title.
 */
public class DetailPhotoActivity extends AppCompatActivity {

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_photo);
        // A serializable ArrayList of Photo put in the intent. The cast cannot be checked at
        // runtime, hence the suppressed warning.
        ArrayList<Photo> photos = (ArrayList<Photo>) getIntent().getSerializableExtra("listaAttendees");
        String name = getIntent().getStringExtra("nameGallery");
        if (!name.isEmpty()) {
            setTitle(name);
        }

        RecyclerView pager = findViewById(R.id.detail_photo_pager);
        pager.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // Snaps the scroll to a single item, so the horizontal list behaves as a pager.
        new PagerSnapHelper().attachToRecyclerView(pager);
        pager.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public int getItemCount() {
                return photos.size();
            }

            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_detail_photo, parent, false)) { };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                Photo photo = photos.get(position);
                View view = holder.itemView;
                ImageView image = view.findViewById(R.id.item_detail_photo_image);
                // Clears the picture left by a recycled page, so a photo with no image never shows
                // a neighbour's photo.
                image.setImageDrawable(null);
                if (photo.getImage() != null && !photo.getImage().isEmpty()) {
                    Picasso.get().load(photo.getImage()).into(image);
                }
                ((TextView) view.findViewById(R.id.item_detail_photo_desc)).setText(photo.getDesc());
            }
        });
        // Runs after the adapter is set so the opening page exists. With no index extra the pager
        // starts at the first photo.
        pager.scrollToPosition(getIntent().getIntExtra("indexAttendee", 0));
    }
}
