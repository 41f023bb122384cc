/*
 * Bridges a Flutter MethodChannel to a user-center SDK. Flutter calls arrive as the public
 * methods, each answering through a MethodChannel.Result, and SDK events go back to Flutter as
 * channel.invokeMethod events. init builds a UserConfigData from a string map, configures the SDK
 * with credentials read from shared preferences, and sets sdkInitialized when the SDK answers with
 * code 200. Most other methods run through doWithSdkInitVerify and do nothing until then. Login
 * paths pass the returned credentials to updateAccountV4 and report a JSON string with ticket and
 * passid, while the stored config supplies the agreement URLs shown from the login screen.
 */
package com.galdetix.flutter_user_center

import android.app.Activity
import android.graphics.Color
import android.util.Log
import android.widget.ImageView
import androidx.fragment.app.FragmentActivity
import com.galdetix.env.EnvSwitcher
import com.galdetix.flutter_user_center.webview.WebViewActivity
import com.squareup.picasso.Picasso
import com.zendevan.AutoLoginCallback
import com.zendevan.UcInitCallBack
import com.zendevan.UserAccountCancelCallback
import com.zendevan.UserCenterSDK
import com.zendevan.UserInfoChangedCallback
import com.zendevan.callback.ILoginCallBack
import com.zendevan.callback.ILoginStatusFailureCallBack
import com.zendevan.callback.UserInfoRequestCallBack
import com.zendevan.callback.UserLoginOutRequestCallBack
import com.zendevan.config.UcDefaultConfig
import com.zendevan.func.CancelAccountListener
import com.zendevan.func.LoginListener
import com.zendevan.func.SmsCaptchaListener
import com.zendevan.func.UploadAviatorListener
import com.zendevan.func.UserCenterSDKApi
import com.zendevan.library1.model.User
import com.zendevan.library1.model.UcLoginType
import com.zendevan.library1.util.DataUtil
import com.zendevan.sdk.UserCenter2345Library
import io.flutter.plugin.common.JSONUtil
import io.flutter.plugin.common.MethodChannel

class UserCenterModule(
    val channel: MethodChannel
) {

    private var tag = "UserCenterModule"

    /**
     * Set in init before the SDK starts. The agreement-link handlers in pushUserCenter read it
     * later, so it is null until init has run.
     */
    private var config: UserConfigData? = null

    /**
     * Read by doWithSdkInitVerify and by init's early return. It is set to true only inside
     * initResult on code 200 and is never reset in this class.
     */
    private var sdkInitialized: Boolean = false

    fun init(
        config: Map<String, String>,
        currentActivity: Activity,
        result: MethodChannel.Result
    ) {
        // Once init has reported success, later calls answer true at once. If setup throws or
        // init fails, the flag stays false, so a later call tries again.
        if (sdkInitialized) {
            result.success(true)
            return
        }

        try {
            // Each missing key becomes an empty string. For "dev", toBoolean is true only for
            // "true" in any letter case, so "TRUE" gives true while "1" or "yes" give false.
            val data = UserConfigData(
                config["app_project_id"] ?: "",
                config["app_sign_key"] ?: "",
                config["app_aes_key"] ?: "",
                config["app_aes_lv"] ?: "",
                config["app_aliAuth_key"] ?: "",
                config["app_yidun_key"] ?: "",
                config["wx_appId"] ?: "",
                config["protocol"] ?: "",
                config["protocolContentType"] ?: "",
                config["statement"] ?: "",
                config["statementContentType"] ?: "",
                config["promise"] ?: "",
                config["promiseContentType"] ?: "",
                config["promotionCommitmentLetter"] ?: "",
                config["channel"] ?: "",
                config["dev"]?.toBoolean() ?: false
            ).also {
                this.config = it
            }

            val uiOptions = UcDefaultConfig.UiOption()
                .setButtonTextColor(Color.WHITE)
                .setNeedLoginBackIcon(true)
                .setTitleAlignLeft(false)

            Log.d(tag, "dev:${data.dev}")

            // The SDK is offered exactly two login types, PHONE and WX, in that order.
            val loginTypes = java.util.ArrayList<UcLoginType>().apply {
                add(UcLoginType.PHONE)
                add(UcLoginType.WX)
            }
            // These are the same three preference keys that autoLogin reads. Init and autoLogin
            // therefore hand the SDK the same stored values, and autoLogin also passes "Cookie".
            val syncCodeV4 = DataUtil.getSharePreData(currentActivity, "syncCodeV4")
            val fpV4 = DataUtil.getSharePreData(currentActivity, "fpV4")
            val ticketV4 = DataUtil.getSharePreData(currentActivity, "ticketV4")

            // SDK logging follows data.dev, so it is on only when the "dev" entry parsed as true.
            // Fast verify and the SDK's own permission requests are switched off.
            val ucDefaultConfig = UcDefaultConfig()
                .setUserCenterInfo(data.app_project_id, data.app_aes_key, data.app_aes_lv, data.app_sign_key)
                .setUserInfoV4("", syncCodeV4, fpV4, ticketV4)
                .setUiOptions(uiOptions)
                .setAppChannel(data.channel)
                .setLogEnable(data.dev)
                .setFastVerifyEnable(false)
                .setNeedRequestPermission(false)
                .setLoginType(loginTypes)
                .setWeChatId(data.wx_appId)
                .setAutoRequest(true)

            // The SDK fetches images through this hook, and loadImage passes each URL to Picasso.
            UserCenter2345Library.getInstance().addImageLoaderListener { view, url ->
                loadImage(view, url)
            }
            UserCenterSDK.getInstance().setSaveUserProtocolStatus(false, false)
            // The SDK answers asynchronously. The Flutter result is completed in initResult, not
            // when this call returns, so Flutter waits until the SDK reports back.
            UserCenterSDK.getInstance().init(
                currentActivity.application,
                ucDefaultConfig,
                object : UcInitCallBack() {
                    override fun initResult(resultCode: Int, message: String) {
                        // Only code 200 counts as success. Any other code sends the SDK message as
                        // an "error" result and leaves sdkInitialized false, so a code of 500 lets
                        // a later init try again.
                        if (resultCode == 200) {
                            sdkInitialized = true
                            result.success(true)
                        } else
                            result.error("error", message, null)
                        // This runs for both the success and failure codes, after the Flutter
                        // result has been sent.
                        registerSdkCallbacks()
                    }

                    override fun permissionRefused() {
                    }
                })
        } catch (throwable: Throwable) {
            // Catching Throwable rather than Exception means that errors thrown while building the
            // config also reach Flutter as an "error" result with the throwable's message.
            throwable.printStackTrace()
            result.error("error", throwable.message, null)
        }
    }

    /**
     * Forwards SDK profile events to Flutter under the same method names. Every event carries
     * null, so the new email, nickname or phone passed in by the SDK is not sent on, and Flutter
     * has to fetch fresh values itself, for example with getUserInfo.
     */
    private fun registerSdkCallbacks() {
        UserCenterSDK.getInstance().setUserInfoChangedCallback(object : UserInfoChangedCallback {
            override fun onAvatarChanged() { // 修改头像成功
                channel.invokeMethod("onAvatarChanged", null)
            }

            override fun onEmailChanged(newEmail: String) { // 邮箱修改成功, 返回当前账号绑定的邮箱
                channel.invokeMethod("onEmailChanged", null)
            }

            override fun onNicknameChanged(newNickname: String) { // 昵称被修改, 返回修改后昵称字符串
                channel.invokeMethod("onNicknameChanged", null)
            }

            override fun onPasswordChanged() { // 密码修改成功
                channel.invokeMethod("onPasswordChanged", null)
            }

            override fun onPhoneChanged(newPhone: String) { // 手机号修改成功, 返回当前账号绑定的手机
                channel.invokeMethod("onPhoneChanged", null)
            }
        })

        UserCenterSDK.getInstance().setAccountCallback(object : UserAccountCancelCallback {
            override fun onAccountCancel() {
                // Uses the same event name as cancelAccountByPhone, so Flutter sees one logoff
                // event for both the screen flow and the API flow.
                channel.invokeMethod("onLogoffSucceed", null)
            }

        })

        // Signs the local session out first and only then tells Flutter through
        // onLoginStatusFailure. The SDK's code and msg are not forwarded.
        UserCenterSDK.getInstance().setLoginStatusFailureCallBack(object : ILoginStatusFailureCallBack {
            override fun onStatusFailure(code: Int, msg: String?) {
                UserCenterSDK.getInstance().signOut()
                channel.invokeMethod("onLoginStatusFailure", null)
            }
        })
    }

    /**
     * Called through the image loader hook set in init. Picasso loads the URL asynchronously into
     * the given view.
     */
    private fun loadImage(view: ImageView, url: String) {
        Picasso.get().load(url).into(view)
    }

    /**
     * When init has not set the flag, the block is skipped with a log line, and a given result
     * gets an error.
     */
    private fun doWithSdkInitVerify(result: MethodChannel.Result? = null, function: () -> Unit) {
        if (!sdkInitialized) {
            Log.d(tag, "doWithSdkInitVerify: 请先初始化SDK")
            result?.error("error", "请先初始化SDK", null)
            return
        }
        function()
    }

    fun sendLogOffCode(
        currentActivity: Activity,
        result: MethodChannel.Result
    ) {
        // The cast throws ClassCastException when the activity is not a FragmentActivity. This
        // method does not go through doWithSdkInitVerify, so it calls the SDK whether or not init
        // has succeeded.
        UserCenterSDKApi.get().sendLogOffCodeForSdk(currentActivity as FragmentActivity, object : SmsCaptchaListener {
            override fun onSendCodeSuccess() {
                result.success(true)
            }

            override fun onSendFail(code: Int, msg: String?) {
                // The SDK's numeric code becomes the Flutter error code as text, so 1001 becomes
                // "1001", and msg is sent as both message and details.
                result.error(code.toString(), msg, msg)
            }
        })
    }

    fun sendPhoneLoginCode(
        currentActivity: Activity,
        mobile: String,
        result: MethodChannel.Result
    ) {
        // Same pattern as sendLogOffCode. The mobile number reaches the SDK unchanged, and no init
        // check runs first.
        UserCenterSDKApi.get().sendCodeForPhoneLogin(currentActivity as FragmentActivity, mobile, object : SmsCaptchaListener {
            override fun onSendCodeSuccess() {
                result.success(true)
            }

            override fun onSendFail(code: Int, msg: String?) {
                result.error(code.toString(), msg, msg)
            }
        })
    }

    fun autoLogin(result: MethodChannel.Result, currentActivity: Activity) {
        // Because the result is passed in, a call made before init completes Flutter's call with
        // an error instead of leaving it unanswered.
        doWithSdkInitVerify(result) {
            Log.d(tag, "autoLogin start")
            // The callback is set before autoLogin starts, so the answer for this call completes
            // this call's result.
            UserCenterSDK.getInstance().setAutoLoginCallback(object : AutoLoginCallback {
                override fun autoLoginFailResult(code: Int, message: String?) {
                    // Failure is reported twice. Flutter gets an error with message "fail" and the
                    // SDK message as details, where a null message becomes the text "null" through
                    // toString. It also gets an onAutoLoginFailResult event carrying the code as
                    // text, for example "401".
                    result.error(code.toString(), "fail", message.toString())
                    channel.invokeMethod("onAutoLoginFailResult", code.toString())
                }

                override fun autoLoginResultSuccess(
                    code: Int,
                    cookie: String?,
                    syncCodeV4: String?,
                    fpV4: String?,
                    ticketV4: String?,
                    user: User?
                ) {
                    // The JSON holds only ticket and passid. When user is null, the passid entry
                    // is null rather than missing, and the same string goes to both the result and
                    // the event.
                    val res = hashMapOf<String, Any?>()
                    res["ticket"] = ticketV4
                    res["passid"] = user?.passid
                    val json = JSONUtil.wrap(res).toString()
                    result.success(json)
                    channel.invokeMethod("onAutoLoginSucceed", json)
                    // Stores the refreshed credentials. The next init or autoLogin reads them
                    // back from storage.
                    UserCenterSDK.getInstance().updateAccountV4(currentActivity, fpV4, syncCodeV4, ticketV4, cookie)
                }
            })

            // Reads the stored session under the same keys init uses, plus "Cookie".
            val cookie = DataUtil.getSharePreData(currentActivity, "Cookie")
            val syncCodeV4 = DataUtil.getSharePreData(currentActivity, "syncCodeV4")
            val fpV4 = DataUtil.getSharePreData(currentActivity, "fpV4")
            val ticketV4 = DataUtil.getSharePreData(currentActivity, "ticketV4")
            UserCenterSDK.getInstance().autoLogin(
                currentActivity,
                cookie,
                syncCodeV4,
                fpV4,
                ticketV4
            )
        }
    }

    fun cancelAccountByPhone(
        currentActivity: Activity,
        verifyCode: String,
        result: MethodChannel.Result
    ) {
        // Not guarded by doWithSdkInitVerify. On success, Flutter's call gets true before the
        // onLogoffSucceed event is sent. On failure, only the error is sent and no event goes out.
        UserCenterSDKApi.get().cancelAccountByPhone(
            currentActivity as FragmentActivity,
            "single",
            verifyCode,
            object : CancelAccountListener {
                override fun cancelAccountSuccess() {
                    result.success(true)
                    channel.invokeMethod("onLogoffSucceed", null)
                }

                override fun onCancelAccountFailed(code: Int, msg: String?) {
                    result.error(code.toString(), msg, msg)
                }
            })
    }

    /**
     * No result is passed, so a call before init only logs. A login made on this screen reaches
     * Flutter only through the onLoginSucceed event.
     */
    fun pushUserCenter(currentActivity: Activity) {
        doWithSdkInitVerify {
            UserCenterSDK.getInstance().toLoginActivity(
                currentActivity,
                true,
                false,
                object : ILoginCallBack() {
                    override fun onLoginSuccessV4(
                        cookie: String,
                        fp: String?,
                        syncCode: String,
                        ticket: String,
                        user: User,
                        code: Int
                    ) {
                        // Credentials go to updateAccountV4 before onLoginSucceed is sent, in the
                        // same order as the API login methods. Here ticket and user are non-null
                        // types, so no null check follows.
                        UserCenterSDK.getInstance().updateAccountV4(currentActivity, fp, syncCode, ticket, cookie)
                        channel.invokeMethod(
                            "onLoginSucceed",
                            JSONUtil.wrap(HashMap<String, Any?>().also {
                                it["ticket"] = ticket
                                it["passid"] = user.passid
                            }).toString()
                        )
                    }

                    // Operator links carry their own URL from the SDK, unlike the other links
                    // below. A null or blank URL opens nothing.
                    override fun onOperatorProtocolClick(showName: String?, showUrl: String?) {
                        Log.d(tag, "$showName, $showUrl")
                        if (!showUrl.isNullOrBlank()) {
                            WebViewActivity.start(currentActivity, showUrl, showName)
                        }
                    }

                    override fun onPrivacyClick(showName: String) {
                        Log.d(tag, "$showName")
                        // This link comes from the "statement" entry given to init, not from the
                        // SDK. If it is null or blank, no page opens.
                        val statement = config?.statement
                        if (!statement.isNullOrBlank()) {
                            WebViewActivity.start(currentActivity, statement, showName)
                        }
                    }

                    // Follows the same rule as onPrivacyClick, using the
                    // "promotionCommitmentLetter" entry given to init. If that entry is empty or
                    // init never stored a config, nothing opens.
                    override fun onPromotionCommitmentLetterClick(showName: String) {
                        Log.d(tag, "$showName")
                        val promotionCommitmentLetter = config?.promotionCommitmentLetter
                        if (!promotionCommitmentLetter.isNullOrBlank()) {
                            WebViewActivity.start(
                                currentActivity,
                                promotionCommitmentLetter,
                                showName
                            )
                        }
                    }

                    // Opens the "protocol" URL from init, titled with the title the SDK supplies.
                    override fun onProtocolClick(userProtocolTitle: String) {
                        Log.d(tag, "$userProtocolTitle")
                        val protocol = config?.protocol
                        if (!protocol.isNullOrBlank()) {
                            WebViewActivity.start(currentActivity, protocol, userProtocolTitle)
                        }
                    }

                    override fun toFinishHostActivity() {
                    }
                })
        }
    }

    /**
     * Opens the SDK's all-account screen. Without a result, a call before init only writes a log
     * line.
     */
    fun pushLogoutForAll() {
        doWithSdkInitVerify {
            UserCenterSDK.getInstance().toAllAccountActivity()
        }
    }

    fun pushLogoutForUnion() {
        doWithSdkInitVerify {
            UserCenterSDK.getInstance().toAllAccountActivity()
        }
    }

    /**
     * Opens the SDK's bind-email screen for the given activity, after the init check.
     */
    fun pushBondedEmail(currentActivity: Activity) {
        doWithSdkInitVerify {
            UserCenterSDK.getInstance().toBindEmailActivity(currentActivity)
        }
    }

    fun pushBondedPhone(currentActivity: Activity) {
        doWithSdkInitVerify {
            UserCenterSDK.getInstance().toBindPhoneActivity(currentActivity)
        }
    }

    fun pushNewBondedEmail(currentActivity: Activity) {
        doWithSdkInitVerify {
            UserCenterSDK.getInstance().toBindEmailActivity(currentActivity)
        }
    }

    fun pushLogoutForSingle() {
        doWithSdkInitVerify {
            UserCenterSDK.getInstance().toCancelAccountActivity()
        }
    }

    fun pushUpdateHeadImg(currentActivity: Activity) {
        doWithSdkInitVerify {
            UserCenterSDK.getInstance().toChangeAvatar(currentActivity, "")
        }
    }

    /**
     * Changed nicknames come back only through onNicknameChanged, registered in
     * registerSdkCallbacks, and that event carries null.
     */
    fun pushUpdateNickname() {
        doWithSdkInitVerify {
            UserCenterSDK.getInstance().toModifyNicknameActivity()
        }
    }

    fun pushUpdatePassword() {
        doWithSdkInitVerify {
            UserCenterSDK.getInstance().toChangePasswordActivity()
        }
    }

    /**
     * Not guarded by doWithSdkInitVerify. The activity must be a FragmentActivity, or the cast
     * throws before the SDK is called.
     */
    fun loginByPassword(
        currentActivity: Activity,
        username: String,
        password: String,
        result: MethodChannel.Result
    ) {
        UserCenterSDKApi.get().loginByPwd(
            currentActivity as FragmentActivity,
            username,
            password,
            object : LoginListener {
                override fun onLoginFailed(code: Int, msg: String?) {
                    // A null msg becomes the text "null" in the error details, while the
                    // onLoginFailed event carries msg itself, which may be null.
                    result.error(code.toString(), "fail", msg.toString())
                    channel.invokeMethod("onLoginFailed", msg)
                }

                override fun onLoginSuccess(
                    cookie: String?,
                    fp: String?,
                    sync: String?,
                    ticket: String?,
                    user: User?,
                    code: Int
                ) {
                    // Credentials are passed to updateAccountV4 before the null check, so this
                    // happens even when the call then ends in an error.
                    UserCenterSDK.getInstance().updateAccountV4(currentActivity, fp, sync, ticket, cookie)
                    val res = hashMapOf<String, Any?>()
                    // Flutter gets the JSON only when both ticket and user are present. For
                    // example, a missing user gives error code "-1" with details "ticket == null
                    // || user == null", and no onLoginSucceed event is sent.
                    if (ticket != null && user != null) {
                        res["ticket"] = ticket
                        res["passid"] = user.passid
                        result.success(JSONUtil.wrap(res).toString())
                        channel.invokeMethod("onLoginSucceed", JSONUtil.wrap(res).toString())
                        return
                    }
                    result.error("-1", "fail", "ticket == null || user == null")
                }
            })
    }

    fun loginByPhone(
        currentActivity: Activity,
        mobile: String,
        verifyCode: String,
        result: MethodChannel.Result
    ) {
        // The SDK login call takes no activity here. currentActivity is used only for
        // updateAccountV4, and no init check runs first.
        UserCenterSDKApi.get().loginByPhone(mobile, verifyCode, object : LoginListener {
            override fun onLoginFailed(code: Int, msg: String?) {
                result.error(code.toString(), "fail", msg.toString())
                channel.invokeMethod("onLoginFailed", msg)
            }

            override fun onLoginSuccess(
                cookie: String?,
                fp: String?,
                sync: String?,
                ticket: String?,
                user: User?,
                code: Int
            ) {
                // Handles success and failure exactly like loginByPassword, including the null
                // check and the error code "-1".
                UserCenterSDK.getInstance().updateAccountV4(currentActivity, fp, sync, ticket, cookie)
                val res = hashMapOf<String, Any?>()
                if (ticket != null && user != null) {
                    res["ticket"] = ticket
                    res["passid"] = user.passid
                    result.success(JSONUtil.wrap(res).toString())
                    channel.invokeMethod("onLoginSucceed", JSONUtil.wrap(res).toString())
                    return
                }
                result.error("-1", "fail", "ticket == null || user == null")
            }
        })
    }

    fun toModifyAviatorApi() {
        doWithSdkInitVerify {
            UserCenterSDKApi.get().toModifyAviatorApi("", object : UploadAviatorListener {
                override fun onFail(code: Int, msg: String?) {}

                override fun onSuccess(data: String?, msg: String?) {}
            })
        }
    }

    fun toModifyNicknameApi() {
        doWithSdkInitVerify {
            UserCenterSDKApi.get().toModifyNicknameApi()
        }
    }

    fun toBindPhoneApi() {
        doWithSdkInitVerify {
            UserCenterSDKApi.get().toBindPhoneApi()
        }
    }

    /**
     * wxCode may be null and reaches the SDK unchanged. Because the result is passed to the guard,
     * a call before init gets an error.
     */
    fun loginByWx(currentActivity: Activity, wxCode: String?, result: MethodChannel.Result) {
        doWithSdkInitVerify(result) {
            Log.d(tag, "loginByWx")
            UserCenterSDKApi.get().loginByWx(currentActivity, wxCode, object : LoginListener {
                override fun onLoginFailed(code: Int, msg: String?) {
                    result.error(code.toString(), "fail", msg.toString())
                    channel.invokeMethod("onLoginFailed", msg)
                }

                override fun onLoginSuccess(
                    cookie: String?,
                    fp: String?,
                    sync: String?,
                    ticket: String?,
                    user: User?,
                    code: Int
                ) {
                    UserCenterSDK.getInstance().updateAccountV4(currentActivity, fp, sync, ticket, cookie)
                    val res = hashMapOf<String, Any?>()
                    if (ticket != null && user != null) {
                        res["ticket"] = ticket
                        res["passid"] = user.passid
                        result.success(JSONUtil.wrap(res).toString())
                        channel.invokeMethod("onLoginSucceed", JSONUtil.wrap(res).toString())
                        return
                    }
                    result.error("-1", "fail", "ticket == null || user == null")
                }
            })
        }
    }

    /**
     * On success, Flutter's call and the onUserInfo event receive the same JSON string. SDK
     * failures become errors carrying the SDK code as text.
     */
    fun getUserInfo(result: MethodChannel.Result) {
        doWithSdkInitVerify(result) {
            UserCenterSDK.getInstance().requestUserInfoV4(object : UserInfoRequestCallBack {
                override fun onFail(code: Int, msg: String) {
                    result.error(code.toString(), msg, msg)
                }

                override fun onSuccess(bean: User) {
                    // Any exception thrown while building or serialising the map is caught and
                    // sent as error code "-1", with the exception message as both message and
                    // details.
                    try {
                        val res: HashMap<String, Any> = HashMap<String, Any>().also {
                            it["avatar"] = bean.avatar
                            it["email"] = bean.email
                            it["email_status"] = bean.email_status
                            it["extra"] = bean.extra
                            it["gender"] = bean.gender
                            it["gid"] = bean.gid
                            it["nickname"] = bean.nickname
                            // passid is turned into a string here, while the login paths put
                            // user.passid into their JSON as it is.
                            it["passid"] = bean.passid.toString()
                            it["phone"] = bean.phone
                            it["phone_redundancy"] = bean.phone_redundancy
                            it["regIp"] = bean.regIp
                            it["regTime"] = bean.regTime
                            it["uid"] = bean.uid
                            it["userType"] = bean.userType
                            it["username"] = bean.username
                            it["code"] = bean.code
                        }
                        val userInfo = JSONUtil.wrap(res).toString()
                        Log.d("DEVLOG", userInfo)
                        result.success(userInfo)
                        channel.invokeMethod("onUserInfo", userInfo)
                    } catch (e: Exception) {
                        result.error("-1", e.message, e.message)
                    }
                }
            })
        }
    }

    /**
     * signOut runs only after the SDK reports success, followed by a true result and the
     * onLogoutSucceed event. A false result gives error "-1" with no event and no signOut.
     */
    fun logout(result: MethodChannel.Result) {
        doWithSdkInitVerify(result) {
            UserCenterSDK.getInstance().loginOut(object : UserLoginOutRequestCallBack {
                override fun onFail(code: Int, msg: String?) {
                    result.error(code.toString(), msg, msg)
                }

                override fun onResult(success: Boolean) {
                    if (success) {
                        UserCenterSDK.getInstance().signOut()
                        result.success(true)
                        channel.invokeMethod("onLogoutSucceed", null)
                    } else {
                        result.error("-1", "fail", null)
                    }
                }
            })
        }
    }

    /**
     * Opens EnvSwitcher's settings screen, but only after init has set the flag. Before that, the
     * call only writes a log line.
     */
    fun openEnvSettings() {
        doWithSdkInitVerify {
            EnvSwitcher.openEnvSettings()
        }
    }
}
