/*
 * Gives screens a shared start. The theme is set before the framework creates anything, and
 * setupActivity then builds the content, title and Up arrow from the subclass's answers.
 * Subclasses supply the title, the layout and the ad choice.
 */
package com.mivorio.dev623844.app825362;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;

/**
 * Base of the app's screens: applies the theme, lays out the content, sets the title and shows Up
 * on content screens, and says whether the screen shows ads.
 */
public abstract class MivorioActivity extends AppCompatActivity {

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // Set before super.onCreate so the window and views are built with this theme.
    setTheme(getThemeStyle());
    super.onCreate(savedInstanceState);
  }

  protected int getThemeStyle() {
    return R.style.DetailOverrides_UnpinnedNoImage;
  }

  protected void setupActivity() {
    setContentLayout();
    setTitle(getActivityTitle());

    ActionBar actionBar = getSupportActionBar();
    // Checked for null because a theme without an action bar gives none.
    if (isContentActivity() && actionBar != null) {
      // Up leads to the parent activity named in the manifest
      actionBar.setDisplayHomeAsUpEnabled(true);
    }
  }

  protected boolean isContentActivity() {
    return false;
  }

  protected boolean usesCustomBehavior() {
    return false;
  }

  public void refreshAds() {
  }

  public abstract String[] getActivityClasses();

  protected abstract String getActivityType();

  protected abstract String getActivityTitle();

  protected abstract boolean shouldShowAds();

  protected abstract void setContentLayout();

  /**
   * Which ad network a screen is configured with; "none" shows no ads.
   */
  public static class AdSettings {
    public enum BannerPosition { CONTENT }

    /**
     * Any network other than "none" counts, null included, since "none".equals(null) is false.
     */
    public boolean shouldShow(Activity activity, String network) {
      return !"none".equals(network);
    }
  }
}
