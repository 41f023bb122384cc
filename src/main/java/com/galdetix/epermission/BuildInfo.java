/*
 * Compile-time constants for the application ID, release build type, disabled debug flag, empty
 * flavor, and version code and name.
 */
package com.galdetix.epermission;

public final class BuildInfo {

    public static final String APPLICATION_ID = "com.galdetix.epermission";
    public static final String BUILD_TYPE = "release";
    public static final boolean DEBUG = false;
    public static final String FLAVOR = "";
    public static final int VERSION_CODE = 20404;
    public static final String VERSION_NAME = "2.4.4";
}
