/*
 * Drives PermissionActivity under Robolectric to check that it hosts one permission request for a
 * RequestListener and reports the outcome to that listener once. Each test registers a Recorder
 * through PermissionActivity.start, then launch takes the intent that start left on the
 * application and builds the activity from it. The Recorder both issues the request and logs every
 * callback it receives, so the tests assert on its call list. The second test also sets the static
 * pendingListener directly, which means the tests share that static state through the class.
 */
package com.galdetix.epermission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;

import com.galdetix.epermission.callback.RequestListener;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class PermissionActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Logs each callback as a string: "request" when asked to request, and the two arrays joined
     * through Arrays.toString on dispatch, so a null pair of arrays reads "null null".
     */
    static class Recorder implements RequestListener {
        final List<String> calls = new ArrayList<>();

        @Override
        public void requestPermission(Activity activity) {
            calls.add("request");
            // Request code 7 is the code the first test passes back into
            // onRequestPermissionsResult.
            activity.requestPermissions(new String[] {Manifest.permission.CAMERA}, 7);
        }

        @Override
        public void dispatchResult(String[] permissions, int[] grantResults) {
            calls.add(Arrays.toString(permissions) + " " + Arrays.toString(grantResults));
        }
    }

    /**
     * Checks that the intent left by start names PermissionActivity, then creates, starts and
     * resumes the activity with setup; it fails on a null intent if nothing was started.
     */
    private ActivityController<PermissionActivity> launch() {
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(PermissionActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(PermissionActivity.class, intent).setup();
    }

    @Test
    public void hostsOneRequestAndHandsBackTheResultOnce() {
        Recorder listener = new Recorder();
        PermissionActivity.start(app, listener);
        ActivityController<PermissionActivity> controller = launch();
        PermissionActivity activity = controller.get();
        assertEquals(List.of("request"), listener.calls);
        assertEquals(Manifest.permission.CAMERA, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);

        // A full back press (down, then up) must not end the activity while its request is open.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertFalse(activity.isFinishing());

        // Grant result 0 is PackageManager.PERMISSION_GRANTED; delivering a result is what makes
        // the activity finish.
        activity.onRequestPermissionsResult(7, new String[] {Manifest.permission.CAMERA}, new int[] {0});
        assertTrue(activity.isFinishing());
        // The looper runs and the activity is destroyed before the check, so the list would show
        // it if destroy after a result caused a second dispatch; only one result entry is
        // expected.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        controller.pause().stop().destroy();
        assertEquals(List.of("request", "[android.permission.CAMERA] [0]"), listener.calls);
    }

    @Test
    public void withoutListenerFinishesAndReplacedListenerGetsNullResults() {
        // With no pending listener the activity has nothing to host and is already finishing after
        // setup.
        PermissionActivity.pendingListener = null;
        assertTrue(Robolectric.buildActivity(PermissionActivity.class).setup().get().isFinishing());

        Recorder first = new Recorder();
        Recorder second = new Recorder();
        PermissionActivity.start(app, first);
        // Starting again while a listener is pending hands the earlier listener null results
        // straight away.
        PermissionActivity.start(app, second);
        assertEquals(List.of("null null"), first.calls);
        // Drops the intent from the first start so that launch reads the one from the second.
        shadowOf(app).getNextStartedActivity();
        ActivityController<PermissionActivity> controller = launch();
        assertEquals(List.of("request"), second.calls);
        // destroyed before any result: the listener still hears once, with null results
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(List.of("request", "null null"), second.calls);
        assertEquals(1, first.calls.size());
    }
}
