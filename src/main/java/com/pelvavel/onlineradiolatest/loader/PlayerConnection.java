/*
 * Binds the app to the remote audio player service and keeps one shared instance for that link.
 * When Android reports the connection, the binder is wrapped as a RemotePlayer and handed to the
 * ServiceController singleton. The player is then configured from the user's settings, and only
 * after that is the listener told. Disconnection clears the service and informs the listener.
 */
package com.pelvavel.onlineradiolatest.loader;

import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.util.Log;

import com.pelvavel.onlineradiolatest.INDRadioApplication;
import com.pelvavel.onlineradiolatest.R;
import com.pelvavel.onlineradiolatest.b.ServiceController;
import com.pelvavel.onlineradiolatest.service.JPAudioPlayerServiceStub;
import com.pelvavel.onlineradiolatest.service.RemotePlayer;

public class PlayerConnection implements ServiceConnection, Marker {
    private static final String TAG = PlayerConnection.class.getSimpleName();
    static PlayerConnection instance;
    private ServiceController player = null;
    private PlayerConnectionListener listener = null;
    
    private PlayerConnection() {
        player = ServiceController.getInstance();
    }
    
    /**
     * Lazy singleton: the first call creates the instance and every later call returns it.
     */
    public static PlayerConnection getInstance(){
        if(instance == null)
            instance = new PlayerConnection();
        
        return instance;
    }
        
    /**
     * Holds one listener. A new call replaces the previous one, and null silences the callbacks.
     */
    public void setListener(PlayerConnectionListener listener) {
        this.listener = listener;
    }

    public void onServiceConnected(ComponentName name, IBinder service) {
        Log.d(TAG,"onServiceConnected");
        RemotePlayer audioPlayer = JPAudioPlayerServiceStub.asInterface(service);
        player.setService(audioPlayer);
        // Settings are pushed before the listener is told, so a listener always sees an already
        // configured player.
        applyPreferences();
        if(listener!=null)
            listener.onPlayerConnected();
    }

    public void onServiceDisconnected(ComponentName name) {
        Log.d(TAG,"onServiceDisconnected");
        player.setService(null);
        if(listener!=null)
            listener.onPlayerDisconnected();
    }
    
    private void applyPreferences() {
        Context context = INDRadioApplication.getAppContext();
        SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        boolean enableCellNW = mPrefs.getBoolean(context.getResources()
                .getString(R.string.enable_cell_network_key), true);
        // 257: cellular allowed, 258: Wi-Fi only
        if (enableCellNW)
            player.setPreferredNetwork(257);
        else
            player.setPreferredNetwork(258);
        
        // Limits are stored as strings in megabytes and converted to bytes; -1, which is also the
        // default, passes through unchanged. For example "50" becomes 52428800. A stored value
        // that is not a whole number makes Long.parseLong throw.
        long cellDataLimit = Long.parseLong(mPrefs.getString(context
                .getResources().getString(R.string.cell_data_limit_key), "-1"));
        if (cellDataLimit != -1)
            cellDataLimit *= (1024 * 1024);
        player.setCellUsageLimit(cellDataLimit);
        
        long wifiDataLimit = Long.parseLong(mPrefs.getString(context
                .getResources().getString(R.string.wifi_data_limit_key), "-1"));
        if (wifiDataLimit != -1)
            wifiDataLimit *= (1024 * 1024);
        player.setWifiUsageLimit(wifiDataLimit);
        
        boolean enableVoiceAnnounce = mPrefs.getBoolean(context.getResources()
                .getString(R.string.voice_announcement_key), true);
        if (enableVoiceAnnounce)
            player.setSoundEnabled(true);
        else
            player.setSoundEnabled(false);

        // These five action strings are passed on every connection, so the service gets them again
        // after each rebind.
        player.setStatusAction("com.example.onlineradiolatest.playerstatus");
        player.setTimerAction("com.example.onlineradiolatest.timerstatus");
        player.setPlayAction("com.example.onlineradiolatest.action_play");
        player.setPauseAction("com.example.onlineradiolatest.action_pause");
        player.setStopAction("com.example.onlineradiolatest.action_stop");
                
    }
}
