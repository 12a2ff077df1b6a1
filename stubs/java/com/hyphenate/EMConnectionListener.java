// Stand-in for the Hyphenate IM SDK (not to be had): told when the IM connection comes up or goes down.
package com.hyphenate;

public interface EMConnectionListener {
    void onConnected();

    void onDisconnected(int error);
}
