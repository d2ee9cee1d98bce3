/*
 * On the boot broadcast, zeroes the stored since-reboot usage values in data_usage, so the
 * service's next load starts its TrafficStats baseline from zero, matching per-app counters that
 * restart at boot.
 */
package com.pelvavel.onlineradiolatest.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

public class DeviceRebootNotificationReceiver extends BroadcastReceiver {

  private static final String LOG_TAG=DeviceRebootNotificationReceiver.class.getSimpleName();

  @Override
  public void onReceive(Context context, Intent intent)
  {
    //initialize usage counters
    SharedPreferences preferences=context.getSharedPreferences("data_usage",Context.MODE_PRIVATE);
    SharedPreferences.Editor editor=preferences.edit();
    editor.putLong("wifi_usage_count_since_reboot",0);
    editor.putLong("cell_usage_count_since_reboot",0);
    editor.commit();
  }

}
