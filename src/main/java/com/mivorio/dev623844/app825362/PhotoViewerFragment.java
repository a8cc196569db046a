/*
 * Builds one viewer page from its argument Bundle: the PageSettings colours, the title, the
 * caption and the photo that Glide loads from the asset path. The caption choice lives in those
 * same arguments, so setCaptionShown records it and applies it whenever a view exists.
 */
package com.mivorio.dev623844.app825362;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

/**
 * One page of the viewer: the photo, its title and its caption.
 */
public class PhotoViewerFragment extends Fragment {
  private static final String ASSET_PATH = "asset_path";
  private static final String TITLE = "title";
  private static final String CAPTION = "caption";
  private static final String CAPTION_SHOWN = "caption_shown";
  private static final String PAGE_SETTINGS = "page_settings";

  private TextView captionView;

  /**
   * Everything goes into the arguments rather than into fields, because the framework keeps the
   * arguments across recreation.
   */
  public static PhotoViewerFragment newInstance(String assetPath, String title, String caption,
                                                boolean captionShown, PageSettings pageSettings) {
    Bundle args = new Bundle();
    args.putString(ASSET_PATH, assetPath);
    args.putString(TITLE, title);
    args.putString(CAPTION, caption);
    args.putBoolean(CAPTION_SHOWN, captionShown);
    args.putSerializable(PAGE_SETTINGS, pageSettings);

    PhotoViewerFragment fragment = new PhotoViewerFragment();
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    Bundle args = getArguments();
    View page = inflater.inflate(R.layout.photo_page, container, false);
    TextView titleView = page.findViewById(R.id.photo_title);
    captionView = page.findViewById(R.id.photo_caption);

    PageSettings settings = (PageSettings) args.getSerializable(PAGE_SETTINGS);
    // Without settings, the layout's own colours stay.
    if (settings != null) {
      page.setBackgroundColor(settings.backgroundColor);
      titleView.setTextColor(settings.textColor);
      captionView.setTextColor(settings.textColor);
    }
    titleView.setText(args.getString(TITLE));
    captionView.setText(args.getString(CAPTION));
    // Forced, so the stored choice is applied to the new view even though it did not change.
    setCaptionShown(args.getBoolean(CAPTION_SHOWN, true), true);

    // The standard URI prefix for app assets, followed by the asset path.
    Glide.with(this)
        .load(Uri.parse("file:///android_asset/" + args.getString(ASSET_PATH)))
        .into((ImageView) page.findViewById(R.id.photo));
    // A long press on the page opens the viewer's context menu
    registerForContextMenu(page);
    return page;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Dropped together with the view, so a later setCaptionShown only records the choice.
    captionView = null;
  }

  /**
   * Keeps the choice (in the arguments, so it is saved with the page) and shows or hides the
   * caption where the page's view exists, when the choice changed or force is set.
   */
  public void setCaptionShown(boolean shown, boolean force) {
    // Compared with the stored value before it is overwritten; an absent value counts as shown.
    // Example: stored true and shown false gives changed, so the caption becomes GONE; a repeat
    // with false and no force changes nothing.
    boolean changed = shown != getArguments().getBoolean(CAPTION_SHOWN, true);
    getArguments().putBoolean(CAPTION_SHOWN, shown);

    if (captionView != null && (changed || force)) {
      captionView.setVisibility(shown ? View.VISIBLE : View.GONE);
    }
  }
}
