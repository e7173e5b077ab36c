/*
 * Serializes a BreadcrumbNavigationAction into an Android Parcel and rebuilds it from one, so the
 * action can travel inside Parcelable containers such as Intent extras. The wrapper holds one
 * action; writeToParcel and CREATOR each start a fresh IdentityCollection and hand it to the
 * static write and read methods. Both methods first exchange an integer identity, so an instance
 * already seen in the same pass is written or returned by reference instead of twice. The only
 * field carried is contentDescription, written and read as a nested Parcelable.
 */
package com.dalmenia.betdroid_lib.deeplinking.navigation;

import android.os.Parcelable;

import org.parceler.ParcelWrapper;

public class BreadcrumbNavigationAction$$Parcelable implements Parcelable, ParcelWrapper<com.dalmenia.betdroid_lib.deeplinking.navigation.BreadcrumbNavigationAction> {
  /**
   * The wrapped action: given to the constructor when writing, produced by read when CREATOR
   * rebuilds the wrapper.
   */
  private com.dalmenia.betdroid_lib.deeplinking.navigation.BreadcrumbNavigationAction breadcrumbNavigationAction$$0;

  public BreadcrumbNavigationAction$$Parcelable(com.dalmenia.betdroid_lib.deeplinking.navigation.BreadcrumbNavigationAction breadcrumbNavigationAction$$2) {
    breadcrumbNavigationAction$$0 = breadcrumbNavigationAction$$2;
  }

  @Override
  public void writeToParcel(android.os.Parcel parcel$$0, int flags) {
    com.dalmenia.betdroid_lib.deeplinking.navigation.BreadcrumbNavigationAction$$Parcelable.write(breadcrumbNavigationAction$$0, parcel$$0, flags, new org.parceler.IdentityCollection());
  }

  /**
   * Writes an identity int, then the fields only for an instance not already in identityMap$$0;
   * read must consume the parcel in exactly this order.
   */
  public static void write(com.dalmenia.betdroid_lib.deeplinking.navigation.BreadcrumbNavigationAction breadcrumbNavigationAction$$1, android.os.Parcel parcel$$1, int flags, org.parceler.IdentityCollection identityMap$$0) {
    int identity$$0 = identityMap$$0.getKey(breadcrumbNavigationAction$$1);
    // getKey returns -1 for an unseen instance; any other value means it was written earlier in
    // this pass, so only its identity goes out.
    if (identity$$0 != -1) {
      parcel$$1.writeInt(identity$$0);
    }
     else {
      // put registers the instance and returns its new identity, which is written before the
      // fields so read can match it.
      parcel$$1.writeInt(identityMap$$0.put(breadcrumbNavigationAction$$1));
      parcel$$1.writeParcelable(breadcrumbNavigationAction$$1.contentDescription, flags);
    }
  }

  @Override
  public com.dalmenia.betdroid_lib.deeplinking.navigation.BreadcrumbNavigationAction getParcel() {
    return breadcrumbNavigationAction$$0;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  /**
   * Mirrors write: reads the identity int first, then either returns an instance already rebuilt
   * in this pass or builds a new one from the fields that follow.
   */
  public static com.dalmenia.betdroid_lib.deeplinking.navigation.BreadcrumbNavigationAction read(android.os.Parcel parcel$$2, org.parceler.IdentityCollection identityMap$$1) {
    int identity$$1 = parcel$$2.readInt();
    if (identityMap$$1.containsKey(identity$$1)) {
      // A reserved identity marks an instance still under construction, so reaching it again means
      // a reference cycle that cannot be resolved, and reading stops with an exception.
      if (identityMap$$1.isReserved(identity$$1)) {
        throw new org.parceler.ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      }
      return (com.dalmenia.betdroid_lib.deeplinking.navigation.BreadcrumbNavigationAction) identityMap$$1.get(identity$$1);
    }
    // The instance is reserved and registered before its field is read, so a nested reference back
    // to it is detected as a loop by the check above.
    int key$$1 = identityMap$$1.reserve();
    com.dalmenia.betdroid_lib.deeplinking.navigation.BreadcrumbNavigationAction breadcrumbNavigationAction$$3 = new com.dalmenia.betdroid_lib.deeplinking.navigation.BreadcrumbNavigationAction();
    identityMap$$1.put(key$$1, breadcrumbNavigationAction$$3);
    // Reads the nested Parcelable with this class's class loader so that app-defined Parcelable
    // types can be found.
    breadcrumbNavigationAction$$3.contentDescription = ((android.os.Parcelable) parcel$$2.readParcelable(com.dalmenia.betdroid_lib.deeplinking.navigation.BreadcrumbNavigationAction$$Parcelable.class.getClassLoader()));
    // Registers the finished instance under the identity read from the parcel, so later references
    // to that identity resolve to this object.
    identityMap$$1.put(identity$$1, breadcrumbNavigationAction$$3);
    return breadcrumbNavigationAction$$3;
  }

  public static final android.os.Parcelable.Creator<com.dalmenia.betdroid_lib.deeplinking.navigation.BreadcrumbNavigationAction$$Parcelable> CREATOR = new android.os.Parcelable.Creator<com.dalmenia.betdroid_lib.deeplinking.navigation.BreadcrumbNavigationAction$$Parcelable>() {
    @Override
    public com.dalmenia.betdroid_lib.deeplinking.navigation.BreadcrumbNavigationAction$$Parcelable createFromParcel(android.os.Parcel parcel$$3) {
      // Each top-level unparcel uses its own IdentityCollection, so identities never leak between
      // separate reads.
      return new com.dalmenia.betdroid_lib.deeplinking.navigation.BreadcrumbNavigationAction$$Parcelable(read(parcel$$3, new org.parceler.IdentityCollection()));
    }

    @Override
    public com.dalmenia.betdroid_lib.deeplinking.navigation.BreadcrumbNavigationAction$$Parcelable[] newArray(int size) {
      return new com.dalmenia.betdroid_lib.deeplinking.navigation.BreadcrumbNavigationAction$$Parcelable[size];
    }
  };
}
