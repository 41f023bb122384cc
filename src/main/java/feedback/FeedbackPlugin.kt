/*
 * Bridges the flutter_feedback method channel to the feedback SDK. Each recognised call replies
 * success(null) after its action; unknown methods reply notImplemented and return early so no
 * second reply is sent. configFeedback parses the arguments' string form as JSON with Gson, takes
 * three fields and hands them to FeedbackConfigurator.configure.
 */
package feedback

import android.content.Context

import com.welvalor.sdk.FeedbackManager
import com.google.gson.Gson

import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

class FeedbackPlugin : FlutterPlugin, MethodChannel.MethodCallHandler {
    private lateinit var channel: MethodChannel
    private lateinit var applicationContext: Context

    override fun onAttachedToEngine(flutterPluginBinding: FlutterPlugin.FlutterPluginBinding) {
        applicationContext = flutterPluginBinding.applicationContext
        channel = MethodChannel(flutterPluginBinding.binaryMessenger, "flutter_feedback")
        channel.setMethodCallHandler(this)
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        channel.setMethodCallHandler(null)
    }

    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        when (call.method) {
            "pushFeedback" -> {
                // The arguments' string form fills the one non-empty parameter; the other slots
                // get empty strings.
                FeedbackManager.enterFeedbackActivity(applicationContext, "", "", call.arguments.toString(), "")
            }

            "setDebugMode" -> {
                // A null argument counts as false.
                val isDebug = (call.arguments ?: false) as Boolean
                FeedbackConfigurator.setDebugMode(isDebug)
            }
            "configFeedback" -> {
                val json = Gson().fromJson(call.arguments.toString(), MutableMap::class.java)
                val secretKey = json.get("secretKey")
                val projectionID = json.get("projectionID")
                val passId = json.get("passId")

                // configure sets the SDK debug mode again from FeedbackConfigurator's flag, so
                // this value lasts only until that call.
                FeedbackManager.setDebugMode(true)

                // Missing keys become empty strings before the String casts.
                FeedbackConfigurator
                        .configure(applicationContext, (secretKey ?: "") as String, (projectionID
                                ?: "") as String, (passId ?: "") as String)
            }

            else -> {
                result.notImplemented()
                return
            }

        }
        result.success(null)

    }
}
