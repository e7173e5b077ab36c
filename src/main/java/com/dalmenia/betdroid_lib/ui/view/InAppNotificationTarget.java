package com.dalmenia.betdroid_lib.ui.view;

import com.dalmenia.betdroid_lib.ui.InAppNotification;

/**
 * A screen that may show in-app notifications.
 */
public interface InAppNotificationTarget {

    /**
     * @return false when the screen does not show the notification now
     */
    boolean tryToShowInAppNotification(InAppNotification notification);
}
