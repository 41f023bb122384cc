/*
 * Configures and starts the statistics SDK and keeps process-wide static handles to its client and
 * to one OAID broadcast receiver. init sets the configuration flags before WlbStatistic.init, then
 * applies tourist and version data to the client from getClient, and finally loads common messages
 * on a background thread. registerOaidReceiver builds the receiver once and reuses it for every
 * later registration.
 */
package com.calsario.utils;

import android.app.Application;
import android.content.Context;
import android.content.IntentFilter;

import com.pelvivia.IWlbClient;
import com.pelvivia.WlbConfigure;
import com.pelvivia.WlbStatistic;
import com.pelvivia.internal.bean.BeanPrivacy;
import com.pelvivia.util.WlbOAIDUtils;
import com.calsario.OaidReceiver;
import com.calsario.StatisticsBridge;

import java.util.Map;

import kotlin.jvm.functions.Function1;

public class StatisticHelper {
    private static IWlbClient client;
    private static OaidReceiver receiver;
    
    /**
     * Caches the client lazily; a null result is not stored, so the next call asks the SDK again.
     */
    public static IWlbClient getClient(Application application) {
        if (client == null) {
            client = WlbStatistic.getAppClient(application);
        }
        return client;
    }
    
    public static OaidReceiver getReceiver() {
        return receiver;
    }
    
    public static void init(final Application application, String channel, int versionCode,
                            String versionName, boolean isTourist) {
        
        // These WlbConfigure calls are all made before WlbStatistic.init(application) below.
        WlbConfigure.submitPolicyGrantResult(true);
        WlbConfigure.setMainChannel(channel);
        WlbConfigure.setAppActiveEnable(true);
        WlbConfigure.setProcessMonitorEnable(true);
        WlbConfigure.setThirdAppsTrafficDataEnable(false);
        WlbConfigure.setCheckVirtualApkEnable(false);
        WlbConfigure.setCheatInstallApkDataEnable(false);
        WlbConfigure.setAppArriveIntervalHours(2);
        WlbConfigure.setPrivacyConfig(BeanPrivacy.newBuilder().
                setUserFromUpdateShow(true).
                setForceShow(false).
                build());
        WlbConfigure.setCheckPermissionBeforeCreateUid(false);
        WlbStatistic.init(application);
        // Each getClient call after the first non-null result returns the cached client, so all
        // three setters reach the same object.
        if (getClient(application) != null) {
            getClient(application).setTourist(isTourist);
            getClient(application).setVersionCode(versionCode);
            getClient(application).setVersionName(versionName);
        }
        // loadCommonMsg runs on a new thread so init returns without waiting for it.
        new Thread(new Runnable() {
            @Override
            public void run() {
                StatisticsBridge.loadCommonMsg(application);
            }
        }).start();
    }
    
    public static void registerOaidReceiver(Context context, Function1<Map<String, String>, Void> action) {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(WlbOAIDUtils.getOaidNotifyAction(context));
        // Only the first action passed is kept; later calls register the same receiver with a
        // fresh filter and ignore their action.
        if (receiver == null) {
            receiver = new OaidReceiver(action);
        }
        context.registerReceiver(receiver, intentFilter);
    }
}
