/*
 * Maps each status message to its raw sound resource ID, which is taken straight from the
 * generated R class.
 */
package com.pelvavel.onlineradiolatest.service;

import com.pelvavel.onlineradiolatest.R;

/**
 * Raw sound resource IDs of the status messages.
 */
public final class StatusMessageIds {

	/**
	 * Each value is a compile-time constant, so it can be used in switch cases.
	 */
	public static final int audio_conversion_failure = R.raw.audio_conversion_failure;

	public static final int cell_data_usage_exceeded = R.raw.cell_data_usage_exceeded;

	public static final int data_usage_limit_exceeded = R.raw.data_usage_limit_exceeded;

	public static final int network_not_available = R.raw.network_not_available;

	/** Timer messages */
	public static final int timer_expired = R.raw.timer_expired;

	/** WiFi networking messages */
	public static final int wifi_available = R.raw.wifi_available;

	/**
	 * These are resource IDs for sound clips, not message text.
	 */
	public static final int wifi_data_usage_exceeded = R.raw.wifi_data_usage_exceeded;

	public static final int wifi_not_available = R.raw.wifi_not_available;
}
