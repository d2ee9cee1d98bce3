/*
 * Tests EqualizerController with a shadowed device equalizer, covering an unsupported device, the
 * presets offered, the Custom entry, and restoring the saved preset and enabled state on a new
 * session. The controller is a process-wide singleton, so its cached instance is cleared around
 * every test and each one reads the device's effects anew.
 */
package com.pelvavel.onlineradiolatest.b;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.media.audiofx.AudioEffect;
import android.preference.PreferenceManager;

import com.pelvavel.onlineradiolatest.jobs.EqualizerTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAudioEffect;

import java.lang.reflect.Field;
import java.util.List;

/** What the equalizer offers with and without a device equalizer, and what it restores. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = EqualizerTest.DeviceEqualizer.class)
public class EqualizerControllerTest {

  @Before
  @After
  public void forgetTheDevice() throws ReflectiveOperationException {
    // The app reads the device's effects once per process.
    Field instance = EqualizerController.class.getDeclaredField("instance");
    instance.setAccessible(true);
    instance.set(null, null);
  }

  @Test
  public void withoutADeviceEqualizerOnlyCustomIsOfferedAndNothingIsAttached() {
    EqualizerController controller = EqualizerController.getInstance();
    // Attaching a session with no equalizer on the device must neither fail nor enable anything.
    controller.attachSession(7);
    assertFalse(controller.isSupported());
    assertEquals(List.of("Custom"), controller.getPresetNames());
    assertEquals(-1, controller.getCurrentPreset());
    assertFalse(controller.isEnabled());
  }

  @Test
  public void attachRestoresTheSavedPresetOrTheFirstOneEnabled() {
    AudioEffect.Descriptor descriptor = new AudioEffect.Descriptor();
    descriptor.type = AudioEffect.EFFECT_TYPE_EQUALIZER;
    descriptor.uuid = AudioEffect.EFFECT_TYPE_NULL;
    // Registering an effect whose type is the equalizer's gives the device an equalizer for this
    // test.
    ShadowAudioEffect.addEffect(descriptor);
    EqualizerController controller = EqualizerController.getInstance();

    // Nothing saved: the first preset, enabled.
    controller.attachSession(7);
    assertTrue(controller.isSupported());
    // Six entries with indexes 0 to 5, the last, index 5, being Custom.
    assertEquals(6, controller.getPresetCount());
    assertEquals(0, controller.getCurrentPreset());
    assertTrue(controller.isEnabled());

    // Choosing Custom (the last entry) keeps the equalizer's preset until a band moves.
    controller.usePreset((short) 3);
    controller.usePreset((short) 5);
    assertEquals(3, controller.getCurrentPreset());

    controller.setEnabled(false);
    controller.savePreferences();
    // 256 is only the fallback that getInt would return if nothing had been saved under the key.
    assertEquals(3, PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
        .getInt("equalizer_preset_index", 256));
    controller.release();
    // A new session id after release gets the saved preset 3 and the disabled state back.
    controller.attachSession(8);
    assertEquals(3, controller.getCurrentPreset());
    assertFalse(controller.isEnabled());
  }
}
