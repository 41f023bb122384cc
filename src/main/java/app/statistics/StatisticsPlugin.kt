/*
 * Connects a Flutter method channel to a StatisticsBridge module, forwarding each named call to
 * the module and answering the caller. The channel and module are created when the engine
 * attaches. The activity callbacks keep the module's activity in step with the host and clear it
 * on final detach.
 */
package app.statistics

import android.app.Activity
import com.calsario.StatisticsBridge
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.activity.ActivityAware
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.MethodChannel.MethodCallHandler
import io.flutter.plugin.common.MethodChannel.Result

class StatisticsPlugin : FlutterPlugin, MethodCallHandler, ActivityAware {
    private lateinit var channel: MethodChannel
    /**
     * Set in onAttachedToEngine, so an activity callback arriving before that would throw because
     * it is still uninitialised.
     */
    private lateinit var module: StatisticsBridge
    private var activity: Activity? = null


    override fun onAttachedToEngine(flutterPluginBinding: FlutterPlugin.FlutterPluginBinding) {
        channel = MethodChannel(flutterPluginBinding.binaryMessenger, "flutter_statistics")
        channel.setMethodCallHandler(this)
        module = StatisticsBridge(flutterPluginBinding.applicationContext)
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        // Only unhooks the handler, while the module and the activity reference stay as they are.
        channel.setMethodCallHandler(null)
    }

    override fun onMethodCall(call: MethodCall, result: Result) {
        when (call.method) {
            "configureStatistics" -> {
                // The whole argument object is forwarded as its toString text rather than being
                // read key by key here.
                val json = call.arguments.toString()
                module.initWlb(json)
                result.success("configureStatistics")

            }
            "sendEvent" -> {
                val json = call.arguments.toString()
                module.sendPropEvent(json)
                result.success("sendEvent")

            }
            "getWlbUid" -> {
                // The module replies through result itself, so no success call follows in this
                // branch.
                module.replyUid(result)
            }
            "getOAid" -> {
                module.replyOaid(result)
            }
            "setLogEnabled" -> {
                // A missing enable argument compares as false, so it turns logging off.
                module.setDebugEnable(call.argument<Boolean>("enable") == true)
                result.success("ok")
            }
            "setVisitor" -> {
                // Unlike setLogEnabled, a missing visitor argument is passed on as null.
                module.setTourist(call.argument<Boolean>("visitor"))
                result.success(null)
            }
            "setPassId" -> {
                module.setPassId(call.argument<String?>("passId"))
                result.success(null)
            }
            "getHeaderInfo" -> {
                module.replyCommonMsg(result)
            }
            "uuidString" -> {
                module.replyUuid(result)
            }
            else -> {
                result.notImplemented()
            }
        }
    }

    override fun onAttachedToActivity(binding: ActivityPluginBinding) {
        activity = binding.activity
        module.setActivity(activity)
    }

    /**
     * Left empty, so the old activity stays set until reattach replaces it or final detach clears
     * it.
     */
    override fun onDetachedFromActivityForConfigChanges() {

    }

    override fun onReattachedToActivityForConfigChanges(binding: ActivityPluginBinding) {
        activity = binding.activity
        module.setActivity(activity)
    }

    override fun onDetachedFromActivity() {
        activity = null
        module.setActivity(null)
    }
}
