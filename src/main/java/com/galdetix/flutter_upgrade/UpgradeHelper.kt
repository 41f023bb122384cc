/*
 * Wraps UpgradeManager for the plugin. init configures it once with the app key, channel, a custom
 * dialog maker and a request interval, and a flag guards against repeat calls. checkUpgrade runs a
 * full check and forwards only the response and error callbacks to Dart over the given channel.
 * checkOnly runs a check and answers a pending Result with true or false.
 */
package com.galdetix.flutter_upgrade

import android.app.Application
import android.content.Context
import android.text.TextUtils
import android.widget.Toast
import com.upgrade2345.commonlib.bean.UpgradeResponse
import com.upgrade2345.commonlib.interfacz.ICheckUpdateCallback
import com.upgrade2345.commonlib.interfacz.IUpgradeCallback
import com.upgrade2345.commonlib.interfacz.IUpgradeDialogClickCallback
import com.upgrade2345.upgradecore.config.UpgradeConfig
import com.upgrade2345.upgradecore.manager.UpgradeManager
import com.upgrade2345.upgradeui.widget.dialog.DefaultUpgradeDialogMaker
import io.flutter.plugin.common.MethodChannel
import org.json.JSONObject

object UpgradeHelper {
    /**
     * 3 * 60 * 1000 = 180000 milliseconds, passed as a Long to the interval setting.
     */
    private const val INTERVAL_MILLIS = 3 * 60 * 1000

    /**
     * Set only after UpgradeManager.init returns. An empty key or a thrown exception leaves it
     * false, so a later init call tries again.
     */
    private var initialized = false

    fun checkUpgrade(isManual: Boolean, channel: MethodChannel, context: Context) {
        UpgradeManager.checkUpdate(context, isManual, object : IUpgradeCallback {
            override fun onWifiDialogDismiss(b: Boolean) {}
            override fun onUpdateDialogShow() {}
            override fun onUpdateDialogDismiss(b: Boolean, b1: Boolean, b2: Boolean) {}
            override fun onStartUpgrade() {}
            override fun onStaticDownload(b: Boolean) {}
            override fun onFinishUpgrade() {}
            // Dart receives only a null argument here, so it learns that a response arrived but
            // not its contents.
            override fun onResponseUpgrade(upgradeResponse: UpgradeResponse) {
                // 回调给FLUTTER那边
                channel.invokeMethod("onResponseUpgrade", null)
            }

            // Sends the error as a JSON string: code 1 with message "x" becomes
            // {"code":1,"message":"x"}. Any failure while building or sending it is swallowed.
            override fun onErrorUpgrade(code: Int, msg: String) {
                try {
                    val json = JSONObject()
                    json.put("code", code)
                    json.put("message", msg)
                    // 回调给Flutter
                    channel.invokeMethod("onErrorUpgrade", json.toString())
                } catch (e: Throwable) {}
            }
        }, object : IUpgradeDialogClickCallback {
            override fun clickConfirmUpdate(upgradeResponse: UpgradeResponse) {}
            override fun clickDialogClose() {}
            override fun clickIgnoreThisVersion(upgradeResponse: UpgradeResponse) {}
        })
    }

    fun init(context: Context, appKey: String, logEnabled: Boolean, channel: String) {
        try {
            if (initialized) {
                return
            }
            if (TextUtils.isEmpty(appKey)) {
                Toast.makeText(context, "请提供升级的appKey", Toast.LENGTH_SHORT).show()
                return
            }
            // Overrides only the free-flow confirm text; the rest of the dialog comes from
            // DefaultUpgradeDialogMaker.
            val dialogMaker = object: DefaultUpgradeDialogMaker() {
                override fun getFreeFlowConfirmContent(): String {
                    return "免流量安装"
                }
            }
            val config = UpgradeConfig.UpgradeConfigBuilder()
                .setAppkey(appKey)
                .setNeedReportIgnoreTime(true)
                .setUpgradeDialogMaker(dialogMaker)
                .setIntervalRequestTim(INTERVAL_MILLIS.toLong())
                .setChannel(channel)
                .build()
            // A context that is not an Application throws ClassCastException here; the catch below
            // prints it and initialized stays false.
            UpgradeManager.init(context as Application, logEnabled, config)
            initialized = true
        } catch (throwable: Throwable) {
            throwable.printStackTrace()
        }
    }

    fun checkOnly(result: MethodChannel.Result, context: Context) {
        UpgradeManager.onlyCheckUpdate(context, object : ICheckUpdateCallback{
            // Errors are reported as a successful false, not through result.error.
            override fun onError(code: Int, errorMsg: String) {
                result.success(false)
            }

            // A response does not answer the Result; only onError and onSuccess do.
            override fun onResponse(upgradeResponse: UpgradeResponse) {
            }

            override fun onSuccess(code: Int) {
                result.success(true)
            }

        })
    }
}
