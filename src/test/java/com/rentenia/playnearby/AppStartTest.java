/*
 * Starts the app through DartSide and checks its start-up configuration and its main
 * "com.rentenia.playnearby" channel. The first test checks that the application is MyApplication,
 * that crash reporting is set up with Java and native logs but without ANR and power logs, that
 * the channel is "official", and that each plug-in channel has a handler. The other tests change
 * the package manager's state, by installing a map app or removing the app's meta-data, and check
 * how the channel answers follow.
 */
package com.rentenia.playnearby;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;

import com.umeng.commonsdk.UMConfigure;
import com.umeng.umcrash.UMCrash;

import java.util.Collections;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    private static final String CHANNEL = "com.rentenia.playnearby";

    @Test
    public void startCreatesTheAppAndRegistersThePlugins() {
        DartSide dart = new DartSide();
        assertTrue(RuntimeEnvironment.getApplication() instanceof MyApplication);
        Bundle crash = UMCrash.getConfig();
        assertTrue(crash.getBoolean("enableJavaLog") && crash.getBoolean("enableNativeLog"));
        assertTrue(!crash.getBoolean("enableANRLog") && !crash.getBoolean("enablePowerLog"));
        assertEquals("official", UMConfigure.getChannel());
        // Each channel the Dart side uses must have a handler registered on the engine's executor.
        for (String channel : new String[] {CHANNEL, "flutter_channel", "flutter_statistics",
                "flutter_upgrade", "flutter_user_center", "flutter_feedback", "flutter_host_switch"}) {
            assertTrue(channel, dart.engine.getDartExecutor().hasHandler(channel));
        }

        assertEquals("official", dart.call(CHANNEL, "getChannel", null).value);
        // Map availability is keyed amap, baidu and apple; a fresh Robolectric package manager has
        // none of those packages, so all three are false.
        Map<?, ?> maps = (Map<?, ?>) dart.call(CHANNEL, "checkInstalledMaps", null).value;
        assertEquals(false, maps.get("amap"));
        assertEquals(false, maps.get("baidu"));
        assertEquals(false, maps.get("apple"));
        // Closing the activities above MainActivity answers null and starts MainActivity again
        // with SINGLE_TOP, CLEAR_TOP and NEW_TASK.
        DartSide.Reply closed = dart.call(CHANNEL, "closeActivitiesAbove",
                Collections.singletonMap("activityClassName", MainActivity.class.getName()));
        assertTrue(closed.isSuccess());
        assertNull(closed.value);
        Intent started = DartSide.nextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_NEW_TASK, started.getFlags());
    }

    @Test
    public void mainChannelBranches() {
        DartSide dart = new DartSide();
        PackageInfo baidu = new PackageInfo();
        // Installing only the package named by MainActivity.MapPackage.BAIDU turns baidu true and
        // leaves amap false.
        baidu.packageName = MainActivity.MapPackage.BAIDU;
        shadowOf(dart.activity.getPackageManager()).installPackage(baidu);
        Map<?, ?> maps = (Map<?, ?>) dart.call(CHANNEL, "checkInstalledMaps", null).value;
        assertEquals(true, maps.get("baidu"));
        assertEquals(false, maps.get("amap"));
        // a missing class name still answers null
        assertTrue(dart.call(CHANNEL, "closeActivitiesAbove", null).isSuccess());
        // An unknown method and an unknown channel both come back as not implemented.
        assertEquals("not implemented", dart.call(CHANNEL, "nothing", null).kind);
        assertEquals("not implemented", dart.call("no_such_channel", "getChannel", null).kind);
    }

    @Test
    public void channelFallsBackWithoutMetaData() {
        DartSide dart = new DartSide();
        assertEquals("official", dart.call("flutter_channel", "getChannel", null).value);
        // With the application's meta-data removed, the main channel answers null for getChannel,
        // while flutter_channel falls back to "gf_default".
        shadowOf(dart.activity.getPackageManager())
                .getInternalMutablePackageInfo(dart.activity.getPackageName()).applicationInfo.metaData = null;
        assertNull(dart.call(CHANNEL, "getChannel", null).value);
        assertEquals("gf_default", dart.call("flutter_channel", "getChannel", null).value);
        assertEquals("not implemented", dart.call("flutter_channel", "other", null).kind);
    }
}
