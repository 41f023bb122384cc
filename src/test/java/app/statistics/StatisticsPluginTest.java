/*
 * Drives the statistics plug-in through its method channel as Dart would, using DartSide, and
 * checks what reaches WlbStatistic.SENT, the list of JSON events sent. The first test walks every
 * method in order: ids before and after configuration, the header, the OAID broadcast, visitor and
 * pass-id changes, and queued versus immediate events. The second checks that StatisticsBridge
 * drops calls until it has an activity. SENT is shared, so both tests compare against a size read
 * beforehand, not absolute sizes.
 */
package app.statistics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.calsario.BlankActivity;
import com.calsario.StatisticsBridge;
import com.calsario.utils.StatisticHelper;
import com.pelvivia.WlbStatistic;
import com.rentenia.playnearby.DartSide;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StatisticsPluginTest {
    /**
     * The channel name every call in these tests goes through.
     */
    private static final String CH = "flutter_statistics";

    /**
     * Fails with the method name and the reply when a call errors, so later assertions only see
     * values from successful calls.
     */
    private static Object value(DartSide dart, String method, Object args) {
        DartSide.Reply reply = dart.call(CH, method, args);
        assertTrue(method + ": " + reply, reply.isSuccess());
        return reply.value;
    }

    /**
     * The visitor flag goes in as a string and versionCode as a number; the header checks below
     * expect these values back: c1, 3, 1.2.
     */
    private static String config(String visitor) {
        return "{\"appKey\":\"k\",\"projectName\":\"p\",\"isVisitor\":\"" + visitor
                + "\",\"channel\":\"c1\",\"versionCode\":3,\"versionName\":\"1.2\"}";
    }

    /**
     * The newest event sent; it throws if SENT is empty, so use it only after a send.
     */
    private static JSONObject lastSent() {
        return WlbStatistic.SENT.get(WlbStatistic.SENT.size() - 1);
    }

    @Test
    public void everyMethodWorksThroughTheChannel() throws Exception {
        DartSide dart = new DartSide();
        List<Map<String, String>> oaids = new ArrayList<>();
        StatisticHelper.registerOaidReceiver(dart.activity, m -> {
            oaids.add(m);
            return null;
        });
        // Before configuration there are no ids yet: "" (never null), and nothing is cached.
        assertEquals("", value(dart, "getWlbUid", null));
        assertEquals("", value(dart, "getOAid", null));
        assertEquals("", value(dart, "getHeaderInfo", null));

        // A successful configureStatistics replies with its own method name.
        assertEquals("configureStatistics", value(dart, "configureStatistics", config("1")));
        String header = "";
        // The header may be filled after configuration returns, so this polls up to 20 times; if
        // it stays empty, new JSONObject("") throws and the test fails.
        for (int i = 0; i < 20 && header.isEmpty(); i++) {
            header = (String) value(dart, "getHeaderInfo", null);
        }
        JSONObject common = new JSONObject(header);
        assertEquals("c1", common.getString("channel"));
        assertEquals(3, common.getInt("versionCode"));
        assertEquals("1.2", common.getString("versionName"));
        // tourist is true because config("1") configured a visitor.
        assertTrue(common.getBoolean("tourist"));

        String uid = (String) value(dart, "getWlbUid", null);
        String uuid = (String) value(dart, "uuidString", null);
        assertFalse(uid.isEmpty());
        assertFalse(uuid.isEmpty());
        // The uid and uuid differ, and the repeated calls below show each stays the same across
        // calls.
        assertNotEquals(uid, uuid);
        assertEquals(uid, value(dart, "getWlbUid", null));
        assertEquals(uuid, value(dart, "uuidString", null));
        assertEquals(uid, common.getString("uid"));

        // The OAID arrives by broadcast after init; the receiver hands it on with the uid.
        String oaid = (String) value(dart, "getOAid", null);
        assertFalse(oaid.isEmpty());
        // By now exactly one OAID broadcast has reached the receiver.
        assertEquals(1, oaids.size());
        assertEquals(oaid, oaids.get(0).get("oaid"));
        assertEquals(uid, oaids.get(0).get("uid"));
        assertEquals(oaid, value(dart, "getOAid", null));

        // Unlike sendEvent, which takes a raw JSON string, setLogEnabled takes a decoded map; it
        // replies "ok".
        assertEquals("ok", value(dart, "setLogEnabled", DartSide.decode("{\"enable\":true}")));

        // A visitor flag other than "1" configures a non-visitor.
        value(dart, "configureStatistics", config("0"));
        // Events are sent with the key actionID but recorded under actionId.
        value(dart, "sendEvent", "{\"actionID\":\"a0\",\"sendNow\":true}");
        assertEquals("a0", lastSent().getString("actionId"));
        assertFalse(lastSent().getBoolean("tourist"));

        value(dart, "setVisitor", DartSide.decode("{\"visitor\":true}"));
        value(dart, "setPassId", DartSide.decode("{\"passId\":\"p1\"}"));
        // Read after setVisitor and setPassId, so the count check below covers only the next
        // event.
        int sent = WlbStatistic.SENT.size();
        assertEquals("sendEvent", value(dart, "sendEvent", "{\"actionID\":\"a1\",\"pageName\":\"home\","
                + "\"left\":\"10\",\"top\":\"20\",\"extend\":{\"k\":\"v\"},\"sendNow\":true}"));
        assertEquals(sent + 1, WlbStatistic.SENT.size());
        JSONObject event = lastSent();
        assertEquals("a1", event.getString("actionId"));
        assertEquals("home", event.getString("pageName"));
        assertEquals("10", event.getString("left"));
        assertEquals("20", event.getString("top"));
        assertEquals("v", event.getJSONObject("extend").getString("k"));
        assertEquals("p1", event.getString("passId"));
        // setVisitor(true) overrides the non-visitor of the last configuration.
        assertTrue(event.getBoolean("tourist"));
        assertEquals("c1", event.getString("channel"));

        // Empty or malformed JSON records nothing.
        assertEquals("sendEvent", value(dart, "sendEvent", ""));
        assertEquals("sendEvent", value(dart, "sendEvent", "{\"actionID\":"));
        assertEquals("sendEvent", value(dart, "sendEvent", "not json"));
        // Each bad input still got the method name as its reply, yet the count is unchanged.
        assertEquals(sent + 1, WlbStatistic.SENT.size());

        // Without sendNow an event waits; the next one sent now takes it along, first.
        value(dart, "sendEvent", "{\"actionID\":\"later\"}");
        assertEquals(sent + 1, WlbStatistic.SENT.size());
        value(dart, "sendEvent", "{\"actionID\":\"now\",\"sendNow\":true}");
        // The a1 event sits at index sent; sending "now" adds the waiting "later" at sent+1 and
        // itself at sent+2, three in all.
        assertEquals(sent + 3, WlbStatistic.SENT.size());
        assertEquals("later", WlbStatistic.SENT.get(sent + 1).getString("actionId"));
        assertEquals("now", lastSent().getString("actionId"));
    }

    @Test
    public void bridgeDropsEventsUntilItHasAnActivity() throws Exception {
        // Built from the application alone, so the bridge has no activity yet.
        StatisticsBridge bridge = new StatisticsBridge(RuntimeEnvironment.getApplication());
        int sent = WlbStatistic.SENT.size();
        bridge.trackEvent("t0");
        bridge.sendPropEvent("{\"actionID\":\"dropped\",\"sendNow\":true}");
        bridge.startBlankActivity();
        // None of the three calls before setActivity sent an event or started an activity.
        assertEquals(sent, WlbStatistic.SENT.size());
        assertEquals(null, DartSide.nextStartedActivity());

        DartSide dart = new DartSide();
        bridge.setActivity(dart.activity);
        bridge.trackEvent("t1");
        bridge.sendPropEvent("{\"actionID\":\"kept\",\"sendNow\":true}");
        // Once the activity is set, both calls send; trackEvent's name is recorded as the
        // actionId, in call order.
        assertEquals(sent + 2, WlbStatistic.SENT.size());
        assertEquals("t1", WlbStatistic.SENT.get(sent).getString("actionId"));
        assertEquals("kept", lastSent().getString("actionId"));

        bridge.startBlankActivity();
        Intent intent = DartSide.nextStartedActivity();
        assertEquals(BlankActivity.class.getName(), intent.getComponent().getClassName());
        Activity blank = DartSide.open(intent);
        // The blank activity finishes itself as soon as it is opened.
        assertTrue(blank.isFinishing());
    }
}
