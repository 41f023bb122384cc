/*
 * Tests the account administration page, and gives other test classes its static helpers. signIn
 * drives the user-center plug-in over its method channel, and openPage builds AdminPageActivity.
 * row, result and click find a row by its label text, and answer plays WeChat's reply. Each test
 * signs in with a different phone number, opens a fresh page, and checks rows, toasts, dialogs and
 * started activities.
 */
package com.zendevan.module.administration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;

import com.rentenia.playnearby.DartSide;
import com.rentenia.playnearby.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.zendevan.R;
import com.zendevan.sdk.AccountPageActivity;
import com.zendevan.view.ConfirmDialog;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AdminPageTest {
    private static final String UC = "flutter_user_center";

    /** Starts the app, initialises the sign-in SDK through the plug-in and signs in with a code sent to phone, or through WeChat when phone is null. */
    public static DartSide signIn(String phone) {
        DartSide dart = new DartSide();
        // The plug-in is configured before either login path runs.
        dart.call(UC, "initUserCenterConfig", Map.of("app_project_id", "p1", "app_sign_key", "k", "wx_appId", "wx0123456789"));
        if (phone == null) {
            // The WeChat path signs in with code c1, which unbindingTheOnlyWayInOffersToBindAPhone
            // later sees as the bound value WeChat-c1.
            assertTrue(dart.call(UC, "loginByWx", Map.of("code", "c1")).isSuccess());
            return dart;
        }
        dart.call(UC, "sendCodeForPhoneLogin", Map.of("phone", phone));
        // The verification code is the last six characters of the newest log line under the
        // UserCenterSDK tag, so this relies on the SDK logging the SMS with the code at its end.
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("UserCenterSDK");
        String sms = logs.get(logs.size() - 1).msg;
        assertTrue(dart.call(UC, "loginByPhone", Map.of("mobile", phone, "verifyCode", sms.substring(sms.length() - 6))).isSuccess());
        return dart;
    }

    public static AdminPageActivity openPage() {
        AdminPageActivity page = Robolectric.buildActivity(AdminPageActivity.class).setup().get();
        // Runs pending work through DartSide.idle so the page has filled its rows before a test
        // reads them.
        DartSide.idle(50);
        return page;
    }

    /** The row named "My " + name. */
    public static View row(Activity page, String name) {
        // Finds the label "My " + name and returns its parent, the row itself; a missing label
        // makes find give null, and getParent then throws a NullPointerException.
        return (View) DartSide.find(page.getWindow().getDecorView(), "My " + name).getParent();
    }

    public static String result(Activity page, String name) {
        return ((TextView) row(page, name).findViewById(R.id.tv_result)).getText().toString();
    }

    public static void click(Activity page, String name) {
        row(page, name).performClick();
        DartSide.idle(50);
    }

    /** WeChat's answer to the authorisation asked for, as WXEntryActivity receives it. */
    public static WXEntryActivity answer(int errCode, String code) {
        // A fresh WXEntryActivity receives the response, as when WeChat returns to the app; the
        // idle afterwards lets the binding result reach the page.
        WXEntryActivity wx = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = errCode;
        resp.code = code;
        wx.onResp(resp);
        DartSide.idle(50);
        return wx;
    }

    @Test
    public void rowsShowTheAccountAndOpenTheirPages() {
        signIn("13800000001");
        AdminPageActivity page = openPage();
        List<String> texts = DartSide.texts(page);
        assertTrue(texts.contains("Account"));
        // Index 3 holds the nickname line, and only its prefix u is checked.
        assertTrue(texts.get(3).startsWith("tv_admin_page_nick_name: u"));
        assertEquals(List.of("tv_name: My phone", "tv_result: 138****0001", "tv_name: My email", "tv_result: Not bound",
                "tv_name: My WeChat", "tv_result: Not bound", "tv_name: My password", "tv_result: Change"), texts.subList(4, 12));
        // Each row other than WeChat should start AccountPageActivity with its own PAGE extra,
        // checked in this order.
        String[][] pages = {{"phone", AccountPageActivity.BIND_PHONE}, {"email", AccountPageActivity.BIND_EMAIL},
                {"password", AccountPageActivity.PASSWORD}};
        for (String[] p : pages) {
            click(page, p[0]);
            assertEquals(p[1], DartSide.nextStartedActivity().getStringExtra(AccountPageActivity.PAGE));
        }
    }

    @Test
    public void clickOnABoundWeChatRowUnbindsIt() {
        signIn("13800000002");
        AdminPageActivity page = openPage();
        click(page, "WeChat");
        // Error code 0 with code u2 binds WeChat, shown as WeChat-u2; the second tap on the bound
        // row then unbinds it.
        answer(0, "u2");
        assertEquals("WeChat-u2", result(page, "WeChat"));
        click(page, "WeChat");
        assertEquals("Unbound", ShadowToast.getTextOfLatestToast());
        assertEquals("Not bound", result(page, "WeChat"));
    }

    @Test
    public void unbindingTheOnlyWayInOffersToBindAPhone() {
        // A WeChat sign-in leaves no phone bound, so unbinding would remove the only way in; the
        // page is expected to show a ConfirmDialog instead.
        signIn(null);
        AdminPageActivity page = openPage();
        assertEquals("WeChat-c1", result(page, "WeChat"));
        click(page, "WeChat");
        ConfirmDialog dialog = (ConfirmDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        View content = dialog.getWindow().getDecorView();
        assertTrue(DartSide.find(content, "Bind a phone first: without it, unbinding WeChat would leave no way to sign in.") != null);
        DartSide.find(content, "Bind phone").performClick();
        assertFalse(dialog.isShowing());
        assertEquals(AccountPageActivity.BIND_PHONE, DartSide.nextStartedActivity().getStringExtra(AccountPageActivity.PAGE));
        assertEquals("WeChat-c1", result(page, "WeChat"));
    }

    @Test
    public void withoutNetworkNoBindIsSent() {
        signIn("13800000004");
        AdminPageActivity page = openPage();
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the shadowed ConnectivityManager reports no connection, so the
        // answer should only toast, with no dialog and no binding.
        shadowOf(cm).setActiveNetworkInfo(null);
        click(page, "WeChat");
        answer(0, "u4");
        assertEquals("No network connection", ShadowToast.getTextOfLatestToast());
        assertEquals(null, ShadowDialog.getLatestDialog());
        assertEquals("Not bound", result(page, "WeChat"));
    }

    @Test
    public void signedOutPageKeepsItsDefaultRows() {
        DartSide dart = signIn("13800000003");
        // Signing out before the page opens makes the page show its defaults for no account.
        dart.call(UC, "logout", null);
        AdminPageActivity page = openPage();
        assertEquals("Not bound", result(page, "phone"));
        assertEquals("Not bound", result(page, "WeChat"));
        assertEquals("", ((TextView) page.findViewById(R.id.tv_admin_page_nick_name)).getText().toString());
        // A SelfAccountBinder built with a null second argument is expected to report Not bound.
        assertEquals("Not bound", new SelfAccountBinder(page, null).getResultText());
    }
}
