package com.dalmenia.betdroid_lib.util;

/**
 * Small immutable value pairs.
 */
public final class Tuple {

    private Tuple() {
    }

    public static <A, B> AB<A, B> of(A a, B b) {
        return new AB<>(a, b);
    }

    /**
     * A pair. Both values can be read as a/b or as first/second.
     */
    public static final class AB<A, B> {
        public final A a;
        public final B b;
        public final A first;
        public final B second;

        public AB(A a, B b) {
            this.a = a;
            this.b = b;
            this.first = a;
            this.second = b;
        }

        @Override
        public String toString() {
            return "(" + a + ", " + b + ")";
        }
    }
}
