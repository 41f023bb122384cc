/*
 * Tests the flutter_host_switch channel, which keeps a chosen environment for each registered
 * project. Dart-side calls register projects and set a default, and a screen opened by
 * pushZenlaTor lets a tap switch the environment. The first test shows that a choice made on the
 * screen outlives a new DartSide with another default. The second covers missing arguments and
 * unknown projects.
 */
package zenlator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.os.Build;

import com.rentenia.playnearby.DartSide;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FlutterZenlaTorPluginTest {
    private static final String CH = "flutter_host_switch";

    /**
     * Turns alternating key and value strings into a map; an odd count throws
     * ArrayIndexOutOfBoundsException on the last key.
     */
    private static Map<String, Object> args(String... pairs) {
        Map<String, Object> map = new HashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            map.put(pairs[i], pairs[i + 1]);
        }
        return map;
    }

    private static Object call(DartSide dart, String method, String... pairs) {
        return dart.call(CH, method, args(pairs)).value;
    }

    @Test
    public void envChosenOnTheScreenWinsOverTheDefaultAndIsKept() throws Exception {
        DartSide dart = new DartSide();
        assertEquals(true, call(dart, "configZenlaTor"));
        assertEquals(true, call(dart, "registerEnv", "projectName", "uc", "showName", "User center"));
        assertEquals(true, call(dart, "setDefaultEnv", "env", "test"));
        assertEquals("test", call(dart, "getEnv", "projectName", "uc"));

        assertEquals(true, dart.call(CH, "pushZenlaTor", null).value);
        Activity screen = DartSide.open(DartSide.nextStartedActivity());
        // Tapping the row labelled with the show name and current environment switches it; here
        // test becomes online.
        DartSide.find(screen.getWindow().getDecorView(), "User center: test").performClick();
        assertNotNull(DartSide.find(screen.getWindow().getDecorView(), "User center: online"));
        assertEquals("online", call(dart, "getEnv", "projectName", "uc"));

        // The app starts again with another default: the choice stays, a new project has the default.
        DartSide again = new DartSide();
        call(again, "configZenlaTor");
        call(again, "registerEnv", "projectName", "uc", "showName", "User center");
        call(again, "registerEnv", "projectName", "fb", "showName", "Feedback");
        call(again, "setDefaultEnv", "env", "dev");
        assertEquals("online", call(again, "getEnv", "projectName", "uc"));
        assertEquals("dev", call(again, "getEnv", "projectName", "fb"));
    }

    @Test
    public void missingArgumentsAndUnknownProjects() {
        DartSide dart = new DartSide();
        call(dart, "configZenlaTor");
        // registerEnv needs both projectName and showName, and answers false when either is
        // missing.
        assertEquals(false, call(dart, "registerEnv", "projectName", "uc"));
        assertEquals(false, call(dart, "registerEnv", "showName", "User center"));
        call(dart, "setDefaultEnv", "env", "test");
        assertNull(call(dart, "getEnv", "projectName", "unknown"));
        // getEnv without projectName answers null, the same as for an unknown project.
        assertNull(call(dart, "getEnv"));
        assertEquals("Android " + Build.VERSION.RELEASE, call(dart, "getPlatformVersion"));
    }
}
