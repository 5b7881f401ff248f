package com.prirovio.common.applog;

import org.json.JSONObject;

/**
 * The app log client that monitor log events are uploaded to.
 */
public interface IAppLogEngine {
    String getUUID();

    String getDeviceID();

    /**
     * Receives each monitor event by name together with its parameters.
     */
    void onUpload(String eventName, JSONObject params);
}
