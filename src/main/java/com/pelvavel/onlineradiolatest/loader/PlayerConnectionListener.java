/*
 * Callbacks that PlayerConnection fires after binding, once preferences are applied, and after
 * unbinding.
 */
package com.pelvavel.onlineradiolatest.loader;

public interface PlayerConnectionListener {
    
    void onPlayerConnected();
    void onPlayerDisconnected();
    
}
