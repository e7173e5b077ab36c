/*
 * Writes and reads FlyAnimationInfo through an Android Parcel using Parceler's IdentityCollection.
 * The first time an instance is written, its identity key goes out followed by four int fields; a
 * repeat of the same instance writes only its key. Reading reverses this, returning the already
 * built instance for a known key. The CREATOR reads with a fresh IdentityCollection and wraps the
 * result, and getParcel returns the wrapped object.
 */
package com.dalmenia.betdroid_lib.ui.animation;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class FlyAnimationInfo$$Parcelable implements Parcelable, ParcelWrapper<FlyAnimationInfo>
{
    public static final Parcelable.Creator<FlyAnimationInfo$$Parcelable> CREATOR = new Parcelable.Creator<FlyAnimationInfo$$Parcelable>()
    {
        @Override
        public FlyAnimationInfo$$Parcelable createFromParcel(Parcel parcel)
        {
            return new FlyAnimationInfo$$Parcelable(FlyAnimationInfo$$Parcelable
                    .read(parcel, new IdentityCollection()));
        }

        @Override
        public FlyAnimationInfo$$Parcelable[] newArray(int size)
        {
            return new FlyAnimationInfo$$Parcelable[size];
        }
    };
    private FlyAnimationInfo flyAnimationInfo$$0;

    public FlyAnimationInfo$$Parcelable(FlyAnimationInfo info)
    {
        this.flyAnimationInfo$$0 = info;
    }

    @Override public int describeContents()
    {
        return 0;
    }

    @Override public void writeToParcel(Parcel parcel, int flags)
    {
        FlyAnimationInfo$$Parcelable.write(flyAnimationInfo$$0, parcel, flags, new IdentityCollection());
    }

    public static void write(FlyAnimationInfo info, Parcel parcel, int flags,
            IdentityCollection identityMap)
    {
        // A key of -1 means this instance has not been written yet in this pass.
        int key = identityMap.getKey(info);
        if (key != -1)
        {
            parcel.writeInt(key);
        }
        else
        {
            parcel.writeInt(identityMap.put(info));
            // Parcels are read by position, so this field order must match the order in read
            // exactly.
            parcel.writeInt(info.mFromCount);
            parcel.writeInt(info.mClickPointX);
            parcel.writeInt(info.mToCount);
            parcel.writeInt(info.mClickPointY);
        }
    }

    @Override
    public FlyAnimationInfo getParcel()
    {
        return flyAnimationInfo$$0;
    }

    public static FlyAnimationInfo read(Parcel parcel, IdentityCollection identityMap)
    {
        int identity = parcel.readInt();
        // A key still reserved means its instance is being built, which would be a reference loop,
        // so reading stops with an exception.
        if (identityMap.containsKey(identity))
        {
            if (identityMap.isReserved(identity))
            {
                throw new ParcelerRuntimeException(
                        "An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return (FlyAnimationInfo) identityMap.get(identity);
        }
        else
        {
            // A slot is reserved before the fields are read, then the instance is stored under the
            // identity from the parcel, so later references to the same key return this object.
            int reservation = identityMap.reserve();
            FlyAnimationInfo info = new FlyAnimationInfo();
            identityMap.put(reservation, info);
            info.mFromCount = parcel.readInt();
            info.mClickPointX = parcel.readInt();
            info.mToCount = parcel.readInt();
            info.mClickPointY = parcel.readInt();
            identityMap.put(identity, info);
            return info;
        }
    }
}
