/*
 * Stand-in for Google Tag Manager, which no registry serves. The tag service is not rebuilt:
 * no container ever loads, and pushes go to a local data layer that nothing sends anywhere.
 */
package com.google.android.gms.tagmanager;

import android.content.Context;

import com.google.android.gms.common.api.PendingResult;

public class TagManager {

    private static TagManager instance;
    private final DataLayer dataLayer = new DataLayer();

    public static synchronized TagManager getInstance(Context context) {
        if (instance == null) {
            instance = new TagManager();
        }
        return instance;
    }

    public void setVerboseLoggingEnabled(boolean enabled) {
    }

    /** No container can be loaded here: answers null, as when none is pending. */
    public PendingResult<ContainerHolder> loadContainerPreferNonDefault(String containerId, int defaultContainerResourceId) {
        return null;
    }

    public DataLayer getDataLayer() {
        return dataLayer;
    }
}
