/* Stand-in for the upgrade SDK and its server (served by no registry): only the members the app calls. */
package com.upgrade2345.commonlib.interfacz;

import com.upgrade2345.commonlib.bean.UpgradeResponse;

/** Clicks in the upgrade dialog. */
public interface IUpgradeDialogClickCallback {
    void clickConfirmUpdate(UpgradeResponse upgradeResponse);

    void clickDialogClose();

    void clickIgnoreThisVersion(UpgradeResponse upgradeResponse);
}
