// Stand-in for the live player SDK, which no registry serves: only the members that
// LivePlayerBuilder calls. It plays nothing.
package com.ss.videoarch.liveplayer.log;

import android.util.Log;

public class MyLog {
    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }
}
