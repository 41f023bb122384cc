package com.zendevan.image;

import android.text.TextUtils;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

/**
 * Loads a user's avatar into a view with Picasso; an empty address leaves the view's placeholder.
 */
public class AvatarLoader {

    public static void load(ImageView view, String url) {
        if (view == null) {
            return;
        }
        Picasso.get().load(TextUtils.isEmpty(url) ? null : url).into(view);
    }
}
