package io.flutter.plugins;

import android.util.Log;

import androidx.annotation.NonNull;

import io.flutter.embedding.engine.FlutterEngine;

/**
 * Registers the app's plug-ins with the engine; the embedding finds this class by name. A plug-in
 * that fails to register is logged and the others still are.
 */
public final class GeneratedPluginRegistrant {
    private static final String TAG = "GeneratedPluginRegistrant";

    public static void registerWith(@NonNull FlutterEngine flutterEngine) {
        try {
            flutterEngine.getPlugins().add(new pritavo.PritaVo());
        } catch (Exception e) {
            Log.e(TAG, "Error registering plugin PritaVo", e);
        }
        try {
            flutterEngine.getPlugins().add(new zenlator.plugin.FlutterZenlaTorPlugin());
        } catch (Exception e) {
            Log.e(TAG, "Error registering plugin FlutterZenlaTorPlugin", e);
        }
        try {
            flutterEngine.getPlugins().add(new com.galdetix.flutter_user_center.FlutterUserCenterPlugin());
        } catch (Exception e) {
            Log.e(TAG, "Error registering plugin FlutterUserCenterPlugin", e);
        }
    }
}
