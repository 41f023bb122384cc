package com.rentenia.playnearby;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.rentenia.playnearby.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The start: launches MyApplication and MainActivity under Robolectric and plays the Dart side
 * from standard input, one command a line:
 *   CHANNEL METHOD [JSON-ARGUMENTS]  a method call; prints the reply
 *   open [CLASS]                     starts CLASS, or the activity the app last asked for; prints its texts
 *   click KEY                        clicks the view with that id name or text in the open activity
 *   type KEY TEXT                    types TEXT into the field with that id name or tag in the open activity
 *   wechat ERRCODE [CODE]            plays the WeChat app: hands WXEntryActivity its answer (a SendAuth.Resp)
 * Every call the native side sends to Dart, and every activity it asks to start, is printed too.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    public static void main(String[] args) {
        Result r = new JUnitCore().run(Start.class);
        for (Failure f : r.getFailures()) {
            System.err.println(f.getTrace());
        }
        System.exit(r.wasSuccessful() ? 0 : 1);
    }

    private Activity current;
    private Intent lastStarted;

    @Test
    public void run() throws Exception {
        DartSide dart = new DartSide();
        dart.setEventListener(e -> System.out.println("< event " + e));
        current = dart.activity;
        System.out.println("started " + dart.activity.getClass().getName());
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null; ) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            System.out.println("> " + line);
            try {
                run(dart, line);
            } catch (Exception e) {
                System.out.println("! " + e);
            }
            reportStarted();
        }
    }

    private void run(DartSide dart, String line) throws Exception {
        String[] parts = line.split("\\s+", 3);
        if (parts[0].equals("open")) {
            Intent intent = parts.length > 1
                    ? new Intent().setClassName(dart.activity, parts[1]) : lastStarted;
            current = DartSide.open(intent);
            print(current);
        } else if (parts[0].equals("click") && parts.length > 1) {
            Dialog dialog = showingDialog();
            View view = DartSide.find((dialog != null ? dialog.getWindow() : current.getWindow())
                    .getDecorView(), line.substring(6).trim());
            if (view == null) {
                System.out.println("! nothing shows " + line.substring(6).trim());
                return;
            }
            // as a tap: a view that takes no clicks passes it to the one around it (a row)
            while (!view.isClickable() && view.getParent() instanceof View) {
                view = (View) view.getParent();
            }
            view.performClick();
            DartSide.idle(100);
            print(current);
        } else if (parts[0].equals("type") && parts.length > 2) {
            View field = DartSide.find(current.getWindow().getDecorView(), parts[1]);
            if (!(field instanceof android.widget.EditText)) {
                System.out.println("! no field " + parts[1]);
                return;
            }
            ((android.widget.EditText) field).setText(parts[2]);
            print(current);
        } else if (parts[0].equals("wechat") && parts.length > 1) {
            SendAuth.Resp resp = new SendAuth.Resp();
            resp.errCode = Integer.parseInt(parts[1]);
            resp.code = parts.length > 2 ? parts[2] : null;
            WXEntryActivity wx = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
            wx.onResp(resp);
            DartSide.idle(100);
            print(wx);
            print(current);
        } else if (parts.length >= 2) {
            Object args = parts.length > 2 ? DartSide.decode(parts[2]) : null;
            System.out.println("< " + dart.call(parts[0], parts[1], args));
        } else {
            System.out.println("! expected CHANNEL METHOD [JSON], open [CLASS], click KEY, type KEY TEXT or wechat ERRCODE [CODE]");
        }
    }

    private void reportStarted() {
        if (ShadowToast.getTextOfLatestToast() != null) {
            System.out.println("< toast " + ShadowToast.getTextOfLatestToast());
            ShadowToast.reset();
        }
        for (Intent i; (i = DartSide.nextStartedActivity()) != null; ) {
            lastStarted = i;
            System.out.println("< started activity " + (i.getComponent() == null ? i.getAction()
                    : i.getComponent().getClassName()) + (i.getExtras() == null ? "" : " " + i.getExtras()));
        }
    }

    /** The dialog the app shows over its activity, or null. */
    private static Dialog showingDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    private static void print(Activity activity) {
        System.out.println("< " + activity.getClass().getName() + (activity.isFinishing() ? " (finished)" : ""));
        for (String text : DartSide.texts(activity)) {
            System.out.println("    " + text);
        }
        Dialog dialog = showingDialog();
        if (dialog != null) {
            List<String> texts = new ArrayList<>();
            DartSide.collect(dialog.getWindow().getDecorView(), texts);
            System.out.println("  dialog " + texts);
        }
    }
}
