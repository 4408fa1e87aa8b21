/*
 * A Parcelable with no fields: nothing is written, and reading always yields a new empty instance,
 * so parceling carries no data.
 */
package com.mivorio.dev672710.app686424;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Represents a Audio item
 */
public final class AudioItem implements Parcelable {

  // private Constructor
  private AudioItem() {
  }

  public int describeContents() {
    return 0;
  }

  public void writeToParcel(Parcel dest, int flags) {
  }

  public static final Creator<AudioItem> CREATOR = new Creator<AudioItem>() {
    public AudioItem createFromParcel(Parcel in) {
      // Reads nothing from the parcel, which matches writeToParcel writing nothing.
      return new AudioItem();
    }

    public AudioItem[] newArray(int size) {
      return new AudioItem[size];
    }
  };


}
