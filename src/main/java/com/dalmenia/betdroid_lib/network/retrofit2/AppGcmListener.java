package com.dalmenia.betdroid_lib.network.retrofit2;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Result of ServiceImpl.getGcmSenderId, on the main thread: the push registration id (null when
 * the token could not be fetched).
 */
public interface AppGcmListener extends ServiceListener {
    void onSuccess(@Nullable String registrationId);

    void onFailure(@NonNull Exception exception);
}
