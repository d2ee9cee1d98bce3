package com.pelvavel.onlineradiolatest.player;

/**
 * Callback that receives the index of a chosen preset.
 */
public interface PresetListener {

	void onPresetSelected(int preset);
}
