/* Stand-in for the upgrade SDK and its server (served by no registry): only the members the app calls. */
package com.upgrade2345.commonlib.interfacz;

import com.upgrade2345.commonlib.bean.UpgradeResponse;

/** The outcome of an upgrade check, and the upgrade's steps. */
public interface IUpgradeCallback {
    void onWifiDialogDismiss(boolean b);

    void onUpdateDialogShow();

    void onUpdateDialogDismiss(boolean b, boolean b1, boolean b2);

    void onStartUpgrade();

    void onStaticDownload(boolean b);

    void onFinishUpgrade();

    void onResponseUpgrade(UpgradeResponse upgradeResponse);

    void onErrorUpgrade(int code, String msg);
}
