/*
 * Tests the "flutter_user_center" channel end to end. DartSide starts the app and sends each call,
 * and the assertions use the replies, the events sent back to Dart and the SDK's log. Verification
 * codes never come back in a reply, so lastCode reads the last six characters of the newest
 * "UserCenterSDK" log line, and phoneLogin sends a code and logs in with it. Calls whose answer
 * may never come go through send, which waits only briefly; all other calls use DartSide.call.
 * JUnit builds a new instance, and with it a new DartSide, for each test, so each test calls init
 * itself before it signs in.
 */
package com.galdetix.flutter_user_center;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.rentenia.playnearby.DartSide;
import com.rentenia.playnearby.DartSide.Reply;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

/** The "flutter_user_center" channel, through the plug-in as MainActivity registers it, over the sign-in stand-in. */
@RunWith(RobolectricTestRunner.class)
public class UserCenterPluginTest {
    private static final String CH = "flutter_user_center";
    private static final String PHONE = "13900000001";
    private final DartSide dart = new DartSide();

    /**
     * Builds a map from alternating keys and values; an odd count throws
     * ArrayIndexOutOfBoundsException on the last key, and a repeated key keeps its last value.
     */
    private static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    private Reply call(String method, Object args) {
        return dart.call(CH, method, args);
    }

    /** Sends a call that may never be answered; returns its reply, or null. */
    private String send(String method, Object args) {
        // The one-element array gives the anonymous Result somewhere to store the outcome; errors
        // keep only their code, so an error with code "error" reads "error error".
        String[] reply = new String[1];
        dart.engine.getDartExecutor().executeMethodCall(CH, new MethodCall(method, args), new MethodChannel.Result() {
            public void success(Object r) { reply[0] = "success"; }
            public void error(String c, String m, Object d) { reply[0] = "error " + c; }
            public void notImplemented() { reply[0] = "not implemented"; }
        });
        // Runs the main looper for only 30 ms, so an unanswered call leaves the slot null instead
        // of waiting the five seconds that DartSide.call allows.
        DartSide.idle(30);
        return reply[0];
    }

    private Reply init(boolean signKey) {
        // With signKey false, app_sign_key is empty; loginWithoutTicketIsAnError uses this to get
        // a login that yields no ticket.
        return call("initUserCenterConfig", map("app_project_id", "p1", "app_sign_key", signKey ? "sk" : "",
                "protocol", "https://uc.test/protocol", "statement", "https://uc.test/privacy",
                "promotionCommitmentLetter", "https://uc.test/letter"));
    }

    /**
     * Relies on the newest line for the tag ending in the six-digit code; with no such lines
     * get(-1) throws, and a message shorter than six characters makes substring throw.
     */
    private static String lastCode() {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("UserCenterSDK");
        String msg = logs.get(logs.size() - 1).msg;
        return msg.substring(msg.length() - 6);
    }

    private Reply phoneLogin() {
        assertTrue(call("sendCodeForPhoneLogin", map("phone", PHONE)).isSuccess());
        return call("loginByPhone", map("mobile", PHONE, "verifyCode", lastCode()));
    }

    /**
     * Events are recorded as "channel method arguments", so the trailing space stops one method
     * name from matching another that merely starts with it.
     */
    private boolean sawEvent(String method) {
        return dart.events.stream().anyMatch(e -> e.startsWith(CH + " " + method + " "));
    }

    @Test
    public void initAnswersForItsConfigAndCallsBeforeItAreSkipped() {
        // Before initUserCenterConfig, these calls come back as errors with code "error".
        assertEquals("error error", send("getUserInfo", null));
        assertEquals("error error", send("logout", null));
        // Arguments are checked by type: the boolean dev is rejected and named by its key, a plain
        // string instead of a map is rejected outright, and a map without app_project_id fails.
        Reply bad = call("initUserCenterConfig", map("app_project_id", "p1", "dev", true));
        assertEquals("error", bad.code);
        assertEquals("Invalid argument type key:dev", bad.message);
        assertEquals("Invalid arguments", call("initUserCenterConfig", "p1").message);
        Reply noProject = call("initUserCenterConfig", map("channel", "c"));
        assertEquals("error", noProject.code);
        assertEquals("app_project_id is empty", noProject.message);
        // A second initialization succeeds just like the first.
        assertEquals(true, init(true).value);
        assertEquals(true, init(true).value);
    }

    @Test
    public void initThenPhoneLoginWithTheRightCodeOnly() throws Exception {
        assertEquals(true, init(true).value);
        // A five-digit phone number is refused with 1002.
        assertEquals("1002", call("sendCodeForPhoneLogin", map("phone", "12345")).code);
        assertTrue(call("sendCodeForPhoneLogin", map("phone", PHONE)).isSuccess());
        String code = lastCode();
        // Picks a six-digit code that always differs from the real one.
        String wrong = code.equals("000000") ? "111111" : "000000";
        Reply failed = call("loginByPhone", map("mobile", PHONE, "verifyCode", wrong));
        assertEquals("1003", failed.code);
        assertTrue(sawEvent("onLoginFailed"));
        // A missing verifyCode produces an error with code "error" rather than 1003.
        assertEquals("error error", send("loginByPhone", map("mobile", PHONE)));
        Reply ok = call("loginByPhone", map("mobile", PHONE, "verifyCode", code));
        Map<?, ?> answer = (Map<?, ?>) DartSide.decode((String) ok.value);
        assertTrue(answer.get("ticket") instanceof String);
        assertTrue(answer.get("passid") instanceof Number);
        assertTrue(sawEvent("onLoginSucceed"));
        // A code that has already been accepted is refused with 1003.
        assertEquals("1003", call("loginByPhone", map("mobile", PHONE, "verifyCode", code)).code);
    }

    @Test
    public void accountAndWeChatLogin() {
        init(true);
        // The accepted account comes from these two system properties; once they are cleared, the
        // same login fails with 1004, and the finally block keeps them from reaching later tests.
        System.setProperty("usercenter.standin.account", "demo");
        System.setProperty("usercenter.standin.password", "secret1");
        try {
            assertTrue(call("loginByAccount", map("userName", "demo", "password", "secret1")).isSuccess());
            assertEquals("1004", call("loginByAccount", map("userName", "demo", "password", "nope")).code);
        } finally {
            System.clearProperty("usercenter.standin.account");
            System.clearProperty("usercenter.standin.password");
        }
        assertEquals("1004", call("loginByAccount", map("userName", "demo", "password", "secret1")).code);
        assertEquals("error error", send("loginByAccount", map("userName", "demo")));
        assertTrue(call("loginByWx", map("code", "wx-code-1")).isSuccess());
        // loginByWx needs a code argument; without one the reply is 1005.
        assertEquals("1005", call("loginByWx", map()).code);
    }

    @Test
    public void loginWithoutTicketIsAnError() {
        init(false);
        Reply r = call("loginByWx", map("code", "wx-code-2"));
        // The error carries code -1 with the failed condition as its details, and no
        // onLoginSucceed event is sent.
        assertEquals("-1", r.code);
        assertEquals("ticket == null || user == null", r.value);
        assertTrue(!sawEvent("onLoginSucceed"));
    }

    @Test
    public void autoLoginOnlyWithIssuedCredentials() throws Exception {
        init(true);
        // With no login yet there are no credentials, so autoLogin answers 401 and sends
        // onAutoLoginFailResult.
        Reply none = call("autoLogin", null);
        assertEquals("401", none.code);
        assertTrue(sawEvent("onAutoLoginFailResult"));
        String first = (String) ((Map<?, ?>) DartSide.decode((String) phoneLogin().value)).get("ticket");
        Reply again = call("autoLogin", null);
        // An auto-login after a phone login issues a ticket different from the first one and can
        // be repeated; logout removes the credentials, so autoLogin returns to 401.
        String renewed = (String) ((Map<?, ?>) DartSide.decode((String) again.value)).get("ticket");
        assertTrue(sawEvent("onAutoLoginSucceed"));
        assertTrue(!first.equals(renewed));
        assertTrue(call("autoLogin", null).isSuccess());
        call("logout", null);
        assertEquals("401", call("autoLogin", null).code);
    }

    @Test
    public void userInfoAndLogout() throws Exception {
        init(true);
        phoneLogin();
        // The passid in getUserInfo's JSON is a string, whereas the login answer in the earlier
        // test gives it as a number.
        Map<?, ?> info = (Map<?, ?>) DartSide.decode((String) call("getUserInfo", null).value);
        assertEquals(PHONE, info.get("phone"));
        assertTrue(info.get("passid") instanceof String);
        assertTrue(sawEvent("onUserInfo"));
        // After logout, both getUserInfo and a second logout answer 401.
        assertEquals(true, call("logout", null).value);
        assertTrue(sawEvent("onLogoutSucceed"));
        assertEquals("401", call("getUserInfo", null).code);
        assertEquals("401", call("logout", null).code);
    }

    @Test
    public void logOffWithTheCodeSentToTheAccountPhone() {
        init(true);
        // The log-off code goes to the phone of the signed-in account, so without a login the call
        // answers 401.
        assertEquals("401", call("sendCodeForPhoneLogOff", null).code);
        phoneLogin();
        assertTrue(call("sendCodeForPhoneLogOff", null).isSuccess());
        String code = lastCode();
        assertEquals("1003", call("logOff", map("verifyCode", code.equals("000000") ? "111111" : "000000")).code);
        // The right code closes the account, which also ends the session.
        assertEquals(true, call("logOff", map("verifyCode", code)).value);
        assertTrue(sawEvent("onLogoffSucceed"));
        assertEquals("401", call("getUserInfo", null).code);
    }

    @Test
    public void pagesOpenAndReportBack() throws Exception {
        init(true);
        // openUserCenterLogin answers "ok" and starts a login activity, which is then opened and
        // driven through the views tagged "phone" and "code" and the buttons found by their text.
        assertEquals("ok", call("openUserCenterLogin", null).value);
        Intent started = DartSide.nextStartedActivity();
        Activity login = DartSide.open(started);
        login.getWindow().getDecorView().<EditText>findViewWithTag("phone").setText(PHONE);
        DartSide.find(login.getWindow().getDecorView(), "Send code").performClick();
        login.getWindow().getDecorView().<EditText>findViewWithTag("code").setText(lastCode());
        DartSide.find(login.getWindow().getDecorView(), "Log in").performClick();
        assertTrue(sawEvent("onLoginSucceed"));
        assertTrue(login.isFinishing());
        // Each legal link on the login page starts a web activity whose "url" extra is the URL
        // passed to init and whose title is the link text.
        String[][] links = {{"User agreement", "https://uc.test/protocol"}, {"Privacy policy", "https://uc.test/privacy"},
                {"Promotion commitment letter", "https://uc.test/letter"}};
        for (String[] link : links) {
            DartSide.find(login.getWindow().getDecorView(), link[0]).performClick();
            Intent web = DartSide.nextStartedActivity();
            assertEquals(link[1], web.getStringExtra("url"));
            assertEquals(link[0], DartSide.open(web).getTitle().toString());
        }
        // Each page call is paired with the "page" extra its started intent must carry; several
        // calls open the same page.
        String[][] pages = {{"pushUpdatePassword", "Change password"}, {"pushBondedEmail", "Bind email"},
                {"pushNewBondedEmail", "Bind email"}, {"pushBondedPhone", "Bind phone"},
                {"pushUpdateNickname", "Change nickname"}, {"pushLogoutForSingle", "Close account"},
                {"pushLogoutForAll", "Signed-in devices"}, {"pushLogoutForUnion", "Signed-in devices"},
                {"pushUpdateHeadImg", "Change avatar"}, {"toBindPhoneApi", "Bind phone"},
                {"toModifyNicknameApi", "Change nickname"}, {"toModifyAviatorApi", "Change avatar"}};
        Map<String, Intent> opened = new HashMap<>();
        for (String[] p : pages) {
            // The call name is passed as the assertion message, so a failure names the call that
            // broke.
            assertEquals(p[0], "success", send(p[0], null));
            opened.put(p[0], DartSide.nextStartedActivity());
            assertEquals(p[0], p[1], opened.get(p[0]).getStringExtra("page"));
        }
        // Saving a new avatar URL raises onAvatarChanged, and getUserInfo then returns that URL.
        Activity avatar = DartSide.open(opened.get("toModifyAviatorApi"));
        avatar.getWindow().getDecorView().<EditText>findViewWithTag("input").setText("https://uc.test/a.png");
        DartSide.find(avatar.getWindow().getDecorView(), "Save").performClick();
        assertTrue(sawEvent("onAvatarChanged"));
        assertEquals("https://uc.test/a.png", ((Map<?, ?>) DartSide.decode((String) call("getUserInfo", null).value)).get("avatar"));
        Activity all = DartSide.open(opened.get("pushLogoutForAll"));
        // Signing out on all devices ends this session too: onLoginStatusFailure arrives and
        // getUserInfo answers 401.
        DartSide.find(all.getWindow().getDecorView(), "Sign out on all devices").performClick();
        assertTrue(sawEvent("onLoginStatusFailure"));
        assertEquals("401", call("getUserInfo", null).code);
        // configZenlaTor is sent on the host-switch channel before openEnvSettings, which then
        // starts the environment settings activity.
        dart.call("flutter_host_switch", "configZenlaTor", null);
        assertEquals("success", send("openEnvSettings", null));
        assertEquals("com.galdetix.env.EnvSettingsActivity", DartSide.nextStartedActivity().getComponent().getClassName());
    }
}
