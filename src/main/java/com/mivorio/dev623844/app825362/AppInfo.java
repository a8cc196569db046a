/*
 * Reads the app's numeric id from the app_id integer resource.
 */
package com.mivorio.dev623844.app825362;

import android.content.Context;

public final class AppInfo {
  private AppInfo() {
  }

  public static int getAppId(Context context) {
    return context.getResources().getInteger(R.integer.app_id);
  }
}
