/*
 * Tests WeChat binding from the account page end to end, using the static helpers of
 * AdminPageTest. Each test signs in with its own phone number, opens the page, taps the WeChat row
 * and feeds WXEntryActivity a SendAuth response. The first test checks that a successful answer
 * finishes the entry activity, shows a toast and fills the row. The second checks that cancel and
 * denial each toast their own text, and that an answer arriving after the binding ended changes
 * nothing.
 */
package com.rentenia.playnearby.wxapi;

import static com.zendevan.module.administration.AdminPageTest.answer;
import static com.zendevan.module.administration.AdminPageTest.click;
import static com.zendevan.module.administration.AdminPageTest.openPage;
import static com.zendevan.module.administration.AdminPageTest.result;
import static com.zendevan.module.administration.AdminPageTest.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.rentenia.playnearby.DartSide;
import com.tencent.mm.opensdk.modelbase.BaseResp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {

    @Test
    public void answerWithACodeCompletesTheWeChatBinding() {
        signIn("13800000011");
        Activity page = openPage();
        click(page, "WeChat");
        Intent asked = DartSide.nextStartedActivity();
        // The tap is expected to start an activity in the WeChat app's package, which is the
        // authorisation request.
        assertEquals("com.tencent.mm", asked.getComponent().getPackageName());
        WXEntryActivity wx = answer(BaseResp.ErrCode.ERR_OK, "w11");
        assertTrue(wx.isFinishing());
        assertEquals("Bound", ShadowToast.getTextOfLatestToast());
        assertEquals("WeChat-w11", result(page, "WeChat"));
    }

    @Test
    public void cancelAndFailureEndTheBindingWithTheirOwnErrors() {
        signIn("13800000012");
        Activity page = openPage();
        click(page, "WeChat");
        answer(BaseResp.ErrCode.ERR_USER_CANCEL, null);
        assertEquals("授权取消", ShadowToast.getTextOfLatestToast());
        click(page, "WeChat");
        answer(BaseResp.ErrCode.ERR_AUTH_DENIED, null);
        assertEquals("授权失败", ShadowToast.getTextOfLatestToast());
        // The toast is cleared so that the null check below sees only what the late answer might
        // show.
        ShadowToast.reset();
        answer(BaseResp.ErrCode.ERR_OK, "late");
        assertNull(ShadowToast.getTextOfLatestToast());
        assertEquals("Not bound", result(page, "WeChat"));
    }
}
