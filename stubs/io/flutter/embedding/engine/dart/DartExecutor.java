/* Stand-in for the Flutter embedding (host program, served by no registry): only the members the app calls. */
package io.flutter.embedding.engine.dart;

import java.util.HashMap;
import java.util.Map;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

/**
 * Where the Dart side would run. No Dart code runs here: whoever plays the Dart side delivers
 * its calls with executeMethodCall and hears the native side's calls through a DartSide.
 */
public class DartExecutor implements BinaryMessenger {
    /** Hears the calls the native side sends to Dart. */
    public interface DartSide {
        void onMethodCall(String channel, MethodCall call);
    }

    private final Map<String, MethodChannel.MethodCallHandler> handlers = new HashMap<>();
    private DartSide dartSide;

    public BinaryMessenger getBinaryMessenger() {
        return this;
    }

    public void setDartSide(DartSide dartSide) {
        this.dartSide = dartSide;
    }

    @Override
    public synchronized void setMessageHandler(String channel, MethodChannel.MethodCallHandler handler) {
        if (handler == null) {
            handlers.remove(channel);
        } else {
            handlers.put(channel, handler);
        }
    }

    @Override
    public void send(String channel, MethodCall call) {
        DartSide side = dartSide;
        if (side != null) {
            side.onMethodCall(channel, call);
        }
    }

    /** Delivers a call from Dart; a channel with no handler answers notImplemented, as Flutter does. */
    public void executeMethodCall(String channel, MethodCall call, MethodChannel.Result result) {
        MethodChannel.MethodCallHandler handler;
        synchronized (this) {
            handler = handlers.get(channel);
        }
        if (handler == null) {
            result.notImplemented();
        } else {
            handler.onMethodCall(call, result);
        }
    }

    public synchronized boolean hasHandler(String channel) {
        return handlers.containsKey(channel);
    }
}
