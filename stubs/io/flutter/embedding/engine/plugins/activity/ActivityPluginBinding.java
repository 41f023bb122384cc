/* Stand-in for the Flutter embedding (host program, served by no registry): only the members the app calls. */
package io.flutter.embedding.engine.plugins.activity;

import android.app.Activity;

/** What an ActivityAware plug-in gets: the host activity. */
public interface ActivityPluginBinding {
    Activity getActivity();
}
