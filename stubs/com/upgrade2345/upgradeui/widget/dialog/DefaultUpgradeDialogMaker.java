/* Stand-in for the upgrade SDK and its server (served by no registry): only the members the app calls. */
package com.upgrade2345.upgradeui.widget.dialog;

/** Makes the upgrade dialog's texts; apps override what they word otherwise. */
public class DefaultUpgradeDialogMaker {
    public String getFreeFlowConfirmContent() {
        return "Install";
    }
}
