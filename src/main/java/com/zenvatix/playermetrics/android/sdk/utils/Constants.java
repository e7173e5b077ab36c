package com.zenvatix.playermetrics.android.sdk.utils;

/**
 * Names the player-metrics collector knows, sent by {@code name()}.
 */
public final class Constants {

    private Constants() {
    }

    public static final class PRODUCT_OFFERINGS {

        public static final class SPORTS {

            /** Event types of the sports product. */
            public enum EVENTS {
                INIT, OPEN, CLICKED, LOG_IN, REGISTRATION, DEPOSIT, BROWSE, BET_SLIP, BET_CONFIRM, PLACED_BET,
                SESSION_CLOSE_BALANCE
            }
        }
    }
}
