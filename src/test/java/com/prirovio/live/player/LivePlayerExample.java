/*
 * Walks through an app's setup from start to end. It sets Env with a licence location and no app
 * log client, and puts pull settings into GlobalSdkParams. It then builds a player with a printing
 * proxy listener, prints what the stub player received, and fires onPrepared through the
 * engine-side listener. Env and GlobalSdkParams are set before build, because the tests show that
 * their values reach the player at build time.
 */
package com.prirovio.live.player;

import com.prirovio.common.env.Env;
import com.prirovio.common.globalsettings.GlobalSdkParams;
import com.ss.videoarch.liveplayer.ILiveListener;
import com.ss.videoarch.liveplayer.INetworkClient;
import com.ss.videoarch.liveplayer.VideoLiveManager;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;

/**
 * An app's part, run by Robolectric, which supplies the application Context as a phone would:
 * mvn -B test -Dtest=LivePlayerExample
 */
@RunWith(RobolectricTestRunner.class)
public class LivePlayerExample {
    @Test
    public void run() throws Exception {
        // A null app log client sends the player's monitor events to DefaultAppLogMonitor, which
        // only logs them.
        Env.init(null, "/data/user/0/app/files/license", "live.lic", "100001");
        // The inner value is a string holding JSON; by the tests' rule, it should print as the
        // stream info {"retry":3}.
        GlobalSdkParams.getInstance().setSettings(new JSONObject()
                .put("sdk_params", new JSONObject().put("live_pull_settings", "{\"retry\":3}")));

        ILiveListener listener = (ILiveListener) Proxy.newProxyInstance(
                ILiveListener.class.getClassLoader(), new Class<?>[] {ILiveListener.class},
                (proxy, method, args) -> {
                    System.out.println("app listener: " + method.getName());
                    return null;
                });

        VideoLiveManager player = (VideoLiveManager) LivePlayerBuilder
                .newBuilder(RuntimeEnvironment.getApplication())
                .setListener(listener)
                .setNetworkClient(new INetworkClient() { })
                .setProjectKey("demo")
                .setResolution("hd")
                .setVideoFormat("flv")
                .build();

        System.out.println("int options: " + player.mIntOptions);
        System.out.println("string options: " + player.mStringOptions);
        System.out.println("stream info: " + player.mStreamInfo);
        System.out.println("builder: projectKey=" + player.mBuilder.mProjectKey
                + " resolution=" + player.mBuilder.mResolution
                + " videoFormat=" + player.mBuilder.mVideoFormat);
        // Goes through the engine-side listener to the proxy, which prints "app listener:
        // onPrepared".
        player.mBuilder.mListener.onPrepared();
    }
}
