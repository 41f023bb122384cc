package com.zendevan.image;

import android.text.TextUtils;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

/**
 * Loads a user's avatar into a view with Picasso; an empty address leaves the view as it is drawn.
 */
public class AvatarLoader {
    /** Built from the application context, so it needs no PicassoProvider (Picasso.get() does). */
    private static Picasso picasso;

    public static void load(ImageView view, String url) {
        if (view == null || TextUtils.isEmpty(url)) {
            return;
        }
        if (picasso == null) {
            picasso = new Picasso.Builder(view.getContext().getApplicationContext()).build();
        }
        picasso.load(url).into(view);
    }
}
