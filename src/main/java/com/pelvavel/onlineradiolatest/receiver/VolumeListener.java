/*
 * Declares the single callback through which a volume level is passed on.
 */
package com.pelvavel.onlineradiolatest.receiver;

public interface VolumeListener {
/**
 * The volume level worked out from the volume keys.
 */
public void onVolumeChanged(int volume);
}
