package com.prirovio.live.player;

import android.os.Build;

import com.prirovio.common.applog.IAppLogEngine;
import com.ss.videoarch.liveplayer.log.MyLog;

import org.json.JSONObject;

import java.util.UUID;

/**
 * The monitor LivePlayerBuilder uses when Env has no app log client: it writes each event to the
 * log.
 */
class DefaultAppLogMonitor implements IAppLogEngine {
    private static String TAG = DefaultAppLogMonitor.class.getSimpleName();

    /**
     * Random per instance, so each monitor reports its own UUID.
     */
    private final String mUUID = UUID.randomUUID().toString();

    @Override
    public String getUUID() {
        return mUUID;
    }

    @Override
    public String getDeviceID() {
        return Build.SERIAL;
    }

    @Override
    public void onUpload(String eventName, JSONObject params) {
        // The tag is the class's simple name; the test finds the fallback's output by that tag.
        MyLog.i(TAG, TAG + ", onUpload " + eventName + ": " + params);
    }
}
