package com.pelvavel.onlineradiolatest.receiver;

public interface PlayerStatusListener {
/**
 * Status arrives as a bare int code.
 */
public void onPlayerStatus(int status);
}
