// Stand-in for the live player SDK, which no registry serves: only the members that
// LivePlayerBuilder calls. It plays nothing.
// The player keeps the builder it was built from, its options and its stream info, where a caller
// can read them. It neither reads nor accepts a licence.
package com.ss.videoarch.liveplayer;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class VideoLiveManager implements ILivePlayer {
    public final Builder mBuilder;
    public final Map<Integer, Integer> mIntOptions = new HashMap<>();
    public final Map<Integer, String> mStringOptions = new HashMap<>();
    public String mStreamInfo;

    private VideoLiveManager(Builder builder) {
        mBuilder = builder;
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    @Override
    public void setIntOption(int key, int value) {
        mIntOptions.put(key, value);
    }

    @Override
    public void setStringOption(int key, String value) {
        mStringOptions.put(key, value);
    }

    @Override
    public void setStreamInfo(String streamInfo) {
        mStreamInfo = streamInfo;
    }

    public static class Builder {
        public final Context mContext;
        public ILiveListener mListener;
        public int mPlayerType;
        public String mProjectKey;
        public INetworkClient mNetworkClient;
        public boolean mForceHttpDns;
        public boolean mForceTTNetHttpDns;
        public int mRetryTimeout;
        public long mStallRetryInterval;
        public String mResolution;
        public String mVideoFormat;
        public boolean mEnableResolutionAutoDegrade;
        public boolean mEnableSwitchMainAndBackUpURL;
        public long mSeiCheckTimeOut;
        public ILiveSettingBundle mSettingsBundle;

        Builder(Context context) {
            mContext = context;
        }

        public Builder setListener(ILiveListener listener) {
            mListener = listener;
            return this;
        }

        public Builder setPlayerType(int playerType) {
            mPlayerType = playerType;
            return this;
        }

        public Builder setProjectKey(String projectKey) {
            mProjectKey = projectKey;
            return this;
        }

        public Builder setNetworkClient(INetworkClient networkClient) {
            mNetworkClient = networkClient;
            return this;
        }

        public Builder setForceHttpDns(boolean forceHttpDns) {
            mForceHttpDns = forceHttpDns;
            return this;
        }

        public Builder setForceTTNetHttpDns(boolean forceTTNetHttpDns) {
            mForceTTNetHttpDns = forceTTNetHttpDns;
            return this;
        }

        public Builder setRetryTimeout(int retryTimeout) {
            mRetryTimeout = retryTimeout;
            return this;
        }

        public Builder setStallRetryInterval(long stallRetryInterval) {
            mStallRetryInterval = stallRetryInterval;
            return this;
        }

        public Builder setResolution(String resolution) {
            mResolution = resolution;
            return this;
        }

        public Builder setVideoFormat(String videoFormat) {
            mVideoFormat = videoFormat;
            return this;
        }

        public Builder setEnableResolutionAutoDegrade(boolean enableResolutionAutoDegrade) {
            mEnableResolutionAutoDegrade = enableResolutionAutoDegrade;
            return this;
        }

        public Builder setEnableSwitchMainAndBackUpURL(boolean enableSwitchMainAndBackupUrl) {
            mEnableSwitchMainAndBackUpURL = enableSwitchMainAndBackupUrl;
            return this;
        }

        public Builder setSeiCheckTimeOut(long seiCheckTimeOut) {
            mSeiCheckTimeOut = seiCheckTimeOut;
            return this;
        }

        public Builder setSettingsBundle(ILiveSettingBundle settingsBundle) {
            mSettingsBundle = settingsBundle;
            return this;
        }

        public VideoLiveManager build() {
            return new VideoLiveManager(this);
        }
    }
}
