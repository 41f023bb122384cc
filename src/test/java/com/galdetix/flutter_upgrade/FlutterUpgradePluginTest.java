/*
 * Exercises the "flutter_upgrade" method channel through DartSide, pointing the plug-in at a
 * newest-release description written to a temporary JSON file. newestRelease writes that file and
 * publishes its path in the "upgrade.description" system property, and clear removes the property
 * after each test. Name-ascending order makes a_ run before b_, so the answers given before
 * configuration are checked before b_ configures the upgrade state that then persists in the
 * process.
 */
package com.galdetix.flutter_upgrade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Build;

import com.rentenia.playnearby.DartSide;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;

import org.junit.After;
import org.junit.FixMethodOrder;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The upgrade state lives as long as the process, so the calls before configUpgrade run first. */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class FlutterUpgradePluginTest {
    private static final String C = "flutter_upgrade";

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * The file holds one JSON object with versionCode, versionName as "v" plus the code, notes and
     * a file download URL; for example, 2 gives {"versionCode":2,"versionName":"v2",...}.
     */
    private void newestRelease(int versionCode) throws Exception {
        File file = tmp.newFile();
        Files.writeString(file.toPath(), "{\"versionCode\":" + versionCode
                + ",\"versionName\":\"v" + versionCode + "\",\"notes\":\"n\",\"downloadUrl\":\"file:///app.apk\"}");
        System.setProperty("upgrade.description", file.getPath());
    }

    @After
    public void clear() {
        System.clearProperty("upgrade.description");
    }

    @Test
    public void a_answersErrorsUntilConfigured() throws Exception {
        DartSide dart = new DartSide();
        newestRelease(2);
        // Before configUpgrade, onlyCheckUpdate answers false, and checkUpgrade still answers true
        // but reports the failure as one onErrorUpgrade event whose JSON starts with code 1.
        assertEquals(false, dart.call(C, "onlyCheckUpdate", null).value);
        assertEquals(true, dart.call(C, "checkUpgrade", Map.of("isManual", true)).value);
        assertEquals(1, dart.events.size());
        assertTrue(dart.events.get(0), dart.events.get(0).startsWith(C + " onErrorUpgrade \"{\\\"code\\\":1,"));

        // An empty appKey still answers true but only shows a toast, leaving the upgrade
        // unconfigured, as the false from onlyCheckUpdate after it shows.
        assertEquals(true, dart.call(C, "configUpgrade",
                Map.of("appKey", "", "logEnabled", false, "channel", "official")).value);
        assertEquals("请提供升级的appKey", ShadowToast.getTextOfLatestToast());
        assertEquals(false, dart.call(C, "onlyCheckUpdate", null).value);

        // Leaving out channel yields an error reply whose details name all three arguments, with
        // channel=null.
        DartSide.Reply missing = dart.call(C, "configUpgrade", Map.of("appKey", "k", "logEnabled", true));
        assertEquals("参数错误", missing.code);
        assertEquals("参数错误appKey=k,logEnabled=true,channel=null 不能为空", missing.value);
        assertEquals(false, dart.call(C, "onlyCheckUpdate", null).value);
    }

    @Test
    public void b_checksAgainstTheNewestRelease() throws Exception {
        DartSide dart = new DartSide();
        assertEquals("Android " + Build.VERSION.RELEASE, dart.call(C, "getPlatformVersion", null).value);
        assertEquals(true, dart.call(C, "configUpgrade",
                Map.of("appKey", "k", "logEnabled", true, "channel", "official")).value);

        // A release with version 2 is reported as an available upgrade: onResponseUpgrade arrives
        // with null and onlyCheckUpdate turns true; version 1 gives onErrorUpgrade with code 3,
        // and the flag drops back to false.
        newestRelease(2);
        assertEquals(true, dart.call(C, "checkUpgrade", Map.of("isManual", true)).value);
        assertEquals(C + " onResponseUpgrade null", dart.events.remove(0));
        assertEquals(true, dart.call(C, "onlyCheckUpdate", null).value);

        newestRelease(1);
        assertEquals(true, dart.call(C, "checkUpgrade", Map.of("isManual", true)).value);
        assertTrue(dart.events.get(0), dart.events.remove(0).startsWith(C + " onErrorUpgrade \"{\\\"code\\\":3,"));
        assertEquals(false, dart.call(C, "onlyCheckUpdate", null).value);

        // Without isManual the call is rejected before any check is made, so no event is sent.
        assertEquals("参数错误isManual 不能为空", dart.call(C, "checkUpgrade", Map.of()).value);
        assertTrue(dart.events.isEmpty());
    }
}
