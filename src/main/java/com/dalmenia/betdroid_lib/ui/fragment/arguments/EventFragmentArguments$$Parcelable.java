/*
 * Wraps an EventFragmentArguments so it can travel through an Android Parcel, writing and reading
 * its five fields in one fixed order. writeToParcel and the CREATOR each start a fresh
 * IdentityCollection, so within one pass an instance already written is stored only as its integer
 * key. read mirrors write, returning the earlier instance for a known key or rebuilding the object
 * from the field values that follow a new one.
 */
package com.dalmenia.betdroid_lib.ui.fragment.arguments;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class EventFragmentArguments$$Parcelable implements Parcelable, ParcelWrapper<EventFragmentArguments> {

	private EventFragmentArguments eventFragmentArguments$$0;

	public EventFragmentArguments$$Parcelable(EventFragmentArguments eventFragmentArguments$$2) {
		eventFragmentArguments$$0 = eventFragmentArguments$$2;
	}

	@Override
	public void writeToParcel(Parcel parcel$$0, int flags) {
		write(eventFragmentArguments$$0, parcel$$0, flags, new IdentityCollection());
	}

	/**
	 * getKey gives -1 for an instance not yet in the map; for any other result only that key is
	 * written, so a repeated reference costs a single int.
	 */
	public static void write(EventFragmentArguments eventFragmentArguments$$1, Parcel parcel$$1, int flags$$0, IdentityCollection identityMap$$0) {
		int identity$$0 = identityMap$$0.getKey(eventFragmentArguments$$1);
		if (identity$$0 != -1) {
			parcel$$1.writeInt(identity$$0);
		} else {
			// put assigns a fresh key, which is written before the fields so that read can look it
			// up first. The Parcel is read by position, so the field order here must match read
			// exactly, with booleans stored as 1 or 0.
			parcel$$1.writeInt(identityMap$$0.put(eventFragmentArguments$$1));
			parcel$$1.writeLong(eventFragmentArguments$$1.eventId);
			parcel$$1.writeInt(eventFragmentArguments$$1.playVideo ? 1 : 0);
			parcel$$1.writeInt(eventFragmentArguments$$1.requireLoginForVideo ? 1 : 0);
			parcel$$1.writeInt(eventFragmentArguments$$1.marketTemplateId);
			parcel$$1.writeLong(eventFragmentArguments$$1.marketGroupId);
		}
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public EventFragmentArguments getParcel() {
		return eventFragmentArguments$$0;
	}

	/**
	 * Lets Android rebuild the wrapper from a Parcel, starting a new identity map for each object
	 * read.
	 */
	public static final Parcelable.Creator<EventFragmentArguments$$Parcelable> CREATOR = new Parcelable.Creator<EventFragmentArguments$$Parcelable>() {
		@Override
		public EventFragmentArguments$$Parcelable createFromParcel(Parcel parcel$$4) {
			return new EventFragmentArguments$$Parcelable(read(parcel$$4, new IdentityCollection()));
		}

		@Override
		public EventFragmentArguments$$Parcelable[] newArray(int size) {
			return new EventFragmentArguments$$Parcelable[size];
		}
	};

	/**
	 * Reads the leading key first: a key already in the map returns the earlier instance, and an
	 * unknown key means the field values follow.
	 */
	public static EventFragmentArguments read(Parcel parcel$$2, IdentityCollection identityMap$$1) {
		int identity$$1 = parcel$$2.readInt();
		if (identityMap$$1.containsKey(identity$$1)) {
			// A reserved key belongs to an instance whose fields are still being read, so a
			// reference back to it cannot be resolved.
			if (identityMap$$1.isReserved(identity$$1)) {
				throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
			}
			return (EventFragmentArguments) identityMap$$1.get(identity$$1);
		} else {
			// The blank instance is stored under a reserved key before its fields are read, which
			// marks it as under construction. The finished object is then filed under the key read
			// from the parcel.
			int key$$1 = identityMap$$1.reserve();
			EventFragmentArguments eventFragmentArguments$$3 = new EventFragmentArguments();
			identityMap$$1.put(key$$1, eventFragmentArguments$$3);
			eventFragmentArguments$$3.eventId = parcel$$2.readLong();
			// Any stored value other than 1 reads back as false.
			eventFragmentArguments$$3.playVideo = parcel$$2.readInt() == 1;
			eventFragmentArguments$$3.requireLoginForVideo = parcel$$2.readInt() == 1;
			eventFragmentArguments$$3.marketTemplateId = parcel$$2.readInt();
			eventFragmentArguments$$3.marketGroupId = parcel$$2.readLong();
			identityMap$$1.put(identity$$1, eventFragmentArguments$$3);
			return eventFragmentArguments$$3;
		}
	}

}
