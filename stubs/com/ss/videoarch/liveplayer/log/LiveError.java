// Stand-in for the live player SDK, which no registry serves: only the members that
// LivePlayerBuilder calls. It plays nothing.
package com.ss.videoarch.liveplayer.log;

public class LiveError {
}
