// Stand-in for the Hyphenate chat SDK's connection listener.
package com.hyphenate;

public interface EMConnectionListener {
    void onConnected();

    void onDisconnected(int error);
}
