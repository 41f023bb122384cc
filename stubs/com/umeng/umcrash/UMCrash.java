/* Stand-in for the crash-report SDK (served by no registry): keeps the settings it is given. */
package com.umeng.umcrash;

import android.os.Bundle;

public class UMCrash {
    private static Bundle config;

    public static void initConfig(Bundle bundle) {
        config = new Bundle(bundle);
    }

    /** The settings last given to initConfig, or null. */
    public static Bundle getConfig() {
        return config;
    }
}
