/*
 * Starts screens as the system would, the launcher from the manifest and the viewer from the
 * intent a thumbnail tap produced. Also helps tests drive context menus, read asset bytes and wait
 * on the main looper.
 */
package com.mivorio.dev623844.app825362;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;

import com.android.internal.view.menu.ContextMenuBuilder;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.function.BooleanSupplier;

/**
 * Starts the app's screens as Android does, for the tests and for AppStart.
 */
final class Screens {
  private Screens() {
  }

  /** Starts the manifest's MAIN/LAUNCHER activity. */
  static ActivityController<? extends Activity> launch() throws ClassNotFoundException {
    Context app = RuntimeEnvironment.getApplication();
    Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    // The class name comes from the manifest's launcher entry, so a change there is followed
    // without editing the tests.
    Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
    // setup runs the activity through create, start and resume to a visible state.
    return Robolectric.buildActivity(type, intent).setup();
  }

  /** Launches the index, taps the given thumbnail and starts the screen that the tap asks for. */
  static ActivityController<Gallery202695_Content> openViewer(int position) throws ClassNotFoundException {
    Activity index = launch().get();
    RecyclerView recycler = (RecyclerView) index.findViewById(R.id.recycler);
    recycler.findViewHolderForAdapterPosition(position).itemView.performClick();
    Intent intent = shadowOf(index).getNextStartedActivity();
    // Using the recorded intent keeps the viewer's extras exactly as the index set them.
    return Robolectric.buildActivity(Gallery202695_Content.class, intent).setup();
  }

  /** Long-presses the view and picks the item of the given group from its context menu. */
  static boolean pickContextItem(Activity activity, View view, int groupId) {
    ContextMenuBuilder menu = new ContextMenuBuilder(activity);
    // Filled by the view's registered context menu listeners.
    view.createContextMenu(menu);
    for (int i = 0; i < menu.size(); i++) {
      // Matched on group id, not item id; the first item in that group is chosen.
      if (menu.getItem(i).getGroupId() == groupId) {
        return activity.onMenuItemSelected(Window.FEATURE_CONTEXT_MENU, menu.getItem(i));
      }
    }
    throw new AssertionError("no context menu item in group " + groupId);
  }

  /** The bytes of an app asset. */
  static byte[] asset(String path) throws IOException {
    InputStream in = RuntimeEnvironment.getApplication().getAssets().open(path);
    try {
      return readAll(in);
    } finally {
      in.close();
    }
  }

  static byte[] readAll(InputStream in) throws IOException {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    byte[] buffer = new byte[8192];
    // read returns -1 at the end of the stream; only the bytes read each time are copied.
    for (int read; (read = in.read(buffer)) != -1; ) {
      out.write(buffer, 0, read);
    }
    return out.toByteArray();
  }

  /** Runs the main looper until the condition holds, for up to five seconds. */
  static boolean idleUntil(BooleanSupplier condition) throws InterruptedException {
    // 500 rounds of 10 ms sleeps give about five seconds. The sleep gives background threads time
    // to work, and idle runs what they post to the main looper.
    for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
      shadowOf(Looper.getMainLooper()).idle();
      Thread.sleep(10);
    }
    return condition.getAsBoolean();
  }
}
