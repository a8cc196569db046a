/*
 * Robolectric tests of the viewer. It must open on the tapped photo with its title and caption,
 * load the image through a Glide configuration registered in the manifest, and keep captions
 * hidden across activity recreation.
 */
package com.mivorio.dev623844.app825362;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.module.GlideModule;
import com.bumptech.glide.module.ManifestParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ViewerTest {

  private static View currentPage(Gallery202695_Content viewer) {
    // The page's fragment is taken from the adapter's own fragmentCache, at the pager's current
    // item.
    return viewer.pagerAdapter.fragmentCache.get(viewer.pager.getCurrentItem()).get().getView();
  }

  @Test
  public void viewerShowsTappedPhotoWithTitleAndCaption() throws Exception {
    Gallery202695_Content viewer = Screens.openViewer(2).get();
    View page = currentPage(viewer);
    final ImageView photo = (ImageView) page.findViewById(R.id.photo);

    assertEquals(2, viewer.pager.getCurrentItem());
    assertEquals("Blue Wall", ((TextView) page.findViewById(R.id.photo_title)).getText().toString());
    assertEquals("A wall in blue.", ((TextView) page.findViewById(R.id.photo_caption)).getText().toString());
    // Glide loads asynchronously, so the looper is pumped until the drawable is set.
    assertTrue(Screens.idleUntil(() -> photo.getDrawable() != null));
    boolean configured = false;
    // ManifestParser reads the GlideModule entries from the manifest's meta-data; one of them must
    // be GlideConfiguration.
    for (GlideModule module : new ManifestParser(RuntimeEnvironment.getApplication()).parse()) {
      configured |= module instanceof GlideConfiguration;
    }
    assertTrue(configured);
  }

  @Test
  public void captionsToggleAndStayHiddenAfterRecreation() throws Exception {
    ActivityController<Gallery202695_Content> controller = Screens.openViewer(1);
    shadowOf(controller.get()).clickMenuItem(R.id.captions);
    assertEquals(View.GONE, currentPage(controller.get()).findViewById(R.id.photo_caption).getVisibility());

    // Recreation rebuilds the activity and its fragments; both the position and the hidden caption
    // must come back.
    controller.recreate();
    assertEquals(1, controller.get().pager.getCurrentItem());
    assertEquals(View.GONE, currentPage(controller.get()).findViewById(R.id.photo_caption).getVisibility());

    // A second toggle makes the caption visible again.
    shadowOf(controller.get()).clickMenuItem(R.id.captions);
    assertEquals(View.VISIBLE, currentPage(controller.get()).findViewById(R.id.photo_caption).getVisibility());
  }
}
