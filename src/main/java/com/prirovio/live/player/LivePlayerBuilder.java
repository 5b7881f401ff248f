/*
 * Wraps VideoLiveManager.Builder in a fluent builder that produces an ILivePlayer for live
 * streams. Each setter stores its value in a field and forwards it to the inner builder at once,
 * so calls can come in any order before build(). build() checks that a context, listener and
 * network client are present, builds the player, then sets licence options and an optional stream
 * setting on it. A wrapped listener passes every callback through and also uploads monitor events
 * through an app-log client chosen when the builder is created.
 */
package com.prirovio.live.player;

import android.content.Context;
import android.text.TextUtils;

import com.prirovio.common.applog.IAppLogEngine;
import com.prirovio.common.env.Env;
import com.prirovio.common.globalsettings.GlobalSdkParams;
import com.ss.videoarch.liveplayer.ILiveListener;
import com.ss.videoarch.liveplayer.ILivePlayer;
import com.ss.videoarch.liveplayer.ILiveSettingBundle;
import com.ss.videoarch.liveplayer.INetworkClient;
import com.ss.videoarch.liveplayer.VideoLiveManager;
import com.ss.videoarch.liveplayer.log.LiveError;
import com.ss.videoarch.liveplayer.log.MyLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Instances come only from newBuilder(Context), and each one owns a single
 * VideoLiveManager.Builder.
 */
public class LivePlayerBuilder {
    /**
     * Used both as the log tag and as the prefix of every message, so messages read
     * "LivePlayerBuilder, ...".
     */
    private static String TAG = LivePlayerBuilder.class.getSimpleName();

    final Context mContext;
    String mProjectKey;
    ILiveListener mListener;
    INetworkClient mNetworkClient;

    /**
     * The default values in these fields only mirror state and are never pushed to the inner
     * builder. If a setter is not called, the inner builder keeps its own default.
     */
    boolean mForceHttpDns = false;
    boolean mForceTTNetHttpDns = false;
    int mRetryTimeout = 60000;
    int mPlayerType = 1;
    String mResolution = "origin";
    String mVideoFormat = "flv";

    boolean mEnableResolutionAutoDegrade = false;
    boolean mEnableSwitchMainAndBackupUrl = true;

    /**
     * These fields are public, but assigning them directly does not reach the inner builder. Only
     * the setters forward a value. mUploadLogInterval has no setter here.
     */
    public long mStallRetryTimeInterval = 10 * 1000;
    public long mUploadLogInterval = 60 * 1000;
    public long mSeiCheckTimeOut= 8 * 1000;
    ILiveSettingBundle mSettingsBundle;
    /**
     * Created in the constructor and never reassigned. The null checks in the setters therefore
     * always pass after construction.
     */
    VideoLiveManager.Builder builder;
    /**
     * Stays null until build() runs. setLicense and setSDKParams act on it only after that point.
     */
    private ILivePlayer mLivePlayer;

    /**
     * Passed as the value of the first and last licence options in setLicense.
     */
    int ENABEL = 1;


    /**
     * Gets every monitor event that passes through the wrapped listener's onMonitorLog.
     */
    private IAppLogEngine mILogMonitor;

    static {
        // Runs once, when the class is first loaded, before any builder exists.
        loadToBLibrary();
    }


    /**
     * Each library loads in its own try block, so a missing "ttlicense" does not stop "avmdl" from
     * loading. An UnsatisfiedLinkError is only logged, and loading the class never fails because
     * of it.
     */
    private static void loadToBLibrary() {
        MyLog.i(TAG, TAG + ", loadToBLibrary");
        try {
            System.loadLibrary("ttlicense");
        } catch (UnsatisfiedLinkError ule) {
            MyLog.i(TAG, TAG + ", " + ule.getMessage());
        }

        try {
            System.loadLibrary("avmdl");
        } catch (UnsatisfiedLinkError ule) {
            MyLog.i(TAG, TAG + ", " + ule.getMessage());
        }
    }

    public static LivePlayerBuilder newBuilder(Context context) {
        return new LivePlayerBuilder(context);
    }

    /**
     * Creates the inner builder first, then picks the log client, so each builder instance gets
     * its own monitor reference.
     */
    private LivePlayerBuilder(Context context) {
        mContext = context;
        builder = VideoLiveManager.newBuilder(mContext);
        initMonitorLog();
    }

    /**
     * Uses the client from Env when there is one, and otherwise falls back to
     * DefaultAppLogMonitor. The UUID and device ID are logged once for each builder.
     */
    private void initMonitorLog() {
        mILogMonitor = Env.getAppLogClient();
        if (mILogMonitor == null) {
            mILogMonitor = new DefaultAppLogMonitor();
        }
        if (mILogMonitor != null) {
            MyLog.i(TAG, TAG + ", UUID: " + mILogMonitor.getUUID());
            MyLog.i(TAG, TAG + ", DID: " + mILogMonitor.getDeviceID());
        }
    }


    /**
     * A null listener is ignored and mListener stays unset, so a later build() throws
     * IllegalArgumentException. Calling this again replaces the earlier wrapper on both this class
     * and the inner builder.
     */
    public LivePlayerBuilder setListener(final ILiveListener listener) {

        if (listener == null) {
            MyLog.i(TAG, TAG + ", setListener ==null ");
            return this;
        }

        // Every callback goes straight to the caller's listener. onMonitorLog is the only one that
        // also does extra work.
        mListener = new ILiveListener() {
            @Override
            public void onError(LiveError liveError) {
                listener.onError(liveError);
            }

            @Override
            public void onFirstFrame(boolean isVideoStart) {
                listener.onFirstFrame(isVideoStart);
            }

            @Override
            public void onStallStart() {
                listener.onStallStart();
            }

            @Override
            public void onStallEnd() {
                listener.onStallEnd();
            }

            @Override
            public void onVideoRenderStall(int stallCount) {
                listener.onVideoRenderStall(stallCount);
            }

            @Override
            public void onAudioRenderStall(int stallCount) {
                listener.onAudioRenderStall(stallCount);
            }

            @Override
            public void onCompletion() {
                listener.onCompletion();
            }

            @Override
            public void onPrepared() {
                listener.onPrepared();
            }

            @Override
            public void onAbrSwitch(String abr) {
                listener.onAbrSwitch(abr);
            }

            @Override
            public void onVideoSizeChanged(int width, int height) {
                listener.onVideoSizeChanged(width, height);
            }

            @Override
            public void onSeiUpdate(String seiInfo) {
                listener.onSeiUpdate(seiInfo);
            }

            @Override
            public void onMonitorLog(JSONObject jsonObject, String eventName) {
                // The caller gets the event before "module_id" is added. Both sides share the same
                // JSONObject, though, so a caller that keeps it will later see the added key.
                listener.onMonitorLog(jsonObject, eventName);
                if (mILogMonitor != null && jsonObject != null) {
                    try {
                        // Adds "module_id" = 3 to the event in place before upload. If put throws,
                        // the stack trace is printed and that event is not uploaded.
                        jsonObject.put("module_id", 3);
                        mILogMonitor.onUpload(eventName, jsonObject);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onReportALog(int keyInt, String keyStr) {
                listener.onReportALog(keyInt, keyStr);
            }

            @Override
            public void onCacheFileCompletion() {
                listener.onCacheFileCompletion();
            }

            @Override
            public void onResolutionDegrade(String type) {
                listener.onResolutionDegrade(type);
            }
        };
        // The inner builder holds the wrapper, not the caller's listener, so uploads happen for
        // every player built from this builder.
        if (builder != null)
            builder.setListener(mListener);
        MyLog.i(TAG, TAG +", setListener() ");
        return this;
    }

    /**
     * This setter and the ones below it share one pattern: store the value, forward it right away,
     * and return this for chaining. No value is checked here.
     */
    public LivePlayerBuilder setPlayerType(int playerType) {
        mPlayerType = playerType;
        if (builder != null)
            builder.setPlayerType(mPlayerType);
        return this;
    }

    public LivePlayerBuilder setProjectKey(String projectKey) {
        mProjectKey = projectKey;
        if (builder != null)
            builder.setProjectKey(mProjectKey);
        return this;
    }

    public LivePlayerBuilder setNetworkClient(INetworkClient networkClient) {
        mNetworkClient = networkClient;
        if (builder != null)
            builder.setNetworkClient(mNetworkClient);
        return this;
    }

    public LivePlayerBuilder setForceHttpDns(boolean forceHttpDns) {
        mForceHttpDns = forceHttpDns;
        if (builder != null)
            builder.setForceHttpDns(mForceHttpDns);
        return this;
    }

    public LivePlayerBuilder setForceTTNetHttpDns(boolean forceTTNetHttpDns) {
        mForceTTNetHttpDns = forceTTNetHttpDns;
        if (builder != null)
            builder.setForceTTNetHttpDns(mForceTTNetHttpDns);
        return this;
    }

    /**
     * The value is passed through unchanged. With no call, the field reads 60000, but the inner
     * builder uses its own default.
     */
    public LivePlayerBuilder setRetryTimeout(int retryTimeout) {
        mRetryTimeout = retryTimeout;
        if (builder != null)
            builder.setRetryTimeout(mRetryTimeout);
        return this;
    }

    public LivePlayerBuilder setStallRetryInterval(long stallRetryInterval) {
        mStallRetryTimeInterval = stallRetryInterval;
        if (builder != null)
            builder.setStallRetryInterval(mStallRetryTimeInterval);
        return this;
    }

    public LivePlayerBuilder setResolution(String resolution) {
        mResolution = resolution;
        if (builder != null)
            builder.setResolution(mResolution);
        return this;
    }

    public LivePlayerBuilder setVideoFormat(String videoFormat) {
        mVideoFormat = videoFormat;
        if (builder != null) {
            builder.setVideoFormat(mVideoFormat);
        }
        return this;
    }

    public LivePlayerBuilder setEnableResolutionAutoDegrade(boolean enableResolutionAutoDegrade) {
        mEnableResolutionAutoDegrade = enableResolutionAutoDegrade;
        if (builder != null)
            builder.setEnableResolutionAutoDegrade(mEnableResolutionAutoDegrade);
        return this;
    }

    public LivePlayerBuilder setEnableSwitchMainAndBackUpURL(boolean enableSwitchMainAndBackupUrl) {
        mEnableSwitchMainAndBackupUrl = enableSwitchMainAndBackupUrl;
        if (builder != null)
            builder.setEnableSwitchMainAndBackUpURL(mEnableSwitchMainAndBackupUrl);
        return this;
    }

    public LivePlayerBuilder setSeiCheckTimeOut(long seiCheckTimeOut) {
        mSeiCheckTimeOut = seiCheckTimeOut;
        if (builder != null)
            builder.setSeiCheckTimeOut(mSeiCheckTimeOut);
        return this;
    }

    public LivePlayerBuilder setSettingsBundle(ILiveSettingBundle settingsBundle) {
        mSettingsBundle = settingsBundle;
        if (builder != null)
            builder.setSettingsBundle(mSettingsBundle);
        return this;
    }

    /**
     * Checks run in order: context, listener, network client, then builder. The first missing one
     * throws IllegalArgumentException. After a failure the builder can be finished and built
     * again.
     */
    public ILivePlayer build() {
        if (mContext == null) {
            throw new IllegalArgumentException("mContext should not be null");
        }

        if (mListener == null) {
            throw new IllegalArgumentException("mListener should not be null");
        }

        if (mNetworkClient == null) {
            throw new IllegalArgumentException("mNetworkClient should not be null");
        }

        if (builder == null) {
            throw new IllegalArgumentException("builder should not be null");
        }

        // Licence and stream options go onto the built player afterwards, so they apply to the
        // ILivePlayer instance and not to the inner builder's configuration.
        mLivePlayer = builder.build();
        setLicense();
        setSDKParams();
        return mLivePlayer;
    }

    // Passes the license location and app id to the player as numbered options
    private void setLicense() {
        if (mLivePlayer != null) {
            mLivePlayer.setIntOption(80, ENABEL);
            mLivePlayer.setStringOption(81, Env.getLicenseDir());
            mLivePlayer.setStringOption(82, Env.getLicenseFileName());
            mLivePlayer.setStringOption(83, Env.getAppID());
            // Options 80 through 85 are set in one fixed sequence. The paths and app id are read
            // from Env at the moment build() runs.
            mLivePlayer.setIntOption(84, 3);
            mLivePlayer.setIntOption(85, ENABEL);
        }
    }

    private void setSDKParams() {
        // Expects settings shaped like {"sdk_params": {"live_pull_settings": "..."}}. If any level
        // is missing, the method does nothing.
        JSONObject globalSettings = GlobalSdkParams.getInstance().getSettings();
        if (globalSettings != null && mLivePlayer != null) {
            JSONObject sdkParams = globalSettings.optJSONObject("sdk_params");
            if (sdkParams != null) {
                // optString returns "" when the key is absent, so {"sdk_params": {}} reaches the
                // isEmpty check with an empty string and no stream info is set.
                String pullSetting = sdkParams.optString("live_pull_settings");
                MyLog.i(TAG, TAG + " pullSetting: " + pullSetting);
                if (!TextUtils.isEmpty(pullSetting)) {
                    mLivePlayer.setStreamInfo(pullSetting);
                }
            }
        }
    }


}
