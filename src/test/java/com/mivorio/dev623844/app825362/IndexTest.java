/*
 * Robolectric tests of the launcher screen: its title, one thumbnail for each entry of the index
 * file array, each decoded into a BitmapDrawable, and a tap opening the viewer at the tapped
 * position.
 */
package com.mivorio.dev623844.app825362;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class IndexTest {

  @Test
  public void launcherShowsOneDecodedThumbnailPerIndexFile() throws Exception {
    Activity index = Screens.launch().get();
    final RecyclerView recycler = (RecyclerView) index.findViewById(R.id.recycler);
    String[] files = index.getResources().getStringArray(R.array.Gallery202695_photo_index_files);

    assertEquals("Photo Gallery", index.getTitle().toString());
    assertEquals(files.length, recycler.getAdapter().getItemCount());
    for (int i = 0; i < files.length; i++) {
      // Assumes every position has a laid-out holder; each thumbnail is waited on separately until
      // its decoded BitmapDrawable is set.
      final ImageView thumbnail = (ImageView) recycler.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.thumbnail);
      assertTrue("thumbnail " + i, Screens.idleUntil(() -> thumbnail.getDrawable() instanceof BitmapDrawable));
    }
  }

  @Test
  public void tappingThumbnailOpensViewerOnThatPhoto() throws Exception {
    Activity index = Screens.launch().get();
    RecyclerView recycler = (RecyclerView) index.findViewById(R.id.recycler);
    recycler.findViewHolderForAdapterPosition(2).itemView.performClick();

    // getNextStartedActivity returns the intent that the tap started, without running the viewer.
    Intent started = shadowOf(index).getNextStartedActivity();
    assertEquals(Gallery202695_Content.class.getName(), started.getComponent().getClassName());
    // -1 as the default makes a missing extra fail, rather than pass as position 0.
    assertEquals(2, started.getIntExtra("index_position", -1));
  }
}
