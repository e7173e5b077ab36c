/*
 * Serializes a CarouselNavigationAction into an Android Parcel and rebuilds it, with the same flow
 * as the other navigation wrappers: writeToParcel and CREATOR each create a fresh
 * IdentityCollection and call the static write and read. An identity int precedes each instance so
 * repeated references in one pass are written once and restored as the same object. The one field,
 * carouselType, is stored as its enum constant name, or as a null string when unset.
 */
package com.dalmenia.betdroid_lib.deeplinking.navigation;

import android.os.Parcelable;

import org.parceler.ParcelWrapper;

public class CarouselNavigationAction$$Parcelable implements Parcelable, ParcelWrapper<com.dalmenia.betdroid_lib.deeplinking.navigation.CarouselNavigationAction> {
  /**
   * The action held by this wrapper, either passed in for writing or produced by read when
   * unparceling.
   */
  private com.dalmenia.betdroid_lib.deeplinking.navigation.CarouselNavigationAction carouselNavigationAction$$0;

  public CarouselNavigationAction$$Parcelable(com.dalmenia.betdroid_lib.deeplinking.navigation.CarouselNavigationAction carouselNavigationAction$$2) {
    carouselNavigationAction$$0 = carouselNavigationAction$$2;
  }

  @Override
  public void writeToParcel(android.os.Parcel parcel$$0, int flags) {
    com.dalmenia.betdroid_lib.deeplinking.navigation.CarouselNavigationAction$$Parcelable.write(carouselNavigationAction$$0, parcel$$0, flags, new org.parceler.IdentityCollection());
  }

  /**
   * Emits the identity int first and the fields only for an instance not already registered; read
   * depends on this exact order.
   */
  public static void write(com.dalmenia.betdroid_lib.deeplinking.navigation.CarouselNavigationAction carouselNavigationAction$$1, android.os.Parcel parcel$$1, int flags, org.parceler.IdentityCollection identityMap$$0) {
    int identity$$0 = identityMap$$0.getKey(carouselNavigationAction$$1);
    // A non-negative key means the instance was already written in this pass, so only its identity
    // is written.
    if (identity$$0 != -1) {
      parcel$$1.writeInt(identity$$0);
    }
     else {
      parcel$$1.writeInt(identityMap$$0.put(carouselNavigationAction$$1));
      com.dalmenia.betdroid_lib.carousel.CarouselType carouselType$$1 = carouselNavigationAction$$1.carouselType;
      // Stores the constant name rather than the ordinal, so reordering CarouselType constants
      // does not change what a stored name decodes to.
      java.lang.String name$$1 = carouselType$$1 == null ? null : carouselType$$1.name();
      parcel$$1.writeString(name$$1);
    }
  }

  @Override
  public com.dalmenia.betdroid_lib.deeplinking.navigation.CarouselNavigationAction getParcel() {
    return carouselNavigationAction$$0;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  /**
   * Reads the identity, returns an instance already rebuilt in this pass, or builds a new one and
   * fills its field.
   */
  public static com.dalmenia.betdroid_lib.deeplinking.navigation.CarouselNavigationAction read(android.os.Parcel parcel$$2, org.parceler.IdentityCollection identityMap$$1) {
    int identity$$1 = parcel$$2.readInt();
    if (identityMap$$1.containsKey(identity$$1)) {
      // A reserved identity belongs to an instance still being built, meaning a reference cycle,
      // so deserialization is aborted.
      if (identityMap$$1.isReserved(identity$$1)) {
        throw new org.parceler.ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      }
      return (com.dalmenia.betdroid_lib.deeplinking.navigation.CarouselNavigationAction) identityMap$$1.get(identity$$1);
    }
    // Reserving and registering before reading the field lets any nested back-reference be
    // recognized as a loop.
    int key$$1 = identityMap$$1.reserve();
    com.dalmenia.betdroid_lib.deeplinking.navigation.CarouselNavigationAction carouselNavigationAction$$3 = new com.dalmenia.betdroid_lib.deeplinking.navigation.CarouselNavigationAction();
    identityMap$$1.put(key$$1, carouselNavigationAction$$3);
    java.lang.String name$$2 = parcel$$2.readString();
    // Enum.valueOf throws IllegalArgumentException when the stored name matches no constant, for
    // example after a constant is renamed between writing and reading; a null string decodes to a
    // null carouselType.
    com.dalmenia.betdroid_lib.carousel.CarouselType carouselType$$2 = name$$2 == null ? null : (com.dalmenia.betdroid_lib.carousel.CarouselType) Enum.valueOf(com.dalmenia.betdroid_lib.carousel.CarouselType.class, name$$2);
    carouselNavigationAction$$3.carouselType = carouselType$$2;
    // Registers the completed instance under the identity from the parcel so later references in
    // the same read resolve to it.
    identityMap$$1.put(identity$$1, carouselNavigationAction$$3);
    return carouselNavigationAction$$3;
  }

  public static final android.os.Parcelable.Creator<com.dalmenia.betdroid_lib.deeplinking.navigation.CarouselNavigationAction$$Parcelable> CREATOR = new android.os.Parcelable.Creator<com.dalmenia.betdroid_lib.deeplinking.navigation.CarouselNavigationAction$$Parcelable>() {
    @Override
    public com.dalmenia.betdroid_lib.deeplinking.navigation.CarouselNavigationAction$$Parcelable createFromParcel(android.os.Parcel parcel$$3) {
      // Every top-level unparcel starts with an empty IdentityCollection.
      return new com.dalmenia.betdroid_lib.deeplinking.navigation.CarouselNavigationAction$$Parcelable(read(parcel$$3, new org.parceler.IdentityCollection()));
    }

    @Override
    public com.dalmenia.betdroid_lib.deeplinking.navigation.CarouselNavigationAction$$Parcelable[] newArray(int size) {
      return new com.dalmenia.betdroid_lib.deeplinking.navigation.CarouselNavigationAction$$Parcelable[size];
    }
  };
}
