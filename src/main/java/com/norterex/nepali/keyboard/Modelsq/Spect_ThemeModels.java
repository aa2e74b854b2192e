/*
 * Mutable holder for one theme entry. ThemeViewHolder reads image_resouce for the preview and
 * compares themeId with the stored selected-theme preference. Fields without a private modifier
 * can also be read and written directly from inside the Modelsq package, and get_path and
 * sending_recieving_app_size have no getter or setter.
 */
package com.norterex.nepali.keyboard.Modelsq;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.Keep;

@Keep
public class Spect_ThemeModels {
    int image_resouce;
    private String name;
    String str_path;
    private String app_path;
    String get_path;
    /**
     * setImageView stores the Bitmap reference it is given, so later changes to that Bitmap show
     * through getImageView.
     */
    private Bitmap imageView;
    String str_thumb;
    String sending_recieving_app_name;
    long size;
    String sending_recieving_app_size;
    /**
     * Matched against the int stored under the selected-theme key to decide whether this entry's
     * row shows the tick.
     */
    private int themeId;
    Drawable sending_recieving_app_drawable;
    /**
     * Changed only through setBoolean_selected or direct package access; ThemeViewHolder decides
     * the tick from themeId, not from this flag.
     */
    boolean boolean_selected;
    public Bitmap getImageView() {
        return imageView;
    }

    public String getName() {
        return name;
    }

    public long getSize() {
        return size;
    }

    public String getStr_path() { return str_path; }
    public String getStr_thumb() { return str_thumb; }
    public int getThemeId() { return themeId; }

    public String getapp_path() { return app_path; }

    public int getimage_resouce() { return image_resouce; }

    public Drawable getsending_recieving_app_drawable() {
        return sending_recieving_app_drawable;
    }
    public String getsending_recieving_app_name() { return sending_recieving_app_name; }

    public boolean isBoolean_selected() { return boolean_selected; }
    public void setBoolean_selected(boolean boolean_selected) { this.boolean_selected = boolean_selected; }
    public void setImageView(Bitmap imageView) {
        this.imageView = imageView;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSize(long size) {
        this.size = size;
    }
    public void setThemeId(int themeId) { this.themeId = themeId; }

    public void setapp_path(String app_path) { this.app_path = app_path; }

    /**
     * Stores a drawable resource id; ThemeViewHolder loads it with Picasso.
     */
    public void setimage_resouce(int imageResource) { this.image_resouce = imageResource; }

    public void setStr_path(String str_path) { this.str_path = str_path; }
    public void setsending_recieving_app_drawable(Drawable drawable) {
        this.sending_recieving_app_drawable = drawable;
    }
    public void setsending_recieving_app_name(String name) { this.sending_recieving_app_name = name; }
    public void setStr_thumb(String str_thumb) { this.str_thumb = str_thumb; }
}
