/*
 * Checks LivePlayerBuilder against the VideoLiveManager stub, which keeps its builder, options and
 * stream info in public fields that the tests read back. Each test sets the shared static state in
 * Env and GlobalSdkParams, builds a player, and inspects what reached the wrapped builder or the
 * player. A recording proxy listener and a recording app log client capture the calls that come
 * back out. Robolectric supplies the application Context and, through ShadowLog, the log lines
 * that the default monitor writes.
 */
package com.prirovio.live.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.prirovio.common.applog.IAppLogEngine;
import com.prirovio.common.env.Env;
import com.prirovio.common.globalsettings.GlobalSdkParams;
import com.ss.videoarch.liveplayer.ILiveListener;
import com.ss.videoarch.liveplayer.INetworkClient;
import com.ss.videoarch.liveplayer.VideoLiveManager;
import com.ss.videoarch.liveplayer.log.LiveError;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LivePlayerBuilderTest {
    private final Context mContext = RuntimeEnvironment.getApplication();
    /**
     * Holds the names of app listener methods in call order, so assertions compare whole ordered
     * lists.
     */
    private final List<String> mCalls = new ArrayList<>();
    private final List<Object[]> mUploads = new ArrayList<>();
    /**
     * A dynamic proxy implements every listener method at once; returning null suits them because
     * the methods called here are void.
     */
    private final ILiveListener mAppListener = (ILiveListener) Proxy.newProxyInstance(
            ILiveListener.class.getClassLoader(), new Class<?>[] {ILiveListener.class},
            (proxy, method, args) -> {
                mCalls.add(method.getName());
                return null;
            });
    private final INetworkClient mNetworkClient = new INetworkClient() {
    };
    /**
     * Records each upload as an eventName and params pair, so tests can read exactly what was
     * uploaded and when nothing was.
     */
    private final IAppLogEngine mAppLog = new IAppLogEngine() {
        public String getUUID() {
            return "uuid";
        }

        public String getDeviceID() {
            return "did";
        }

        public void onUpload(String eventName, JSONObject params) {
            mUploads.add(new Object[] {eventName, params});
        }
    };

    /**
     * Env and GlobalSdkParams are static and outlive a test, so without this reset the Env.init
     * with nulls or the pull settings set in one test would leak into the next.
     */
    @Before
    public void resetStatics() {
        Env.init(mAppLog, "/data/license", "license.lic", "1234");
        GlobalSdkParams.getInstance().setSettings(null);
    }

    /**
     * Supplies only the two inputs that build requires: a listener and a network client.
     */
    private VideoLiveManager build() {
        return (VideoLiveManager) LivePlayerBuilder.newBuilder(mContext)
                .setListener(mAppListener).setNetworkClient(mNetworkClient).build();
    }

    @Test
    public void settersReachTheWrappedBuilder() {
        VideoLiveManager player = (VideoLiveManager) LivePlayerBuilder.newBuilder(mContext)
                .setListener(mAppListener).setNetworkClient(mNetworkClient)
                .setPlayerType(2).setProjectKey("key").setStallRetryInterval(5000)
                .setResolution("hd").setVideoFormat("hls").setSeiCheckTimeOut(3000)
                .build();
        // The stub player keeps the VideoLiveManager.Builder it was built from, so each value set
        // on LivePlayerBuilder can be read back here.
        VideoLiveManager.Builder wrapped = player.mBuilder;
        assertSame(mContext, wrapped.mContext);
        assertSame(mNetworkClient, wrapped.mNetworkClient);
        assertEquals(2, wrapped.mPlayerType);
        assertEquals("key", wrapped.mProjectKey);
        assertEquals("hd", wrapped.mResolution);
        assertEquals(5000, wrapped.mStallRetryInterval);
        assertEquals("hls", wrapped.mVideoFormat);
        assertEquals(3000, wrapped.mSeiCheckTimeOut);
    }

    @Test
    public void buildChecksWhatItNeeds() {
        // Build is expected to throw IllegalArgumentException if either the listener or the
        // network client is missing.
        assertThrows(IllegalArgumentException.class, () -> LivePlayerBuilder.newBuilder(mContext)
                .setNetworkClient(mNetworkClient).build());
        assertThrows(IllegalArgumentException.class, () -> LivePlayerBuilder.newBuilder(mContext)
                .setListener(mAppListener).build());

        // Calling setListener(null) after a real listener must still leave a working listener.
        // onPrepared on the wrapped builder's listener is expected to reach the first app listener
        // exactly once.
        VideoLiveManager player = (VideoLiveManager) LivePlayerBuilder.newBuilder(mContext)
                .setListener(mAppListener).setListener(null).setNetworkClient(mNetworkClient)
                .build();
        player.mBuilder.mListener.onPrepared();
        assertEquals(Arrays.asList("onPrepared"), mCalls);
    }

    @Test
    public void playerGetsTheLicenceLocation() {
        VideoLiveManager player = build();
        // Keys 81 to 83 are expected to carry Env's licence directory, file name and app id. Keys
        // 80, 84 and 85 are expected to hold the constants 1, 3 and 1.
        assertEquals(1, (int) player.mIntOptions.get(80));
        assertEquals("/data/license", player.mStringOptions.get(81));
        assertEquals("license.lic", player.mStringOptions.get(82));
        assertEquals("1234", player.mStringOptions.get(83));
        assertEquals(3, (int) player.mIntOptions.get(84));
        assertEquals(1, (int) player.mIntOptions.get(85));
    }

    @Test
    public void playerGetsThePullSettings() throws Exception {
        // live_pull_settings is a JSON string nested inside sdk_params. After parsing it is the
        // text {"a":1}, which the player is expected to receive unchanged as its stream info.
        GlobalSdkParams.getInstance().setSettings(
                new JSONObject("{\"sdk_params\":{\"live_pull_settings\":\"{\\\"a\\\":1}\"}}"));
        assertEquals("{\"a\":1}", build().mStreamInfo);

        // When sdk_params is present but has no live_pull_settings, stream info stays null.
        GlobalSdkParams.getInstance().setSettings(new JSONObject("{\"sdk_params\":{}}"));
        assertNull(build().mStreamInfo);
    }

    @Test
    public void playerEventsReachTheAppListener() {
        // mListener is the engine-side listener, not the app's. Each call below should reach the
        // app proxy once, in the same order.
        ILiveListener engineSide = build().mBuilder.mListener;
        engineSide.onError(new LiveError());
        engineSide.onFirstFrame(true);
        engineSide.onStallStart();
        engineSide.onStallEnd();
        engineSide.onVideoRenderStall(1);
        engineSide.onAudioRenderStall(1);
        engineSide.onCompletion();
        engineSide.onPrepared();
        engineSide.onAbrSwitch("hd");
        engineSide.onVideoSizeChanged(1280, 720);
        engineSide.onSeiUpdate("sei");
        engineSide.onMonitorLog(null, "event");
        engineSide.onReportALog(1, "log");
        engineSide.onCacheFileCompletion();
        engineSide.onResolutionDegrade("ld");
        assertEquals(Arrays.asList("onError", "onFirstFrame", "onStallStart", "onStallEnd",
                "onVideoRenderStall", "onAudioRenderStall", "onCompletion", "onPrepared",
                "onAbrSwitch", "onVideoSizeChanged", "onSeiUpdate", "onMonitorLog",
                "onReportALog", "onCacheFileCompletion", "onResolutionDegrade"), mCalls);
    }

    @Test
    public void monitorLogIsUploaded() throws Exception {
        ILiveListener engineSide = build().mBuilder.mListener;
        // A monitor log with a null JSON object is expected to reach no upload.
        engineSide.onMonitorLog(null, "none");
        assertTrue(mUploads.isEmpty());
        engineSide.onMonitorLog(new JSONObject("{\"module_id\":1}"), "live_client_monitor_log");
        assertEquals(1, mUploads.size());
        assertEquals("live_client_monitor_log", mUploads.get(0)[0]);
        // The module_id sent as 1 is expected to arrive in the upload as 3.
        assertEquals(3, ((JSONObject) mUploads.get(0)[1]).getInt("module_id"));

        // With no app log client in Env, build falls back to DefaultAppLogMonitor. mUploads stays
        // at one entry, and the event shows up in a log line under that class's simple name.
        Env.init(null, null, null, null);
        build().mBuilder.mListener.onMonitorLog(new JSONObject(), "default_event");
        assertEquals(1, mUploads.size());
        assertTrue(ShadowLog.getLogsForTag("DefaultAppLogMonitor").stream()
                .anyMatch(log -> log.msg.contains("default_event")));
    }
}
