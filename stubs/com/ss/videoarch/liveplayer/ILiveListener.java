// Stand-in for the live player SDK, which no registry serves: only the members that
// LivePlayerBuilder calls. It plays nothing.
package com.ss.videoarch.liveplayer;

import com.ss.videoarch.liveplayer.log.LiveError;

import org.json.JSONObject;

public interface ILiveListener {
    void onError(LiveError liveError);

    void onFirstFrame(boolean isVideoStart);

    void onStallStart();

    void onStallEnd();

    void onVideoRenderStall(int stallCount);

    void onAudioRenderStall(int stallCount);

    void onCompletion();

    void onPrepared();

    void onAbrSwitch(String abr);

    void onVideoSizeChanged(int width, int height);

    void onSeiUpdate(String seiInfo);

    void onMonitorLog(JSONObject jsonObject, String eventName);

    void onReportALog(int keyInt, String keyStr);

    void onCacheFileCompletion();

    void onResolutionDegrade(String type);
}
