package pritavo

import android.content.Context

import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

import channel.ChannelReader

class PritaVo : FlutterPlugin, MethodChannel.MethodCallHandler {
    // The MethodChannel that will communicate between Flutter and native Android
    //
    // This local reference serves to register the plugin with the Flutter Engine and unregister it
    // when the Flutter Engine is detached from the Activity
    private lateinit var context: Context
    private lateinit var channel: MethodChannel

    override fun onAttachedToEngine(flutterPluginBinding: FlutterPlugin.FlutterPluginBinding) {
        // This name must match the Dart-side channel name or calls never arrive.
        channel = MethodChannel(flutterPluginBinding.binaryMessenger, "flutter_channel")
        channel.setMethodCallHandler(this)
        // Keeps the application context rather than an Activity, so it outlives any single screen.
        context = flutterPluginBinding.applicationContext
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        // Clearing the handler stops calls after detach.
        channel.setMethodCallHandler(null)
    }

    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        if (call.method == "getChannel") {
            // 通过 ChannelReader 获取渠道，缺省回退 gf_default
            // A null from the reader falls back to "gf_default", so Dart always receives a string.
            result.success(ChannelReader.getChannel(context) ?: "gf_default")
        } else {
            // Any other method name is reported to Dart as not implemented.
            result.notImplemented()
        }
    }
}
