/*
 * Methods that a Flutter MethodChannel handler calls to drive the statistics client. They set up
 * the client from a JSON config, send plain and property events, set the pass id and tourist flag,
 * and reply with identifiers. The identifier replies read static caches, so every bridge instance
 * shares the values, and a value is fetched again only while it is empty. The calls that reach the
 * client through getActivity() do nothing until setActivity has stored a non-null activity.
 */
package com.calsario;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.pelvivia.WlbConfigure;
import com.pelvivia.WlbInfoUtils;
import com.pelvivia.WlbPropEvent;
import com.pelvivia.WlbStatistic;
import com.pelvivia.util.WlbOAIDUtils;
import com.calsario.data.Configure;
import com.calsario.data.WlbEvent;
import com.calsario.utils.GsonUtils;
import com.calsario.utils.StatisticHelper;

import io.flutter.plugin.common.MethodChannel;

import java.util.Objects;

import org.json.JSONObject;

/**
 * 桥接类
 */
public class StatisticsBridge {

    private final Context context;
    /**
     * Stays null until setActivity is called; trackEvent, sendPropEvent, setPassId, setTourist and
     * startBlankActivity silently do nothing while it is null.
     */
    private Activity activity;
    /**
     * These caches are static and are never reset. After a non-empty value is stored, later
     * replies return it without querying the SDK again.
     */
    private static String uuid;
    private static String oaid;
    private static String uid;

    /**
     * Filled only by loadCommonMsg, so getCommonMsg returns null and replyCommonMsg replies ""
     * until loadCommonMsg has run once.
     */
    private static JSONObject commonMsg;

    public static final String LOG_TAG = "Statistics";

    public StatisticsBridge(Context context) {
        this.context = context;
    }

    public static JSONObject loadCommonMsg(Context context) {
        if (commonMsg == null) {
            commonMsg = WlbStatistic.getAppClient(context).getCommonMsg();
        }
        return commonMsg;
    }

    public static JSONObject getCommonMsg() {
        return commonMsg;
    }

    //初始化
    public void initWlb(String config) {
        // The context must be an Application because of the cast below. The visitor flag is true
        // only when isVisitor equals the string "1", so "0", null or any other value gives false.
        // If the config parses to null, nothing is initialised.
        Configure configure = GsonUtils.fromJson(config, Configure.class);
        if (context != null && configure != null) {
            StatisticHelper.init(((Application) context), configure.getChannel(),
                    configure.getVersionCode(), configure.getVersionName(), Objects.equals(configure.isVisitor(), "1"));
            Log.d(LOG_TAG, "initWlb");
        }
    }

    public void trackEvent(String title) {
        if (getActivity() != null) {
            StatisticHelper.getClient(getActivity().getApplication()).onEvent(title);
        }
    }

    public Activity getActivity() {
        return activity;
    }

    /**
     * Sends the cached JSON as text, or an empty string when loadCommonMsg has not run yet, so the
     * Dart side never gets null.
     */
    public void replyCommonMsg(MethodChannel.Result result) {
        if (commonMsg == null) {
            result.success("");
        } else {
            result.success(commonMsg.toString());
        }
    }

    public void replyOaid(MethodChannel.Result result) {
        // Asks the SDK only while the cache is empty. The second check turns a null or empty
        // result into "", so the reply is never null and later calls try the SDK again.
        if (TextUtils.isEmpty(oaid)) {
            oaid = WlbOAIDUtils.getOaid();
        }
        if (TextUtils.isEmpty(oaid)) {
            oaid = "";
        }
        result.success(oaid);
    }

    public void replyUuid(MethodChannel.Result result) {
        // Same pattern as replyOaid: look up only while the cache is empty, then fall back to ""
        // so the reply is never null.
        if (TextUtils.isEmpty(uuid)) {
            uuid = WlbInfoUtils.getWlbUUid(context, "");
        }
        if (TextUtils.isEmpty(uuid)) {
            uuid = "";
        }
        result.success(uuid);
    }

    public void replyUid(MethodChannel.Result result) {
        // Uses its own static uid cache, separate from the one in OaidReceiver, although both read
        // it through WlbInfoUtils.getWlbUid.
        if (TextUtils.isEmpty(uid)) {
            uid = WlbInfoUtils.getWlbUid(context, "");
        }
        if (TextUtils.isEmpty(uid)) {
            uid = "";
        }
        result.success(uid);
    }

    public void sendPropEvent(String event) {
        // The JSON is mapped onto WlbEvent; if that yields null, the event is dropped with no
        // reply or log.
        WlbEvent wlbEvent = GsonUtils.fromJson(event, WlbEvent.class);
        if (wlbEvent == null) {
            return;
        }
        if (getActivity() != null) {
            WlbPropEvent propEvent = StatisticHelper.getClient(getActivity().getApplication()).newPropEvent(wlbEvent.getActionID())
                    .pageName(wlbEvent.getPageName())
                    .position(wlbEvent.getPosition())
                    .type(wlbEvent.getType())
                    .adsource(wlbEvent.getAdSource())
                    .clickRelativeCoordinate(wlbEvent.getLeft(), wlbEvent.getTop())
                    .presentLink(wlbEvent.getPresentLink())
                    .lastLink(wlbEvent.getLastLink())
                    .picId(wlbEvent.getPicId())
                    .status(wlbEvent.getStatus())
                    .requestType(wlbEvent.getRequestType())
                    .htmlVersion(wlbEvent.getHtmlVersion())
                    .taskid(wlbEvent.getTaskId())
                    .column1(wlbEvent.getColumn1())
                    .column2(wlbEvent.getColumn2())
                    .column3(wlbEvent.getColumn3())
                    .column4(wlbEvent.getColumn4())
                    .column5(wlbEvent.getColumn5())
                    .addExtendProps(wlbEvent.getExtend());
            // sendNow and send are both WlbPropEvent calls; the Dart-side sendNow flag picks which
            // one is used for this event.
            if (wlbEvent.getSendNow()) {
                propEvent.sendNow();
            } else {
                propEvent.send();
            }
        }
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void setDebugEnable(Boolean isDebug) {
        WlbConfigure.setDebugEnable(isDebug);
    }

    public void setPassId(String passId) {
        if (getActivity() != null) {
            StatisticHelper.getClient(getActivity().getApplication()).setPassId(passId);
        }
    }

    public void setTourist(Boolean isTourist) {
        if (getActivity() != null) {
            StatisticHelper.getClient(getActivity().getApplication()).setTourist(isTourist);
        }
    }

    public void startBlankActivity() {
        // Started from the stored activity, so nothing happens before setActivity; BlankActivity
        // then finishes itself at once.
        if (getActivity() != null) {
            Intent intent = new Intent(getActivity(), BlankActivity.class);
            getActivity().startActivity(intent);
        }
    }

}
