/*
 * Declares the single callback that reports a sleep-timer choice in minutes.
 */
package com.pelvavel.onlineradiolatest.player;

/**
 * Callback that receives the minutes of a chosen sleep timer.
 */
public interface SleepTimerListener {

	void onSleepTimerSelected(int minutes);
}
