/*
 * Abstract stream of values with no field names, so every reader must read exactly the types and
 * order its writer used. Subclasses supply the storage for strings, ints, longs and arrays.
 * Booleans and enums are encoded as ints on top of writeInt and readInt.
 */
package com.dalmenia.betdroid_lib.content_description;

import com.dalmenia.betdroid_lib.carousel.CarouselType;

abstract public class AbstractParcel {
	abstract public void writeString(String val);

	abstract public String readString();

	abstract public void writeInt(int val);

	abstract public int readInt();

	/**
	 * true is stored as 1 and false as 0; readBoolean treats only 1 as true, so any other int
	 * reads as false.
	 */
	public void writeBoolean(boolean val) {
		writeInt(val ? 1 : 0);
	}

	public boolean readBoolean() {
		return readInt() == 1;
	}

	abstract public void writeLong(long val);

	abstract public long readLong();

	abstract public void writeLongObj(Long val);

	abstract public Long readLongObj();

	abstract public void writeIntArray(int[] val);

	abstract public void readIntArray(int[] val);

	/**
	 * Stores the ordinal, or -1 for null, so the typed readers below turn it back into null.
	 */
	public void writeEnum(Enum val) {
		writeInt(val != null ? val.ordinal() : -1);
	}

	/**
	 * Returns null for any ordinal outside values(), such as -1; reordering the enum constants
	 * changes what stored data decodes to.
	 */
	public CarouselType readCarouselType() {
		int ordinal = readInt();
		if (ordinal < 0 || ordinal >= CarouselType.values().length) {
			return null;
		} else {
			return CarouselType.values()[ordinal];
		}
	}

	public BetSearchTypeClick readBetSearchTypeClick() {
		int ordinal = readInt();
		if (ordinal < 0 || ordinal >= BetSearchTypeClick.values().length) {
			return null;
		} else {
			return BetSearchTypeClick.values()[ordinal];
		}
	}

	public BetSearchContentType readBetSearchContentType() {
		int ordinal = readInt();
		if (ordinal < 0 || ordinal >= BetSearchContentType.values().length) {
			return null;
		} else {
			return BetSearchContentType.values()[ordinal];
		}
	}
}
