/*
 * Forwards an intent to the given activity's startActivity and adds nothing on the way.
 */
package com.mivorio.dev623844.app825362;

import android.app.Activity;
import android.content.Intent;

/**
 * Starts the app's screens from the screen the user is on.
 */
public final class ActivityLauncher {
  /**
   * Private, so callers use only the static launch method.
   */
  private ActivityLauncher() {
  }

  public static void launch(Activity activity, Intent intent) {
    activity.startActivity(intent);
  }
}
