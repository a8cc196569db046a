package com.mivorio.dev623844.app825362;

/**
 * When an interstitial's pending action runs, as InterstitialHelperBase.getState() gives it.
 */
public interface ActionTiming {
  /** Before the ad is shown. */
  int ACTION_BEFORE_AD = 0;
  /** Together with the ad, at the time it is asked for. */
  int ACTION_WITH_AD = 1;
  /** Only once the ad was shown. */
  int ACTION_AFTER_SHOWN = 2;
  /** Once the ad was shown or failed. */
  int ACTION_AFTER_AD = 3;
}
