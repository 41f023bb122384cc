/*
 * Bridges a Flutter method channel named "flutter_upgrade" to UpgradeHelper. onAttachedToEngine
 * keeps the application context and registers this object as the channel's handler, so both
 * lateinit fields are set before any call arrives. onMethodCall checks each call's arguments and
 * then delegates. configUpgrade and checkUpgrade answer true at once, while onlyCheckUpdate hands
 * its Result to the helper to be answered later. The outcome of a full check comes back to Dart as
 * separate channel invocations, not through the Result.
 */
package com.galdetix.flutter_upgrade

import android.content.Context
import android.os.Build
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.MethodChannel.MethodCallHandler
import io.flutter.plugin.common.MethodChannel.Result

class FlutterUpgradePlugin: FlutterPlugin, MethodCallHandler {

  /// The MethodChannel that will the communication between Flutter and native Android
  ///
  /// This local reference serves to register the plugin with the Flutter Engine and unregister it
  /// when the Flutter Engine is detached from the Activity
  private lateinit var channel : MethodChannel

  /**
   * This is the application context, which UpgradeHelper.init later casts to Application.
   */
  private lateinit var applicationContext: Context

  override fun onAttachedToEngine(flutterPluginBinding: FlutterPlugin.FlutterPluginBinding) {
    applicationContext = flutterPluginBinding.applicationContext
    channel = MethodChannel(flutterPluginBinding.binaryMessenger, "flutter_upgrade")
    channel.setMethodCallHandler(this)
  }

  override fun onMethodCall(call: MethodCall, result: Result) {
    when(call.method) {
        "getPlatformVersion" -> {
            result.success("Android ${Build.VERSION.RELEASE}")
        }
        "configUpgrade" -> {
            val appKey: String? = call.argument<String>("appKey")
            val logEnabled: Boolean? = call.argument<Boolean>("logEnabled")
            val channelName: String? = call.argument<String>("channel")
            // Any missing argument rejects the call before init runs, so nothing is configured.
            if (appKey == null || logEnabled == null || channelName == null) {
                result.error("参数错误", "参数错误", "参数错误appKey=$appKey,logEnabled=$logEnabled,channel=$channelName 不能为空")
                return
            }
            UpgradeHelper.init(applicationContext, appKey, logEnabled, channelName)
            result.success(true)
        }
        "checkUpgrade" -> {
            val isManual: Boolean? = call.argument<Boolean>("isManual")
            if (isManual == null) {
                result.error("参数错误", "参数错误", "参数错误isManual 不能为空")
                return
            }
            // The channel is passed so the helper can invoke Dart-side methods when the check
            // responds or fails.
            UpgradeHelper.checkUpgrade(isManual, channel, applicationContext)
            // True only means the check was started; its outcome arrives later through the
            // channel.
            result.success(true)
        }
        "onlyCheckUpdate" -> {
            UpgradeHelper.checkOnly(result, applicationContext)
        }
        else -> result.notImplemented()
    }
  }

  override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
    // Unregisters the handler so the detached engine no longer routes calls here.
    channel.setMethodCallHandler(null)
  }
}
