/*
 * A single shared forwarder that passes playback, timer, data-usage, sound and notification-action
 * calls to the RemotePlayer given to setService. Every method does nothing while no service is
 * set. A RemoteException is printed and swallowed, so queries then return fixed defaults: false
 * for the boolean queries except isStopped, which returns true; -1 for state and session id; 0 for
 * usage counts; and 256 for network type. Callers cannot tell such a default from a real answer.
 */
package com.pelvavel.onlineradiolatest.b;

import android.os.RemoteException;

import com.pelvavel.onlineradiolatest.service.JPAudioStationTrack;
import com.pelvavel.onlineradiolatest.service.RemotePlayer;

public class ServiceController {
    private static final String TAG = ServiceController.class.getSimpleName();
    private static ServiceController instance;

    /**
     * Null until setService is called; setting null again turns every call into a no-op.
     */
    private RemotePlayer service;
    private int lastState = -1;

    public static ServiceController getInstance() {
        if (instance == null) {
            instance = new ServiceController();
        }
        return instance;
    }

    public void setService(RemotePlayer service){
        this.service = service;
    }

    public void playTrack(JPAudioStationTrack track) {
        if(service != null){
            try {
                service.playTrack(track);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public void stop() {
        if(service != null){
            try {
                service.stop();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Defaults to false, so without a service this reports not-inactive even though isStopped
     * reports stopped.
     */
    public boolean isNotActive() {
        boolean notActive = false;
        if(service != null){
            try {
                notActive= service.isNotActive();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return notActive;
    }

    public boolean isPlaying() {
        boolean playing = false;
        if(service != null){
            try {
                playing = service.isPlaying();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return playing;
    }

    public boolean isBuffering() {
        boolean buffering = false;
        if (service != null) {
            try {
                buffering = service.isBuffering();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return buffering;
    }

    /**
     * Counts as stopped only when the player is not playing, buffering or paused. If any of the
     * three remote calls throws, the assignment is skipped and true is returned.
     */
    public boolean isStopped() {
        boolean stopped = true;
        if (service != null) {
            try {
                stopped = !(service.isPlaying() || service.isBuffering() || service.isPaused());
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return stopped;
    }

    public int getAudioSessionId() {
        // -1 is returned when there is no service or the call fails.
        int sessionId = -1;
        if(service != null){
            try {
                sessionId = service.getAudioSessionId();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return sessionId;
    }


    public int getNetworkType() {
        // The 256 default lies inside the range that setPreferredNetwork accepts.
        int network = 256;
        if(service != null){
            try {
                network = service.getNetworkType();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return network;
    }

    public void setPreferredNetwork(int network) {
        // Only networks 256 to 258 are forwarded. Other values are dropped without notice.
        if(service != null && network >= 256 && network <= 258){
            try {
                service.setPreferredNetwork(network);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public boolean isTrafficSupported() {
        boolean supported = false;
        if(service != null){
            try {
                supported = service.isTrafficSupported();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return supported;
    }

    public long getWifiUsageCount() {
        // Count stays 0 when the service is missing or the call fails.
        long count = 0;
        if(service != null){
            try {
                count = service.getWifiUsageCount();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return count;
    }

    /**
     * The limit is passed on unchecked; any meaning of zero or negative values is left to the
     * service.
     */
    public void setWifiUsageLimit(long limit) {
        if(service != null){
            try {
                service.setWifiUsageLimit(limit);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public long getCellUsageCount() {
        long count = 0;
        if(service != null){
            try {
                count = service.getCellUsageCount();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return count;
    }

    public void setCellUsageLimit(long limit){
        if(service != null){
            try {
                service.setCellUsageLimit(limit);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public void resetCellUsage() {
        if(service != null){
            try {
                service.resetCellUsage();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public void resetWifiUsage() {
        if(service != null){
            try {
                service.resetWifiUsage();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public int getState() {
        // -1 is returned when there is no service or the call fails.
        int state = -1;
        if(service != null){
            try {
                state = service.getState();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return state;
    }

    public void setSoundEnabled(boolean enabled) {
        if(service != null){
            try {
                service.setSoundEnabled(enabled);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The minutes value is forwarded as given, with no range check here.
     */
    public void startTimer(long minutes) {
        if(service != null){
            try {
                service.startTimer(minutes);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public boolean isTimerRunning() {
        boolean running = false;
        if(service != null){
            try {
                running = service.isTimerRunning();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return running;
    }



    public void stopTimer() {
        if (service != null) {
            try {
                service.stopTimer();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public void enableTimerBroadcast() {
        if (service != null) {
            try {
                service.enableTimerBroadcast();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }


    public void disableTimerBroadcast() {
        if (service != null) {
            try {
                service.disableTimerBroadcast();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }


    public void mute() {
        if (service != null) {
            try {
                service.mute();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }


    public void unmute() {
        if (service != null) {
            try {
                service.unmute();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * These action setters pass the string through unchanged, including null.
     */
    public void setStatusAction(String action) {
        if (service != null) {
            try {
                service.setStatusAction(action);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public void setTimerAction(String action) {
        if(service != null) {
            try {
                service.setTimerAction(action);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public void setPlayAction(String action) {
        if(service != null) {
            try {
                service.setPlayAction(action);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public void setPauseAction(String action) {
        if(service != null) {
            try {
                service.setPauseAction(action);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public void setStopAction(String action) {
        if(service != null) {
            try {
                service.setStopAction(action);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }
}
