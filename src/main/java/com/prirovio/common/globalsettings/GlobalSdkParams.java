package com.prirovio.common.globalsettings;

import org.json.JSONObject;

/**
 * The app's global SDK settings, null until the app sets them.
 */
public class GlobalSdkParams {
    private static final GlobalSdkParams sInstance = new GlobalSdkParams();

    /**
     * Holds the object as given. It is null until setSettings is called, and setSettings(null)
     * clears it again.
     */
    private JSONObject mSettings;

    public static GlobalSdkParams getInstance() {
        return sInstance;
    }

    public JSONObject getSettings() {
        return mSettings;
    }

    public void setSettings(JSONObject settings) {
        mSettings = settings;
    }
}
