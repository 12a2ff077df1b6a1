// Stand-in for the Hyphenate IM SDK (not to be had): groups. The stand-in holds none; loading only marks them loaded.
package com.hyphenate.chat;

public class EMGroupManager {
    private boolean loaded;

    public synchronized void loadAllGroups() {
        loaded = true;
    }
}
