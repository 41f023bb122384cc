/*
 * Sets up crash reporting and the analytics SDK at process start: a Bundle of flags turns on Java
 * and native crash logs and turns off the other collectors, then UMConfigure.preInit runs with the
 * application context and the channel from ChannelReader.
 */
package com.rentenia.playnearby;

import channel.ChannelReader;

import android.os.Bundle;

import com.umeng.commonsdk.UMConfigure;
import com.umeng.umcrash.UMCrash;

import io.flutter.app.FlutterApplication;

public class MyApplication extends FlutterApplication {

    @Override
    public void onCreate() {
        super.onCreate();
        
        Bundle bundle = new Bundle();
        bundle.putBoolean("enableJavaLog", true);
        bundle.putBoolean("enableNativeLog", true);
        bundle.putBoolean("enableANRLog", false);
        bundle.putBoolean("enablePaLog", false);
        bundle.putBoolean("enableLaunchLog", false);
        bundle.putBoolean("enableMemLog", false);
        bundle.putBoolean("enableH5PageLog", false);
        bundle.putBoolean("enablePowerLog", false);
        // The crash configuration is applied before preInit.
        UMCrash.initConfig(bundle);
        UMConfigure.preInit(this.getApplicationContext(), "YOUR_UMENG_APP_KEY", ChannelReader.getChannel(this));

    }
    
}
