/*
 * Tests the flutter_feedback method channel by sending calls straight to the engine's Dart
 * executor and recording which Result callback fired. The tests run in name order, a_ then b_ then
 * c_. Each builds a new DartSide, but the SDK values set in one test are still present in the
 * next.
 */
package feedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.rentenia.playnearby.DartSide;
import com.welvalor.sdk.FeedbackConfigApplier;
import com.welvalor.sdk.FeedbackManager;

import java.util.List;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

/** The SDK's state lives as long as the process, so the push before configFeedback runs first. */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class FeedbackPluginTest {
    private static final String HINT = "您宝贵的建议，是我们不断进步的动力！请详细描述遇到的问题，注意字数要大于3个字哦！";

    /** Sends a call; returns its answer, or null when none came. */
    private static String send(DartSide dart, String method, Object arguments) {
        // A one-element array lets the anonymous Result store the answer; it stays null when no
        // callback runs before the idle ends.
        String[] answer = new String[1];
        dart.engine.getDartExecutor().executeMethodCall("flutter_feedback", new MethodCall(method, arguments),
                new MethodChannel.Result() {
                    public void success(Object result) {
                        answer[0] = "success";
                    }

                    public void error(String code, String message, Object details) {
                        answer[0] = "error";
                    }

                    public void notImplemented() {
                        answer[0] = "not implemented";
                    }
                });
        // Runs pending work so that a reply posted to the main looper arrives before the answer is
        // read.
        DartSide.idle(50);
        return answer[0];
    }

    @Test
    public void a_pushBeforeConfigureOpensNothing() {
        DartSide dart = new DartSide();
        send(dart, "pushFeedback", "early");
        assertNull(DartSide.nextStartedActivity());
        // The push before configuration should log a warning as the first FeedbackManager entry,
        // and start no activity.
        assertEquals(Log.WARN, ShadowLog.getLogsForTag("FeedbackManager").get(0).type);
    }

    @Test
    public void b_configuresAndOpensThePage() throws Exception {
        DartSide dart = new DartSide();
        assertEquals("success", send(dart, "setDebugMode", true));
        // The config is a JSON string: projectionID maps to appKey, secretKey to appSecret and
        // passId to passId. The hint, the minimum length 3 and the permission flag come from the
        // plug-in, not from this call.
        assertEquals("success", send(dart, "configFeedback", "{\"secretKey\":\"s\",\"projectionID\":\"p\",\"passId\":\"u\"}"));
        FeedbackConfigApplier sdk = FeedbackConfigApplier.APPLIER();
        assertEquals(List.of("p", "s", "u", HINT, 3, true), List.of(sdk.appKey, sdk.appSecret, sdk.passId,
                sdk.contentHint, sdk.contentMinInputLength, sdk.requestPermission));
        assertTrue(FeedbackManager.debugMode);
        assertTrue(FeedbackManager.allowedGetDeviceInfo);
        // configFeedback logs projectionID and then passId under its own tag; c_ expects no such
        // logs when those keys are absent.
        assertEquals("p", ShadowLog.getLogsForTag("configFeedback").get(0).msg);
        assertEquals("u", ShadowLog.getLogsForTag("configFeedback").get(1).msg);

        assertEquals("success", send(dart, "pushFeedback", "hello"));
        Intent page = DartSide.nextStartedActivity();
        Activity activity = DartSide.open(page);
        // The opened page shows its title, the hint and the pushed text as its first three texts.
        assertEquals(List.of("title: Feedback", HINT, "hello"), DartSide.texts(activity).subList(0, 3));

        // An unknown method answers notImplemented.
        assertEquals("not implemented", send(dart, "nope", null));
    }

    @Test
    public void c_debugOffAndAbsentKeys() {
        DartSide dart = new DartSide();
        // A null debug flag turns debug mode off, even though b_ turned it on.
        send(dart, "setDebugMode", null);
        send(dart, "configFeedback", "{\"secretKey\":\"s2\"}");
        FeedbackConfigApplier sdk = FeedbackConfigApplier.APPLIER();
        // Keys missing from the JSON become empty strings, replacing the values b_ set.
        assertEquals(List.of("", "s2", ""), List.of(sdk.appKey, sdk.appSecret, sdk.passId));
        assertFalse(FeedbackManager.debugMode);
        assertTrue(ShadowLog.getLogsForTag("configFeedback").isEmpty());
    }
}
