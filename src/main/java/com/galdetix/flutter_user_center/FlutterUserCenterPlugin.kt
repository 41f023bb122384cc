/*
 * Connects a Flutter method channel named "flutter_user_center" to a UserCenterModule and turns
 * each incoming call into one module call. onAttachedToEngine creates the channel, registers this
 * plugin as its handler and builds the module around the same channel. The activity callbacks only
 * keep the activity field current. onMethodCall picks a branch by method name and checks any
 * arguments. It then either hands the Result to the module to answer later, or calls the module
 * and replies "ok" at once. Engine attachment must come before any call, and activity attachment
 * before any branch that passes activity.
 */
package com.galdetix.flutter_user_center

import android.app.Activity
import android.content.Context
import android.os.Build
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.activity.ActivityAware
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.MethodChannel.MethodCallHandler
import io.flutter.plugin.common.MethodChannel.Result

class FlutterUserCenterPlugin: FlutterPlugin, MethodCallHandler, ActivityAware {
  /**
   * Each of these strings is matched against call.method in onMethodCall, so it must equal the
   * name the Dart side invokes; changing one here silently routes that call to notImplemented.
   */
  private val initConfigMethod = "initUserCenterConfig"
  private val loginMethod = "openUserCenterLogin"

  private val userInfoMethod = "getUserInfo"
  private val logoutMethod = "logout"
  private val autoLoginMethod = "autoLogin"

  private val updatePasswordMethod = "pushUpdatePassword"
  private val bondedEmailMethod = "pushBondedEmail"
  private val newBondedEmailMethod = "pushNewBondedEmail"
  private val bondedPhoneMethod = "pushBondedPhone"
  private val updateNicknameMethod = "pushUpdateNickname"
  private val logoutSingleMethod = "pushLogoutForSingle"
  private val logoutAllMethod = "pushLogoutForAll"
  private val logoutUnionMethod = "pushLogoutForUnion"
  private val updateHeadImgMethod = "pushUpdateHeadImg"

  private val sendPhoneLoginCodeMethod = "sendCodeForPhoneLogin"
  private val loginByPhoneMethod = "loginByPhone"
  private val loginByWxMethod = "loginByWx"
  private val loginByAccountMethod = "loginByAccount"

  private val sendLogOffCodeMethod = "sendCodeForPhoneLogOff"
  private val logOffMethod = "logOff"

  private val envSettingsMethod = "openEnvSettings"
  private val modifyAviatorMethod = "toModifyAviatorApi"
  private val bindPhoneMethod = "toBindPhoneApi"
  private val modifyNicknameMethod = "toModifyNicknameApi"

  private lateinit var channel : MethodChannel
  /**
   * Set in onAttachedToActivity, and again when a configuration change recreates the activity.
   * Any branch that passes activity before that throws UninitializedPropertyAccessException.
   */
  private lateinit var activity: Activity
  private lateinit var context: Context
  /**
   * Created in onAttachedToEngine, so every branch that uses it depends on the engine having been
   * attached first.
   */
  private lateinit var userCenterModule: UserCenterModule

  override fun onAttachedToActivity(binding: ActivityPluginBinding) {
    activity = binding.activity
  }

  /**
   * Nothing is cleared on detach, so activity keeps its last value until
   * onReattachedToActivityForConfigChanges or onAttachedToActivity sets it again.
   */
  override fun onDetachedFromActivityForConfigChanges() {}

  override fun onReattachedToActivityForConfigChanges(binding: ActivityPluginBinding) {
    activity = binding.activity
  }

  override fun onDetachedFromActivity() {}

  override fun onAttachedToEngine(flutterPluginBinding: FlutterPlugin.FlutterPluginBinding) {
    context = flutterPluginBinding.applicationContext
    // Dart code must create its MethodChannel with this exact name to reach this handler.
    channel = MethodChannel(flutterPluginBinding.binaryMessenger, "flutter_user_center")
    channel.setMethodCallHandler(this)
    userCenterModule = UserCenterModule(channel)
  }

  override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
    // Only the handler is removed; channel, module and activity keep their values.
    channel.setMethodCallHandler(null)
  }

  override fun onMethodCall(call: MethodCall, result: Result) {
    when (call.method) {
      "getPlatformVersion" -> result.success("Android ${Build.VERSION.RELEASE}")

      initConfigMethod -> {
        // Null or list arguments fail this check and get the "Invalid arguments" error.
        if (call.arguments is Map<*, *>) {
          // Every key and value of the config must be a String
          val config = (call.arguments as Map<Any, Any>).mapValues { entry ->
            val key = entry.key
            val value = entry.value
            // For example, {"appId": 5} stops here with "Invalid argument type key:appId", because
            // the value is not a String.
            if (key as? String == null || value as? String == null) {
              result.error("error", "Invalid argument type key:$key", null)
              // This return leaves onMethodCall itself, not just the lambda, because mapValues is
              // inline. On the first non-String key or value, the error is the only reply and
              // init is never called.
              return
            }
            value
          }
          // The unchecked cast holds because the loop above returned on any non-String entry; the
          // module receives the Result and must reply itself.
          userCenterModule.init(config as Map<String, String>, activity, result)
        } else {
          result.error("error", "Invalid arguments", null)
        }
      }

      loginMethod -> {
        userCenterModule.pushUserCenter(activity)
        // "ok" is sent right after pushUserCenter returns and does not report how the user center
        // screen ends.
        result.success("ok")
      }
      userInfoMethod -> {
        // Here and in logout and autoLogin, no reply is sent in this class; the module owns the
        // Result.
        userCenterModule.getUserInfo(result)
      }
      logoutMethod -> {
        userCenterModule.logout(result)
      }
      autoLoginMethod -> {
        userCenterModule.autoLogin(result, activity)
      }
      updatePasswordMethod -> {
        // Unlike the email, phone and head-image branches, this call takes no activity.
        userCenterModule.pushUpdatePassword()
        result.success("ok")
      }
      bondedEmailMethod -> {
        userCenterModule.pushBondedEmail(activity)
        result.success("ok")
      }
      newBondedEmailMethod -> {
        userCenterModule.pushNewBondedEmail(activity)
        result.success("ok")
      }
      bondedPhoneMethod -> {
        userCenterModule.pushBondedPhone(activity)
        result.success("ok")
      }
      updateNicknameMethod -> {
        userCenterModule.pushUpdateNickname()
        result.success("ok")
      }
      logoutSingleMethod -> {
        userCenterModule.pushLogoutForSingle()
        result.success("ok")
      }
      logoutAllMethod -> {
        userCenterModule.pushLogoutForAll()
        result.success("ok")
      }
      logoutUnionMethod -> {
        userCenterModule.pushLogoutForUnion()
        result.success("ok")
      }
      updateHeadImgMethod -> {
        userCenterModule.pushUpdateHeadImg(activity)
        result.success("ok")
      }

      sendPhoneLoginCodeMethod -> {
        // A missing "phone" key yields null, which leads to the error reply instead of a module
        // call.
        val phone = call.argument<String>("phone")
        if (phone != null) {
          userCenterModule.sendPhoneLoginCode(activity, phone, result)
        } else {
          result.error("error", "Invalid arguments", null)
        }
      }
      loginByPhoneMethod -> {
        val mobile = call.argument<String>("mobile")
        val verifyCode = call.argument<String>("verifyCode")
        // Both fields are required; if either key is missing, the error is sent and no login is
        // attempted.
        if (mobile != null && verifyCode != null){
          userCenterModule.loginByPhone(activity, mobile, verifyCode, result)
        } else {
          result.error("error", "Invalid arguments", null)
        }
      }
      loginByWxMethod -> {
        val code = call.argument<String>("code")
        // Unlike the other login branches, code is passed on even when null, so the module decides
        // how to handle a missing code.
        userCenterModule.loginByWx(activity, code, result)
      }
      loginByAccountMethod -> {
        val userName = call.argument<String>("userName")
        val password = call.argument<String>("password")
        if (userName != null && password != null){
          userCenterModule.loginByPassword(activity, userName, password, result)
        } else {
          result.error("error", "Invalid arguments", null)
        }
      }

      sendLogOffCodeMethod -> {
        // Takes no arguments; the module works out the target phone and replies through result.
        userCenterModule.sendLogOffCode(activity, result)
      }
      logOffMethod -> {
        // Reads the same "verifyCode" key as loginByPhone.
        val verify = call.argument<String>("verifyCode")
        if (verify != null) {
          userCenterModule.cancelAccountByPhone(activity, verify, result)
        } else {
          result.error("error", "Invalid arguments", null)
        }
      }

      envSettingsMethod -> {
        // These last four branches take neither arguments nor activity and reply "ok" as soon as
        // the module call returns.
        userCenterModule.openEnvSettings()
        result.success("ok")
      }
      modifyAviatorMethod -> {
        userCenterModule.toModifyAviatorApi()
        result.success("ok")
      }
      bindPhoneMethod -> {
        userCenterModule.toBindPhoneApi()
        result.success("ok")
      }
      modifyNicknameMethod -> {
        userCenterModule.toModifyNicknameApi()
        result.success("ok")
      }

      else -> {
        // Any unmatched name, including a misspelled one from Dart, ends here and raises
        // MissingPluginException on the Dart side.
        result.notImplemented()
      }
    }
  }
}
