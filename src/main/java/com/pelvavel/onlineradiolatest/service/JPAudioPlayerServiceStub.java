/*
 * Lets one Binder living in the same process act as the RemotePlayer. asBinder returns the object
 * itself and asInterface casts a binder back to RemotePlayer, so calls go straight to the object
 * with no marshalling.
 */
package com.pelvavel.onlineradiolatest.service;

import android.os.Binder;
import android.os.IBinder;

/**
 * The binder the service returns from onBind; PlayerServiceBinder implements the calls. The
 * service runs in the app's process, so the client receives this same object.
 */
public abstract class JPAudioPlayerServiceStub extends Binder implements RemotePlayer {

    @Override
    public IBinder asBinder() {
        return this;
    }

    /**
     * Turns the IBinder handed to onServiceConnected back into the RemotePlayer; null stays null.
     */
    public static RemotePlayer asInterface(IBinder binder) {
        // The cast throws ClassCastException for any binder that does not implement RemotePlayer,
        // such as a proxy from another process.
        return (RemotePlayer) binder;
    }
}
