package com.dalmenia.wrapper_bwines;

public final class Manifest {
    /**
     * The permission name carries the same prefix as BuildConfig.APPLICATION_ID.
     */
    public static final class permission {
        /**
         * Permission required to receive messages in google cloud messaging.
         */
        public static final java.lang.String C2D_MESSAGE = "com.dalmenia.betdroid_es.permission.C2D_MESSAGE";
    }
}
