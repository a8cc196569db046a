/*
 * Base class for interstitial ad helpers. Subclasses report a timing state, availability and load
 * status, and this class decides when the caller's pending action runs relative to the ad.
 * showInterstitial stores the action and, depending on getState(), runs it before the ad, at once
 * alongside it, or leaves it for handleAdShown or handleAdFailed. Each place that can run the
 * action also tells AdHelper that the interstitial has finished. Static fields hold audio
 * broadcast state that all helpers share.
 */
package com.mivorio.dev623844.app825362;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

public abstract class InterstitialHelperBase {
    static LocalBroadcastManager localBroadcastManager;
    static AudioServiceReceiver audioReceiver;
    /**
     * Filled by AudioServiceReceiver on a paused-state broadcast, but only while awaitingAudioItem
     * is true.
     */
    static AudioItem currentAudio;
    static boolean awaitingAudioItem;
    static Context appContext;

    boolean active = true;
    private Runnable pendingAction;

    /**
     * Returns one of the ActionTiming constants; the other methods compare it to decide when the
     * pending action runs.
     */
    protected abstract int getState();

    protected abstract boolean isEnabled();

    protected abstract boolean canShowOn(Activity activity);

    protected abstract boolean isLoaded();

    protected abstract boolean canShow();

    protected abstract void loadAd();

    protected final void handleAdShown() {
        // After a shown ad the action runs for ACTION_AFTER_SHOWN and ACTION_AFTER_AD; after a
        // failed ad it runs only for ACTION_AFTER_AD.
        if (getState() == ActionTiming.ACTION_AFTER_SHOWN || getState() == ActionTiming.ACTION_AFTER_AD) {
            runPendingAction();
        }

        AdHelper.onInterstitialFinished();
    }

    protected final void handleAdFailed() {
        if (getState() == ActionTiming.ACTION_AFTER_AD) {
            runPendingAction();
        }

        AdHelper.onInterstitialFinished();
    }

    protected void onAdClosed() {
        // No-op by default
    }

    /**
     * Presents an interstitial ad to the user.
     *
     * @param after Runnable to execute as the pending action.  May be null.
     * @return the result of canShow()
     */
    public final boolean showInterstitial(Runnable after) {
        pendingAction = after;

        if (getState() == ActionTiming.ACTION_BEFORE_AD) {
            // Invoke the pending action
            runPendingAction();

            AdHelper.onInterstitialFinished();
        }

        boolean willShowInterstitial = canShow();
        // If no ad will appear, no later callback runs the action, so it runs here; with
        // ACTION_WITH_AD it runs now while the ad is shown.
        if (!willShowInterstitial || getState() == ActionTiming.ACTION_WITH_AD) {
            // Invoke the pending action
            runPendingAction();

            AdHelper.onInterstitialFinished();
        }

        return willShowInterstitial;
    }

    /**
     * Cleared after running, so a later call finds nothing to run; for ACTION_BEFORE_AD the action
     * has already run and been cleared by the time the second check is reached.
     */
    private void runPendingAction() {
        if (pendingAction != null) {
            pendingAction.run();
            pendingAction = null;
        }
    }

    /**
     * An IllegalArgumentException from unregistering is logged, and the field is cleared either
     * way, so a second call does nothing.
     */
    static void unregisterAudioReceiver() {
        if (audioReceiver != null) {
            try {
                localBroadcastManager.unregisterReceiver(audioReceiver);
            } catch (IllegalArgumentException ex) {
                Log.e("InterstitialHelperBase", "IllegalArgumentException calling unRegisterReceiver: " + ex.getMessage());
                ex.printStackTrace();
            }
            audioReceiver = null;
        }
    }

    /**
     * Broadcast receiver class for getting current audio playback state and track
     */
    public static class AudioServiceReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                if ("".equals(intent.getAction())) {
                    String trackState = intent.getStringExtra("");

                    // A state extra that is missing or not the name of an AudioPlayer.State makes
                    // valueOf throw.
                    switch (AudioPlayer.State.valueOf(trackState)) {
                        case Stopped:
                            break;

                        case Playing:
                            break;

                        case Paused: {
                            // While paused, set the current track
                            if (awaitingAudioItem) {
                                currentAudio = intent.getParcelableExtra("");
                                awaitingAudioItem = false;
                            }
                            break;
                        }

                        case Preparing:
                            break;
                    }
                }
            }
        }
    }
}
