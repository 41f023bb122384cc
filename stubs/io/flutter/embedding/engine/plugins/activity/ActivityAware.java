/* Stand-in for the Flutter embedding (host program, served by no registry): only the members the app calls. */
package io.flutter.embedding.engine.plugins.activity;

/** A plug-in that is told about the host activity. */
public interface ActivityAware {
    void onAttachedToActivity(ActivityPluginBinding binding);

    void onDetachedFromActivityForConfigChanges();

    void onReattachedToActivityForConfigChanges(ActivityPluginBinding binding);

    void onDetachedFromActivity();
}
