/*
 * Lists the transport modes, each with the lowercase name used to match textual settings; withName
 * maps such a string back to a constant.
 */
package com.dalmenia.betdroid_lib.environments;

import androidx.annotation.Nullable;

public enum BcaTransport {

    AUTO("auto"),
    WEBSOCKET("websocket"),
    SSE("sse"),
    LONG_POLLING("long polling");

    private String mInternalName;

    public String getInternalName() {
        return mInternalName;
    }

    BcaTransport(String internalName) {
        mInternalName = internalName;
    }

    /**
     * Scans the constants in declaration order and compares ignoring case, so "WebSocket" gives
     * WEBSOCKET; "long polling" needs the space, and null or unmatched input returns null.
     */
    @Nullable
    public static BcaTransport withName(String internalName) {

        for (BcaTransport transport : BcaTransport.values()) {
            if (transport.mInternalName.equalsIgnoreCase(internalName)) {
                return transport;
            }
        }

        return null;
    }

}
