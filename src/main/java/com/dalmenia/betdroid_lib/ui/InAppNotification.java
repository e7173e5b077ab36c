package com.dalmenia.betdroid_lib.ui;

import android.content.Context;
import android.net.Uri;
import android.view.View;

/**
 * A notification shown over the current screen instead of in the system bar.
 */
public interface InAppNotification {

    /**
     * The id of the view in getNotificationView that reacts to a tap on the content.
     */
    int getContentLayoutId();

    Uri getSoundUri();

    View getNotificationView(Context context);

    void onContentAction(Context context);

    void onAdditionalAction(Context context);

    void onCloseAction(Context context);

    /**
     * How long the notification stays, in milliseconds.
     */
    int getShowTime();
}
