/* Stand-in for the upgrade SDK and its server (served by no registry): only the members the app calls. */
package com.upgrade2345.upgradecore.config;

import com.upgrade2345.upgradeui.widget.dialog.DefaultUpgradeDialogMaker;

/** The app's upgrade settings, made with an UpgradeConfigBuilder. */
public class UpgradeConfig {
    public String appkey;
    public boolean needReportIgnoreTime;
    public DefaultUpgradeDialogMaker dialogMaker;
    public long intervalRequestTime;
    public String channel;

    public static class UpgradeConfigBuilder {
        private final UpgradeConfig config = new UpgradeConfig();

        public UpgradeConfigBuilder setAppkey(String appkey) {
            config.appkey = appkey;
            return this;
        }

        public UpgradeConfigBuilder setNeedReportIgnoreTime(boolean needReportIgnoreTime) {
            config.needReportIgnoreTime = needReportIgnoreTime;
            return this;
        }

        public UpgradeConfigBuilder setUpgradeDialogMaker(DefaultUpgradeDialogMaker dialogMaker) {
            config.dialogMaker = dialogMaker;
            return this;
        }

        /** Automatic (not manual) checks ask at most once in this many milliseconds. */
        public UpgradeConfigBuilder setIntervalRequestTim(long intervalRequestTime) {
            config.intervalRequestTime = intervalRequestTime;
            return this;
        }

        public UpgradeConfigBuilder setChannel(String channel) {
            config.channel = channel;
            return this;
        }

        public UpgradeConfig build() {
            return config;
        }
    }
}
