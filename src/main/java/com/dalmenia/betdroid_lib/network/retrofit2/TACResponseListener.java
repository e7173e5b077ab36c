/*
 * Three callbacks for a terms-and-conditions load: a start notice, the parsed TaCContent on
 * success, or the failure's exception.
 */
package com.dalmenia.betdroid_lib.network.retrofit2;

import androidx.annotation.NonNull;

import com.dalmenia.betdroid_lib.login.TaCContent;

/**
 * Result of ServiceImpl.loadTACText, on the main thread.
 */
public interface TACResponseListener extends ServiceListener {
    void onStarted();

    void onSuccess(@NonNull TaCContent tacContent);

    void onFailure(@NonNull Exception exception);
}
