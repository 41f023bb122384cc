/*
 * Holds one process-wide debug flag and pushes setup into the feedback SDK. configure reads the
 * flag, so setDebugMode or setDebugFlag must run first to affect its logging and the SDK's debug
 * mode. It then initialises the manager and chains the key, pass id, content hint, a 3-character
 * minimum and permission requests into the config applier.
 */
package feedback

import android.app.Application
import android.content.Context

import com.welvalor.sdk.FeedbackConfigApplier
import com.welvalor.sdk.FeedbackManager

import io.flutter.Log

/**
 * 宿主端负责配置 SDK 与调试开关的中心入口。
 */
object FeedbackConfigurator {

    private var debugMode = false

    fun isDebugMode(): Boolean = debugMode

    fun configure(application: Context, secretKey: String, projectionID: String, passId: String = "") {
        if (isDebugMode()) {
            Log.d("configFeedback", projectionID)
            Log.d("configFeedback", passId)
        }
        FeedbackManager.setDebugMode(isDebugMode())
        FeedbackManager.setAllowedGetDeviceInfo(true)
        // The cast requires the passed Context to be an Application; any other Context throws
        // ClassCastException here.
        FeedbackManager.initFeedbackManager(application as Application, true)
        FeedbackConfigApplier.APPLIER().provideAppKey(projectionID, secretKey)
                .providePassId(passId)
                .provideFeedbackContentHint("您宝贵的建议，是我们不断进步的动力！请详细描述遇到的问题，注意字数要大于3个字哦！")
                .provideFeedbackContentMinInputLength(3)
                .provideRequestPermission(true)
    }

    fun setDebugMode(enabled: Boolean) {
        debugMode = enabled
    }

    /**
     * Same effect as setDebugMode; both write the one flag.
     */
    fun setDebugFlag(enabled: Boolean) {
        debugMode = enabled
    }
}
