/*
 * The constructor first creates any manifest content providers that Robolectric has not set up,
 * then starts MainActivity and registers itself as the engine's DartSide. From then on, each call
 * native code sends to Dart arrives at onMethodCall and is kept in events. call sends a MethodCall
 * through the executor and pumps the main looper until the Result fires, wrapping it in a Reply.
 * The static helpers open started activities, find views and list their texts, and turn JSON
 * replies into the plain types the tests compare.
 */
package com.rentenia.playnearby;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.plugin.common.JSONUtil;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

/**
 * Plays the Dart side under Robolectric: starts MainActivity (and so MyApplication), sends method
 * calls through its engine, waits for the replies and records the calls the native side sends back.
 */
public class DartSide implements DartExecutor.DartSide {
    /** One reply: success with a value, an error, or not implemented. */
    public static final class Reply {
        /**
         * kind is "success", "error", "not implemented", or "no reply" when call gave up waiting;
         * for an error, value holds the error details.
         */
        public final String kind;
        public final Object value;
        public final String code;
        public final String message;

        Reply(String kind, Object value, String code, String message) {
            this.kind = kind;
            this.value = value;
            this.code = code;
            this.message = message;
        }

        public boolean isSuccess() {
            return kind.equals("success");
        }

        @Override
        public String toString() {
            // An error prints its code, its message and, if present, the details formatted by
            // show.
            if (kind.equals("success")) {
                return "success " + show(value);
            }
            if (kind.equals("error")) {
                return "error " + code + ": " + message + (value == null ? "" : " " + show(value));
            }
            return kind;
        }
    }

    /**
     * The controller, its activity and that activity's engine are fixed at construction, and every
     * call is sent through this engine.
     */
    public final ActivityController<MainActivity> controller;
    public final MainActivity activity;
    public final FlutterEngine engine;
    /** The calls the native side sent to Dart, as "channel method arguments". */
    public final List<String> events = Collections.synchronizedList(new ArrayList<>());
    /**
     * Starts as a no-op so onMethodCall can always invoke it.
     */
    private Consumer<String> eventListener = e -> { };

    public DartSide() {
        installProviders();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        engine = activity.getFlutterEngine();
        // Registered only after the activity is set up, so onMethodCall sees only the calls native
        // code sends after this point.
        engine.getDartExecutor().setDartSide(this);
    }

    /** Creates the manifest's content providers, as Android does when the app starts and Robolectric does not. */
    private static void installProviders() {
        try {
            Context app = RuntimeEnvironment.getApplication();
            ProviderInfo[] providers = app.getPackageManager()
                    .getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS).providers;
            // A null providers array, meaning none are declared, is treated as empty, and a
            // provider that already answers for its authority is left alone, so building DartSide
            // again does not create it twice.
            for (ProviderInfo p : providers == null ? new ProviderInfo[0] : providers) {
                if (app.getContentResolver().acquireContentProviderClient(p.authority) == null) {
                    Robolectric.setupContentProvider(Class.forName(p.name).asSubclass(ContentProvider.class), p.authority);
                }
            }
        } catch (PackageManager.NameNotFoundException | ClassNotFoundException e) {
            // A missing package or provider class means the test setup is broken; it is rethrown
            // as an unchecked exception.
            throw new IllegalStateException(e);
        }
    }

    /**
     * Replaces the single listener; each later event is handed to it right after it is added to
     * events, on the thread that delivered the call.
     */
    public void setEventListener(Consumer<String> listener) {
        eventListener = listener;
    }

    @Override
    public void onMethodCall(String channel, MethodCall call) {
        // show quotes strings as JSON and formats other arguments through JSONUtil.wrap, so a call
        // with no arguments is recorded as "channel method null".
        String event = channel + " " + call.method + " " + show(call.arguments);
        events.add(event);
        eventListener.accept(event);
    }

    /** Sends one call, runs the main looper until it is answered (5 s at most), then a little longer for events. */
    public Reply call(String channel, String method, Object arguments) {
        // The anonymous Result writes into this slot; null means no answer yet.
        Reply[] reply = new Reply[1];
        engine.getDartExecutor().executeMethodCall(channel, new MethodCall(method, arguments),
                new MethodChannel.Result() {
                    @Override
                    public void success(Object result) {
                        reply[0] = new Reply("success", result, null, null);
                    }

                    @Override
                    public void error(String code, String message, Object details) {
                        reply[0] = new Reply("error", details, code, message);
                    }

                    @Override
                    public void notImplemented() {
                        reply[0] = new Reply("not implemented", null, null, null);
                    }
                });
        // Polls in 20 ms idle slices until a reply comes or five seconds pass; the extra 200 ms
        // lets events posted after the reply arrive, and a timeout yields a Reply of kind "no
        // reply".
        long end = System.currentTimeMillis() + 5000;
        while (reply[0] == null && System.currentTimeMillis() < end) {
            idle(20);
        }
        idle(200);
        return reply[0] == null ? new Reply("no reply", null, null, null) : reply[0];
    }

    /** Runs the main looper for about millis ms, so background work can post its results. */
    public static void idle(long millis) {
        // Alternates looper runs with 10 ms sleeps so that work on other threads can post to the
        // main looper; with the do-while and the final idle, even a millis of 0 runs the looper
        // twice.
        long end = System.currentTimeMillis() + millis;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // Keeps the interrupt flag set instead of dropping it; the loop still runs until
                // its deadline.
                Thread.currentThread().interrupt();
            }
        } while (System.currentTimeMillis() < end);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The next activity the app asked to start, or null. */
    public static Intent nextStartedActivity() {
        // Each call removes the intent it returns, so successive calls walk through the started
        // activities in order.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Starts the activity an intent names, with the intent. */
    public static Activity open(Intent intent) throws ClassNotFoundException {
        // Throws if the intent names no component; the activity is created, started and resumed,
        // then the looper runs for 50 ms so posted work can finish.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class);
        Activity a = Robolectric.buildActivity(type, intent).setup().get();
        idle(50);
        return a;
    }

    /** The texts an activity shows: its title, then every visible TextView in order. */
    public static List<String> texts(Activity activity) {
        List<String> texts = new ArrayList<>();
        texts.add("title: " + activity.getTitle());
        collect(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    static void collect(View v, List<String> texts) {
        // A hidden view is skipped together with all of its children.
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        // The label is the id's resource entry name, or otherwise a String tag.
        String name = idName(v);
        if (name == null && v.getTag() instanceof String) {
            name = (String) v.getTag();
        }
        // An EditText is listed even when empty, showing its hint in brackets, as in "phone:
        // [hint]"; other TextViews are listed only when they have text.
        if (v instanceof TextView && (v instanceof EditText || ((TextView) v).getText().length() > 0)) {
            CharSequence text = ((TextView) v).getText();
            texts.add((name == null ? "" : name + ": ")
                    + (text.length() == 0 ? "[" + ((TextView) v).getHint() + "]" : text));
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i), texts);
            }
        }
    }

    private static String idName(View v) {
        try {
            // View.NO_ID has no entry name, so it gives null without a lookup.
            return v.getId() == View.NO_ID ? null : v.getResources().getResourceEntryName(v.getId());
        } catch (RuntimeException e) {
            return null; // a generated id has no name
        }
    }

    /** The visible view whose id name, tag or text is key, or null. */
    public static View find(View v, String key) {
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        // The search is depth-first in child order and the first match wins, so a parent that
        // matches is returned before any of its children.
        if (key.equals(idName(v)) || key.equals(v.getTag())
                || v instanceof TextView && key.contentEquals(((TextView) v).getText())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View found = find(g.getChildAt(i), key);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** JSON text decoded as Flutter's standard codec hands it over: Map, List, String, numbers, booleans, null. */
    public static Object decode(String json) throws Exception {
        // nextValue parses a single JSON value, which plain then converts.
        return plain(new JSONTokener(json).nextValue());
    }

    private static Object plain(Object o) throws Exception {
        // JSONObject.NULL becomes null, and objects and arrays become a HashMap and an ArrayList,
        // converted recursively.
        if (o == JSONObject.NULL) {
            return null;
        }
        if (o instanceof JSONObject) {
            JSONObject object = (JSONObject) o;
            Map<String, Object> map = new HashMap<>();
            for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, plain(object.get(key)));
            }
            return map;
        }
        if (o instanceof JSONArray) {
            JSONArray array = (JSONArray) o;
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                list.add(plain(array.get(i)));
            }
            return list;
        }
        // A Long that fits in an int becomes an Integer: 5L becomes 5, but 5000000000L stays a
        // Long.
        if (o instanceof Long && (Long) o == ((Long) o).intValue()) {
            return ((Long) o).intValue();
        }
        return o;
    }

    /**
     * Strings are JSON-quoted, so "x" prints with its quotes; anything else goes through
     * JSONUtil.wrap and String.valueOf, and null prints as null.
     */
    public static String show(Object value) {
        if (value instanceof String) {
            return JSONObject.quote((String) value);
        }
        return String.valueOf(value == null ? null : JSONUtil.wrap(value));
    }
}
