/*
 * Fills a screen's ad area. When the activity's shouldShowAds says no, the area is emptied and
 * hidden; otherwise one placeholder text banner is put in and the area is shown.
 */
package com.mivorio.dev623844.app825362;

import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Stand-in for an ad network: no network and no ad SDK. Where a screen shows ads, its banner is a
 * plain placeholder; elsewhere the ad area is hidden.
 */
public final class AdHelper {
  private AdHelper() {
  }

  public static void loadBannerAd(MivorioActivity activity, LinearLayout layout,
                                  MivorioActivity.AdSettings.BannerPosition position) {
    // Clearing first stops repeated calls from stacking banners, and leaves a hidden area with no
    // children.
    layout.removeAllViews();
    if (!activity.shouldShowAds()) {
      layout.setVisibility(View.GONE);
      return;
    }

    TextView banner = new TextView(activity);
    banner.setText(R.string.ad_placeholder);
    banner.setGravity(Gravity.CENTER);
    // Fifty dp in pixels, truncated: at density 2.0 the banner is at least 100 px tall.
    banner.setMinHeight((int) (50 * activity.getResources().getDisplayMetrics().density));
    banner.setBackgroundColor(ContextCompat.getColor(activity, R.color.ad_background));
    layout.addView(banner);
    layout.setVisibility(View.VISIBLE);
  }

  /** An interstitial flow has ended; the stand-in has no ad network to resume. */
  public static void onInterstitialFinished() {
  }
}
