/*
 * A title and file path pair that can be carried across process or Intent boundaries as a Parcel.
 */
package com.mivorio.dev623844.app825362;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A track of the audio service.
 */
public class AudioItem implements Parcelable {
  final String title;
  final String path;

  public AudioItem(String title, String path) {
    this.title = title;
    this.path = path;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel out, int flags) {
    // The title is written first and the path second; the Creator reads them back in that same
    // order.
    out.writeString(title);
    out.writeString(path);
  }

  public static final Creator<AudioItem> CREATOR = new Creator<AudioItem>() {
    @Override
    public AudioItem createFromParcel(Parcel in) {
      // Java evaluates arguments left to right, so the first readString is the title.
      return new AudioItem(in.readString(), in.readString());
    }

    @Override
    public AudioItem[] newArray(int size) {
      return new AudioItem[size];
    }
  };
}
