package com.dalmenia.betdroid_lib.pos;

/**
 * A coupon offered for a skin: id and name.
 */
public class Coupon {
    private final long id;
    private final String name;

    public Coupon(long id, String name) {
        this.id = id;
        this.name = name;
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
