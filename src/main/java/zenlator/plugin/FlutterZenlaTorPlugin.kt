/*
 * Bridges a Flutter method channel named "flutter_host_switch" to EnvSwitcher, so Dart code can
 * initialise it, open its settings screen, register names and read or set environments.
 * onAttachedToEngine must run before any call, because it creates the channel and captures the
 * application context that "configZenlaTor" later hands to EnvSwitcher.init. Every branch answers
 * through result once, with true, false, a value or notImplemented.
 */
package zenlator.plugin

import android.content.Context
import android.os.Build
import android.util.Log

import com.galdetix.env.EnvSwitcher

import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.FlutterPlugin.FlutterPluginBinding
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.MethodChannel.MethodCallHandler
import io.flutter.plugin.common.MethodChannel.Result

class FlutterZenlaTorPlugin : FlutterPlugin, MethodCallHandler {
    /**
     * Both lateinit fields are assigned in onAttachedToEngine; reading either one earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var channel: MethodChannel
    private lateinit var applicationContext: Context
    override fun onAttachedToEngine(flutterPluginBinding: FlutterPluginBinding) {
        // The name must match the channel name on the Dart side, or calls never reach this
        // handler.
        channel = MethodChannel(flutterPluginBinding.binaryMessenger, "flutter_host_switch")
        channel.setMethodCallHandler(this)
        applicationContext = flutterPluginBinding.applicationContext
    }

    override fun onMethodCall(call: MethodCall, result: Result) {
        when (call.method) {
            "getPlatformVersion" -> result.success("Android " + Build.VERSION.RELEASE)

            /**
             * 初始化host switch
             */
            "configZenlaTor" -> {
                EnvSwitcher.init(applicationContext)
                result.success(true)
            }

            /**
             * 推送host switch界面
             */
            "pushZenlaTor" -> {
                EnvSwitcher.openEnvSettings()
                result.success(true)
            }

            /**
             * 设置默认环境
             */
            "setDefaultEnv" -> {
                // A missing "env" argument yields null, and that null goes straight to
                // setDefaultEnv.
                val env = call.argument<String>("env")
                Log.d("DEV_TAG", "onMethodCall: $env")
                EnvSwitcher.setDefaultEnv(env)
                result.success(true)
            }

            /**
             * 注册env
             */
            "registerEnv" -> {
                val projectName = call.argument<String>("projectName")
                val showName = call.argument<String>("showName")
                // Both names are required; if either is absent the call answers false and returns
                // before registering.
                if (showName == null || projectName == null) {
                    result.success(false)
                    return
                }
                EnvSwitcher.register(showName, projectName)
                result.success(true)
            }

            /**
             * 获取项目模块的环境
             */
            "getEnv" -> {
                val projectName = call.argument<String>("projectName")
                // projectName may be null here, and whatever getProjectEnv returns, null included,
                // is sent back unchanged.
                val env = EnvSwitcher.getProjectEnv(projectName)
                result.success(env)
            }
            else -> result.notImplemented()
        }
    }

    override fun onDetachedFromEngine(binding: FlutterPluginBinding) {
        // Only the handler is detached; the channel and context fields keep their values.
        channel.setMethodCallHandler(null)
    }
}
