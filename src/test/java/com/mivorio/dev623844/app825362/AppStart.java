/*
 * Runs the Launch class through JUnitCore, so the app starts under Robolectric from a plain main;
 * it prints each failure's trace to stderr and exits with 0 only on success. Launch starts the
 * launcher screen, waits for its thumbnails, and prints the screen's class, its title, each
 * thumbnail's state and whether the ad area shows.
 */
package com.mivorio.dev623844.app825362;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app under Robolectric as the launcher does and prints what its screen shows
 * (the README's start command). Not a test: Robolectric runs only inside a JUnit runner.
 */
public final class AppStart {
  public static void main(String[] args) {
    Result result = new JUnitCore().run(Launch.class);
    for (Failure failure : result.getFailures()) {
      System.err.println(failure.getTrace());
    }
    // Exit code 1 on any failure lets a calling script see that the run failed.
    System.exit(result.wasSuccessful() ? 0 : 1);
  }

  @RunWith(RobolectricTestRunner.class)
  public static class Launch {
    @Test
    public void show() throws Exception {
      final Activity activity = Screens.launch().get();
      final RecyclerView recycler = (RecyclerView) activity.findViewById(R.id.recycler);
      final String[] files = activity.getResources().getStringArray(R.array.Gallery202695_photo_index_files);
      // Waits up to about five seconds for the last row's image, since thumbnails arrive
      // asynchronously; the loop below prints what it finds either way.
      Screens.idleUntil(() -> thumbnail(recycler, files.length - 1).getDrawable() != null);

      System.out.println("Screen: " + activity.getClass().getSimpleName() + ", title \"" + activity.getTitle() + "\"");
      for (int i = 0; i < files.length; i++) {
        ImageView thumbnail = thumbnail(recycler, i);
        System.out.println("  thumbnail " + i + ": " + files[i] + ", "
            + (thumbnail != null && thumbnail.getDrawable() != null ? "image set" : "no image"));
      }
      boolean adShown = activity.findViewById(R.id.contentAdLayout).getVisibility() == View.VISIBLE;
      System.out.println("  ad area: " + (adShown ? "shown" : "hidden"));
    }

    private static ImageView thumbnail(RecyclerView recycler, int position) {
      RecyclerView.ViewHolder holder = recycler.findViewHolderForAdapterPosition(position);
      // Null when no holder is laid out at that position, which the printout reports as no image.
      return holder == null ? null : (ImageView) holder.itemView.findViewById(R.id.thumbnail);
    }
  }
}
