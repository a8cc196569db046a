/*
 * Robolectric tests that sharing, both from an index long press and from the viewer's share menu
 * item, hands out a stream whose type is image/jpeg and whose bytes equal the photo's asset.
 */
package com.mivorio.dev623844.app825362;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {
  private static final String PHOTOS = "Gallery202695/gallery_825362_623844_202695/";

  /** Reads the shared stream of the chooser that the activity started last, as the receiving app does. */
  private static void assertSharesAsset(Activity activity, String asset) throws Exception {
    // The chooser wraps the real ACTION_SEND intent in EXTRA_INTENT.
    Intent chooser = shadowOf(activity).getNextStartedActivity();
    Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    assertEquals(Intent.ACTION_SEND, send.getAction());
    Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
    ContentResolver resolver = activity.getContentResolver();

    // Resolving the URI through the ContentResolver reads it as a receiving app would, checking
    // both the type and the bytes.
    assertEquals("image/jpeg", resolver.getType(stream));
    InputStream in = resolver.openInputStream(stream);
    try {
      assertArrayEquals(Screens.asset(asset), Screens.readAll(in));
    } finally {
      in.close();
    }
  }

  @Test
  public void indexLongPressSharesThePhotoBytes() throws Exception {
    Activity index = Screens.launch().get();
    RecyclerView recycler = (RecyclerView) index.findViewById(R.id.recycler);
    // Row 3 is the fourth photo, hence photo_04; its share item is the one in group 3.
    Screens.pickContextItem(index, recycler.findViewHolderForAdapterPosition(3).itemView, 3);
    assertSharesAsset(index, PHOTOS + "photo_04.jpg");
  }

  @Test
  public void viewerOptionsShareThePhotoBytes() throws Exception {
    Gallery202695_Content viewer = Screens.openViewer(1).get();
    shadowOf(viewer).clickMenuItem(R.id.share);
    // A viewer opened at position 1 shares the second photo, photo_02.
    assertSharesAsset(viewer, PHOTOS + "photo_02.jpg");
  }
}
