/* Stand-in for the upgrade SDK and its server (served by no registry): only the members the app calls. */
package com.upgrade2345.commonlib.bean;

/** A release newer than the app, as the upgrade description tells it. */
public class UpgradeResponse {
    public final int versionCode;
    public final String versionName;
    public final String notes;
    public final String downloadUrl;

    public UpgradeResponse(int versionCode, String versionName, String notes, String downloadUrl) {
        this.versionCode = versionCode;
        this.versionName = versionName;
        this.notes = notes;
        this.downloadUrl = downloadUrl;
    }
}
