/* Stand-in for the user-center sign-in SDK (a sign-in service, served by no registry): only the members the app calls. */
package com.zendevan.sdk;

import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

/** The SDK's pages draw images through the loaders the app adds. */
public final class UserCenter2345Library {
    public interface ImageLoaderListener {
        void loadImage(ImageView view, String url);
    }

    private static final UserCenter2345Library INSTANCE = new UserCenter2345Library();
    private final List<ImageLoaderListener> loaders = new ArrayList<>();

    public static UserCenter2345Library getInstance() {
        return INSTANCE;
    }

    public void addImageLoaderListener(ImageLoaderListener listener) {
        loaders.add(listener);
    }

    void loadImage(ImageView view, String url) {
        for (ImageLoaderListener loader : loaders) {
            loader.loadImage(view, url);
        }
    }
}
