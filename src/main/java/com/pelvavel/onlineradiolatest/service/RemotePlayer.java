/*
 * Declares the operations a client can invoke on the player through Binder: playback control,
 * action strings for the status, timer and control broadcasts, network preference, data limits and
 * usage counters, and the sleep timer. Because it extends IInterface, every method may throw
 * RemoteException when a call fails across processes.
 */
package com.pelvavel.onlineradiolatest.service;

import android.os.IInterface;
import android.os.RemoteException;

public interface RemotePlayer extends IInterface {

    public abstract void play() throws RemoteException;

    /**
     * The same-named binder method takes 257 for cellular or WiFi and 258 for WiFi only.
     */
    public abstract void setPreferredNetwork(int network)
            throws RemoteException;

    /**
     * The same-named binder methods take the limit in bytes and treat -1 as no limit; this holds
     * for the WiFi limit too.
     */
    public abstract void setCellUsageLimit(long limit) throws RemoteException;

    public abstract void playTrack(JPAudioStationTrack track)
            throws RemoteException;

    public abstract void setStatusAction(String action) throws RemoteException;

    public abstract void setSoundEnabled(boolean enabled)
            throws RemoteException;

    public abstract void stop() throws RemoteException;

    public abstract void setWifiUsageLimit(long limit) throws RemoteException;

    public abstract void setTimerAction(String action) throws RemoteException;

    public abstract boolean isNotActive() throws RemoteException;

    /**
     * The binder's startTimer treats this value as minutes.
     */
    public abstract void startTimer(long time) throws RemoteException;

    public abstract void setPlayAction(String action) throws RemoteException;

    public abstract boolean isPlaying() throws RemoteException;

    public abstract void setPauseAction(String action) throws RemoteException;

    public abstract boolean isBuffering() throws RemoteException;

    public abstract void setStopAction(String action) throws RemoteException;

    public abstract boolean isPaused() throws RemoteException;

    public abstract void mute() throws RemoteException;

    public abstract void unmute() throws RemoteException;

    public abstract int getAudioSessionId() throws RemoteException;

    /**
     * Returns the raw state code, while getStatusDescription gives its text.
     */
    public abstract int getState() throws RemoteException;

    public abstract String getStatusDescription() throws RemoteException;

    public abstract int getNetworkType() throws RemoteException;

    public abstract boolean isTrafficSupported() throws RemoteException;

    public abstract long getWifiUsageCount() throws RemoteException;

    public abstract long getCellUsageCount() throws RemoteException;

    public abstract void resetCellUsage() throws RemoteException;

    public abstract void resetWifiUsage() throws RemoteException;

    public abstract boolean isTimerRunning() throws RemoteException;

    public abstract void stopTimer() throws RemoteException;

    public abstract void enableTimerBroadcast() throws RemoteException;

    public abstract void disableTimerBroadcast() throws RemoteException;

}
