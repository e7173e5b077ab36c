package com.dalmenia.betdroid_lib.network.retrofit2;

import androidx.annotation.NonNull;

/**
 * Result of ServiceImpl.acceptTACText, on the main thread.
 */
public interface TACAcceptResponseListener extends ServiceListener {
    void onAcceptStarted();

    void onAcceptSuccess();

    void onAcceptFailure(@NonNull Exception exception);
}
