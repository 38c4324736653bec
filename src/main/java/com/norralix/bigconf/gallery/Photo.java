package com.norralix.bigconf.gallery;

import java.io.Serializable;

/** A photo of a gallery, as Gson reads it from the gallery's "photos" (keys of table Photo). */
public class Photo implements Serializable {
    private int id;
    private int user;
    private int likes;
    private int my_like;
    private int gallery;
    private int photo_order;
    private String image;
    private String desc;
    private String thumb;

    public String getImage() { return image; }
    public String getDesc() { return desc; }
    public String getThumb() { return thumb; }
}
