/*
 * Robolectric tests for three things: the ad area, the pending-action timing of
 * InterstitialHelperBase, and the audio receiver's handling of a Paused broadcast. Timing is
 * checked through a subclass whose overrides fix the timing and whether an ad can show; the test
 * then sends the ad callbacks by hand. The audio test wires the helper's static broadcast manager
 * and receiver itself, so it relies on those fields being reachable from the package.
 */
package com.mivorio.dev623844.app825362;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdsAndAudioTest {

  /**
   * An area that is hidden and has no children is what AdHelper leaves when a screen shows no ads.
   */
  private static void assertNoBanner(Activity activity) {
    ViewGroup adArea = (ViewGroup) activity.findViewById(R.id.contentAdLayout);
    assertEquals(View.GONE, adArea.getVisibility());
    assertEquals(0, adArea.getChildCount());
  }

  @Test
  public void neitherScreenShowsABanner() throws Exception {
    assertNoBanner(Screens.launch().get());
    Gallery202695_Content viewer = Screens.openViewer(0).get();
    assertNoBanner(viewer);
    // A refresh must not bring a banner back.
    viewer.refreshAds();
    assertNoBanner(viewer);
  }

  /** The caller of InterstitialHelperBase: a helper with a fixed timing and ad availability. */
  private static final class Helper extends InterstitialHelperBase {
    final int timing;
    final boolean showable;
    /**
     * How many times the pending action has run.
     */
    int runs;

    Helper(int timing, boolean showable) {
      this.timing = timing;
      this.showable = showable;
    }

    /** Shows the interstitial; returns how often the action ran then, and after the ad ended. */
    String show(Boolean adShown) {
      // The lambda counts runs, so the count taken next shows whether showInterstitial ran the
      // action itself.
      boolean willShow = showInterstitial(() -> runs++);
      assertEquals(showable, willShow);
      String atShow = "" + runs;
      // Null means neither callback is sent, which is the case where no ad shows.
      if (Boolean.TRUE.equals(adShown)) {
        handleAdShown();
      } else if (Boolean.FALSE.equals(adShown)) {
        handleAdFailed();
      }
      return atShow + "/" + runs;
    }

    @Override protected int getState() { return timing; }
    @Override protected boolean isEnabled() { return true; }
    @Override protected boolean canShowOn(Activity activity) { return showable; }
    @Override protected boolean isLoaded() { return showable; }
    @Override protected boolean canShow() { return showable; }
    @Override protected void loadAd() { }
  }

  @Test
  public void pendingActionRunsOnceAtTheTimeItsTimingSays() {
    assertEquals("1/1", new Helper(ActionTiming.ACTION_BEFORE_AD, true).show(true));
    assertEquals("1/1", new Helper(ActionTiming.ACTION_WITH_AD, true).show(true));
    // Example: AFTER_SHOWN gives 0/1, meaning nothing at the request and one run after
    // handleAdShown; on the next line, a failed ad gives 0/0.
    assertEquals("0/1", new Helper(ActionTiming.ACTION_AFTER_SHOWN, true).show(true));
    assertEquals("0/0", new Helper(ActionTiming.ACTION_AFTER_SHOWN, true).show(false));
    assertEquals("0/1", new Helper(ActionTiming.ACTION_AFTER_AD, true).show(false));
    assertEquals("0/1", new Helper(ActionTiming.ACTION_AFTER_AD, true).show(true));
    // With no showable ad, the action runs at once whatever the timing.
    assertEquals("1/1", new Helper(ActionTiming.ACTION_AFTER_SHOWN, false).show(null));
    assertEquals("1/1", new Helper(ActionTiming.ACTION_BEFORE_AD, false).show(null));
  }

  @Test
  public void pausedStateIsTakenWhileAwaitedAndNotAfterUnregistering() {
    LocalBroadcastManager manager = LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication());
    InterstitialHelperBase.localBroadcastManager = manager;
    InterstitialHelperBase.audioReceiver = new InterstitialHelperBase.AudioServiceReceiver();
    manager.registerReceiver(InterstitialHelperBase.audioReceiver, new IntentFilter(""));
    // The first commit names the action and both extras "", so the Paused state's extra is
    // also what is read as the item.
    Intent paused = new Intent("").putExtra("", AudioPlayer.State.Paused.name());
    AudioItem previous = new AudioItem("Track", "track.mp3");

    InterstitialHelperBase.currentAudio = previous;
    InterstitialHelperBase.awaitingAudioItem = false;
    // sendBroadcastSync delivers before it returns, so the assertion sees the receiver's effect.
    // When nothing is awaited, the state leaves the current item alone.
    manager.sendBroadcastSync(paused);
    assertSame(previous, InterstitialHelperBase.currentAudio);

    // When an item is awaited, the same broadcast ends the wait and sets currentAudio to null.
    InterstitialHelperBase.awaitingAudioItem = true;
    manager.sendBroadcastSync(paused);
    assertFalse(InterstitialHelperBase.awaitingAudioItem);
    assertNull(InterstitialHelperBase.currentAudio);

    InterstitialHelperBase.unregisterAudioReceiver();
    assertNull(InterstitialHelperBase.audioReceiver);
    InterstitialHelperBase.awaitingAudioItem = true;
    // Once unregistered, the receiver no longer runs, so the flag stays set.
    manager.sendBroadcastSync(paused);
    assertTrue(InterstitialHelperBase.awaitingAudioItem);
  }
}
