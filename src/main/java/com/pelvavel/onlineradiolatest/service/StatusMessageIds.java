package com.pelvavel.onlineradiolatest.service;

/**
 * String resource IDs of the status messages.
 */
public final class StatusMessageIds {

	/**
	 * These are fixed numbers, so each stays correct only while it equals its string resource's
	 * generated ID.
	 */
	public static final int audio_conversion_failure = 2131099648;

	public static final int cell_data_usage_exceeded = 2131099649;

	public static final int data_usage_limit_exceeded = 2131099650;

	public static final int network_not_available = 2131099652;

	/** Timer messages */
	public static final int timer_expired = 2131099653;

	/** WiFi networking messages */
	public static final int wifi_available = 2131099654;

	public static final int wifi_data_usage_exceeded = 2131099655;

	public static final int wifi_not_available = 2131099656;
}
