/*
 * Writes a content description's fields in one fixed order into either an Android Parcel or a JSON
 * array, by wrapping the target in an AbstractParcel adapter (SimpleParcel or JsonParcel) and
 * calling writeToAbstractParcel. Reading goes back through fromAbstractParcel. It reads an int as
 * a ContentDescriptionType ordinal and hands the same source to the subclass constructor for that
 * type, which reads the remaining values in the order they were written.
 */
package com.dalmenia.betdroid_lib.content_description;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONArray;

public abstract class AbstractContentDescription implements Parcelable {
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		writeToAbstractParcel(new SimpleParcel(dest));

	}

	/**
	 * Declared for ContentDescription, so unparcelling returns whichever subclass
	 * fromAbstractParcel picks from the stored ordinal.
	 */
	public static final Parcelable.Creator<ContentDescription> CREATOR =
		new Parcelable.Creator<ContentDescription>() {
			public ContentDescription createFromParcel(Parcel source) {
				return fromAbstractParcel(new SimpleParcel(source));
			}

			public ContentDescription[] newArray(int size) {
				return new ContentDescription[size];
			}
		};

	protected abstract void writeToAbstractParcel(AbstractParcel dest);

	public abstract ContentDescription clone();

	public String toJsonStr() {
		JSONArray jsonArray = new JSONArray();
		writeToAbstractParcel(new JsonParcel(jsonArray));
		return jsonArray.toString();
	}

	public static ContentDescription fromJsonArray(JSONArray jsonArray) {
		return fromAbstractParcel(new JsonParcel(jsonArray));
	}

	protected static ContentDescription fromAbstractParcel(AbstractParcel source) {
		ContentDescription result;
		int ordinal = source.readInt();
		// An ordinal outside the enum yields null rather than an exception, for example -1, which
		// writeEnum produces for a null enum.
		if (ordinal < 0 || ordinal >= ContentDescriptionType.values().length) {
			result = null;
		} else {
			ContentDescriptionType type = ContentDescriptionType.values()[ordinal];
			// bet_search_common and az_sports share one subclass and pass the type along so it is
			// kept; any other type not listed falls back to a plain ContentDescription.
			switch (type) {
				case special_tournament_page:
					result = new ContentDescTournament(source);
					break;
				case event_detail:
					result = new ContentDescEventDetail(source);
					break;
				case favorites_events_list:
					result = new ContentDescUserFavourite(source);
					break;
				case bet_search_common:
				case az_sports:
					result = new ContentDescMS2BetSearch(type, source);
					break;
				default:
					result = new ContentDescription(type, source);
					break;
			}
		}
		return result;
	}
}
