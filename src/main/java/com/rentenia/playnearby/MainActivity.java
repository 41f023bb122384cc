/*
 * Hosts the Flutter UI and answers Dart calls on a method channel named after the package.
 * configureFlutterEngine registers handleMethodCall, which dispatches on the method name to
 * restart an activity with the activities above it cleared, report the distribution channel, or
 * report which map apps are installed. Any other name gets notImplemented.
 */
package com.rentenia.playnearby;

import android.content.Intent;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;

import channel.ChannelReader;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.MethodCall;

import java.util.HashMap;
import java.util.Map;

public class MainActivity extends io.flutter.embedding.android.FlutterFragmentActivity {
    
    /**
     * Also the method channel name, so the Dart side must use the same string.
     */
    private static final String PACKAGE_NAME = "com.rentenia.playnearby";
    
    public interface Method {
        String CLOSE_ACTIVITIES_ABOVE = "closeActivitiesAbove";
        String GET_CHANNEL = "getChannel";
        String CHECK_INSTALLED_MAPS = "checkInstalledMaps";
    }
    
    public interface MapPackage {
        String GAODE = "com.autonavi.minimap";
        String BAIDU = "com.baidu.BaiduMap";
    }
    
    /**
     * Any exception, such as an unknown class name, is printed and swallowed, so the caller still
     * reports success.
     */
    private void startClearedActivity(String activityClassName) {
        try {
            Intent intent = new Intent();
            intent.setClassName(this, activityClassName);
            // CLEAR_TOP with SINGLE_TOP removes activities above an existing instance and hands
            // this intent to that instance instead of creating a new one.
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
                    | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private boolean isPackageInstalled(String packageName) {
        PackageManager pm = getPackageManager();
        try {
            // getPackageInfo throws NameNotFoundException when the package cannot be found, which
            // is read as not installed.
            pm.getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    private void handleMethodCall(@NonNull MethodCall call, @NonNull MethodChannel.Result result) {
        if (call.method.equals(Method.CLOSE_ACTIVITIES_ABOVE)) {
            startClearedActivity((String) call.argument("activityClassName"));
            // Success is sent even when startClearedActivity caught an exception.
            result.success(null);
        } else if (call.method.equals(Method.GET_CHANNEL)) {
            result.success(ChannelReader.getChannel(this));
        } else if (call.method.equals(Method.CHECK_INSTALLED_MAPS)) {
            // The keys are what the Dart side reads; "apple" has no package check here and is
            // always false.
            Map<String, Boolean> installedMaps = new HashMap<>();
            installedMaps.put("amap", isPackageInstalled(MapPackage.GAODE));
            installedMaps.put("baidu", isPackageInstalled(MapPackage.BAIDU));
            installedMaps.put("apple", false);
            result.success(installedMaps);
        } else {
            result.notImplemented();
        }
    }
    
    @Override
    public void configureFlutterEngine(@NonNull FlutterEngine flutterEngine) {
        super.configureFlutterEngine(flutterEngine);
        new MethodChannel(flutterEngine.getDartExecutor().getBinaryMessenger(), PACKAGE_NAME)
                .setMethodCallHandler(this::handleMethodCall);
    }
}
