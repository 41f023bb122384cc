/* Stand-in for the upgrade SDK and its server (served by no registry): only the members the app calls. */
package com.upgrade2345.commonlib.interfacz;

import com.upgrade2345.commonlib.bean.UpgradeResponse;

/** The outcome of a check that shows nothing: onResponse then onSuccess for a newer release, else onError. */
public interface ICheckUpdateCallback {
    void onError(int code, String errorMsg);

    void onResponse(UpgradeResponse upgradeResponse);

    void onSuccess(int code);
}
