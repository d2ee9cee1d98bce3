/*
 * Shadows the platform Equalizer with a five-band device, then opens the equalizer dialog of a
 * playing station. It moves one band, disables the effect and checks that the next play restores
 * those settings. DeviceEqualizer answers the effect's parameter reads through
 * getDefaultParameter, and its native_setParameter makes any band level write also store preset
 * -1. The registered effect descriptor lets the app find an equalizer at all. The spinner property
 * makes selections arrive as on a device, and it is cleared in finally so other tests keep the
 * default.
 */
package com.pelvavel.onlineradiolatest.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.media.audiofx.AudioEffect;
import android.media.audiofx.Equalizer;
import android.widget.CheckBox;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.pelvavel.onlineradiolatest.AppHost;
import com.pelvavel.onlineradiolatest.R;
import com.pelvavel.onlineradiolatest.b.EqualizerController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowAudioEffect;
import org.robolectric.shadows.ShadowEqualizer;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

/** The equalizer dialog of a playing station, saved on Close and restored next time. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = EqualizerTest.DeviceEqualizer.class)
public class EqualizerTest {

  /**
   * A device's five-band equalizer: its presets, level range and band frequencies, and a band
   * level set by hand makes the current preset Custom (-1), as the platform effect does.
   */
  @Implements(Equalizer.class)
  public static class DeviceEqualizer extends ShadowEqualizer {
    static final String[] PRESETS = {"Normal", "Classical", "Dance", "Flat", "Folk"};
    /**
     * Centre frequencies in milliHertz, as Equalizer reports them: 60000 is the dialog's "60Hz"
     * and 3600000 its "3Khz".
     */
    static final int[] FREQUENCIES = {60000, 230000, 910000, 3600000, 14000000};
    @RealObject Equalizer real;

    @Override
    protected Optional<ByteBuffer> getDefaultParameter(ByteBuffer key) {
      // The key's first int is the parameter id; a key of at least 8 bytes carries a band or
      // preset index as its second int, otherwise the index is 0. Both buffers use native byte
      // order.
      ByteBuffer in = key.duplicate().order(ByteOrder.nativeOrder());
      int arg = key.limit() >= 8 ? in.getInt(4) : 0;
      // 32 bytes hold the largest answer: a preset name with its terminating zero, or the
      // properties block of seven shorts.
      ByteBuffer out = ByteBuffer.allocate(32).order(ByteOrder.nativeOrder());
      switch (in.getInt(0)) {
        case 0: out.putShort((short) 5); break;                           // bands
        case 1: out.putShort((short) -1500).putShort((short) 1500); break; // level range
        case 2: out.putShort((short) 0); break;                           // band level
        case 3: out.putInt(FREQUENCIES[arg]); break;                      // centre frequency
        case 6: out.putShort((short) 0); break;                           // current preset
        case 7: out.putShort((short) PRESETS.length); break;              // presets
        case 8: out.put(PRESETS[arg].getBytes()).put((byte) 0); break;    // preset name
        case 9:                                                            // properties
          // The properties block is the current preset and band count, then each band's level.
          // These are read back through the real object, so values set earlier are returned.
          out.putShort(real.getCurrentPreset()).putShort((short) 5);
          for (short band = 0; band < 5; band++) {
            out.putShort(real.getBandLevel(band));
          }
          break;
        // Any other id gets no default value.
        default: return Optional.empty();
      }
      // flip sets the limit to the bytes written, so the caller reads only those.
      out.flip();
      return Optional.of(out);
    }

    @Implementation
    @Override
    protected int native_setParameter(int psize, byte[] param, int vsize, byte[] value) {
      // A band level write (id 2) first stores -1 under the current preset id 6, then stores the
      // level itself, so a band set by hand reads back as preset Custom.
      if (ByteBuffer.wrap(param).order(ByteOrder.nativeOrder()).getInt(0) == 2) {
        super.native_setParameter(4, AudioEffect.intToByteArray(6), 2,
            AudioEffect.shortToByteArray((short) -1));
      }
      return super.native_setParameter(psize, param, vsize, value);
    }
  }

  @Test
  public void dialogShowsBandsAndKeepsCustomSettingsForTheNextPlay() throws Exception {
    // The device lists an equalizer.
    AudioEffect.Descriptor descriptor = new AudioEffect.Descriptor();
    descriptor.type = AudioEffect.EFFECT_TYPE_EQUALIZER;
    descriptor.uuid = AudioEffect.EFFECT_TYPE_NULL;
    // Registers the equalizer descriptor so the app finds one when it looks up effects.
    ShadowAudioEffect.addEffect(descriptor);

    // A device's spinner reports a selection when it lays out, not from setSelection itself.
    System.setProperty("robolectric.useRealSpinnerSelection", "true");
    try (AppHost host = new AppHost()) {
      host.firstRun("Jazz");
      host.tap("Jazz");
      host.tap("Blue Lantern Jazz");
      Activity player = host.top();
      host.advance(200);
      // The equalizer button is expected to be enabled once 200 ms of playback have passed.
      assertTrue(player.findViewById(R.id.equalizer_image).isEnabled());

      player.findViewById(R.id.equalizer_image).performClick();
      host.settle();
      AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
      CheckBox enable = dialog.findViewById(R.id.equalizer_enable_checkbox);
      assertTrue(enable.isChecked());
      Spinner presets = dialog.findViewById(R.id.preset_spinner);
      List<Object> names = new ArrayList<>();
      for (int i = 0; i < presets.getCount(); i++) {
        names.add(presets.getItemAtPosition(i));
      }
      // The five device presets, then "Custom" as a sixth entry that is not among the device's
      // names.
      assertEquals(List.of("Normal", "Classical", "Dance", "Flat", "Folk", "Custom"), names);
      assertEquals("0dB", host.find("60Hz").getRootView()
          .<TextView>findViewById(R.id.current_level_1_text).getText().toString());
      for (String label : new String[] {"230Hz", "910Hz", "3Khz", "14Khz"}) {
        host.find(label);
      }

      // A finger moves band 1 to 70 %: +6 dB, and the preset becomes Custom.
      SeekBar band1 = dialog.findViewById(R.id.band_1_slider);
      // The listener is called by hand around setProgress, as a drag would call it, so the start
      // and stop handlers run as well as the progress change.
      SeekBar.OnSeekBarChangeListener finger = shadowOf(band1).getOnSeekBarChangeListener();
      finger.onStartTrackingTouch(band1);
      // With a range of -1500 to 1500 millibels, 70 % of the 3000 span gives -1500 + 2100 = 600,
      // shown as 6dB and later restored as band level 600.
      band1.setProgress(70);
      finger.onStopTrackingTouch(band1);
      host.settle();
      assertEquals("6dB", dialog.<TextView>findViewById(R.id.current_level_1_text).getText().toString());
      assertEquals("Custom", presets.getSelectedItem());
      // Unticks the enable box, then Close (the negative button) keeps the settings.
      enable.performClick();
      dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
      host.settle();

      // Stop and play again: a new equalizer gets the saved settings.
      player.findViewById(R.id.play_stop_image).performClick();
      host.settle();
      player.findViewById(R.id.play_stop_image).performClick();
      host.advance(200);
      EqualizerController restored = EqualizerController.getInstance();
      assertFalse(restored.isEnabled());
      assertEquals(600, restored.getBandLevel((short) 0));
      assertEquals(-1, restored.getCurrentPreset());
    } finally {
      System.clearProperty("robolectric.useRealSpinnerSelection");
    }
  }
}
