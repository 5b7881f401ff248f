package com.prirovio.common.env;

import com.prirovio.common.applog.IAppLogEngine;

/**
 * What the app that uses the library hands in before it builds a player: its app log client
 * (may be null), the licence location and its app id.
 */
public class Env {
    private static IAppLogEngine sAppLogClient;
    private static String sLicenseDir;
    private static String sLicenseFileName;
    private static String sAppID;

    /**
     * Overwrites all four values at once and checks none, so any may be null. The state is static,
     * so it holds for every player built afterwards until the next call.
     */
    public static void init(IAppLogEngine appLogClient, String licenseDir, String licenseFileName,
            String appID) {
        sAppLogClient = appLogClient;
        sLicenseDir = licenseDir;
        sLicenseFileName = licenseFileName;
        sAppID = appID;
    }

    public static IAppLogEngine getAppLogClient() {
        return sAppLogClient;
    }

    public static String getLicenseDir() {
        return sLicenseDir;
    }

    public static String getLicenseFileName() {
        return sLicenseFileName;
    }

    public static String getAppID() {
        return sAppID;
    }
}
