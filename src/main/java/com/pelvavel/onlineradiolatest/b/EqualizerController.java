/*
 * A single shared controller that ties an Android Equalizer to one playback audio session,
 * offering the device presets plus one five-band custom setting, and keeps the user's choice in
 * the default SharedPreferences. The constructor scans the platform's audio effects to set the
 * support flags. attachSession then creates the Equalizer once; creation calls loadPreferences to
 * fill presetIndex or the band fields, and applyEqualizerSettings pushes them to the effect. A
 * presetIndex of -1 means the custom bands, and any other value is a device preset index. Until an
 * Equalizer exists, setPresetIndex, setCustomBands and setBassBoostStrength only record values,
 * and the getters return null, 0, -1 or false.
 */
package com.pelvavel.onlineradiolatest.b;

import android.content.SharedPreferences;
import android.media.audiofx.AudioEffect;
import android.media.audiofx.BassBoost;
import android.media.audiofx.Equalizer;
import android.preference.PreferenceManager;

import com.pelvavel.onlineradiolatest.INDRadioApplication;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class EqualizerController {
    private static final String TAG = EqualizerController.class.getSimpleName();
    private final String bassBoostKey = "bass_boost_strength";
    private final String equalizerPresetKey = "equalizer_preset_index";
    private final String equalizerEnabledKey = "equalizer_enabled";
    private final String customPresetName = "Custom";
    private final String equalizerTypeUuid = "0bed4300-ddd6-11db-8f34-0002a5d5c51b";
    private final String bassBoostTypeUuid = "0634f220-ddd4-11db-a0fc-0002a5d5c51b";
    private static EqualizerController instance;

    private Equalizer equalizer;
    /**
     * Custom band levels for bands 0 to 4. They are written to the effect only when presetIndex is
     * -1, and are filled by setCustomBands, setBandLevel or loadPreferences.
     */
    private short band0Level;
    private short band1Level;
    private short band2Level;
    private short band3Level;
    private short band4Level;
    private short bassBoostStrength = 0;
    /**
     * Mode selector read by applyEqualizerSettings: -1 selects the five custom band fields, and
     * any other value is passed to Equalizer.usePreset.
     */
    private short presetIndex = 0;
    private BassBoost bassBoost;
    /**
     * Turned on only by detectEffects, and turned off when creating the effect fails or when
     * applying settings throws UnsupportedOperationException; attachSession does nothing while it
     * is false.
     */
    private boolean equalizerSupported = false;
    private boolean bassBoostSupported = false;

    /**
     * Creates the instance on the first call, and every later call returns that same object.
     */
    public static EqualizerController getInstance() {
        if (instance == null) {
            instance = new EqualizerController();
        }
        return instance;
    }

    /**
     * Compares each installed effect's type UUID with the two UUID fields. The flags are only ever
     * set to true here, so a later failure elsewhere is never reset by detection.
     */
    private void detectEffects(){
        AudioEffect.Descriptor [] descriptors = AudioEffect.queryEffects();
        for(AudioEffect.Descriptor descriptor : descriptors){
            if(descriptor.type.equals(UUID.fromString(equalizerTypeUuid))){
                equalizerSupported = true;
            } else if(descriptor.type.equals(UUID.fromString(bassBoostTypeUuid))){
                bassBoostSupported = true;
            }
        }
    }

    /**
     * Detection runs once at construction, so isSupported can answer before any session is
     * attached.
     */
    private EqualizerController() {
        detectEffects();
    }

    /**
     * Apply the current settings. If you attempt to do this before creating the Equalizer objects
     * nothing will happen.
     */
    private void applyEqualizerSettings() {
        if (equalizer != null) {
            try {
                // Custom mode writes all five bands one by one, so the result assumes the effect
                // exposes at least bands 0 to 4.
                if (presetIndex == -1) {
                    com.a.a.d.a("equalizer_preset", "customPreset " + "0 => " + band0Level +
                            " 1 => " + band1Level + " 2 => " + band2Level + " 3 => " + band3Level +
                            " 4 => " + band4Level);
                    equalizer.setBandLevel((short) 0, band0Level);
                    equalizer.setBandLevel((short) 1, band1Level);
                    equalizer.setBandLevel((short) 2, band2Level);
                    equalizer.setBandLevel((short) 3, band3Level);
                    equalizer.setBandLevel((short) 4, band4Level);
                } else {
                    com.a.a.d.a("equalizer_preset", " preset " + presetIndex);
                    equalizer.usePreset(presetIndex);
                }
            } catch (IllegalStateException ise) {
                com.a.a.d.a(ise);
            } catch (IllegalArgumentException iae) {
                com.a.a.d.a(iae);
            } catch (UnsupportedOperationException uoe) {
                com.a.a.d.a(uoe);
                if (equalizer != null) {
                    // mark the equalizer as not supported
                    equalizer.release();
                    equalizer = null;
                    equalizerSupported= false;
                }
            }
        }
    }

    /**
     * The last index is the custom entry added by getPresetCount. For example, with 5 device
     * presets the count is 6, so index 5 means custom.
     */
    private boolean isLastPreset(short pIndex) {
        return pIndex == getPresetCount() - 1;
    }

    /**
     * Creates the equalizer for the given audio session if equalizers are supported.
     *
     * @param audioSession the audio session id
     */
    public void attachSession(int audioSession) {
        if (equalizerSupported) {
            createEqualizer(audioSession);
        }
    }

    /**
     * Frees the native effect and clears the reference, so the next attachSession builds a fresh
     * Equalizer and reloads saved settings; the support flag is left as it was.
     */
    public void release() {
        if (equalizer != null) {
            equalizer.release();
            equalizer = null;
        }
    }

    /**
     * Creates the equalizer once, loads the saved settings and applies them.
     */
    private void createEqualizer(int audioSession) {
        // The guard keeps one effect per controller. Attaching another session while one exists
        // keeps the old effect and only reapplies settings.
        if (equalizer == null) {
            try {
                // Priority 0 is passed with the session id. If construction or loading throws,
                // support is cleared and equalizer may stay null, so the apply step below does
                // nothing.
                equalizer = new Equalizer(0, audioSession);
                // Loading must follow construction, because setEnabled inside it only reaches an
                // existing effect.
                loadPreferences();
            } catch (UnsupportedOperationException couldNotCreate) {
                equalizerSupported = false;
            } catch (IllegalStateException couldNotCreate) {
                equalizerSupported = false;
            } catch (IllegalArgumentException couldNotCreate) {
                equalizerSupported = false;
            } catch (RuntimeException runtimeException) {
                equalizerSupported = false;
            }
        }

        // Runs even when the effect already existed, which re-pushes the current preset or custom
        // bands.
        applyEqualizerSettings();

    }

    public boolean isSupported() {
        return equalizerSupported;
    }

    /**
     * Only records the index; it takes effect at the next apply, which happens inside
     * createEqualizer.
     */
    public void setPresetIndex(short index) {
        presetIndex = index;
    }

    public void setEnabled(boolean isEnabled) {
        if (equalizer != null) {
            equalizer.setEnabled(isEnabled);
        }
    }

    public boolean isEnabled() {
        if (equalizer != null) {
            return equalizer.getEnabled();
        }
        return false;
    }

    /**
     * The extra entry is the custom preset. For example, a device with 10 presets gives 11, and
     * with no equalizer the result is 1.
     */
    public int getPresetCount() {
        int presetCount = equalizer != null ? equalizer.getNumberOfPresets() : 0;

        // we added a custom preset, which is not counted above:
        return presetCount + 1;
    }

    /**
     * Device preset names come first in index order and "Custom" is always last, so list positions
     * match getPresetCount and isLastPreset.
     */
    public List<String> getPresetNames() {
        List<String> presetList = new ArrayList<String>();
        if (equalizer != null) {
            short numberOfPresets = equalizer.getNumberOfPresets();
            if (numberOfPresets > 0) {
                for (short i = 0; i < numberOfPresets; i++) {
                    presetList.add(equalizer.getPresetName(i));
                }
            }
        }
        presetList.add(customPresetName);
        return presetList;
    }

    /**
     * Get the current preset.
     *
     * @return Current preset index. -1 indicates that the preset is custom.
     */
    public short getCurrentPreset() {
        // Reports what the effect says, not presetIndex, so after setCustomBands this can differ
        // until settings are applied.
        if (equalizer != null) {
            return equalizer.getCurrentPreset();
        }

        return -1;
    }

    /**
     * Stores the levels and switches to custom mode without touching the effect; apply happens on
     * the next createEqualizer.
     */
    public void setCustomBands(short band0, short band1, short band2, short band3, short band4) {
        band0Level = band0;
        band1Level = band1;
        band2Level = band2;
        band3Level = band3;
        band4Level = band4;
        presetIndex = -1;
    }

    /**
     * Choosing the last index (the custom entry) leaves the effect's current levels alone and only
     * marks custom mode. With no equalizer, nothing is recorded.
     */
    public void usePreset(short index) {
        com.a.a.d.a("equalizer_preset", " preset " + index);
        if (equalizer != null) {
            if (!isLastPreset(index)) {
                equalizer.usePreset(index);
                presetIndex = index;
            } else {
                presetIndex = -1;
            }
        }
    }

    public short[] getBandLevels() {
        if (equalizer != null) {
            // Reads the live levels from the effect's properties, so it reflects presets as well
            // as custom changes.
            return equalizer.getProperties().bandLevels;
        }
        return null;
    }

    public short[] getBandLevelRange() {
        return equalizer != null ? equalizer.getBandLevelRange() : null;
    }

    public short getBandLevel(short band) {
        return equalizer != null ? equalizer.getBandLevel(band) : -1;
    }

    /**
     * Applies the level at once and mirrors it into the matching field, so a later custom apply
     * restores it. Band numbers outside 0 to 4 reach the effect but are not stored, and
     * presetIndex is not changed.
     */
    public void setBandLevel(short band, short level) {
        if (equalizer != null) {
            equalizer.setBandLevel(band, level);
            switch (band) {
                case 0:
                    this.band0Level = level;
                    break;
                case 1:
                    this.band1Level = level;
                    break;
                case 2:
                    this.band2Level = level;
                    break;
                case 3:
                    this.band3Level = level;
                    break;
                case 4:
                    this.band4Level = level;
                    break;
            }
        }
    }

    public int getCenterFreq(short band) {
        return equalizer != null ? equalizer.getCenterFreq(band) : 0;
    }

    /**
     * The strength is kept for savePreferences and is forwarded only when a BassBoost object is
     * present.
     */
    public void setBassBoostStrength(short strength) {
        bassBoostStrength = strength;
        if (bassBoost != null) {
            bassBoost.setStrength(strength);
        }
    }

    /**
     * The preset is taken from the effect. Band levels are saved only for preset -1 and only when
     * exactly five bands exist, under keys band_1_level to band_5_level for bands 0 to 4. commit
     * writes synchronously.
     */
    public void savePreferences() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(INDRadioApplication.getAppContext());
        SharedPreferences.Editor editor = prefs.edit();
        short preset = getCurrentPreset();
        editor.putInt(equalizerPresetKey, preset);

        if (preset == -1) {
            short[] bandLevels = getBandLevels();
            if (bandLevels != null && bandLevels.length == 5) {
                editor.putInt("band_1_level", bandLevels[0]);
                editor.putInt("band_2_level", bandLevels[1]);
                editor.putInt("band_3_level", bandLevels[2]);
                editor.putInt("band_4_level", bandLevels[3]);
                editor.putInt("band_5_level", bandLevels[4]);
            }
        }
        editor.putBoolean(equalizerEnabledKey, isEnabled());
        editor.putInt(bassBoostKey, bassBoostStrength);
        editor.commit();
    }

    public void loadPreferences() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(INDRadioApplication.getAppContext());
        // 256 is the "never saved" default. For example, a missing key gives preset 0, a saved 3
        // gives presetIndex 3, and a saved -1 reads the five band keys, each defaulting to 0, into
        // custom mode.
        int savedPreset = prefs.getInt(equalizerPresetKey, 256);

        if (savedPreset == -1) {
            short b1 = (short) prefs.getInt("band_1_level", 0);
            short b2 = (short) prefs.getInt("band_2_level", 0);
            short b3 = (short) prefs.getInt("band_3_level", 0);
            short b4 = (short) prefs.getInt("band_4_level", 0);
            short b5 = (short) prefs.getInt("band_5_level", 0);

            setCustomBands(b1, b2, b3, b4, b5);
        } else if (savedPreset == 256) {
            setPresetIndex((short) 0);
        } else {
            setPresetIndex((short) savedPreset);
        }

        // The equalizer is enabled unless it was saved as disabled.
        boolean isEnabled = prefs.getBoolean(equalizerEnabledKey, true);
        setEnabled(isEnabled);

        int savedBassBoost = prefs.getInt(bassBoostKey, 0);
        setBassBoostStrength((short) savedBassBoost);
    }
}
