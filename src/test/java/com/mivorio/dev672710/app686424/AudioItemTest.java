/*
 * Checks that an AudioItem written into a Parcel inside an array reads back as an AudioItem, and
 * that reading consumes exactly what was written.
 */
package com.mivorio.dev672710.app686424;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AudioItemTest {

  @Test
  public void survivesAParcelRoundTrip() {
    Parcel parcel = Parcel.obtain();
    // The item comes from CREATOR reading the fresh parcel before anything is written to it.
    parcel.writeParcelableArray(new AudioItem[]{AudioItem.CREATOR.createFromParcel(parcel)}, 0);
    parcel.setDataPosition(0);
    Object[] items = parcel.readParcelableArray(AudioItem.class.getClassLoader());
    assertTrue(items[0] instanceof AudioItem);
    // Equal size and position means the reader took every byte the writer wrote, no more and no
    // fewer.
    assertEquals(parcel.dataSize(), parcel.dataPosition());
    parcel.recycle();
  }
}
