// Stand-in for the live player SDK, which no registry serves: only the members that
// LivePlayerBuilder calls. It plays nothing.
package com.ss.videoarch.liveplayer;

public interface ILiveSettingBundle {
}
